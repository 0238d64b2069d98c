/*
 * Holds one row of the under-18 contacts list: display name, phone number, an int selection state
 * and an optional photo. Under18ContactsItemAdapter reads all of these when it builds each row.
 */
package com.paypal.android.carica.under18contacts;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ContactsModel implements Serializable {
    private String name;
    private String phoneNum;
    /**
     * A three-way state read by the adapter. -1 hides the status icon, 0 shows the info icon with
     * the pending tooltip text, and 1 shows the green check with the approved text. It is 0 unless
     * set.
     */
    private int isSelected;
    private Bitmap contactPic;

    public Bitmap getContactPic() {
        return contactPic;
    }

    public void setContactPic(Bitmap contactPic) {
        this.contactPic = contactPic;
    }

    public ContactsModel() {
    }

    public ContactsModel(String name, String phoneNum) {
        super();
        this.name = name;
        this.phoneNum = phoneNum;
    }

    public ContactsModel(String name,
                         String phoneNum,
                         int isSelected) {
        super();
        this.name = name;
        this.phoneNum = phoneNum;
        this.isSelected = isSelected;

    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int isSelected() {
        return isSelected;
    }

    public void setSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
