package com.paypal.android.carica.common.fragment;

import android.content.Context;

/**
 * The app's one progress dialog, shown while a server call runs: the base library's
 * {@link ui.TransitionProgressDialog}, shared by every screen.
 */
public class TransitionProgressDialog {

    private static final ui.TransitionProgressDialog sProgressDialog = new ui.TransitionProgressDialog();

    public static void showSimpleProgressDialog(Context context, String title, String msg, boolean isCancelable) {
        sProgressDialog.showSimpleProgressDialog(context, title, msg, isCancelable);
    }

    public static void removeSimpleProgressDialog() {
        sProgressDialog.removeSimpleProgressDialog();
    }
}
