/*
 * Builds a non-cancelable alert from fragment arguments, with one or two buttons depending on
 * whether a negative label was supplied. onCreate reads the labels and two boolean flags from the
 * arguments, and onCreateDialog picks the one- or two-button form from them. The host activity,
 * captured in onAttach as OnClickAlertBox, receives each button click. In the one-button form, the
 * positive click can also trigger the host activity's back handling.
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

public class AlertDialogBoxFragment extends DialogFragment {

    public static String TITLE = "title";
    public static String MESSAGE = "message";
    public static String POSITIVE_BUTTON_TEXT = "postiveButtonText";
    public static String NEGATIVE_BUTTON_TEXT = "negativeButtonText";
    String title;
    String message;
    String postiveButtonText;
    String negativeButtonText;
    /**
     * Read from the NO_SUFFICIENT_FUNDS argument; together with bFinishActivity it decides whether
     * the single-button positive click also presses back.
     */
    private boolean bNoFunds = false;
    private boolean bFinishActivity = false;
    OnClickAlertBox onClickAlertBox;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString(TITLE);
        message = getArguments().getString(MESSAGE);
        postiveButtonText = getArguments().getString(POSITIVE_BUTTON_TEXT);
        negativeButtonText = getArguments().getString(NEGATIVE_BUTTON_TEXT);
        // getBoolean returns false for an absent key, so callers that omit these keys get a dialog
        // that never presses back.
        bNoFunds = getArguments().getBoolean("NO_SUFFICIENT_FUNDS");
        bFinishActivity = getArguments().getBoolean("FINISH_ACTIVITY");

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog alertDialog = null;

        // A missing or null NEGATIVE_BUTTON_TEXT selects the single-button branch; any other value
        // gives two buttons, and in that branch both flags are ignored.
        if (negativeButtonText != null) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(message).setCancelable(false)
                    .setPositiveButton(postiveButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            onClickAlertBox.onPositiveClick();

                        }
                    }).setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            onClickAlertBox.onNegativeClick();
                        }
                    }).create();
        } else {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(message).setCancelable(false)
                    .setPositiveButton(postiveButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            onClickAlertBox.onPositiveClick();
                            // The host listener runs first, then onBackPressed on the host. For
                            // example, NO_SUFFICIENT_FUNDS true with FINISH_ACTIVITY false still
                            // presses back, because either flag is enough.
                            if (bNoFunds || bFinishActivity) {
                                getActivity().onBackPressed();
                            }

                        }
                    }).create();
        }
        return alertDialog;
    }

    public interface OnClickAlertBox {
        void onPositiveClick();

        void onNegativeClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity implementing OnClickAlertBox, or this cast throws
        // ClassCastException.
        onClickAlertBox = (OnClickAlertBox) (Activity) context;
    }

}
