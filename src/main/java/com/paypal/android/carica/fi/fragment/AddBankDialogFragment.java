/*
 * Shows a non-cancelable alert whose title, message and button labels come from the fragment
 * arguments, and reports button taps to the hosting activity. onAttach stores the host as the
 * callback, onCreate reads the arguments, and onCreateDialog builds a one-button or a two-button
 * dialog. The choice depends on whether a negative label was supplied.
 */
package com.paypal.android.carica.fi.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class AddBankDialogFragment extends DialogFragment {

    /**
     * Argument keys. A caller puts the strings under these keys in the arguments Bundle before
     * showing the dialog.
     */
    public static String TITLE = "title";
    public static String MESSAGE = "message";
    public static String POSITIVE_BUTTON_TEXT = "postiveButtonText";
    public static String NEGATIVE_BUTTON_TEXT = "negativeButtonText";
    String title;
    String message;
    String postiveButtonText;
    String negativeButtonText;
    OnClickAlertBox onClickAlertBox;

    public interface OnClickAlertBox {
        void onAddBankPositiveClick();
        void onAddBankNegativeClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. Showing the fragment without an arguments Bundle
        // throws a NullPointerException.
        title = getArguments().getString(TITLE);
        message = getArguments().getString(MESSAGE);
        postiveButtonText = getArguments().getString(POSITIVE_BUTTON_TEXT);
        negativeButtonText = getArguments().getString(NEGATIVE_BUTTON_TEXT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // With a negative label present, both buttons are shown. Without one, only the positive
        // button is added, and the negative callback can never fire.
        if(negativeButtonText!=null)
        {
            return new AlertDialog.Builder(getActivity())
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(postiveButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    onClickAlertBox.onAddBankPositiveClick();
                           }
                       }
            )
            .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    onClickAlertBox.onAddBankNegativeClick();
                        }
                    }
            )
            .create();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(postiveButtonText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                              onClickAlertBox.onAddBankPositiveClick();
                            }
                        }
                )
                .create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity has to implement OnClickAlertBox. Any other host makes this cast
        // throw ClassCastException at attach time.
        onClickAlertBox=((OnClickAlertBox)(Activity) context);
    }


}
