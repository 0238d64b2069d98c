/*
 * Kinds of profile item, with UNKNOWN as the first constant.
 */
package com.paypal.android.carica.commonFromBase.type;

public enum ProfileItemType {
    UNKNOWN, ADDRESS, PHONE, EMAIL, PHOTO
}
