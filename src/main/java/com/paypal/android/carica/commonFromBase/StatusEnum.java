/*
 * Statuses for the same queries; getStatus returns each constant's name unchanged.
 */
package com.paypal.android.carica.commonFromBase;

public enum StatusEnum {
    I ("I"),C ("C"),BOTH("BOTH"),P("P"),R("R"),X("X"),F("F"),N("N");
    String status;

    StatusEnum(String state) {
        status = state;
    }

    public String getStatus () {
        return status;
    }
}
