/*
 * Fixed set of login kinds, including a None value.
 */
package com.paypal.android.carica.commonFromBase.type;

public enum LoginType {
    Email,
    Phone,
    Fingerprint,
    None

}
