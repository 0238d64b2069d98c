/*
 * Roles for the recent top-up and request queries; getRole returns each constant's own name.
 */
package com.paypal.android.carica.commonFromBase;

public enum RoleEnum {
    REQUESTER ("REQUESTER"),SENDER ("SENDER"),APPROVER ("APPROVER"),RECEIVER ("RECEIVER"), BOTH("BOTH");
    String roleEnum;

    RoleEnum(String role) {
        roleEnum = role;
    }

    public String getRole () {
        return roleEnum ;
    }
}
