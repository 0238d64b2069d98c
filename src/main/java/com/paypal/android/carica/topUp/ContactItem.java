package com.paypal.android.carica.topUp;

/**
 * One phone-book row read by ContactBookUtil.readContacts: contact id, display name, digits-only
 * phone number and the thumbnail as JPEG bytes (null when the contact has none).
 */
public class ContactItem {
    private String id;
    private String name;
    private String phone;
    private byte[] contactImage;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public byte[] getContactImage() {
        return contactImage;
    }

    public void setContactImage(byte[] contactImage) {
        this.contactImage = contactImage;
    }
}
