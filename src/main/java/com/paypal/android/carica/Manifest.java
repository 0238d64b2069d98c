/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.paypal.android.carica;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.paypal.android.carica.permission.C2D_MESSAGE";
    }
}
