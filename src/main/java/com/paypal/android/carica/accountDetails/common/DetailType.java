/*
 * Pairs each kind of account detail with two string resource ids: a plain label and a label for
 * the primary entry. It also maps each kind to the resource for its add button text. Both
 * fragments and the tile adapter switch on these constants.
 */
package com.paypal.android.carica.accountDetails.common;

import com.paypal.android.carica.R;

public enum DetailType {
    EMAIL(R.string.Detail_Email,R.string.Detail_PrimaryEmail),
    PHONE(R.string.Detail_Phone,R.string.Detail_PrimaryPhone),
    ADDRESS(R.string.Detail_Address,R.string.Detail_PrimaryAddress);

    private int detailTypeString;
    private int primaryDetailTypeString;

    DetailType(int detailTypeString,int primaryDetailTypeString) {

        this.detailTypeString = detailTypeString;
        this.primaryDetailTypeString=primaryDetailTypeString;

    }

    /**
     * Every constant has its own case, so the trailing 0 is never returned for any value of this
     * enum.
     */
    public int getAddButtonText() {
        switch (this) {
            case ADDRESS:
                return R.string.profile_detail_add_address;
            case EMAIL:
                return R.string.profile_detail_add_email;
            case PHONE:
                return R.string.profile_detail_add_phone;
        }
        return 0;
    }

    public int getDetailTypeString(){
        return detailTypeString;
    }

    public int getPrimaryDetailTypeString(){
        return primaryDetailTypeString;
    }
}
