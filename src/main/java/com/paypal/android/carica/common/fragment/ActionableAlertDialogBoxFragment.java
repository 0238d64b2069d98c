/*
 * Shows a non-cancelable two-button alert whose title, message and button labels come from the
 * fragment's arguments under the TITLE, MESSAGE, POSITIVE_BUTTON_TEXT and NEGATIVE_BUTTON_TEXT
 * keys. onAttach stores the host activity as the OnClickAlertBox listener, onCreate copies the
 * arguments into fields, and onCreateDialog builds the AlertDialog from those fields. The Android
 * lifecycle order of attach, create and then create dialog is therefore what makes the fields
 * ready when they are read. Each button forwards its click to the host.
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

public class ActionableAlertDialogBoxFragment extends DialogFragment {

    public static String TITLE = "title";
    public static String MESSAGE = "message";
    public static String POSITIVE_BUTTON_TEXT = "postiveButtonText";
    public static String NEGATIVE_BUTTON_TEXT = "negativeButtonText";
    String title;
    String message;
    String postiveButtonText;
    String negativeButtonText;
    OnClickAlertBox onClickAlertBox;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set before the fragment is added; otherwise getArguments() returns
        // null and this line throws.
        title = getArguments().getString(TITLE);
        message = getArguments().getString(MESSAGE);
        postiveButtonText = getArguments().getString(POSITIVE_BUTTON_TEXT);
        negativeButtonText = getArguments().getString(NEGATIVE_BUTTON_TEXT);


    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog alertDialog=null;
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message).setCancelable(false)
                .setPositiveButton(postiveButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onClickAlertBox.onActionablePositiveClick();

                    }
                }).setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onClickAlertBox.onActionableNegativeClick();
                    }
                }).create();
        return alertDialog;
    }

    public interface OnClickAlertBox {
        void onActionablePositiveClick();

        void onActionableNegativeClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity that implements OnClickAlertBox, or this cast
        // throws ClassCastException.
        onClickAlertBox = (OnClickAlertBox) (Activity) context;
    }
}
