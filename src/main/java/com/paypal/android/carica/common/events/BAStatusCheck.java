/*
 * Holds one status flag, boxed from the constructor's boolean into a package-private Boolean.
 */
package com.paypal.android.carica.common.events;

public class BAStatusCheck {

    Boolean status;
    public BAStatusCheck(boolean baStatus) {
        status = baStatus;
    }


}
