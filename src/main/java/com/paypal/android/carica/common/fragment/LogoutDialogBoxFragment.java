/*
 * Confirms logout in a two-button, non-cancelable dialog styled with LogoutDialogBox, with its
 * text taken from the fragment arguments. onAttach takes the host activity as
 * OnLoginClickAlertBox, onCreate reads the text and records a usage event for the page being
 * shown, and onCreateDialog builds the dialog. Each button calls the host listener and then
 * records its own usage event, keyed by the page plus LOGOUT or CANCEL.
 */
package com.paypal.android.carica.common.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.paypal.android.carica.R;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

public class LogoutDialogBoxFragment extends DialogFragment {

    public static String TITLE = "title";
    public static String MESSAGE = "message";
    public static String POSITIVE_BUTTON_TEXT = "postiveButtonText";
    public static String NEGATIVE_BUTTON_TEXT = "negativeButtonText";
    OnLoginClickAlertBox onClickAlertBox;
    String title;
    String message;
    String postiveButtonText;
    String negativeButtonText;
    /**
     * Kept as a field so the built dialog is reachable after onCreateDialog returns; it is
     * reassigned each time onCreateDialog runs.
     */
    AlertDialog alertDialog = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString(TITLE);
        message = getArguments().getString(MESSAGE);
        postiveButtonText = getArguments().getString(POSITIVE_BUTTON_TEXT);
        negativeButtonText = getArguments().getString(NEGATIVE_BUTTON_TEXT);
        // Tracking runs in onCreate, so it fires once per fragment creation, including re-creation
        // after a configuration change, rather than once per dialog display.
        UsageTracker.getUsageTracker().trackWithKey("logoutfragment:mainpage", new UsageData());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Both the fragment and the builder are set non-cancelable, and DialogFragment applies its
        // own flag to the dialog it shows, so a back press cannot dismiss it.
        setCancelable(false);
        alertDialog = new AlertDialog.Builder(getActivity(), R.style.LogoutDialogBox)
                .setTitle(title)
                .setMessage(message).setCancelable(false)
                .setPositiveButton(postiveButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The host callback runs before the tracking call, so any work the host
                        // does synchronously here finishes before the event is recorded.
                        onClickAlertBox.onLogoutPositiveClick();
                        UsageTracker.getUsageTracker().trackWithKey("logoutfragment:mainpage|LOGOUT", new UsageData());

                    }
                }).setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onClickAlertBox.onLogoutNegativeClick();
                        UsageTracker.getUsageTracker().trackWithKey("logoutfragment:mainpage|CANCEL", new UsageData());

                    }
                }).create();

        return alertDialog;
    }

    public interface OnLoginClickAlertBox {
        void onLogoutPositiveClick();

        void onLogoutNegativeClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onClickAlertBox = (OnLoginClickAlertBox) (Activity) context;
    }
}
