/*
 * Shows a non-cancelable alert dialog built from four argument strings and passes button clicks to
 * the host activity. onCreate reads the title, message and button texts from the arguments bundle.
 * onCreateDialog adds a negative button only when a negative text was supplied. onAttach stores
 * the host as the click callback. The host must therefore implement OnClickAlertBox before the
 * dialog shows, and the arguments must be set before onCreate runs.
 */
package core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class WebAlertDialogFragment extends DialogFragment{


    /**
     * Bundle keys that a caller uses to fill the fragment arguments and that onCreate reads back.
     */
    public static String  TITLE = "title";
    public static String  MESSAGE = "message";
    public static String  POSITIVE_BUTTON_TEXT = "postiveButtonText";
    public static String  NEGATIVE_BUTTON_TEXT = "negativeButtonText";

    String title;
    String message;
    String postiveButtonText;
    String negativeButtonText;
    private boolean bNoFunds = false;
    private boolean bFinishActivity = false;

    /**
     * This is the host activity cast in onAttach, and every button listener calls into it.
     */
    OnClickAlertBox onClickAlertBox;

    public WebAlertDialogFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when no bundle was set, so showing this fragment without
        // arguments fails here.
        title = getArguments().getString(TITLE);
        message = getArguments().getString(MESSAGE);
        postiveButtonText = getArguments().getString(POSITIVE_BUTTON_TEXT);
        negativeButtonText = getArguments().getString(NEGATIVE_BUTTON_TEXT);
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog alertDialog;
        // A null negative text gives a one-button dialog, so onNegativeClick can only fire when
        // that key was given.
        if (negativeButtonText != null) {
            alertDialog = new AlertDialog.Builder(getActivity()).setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(postiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    onClickAlertBox.onPositiveClick();
                }
            }).setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onClickAlertBox.onNegativeClick();
                        }
                    }).create();
        } else {
            alertDialog = new AlertDialog.Builder(getActivity()).setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(postiveButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onClickAlertBox.onPositiveClick();
                        }
                    }).create();
        }
        return alertDialog;

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A host that does not implement OnClickAlertBox makes this cast throw ClassCastException
        // at attach time.
        onClickAlertBox = (OnClickAlertBox) (Activity) activity;
    }

    /**
     * An activity using this fragment can implement this interface
     * to see click callbacks
     */
    public interface OnClickAlertBox {
        /**
         * Called from the positive button in both dialog variants.
         */
        void onPositiveClick();
        /**
         * Called only from the negative button, which exists only when NEGATIVE_BUTTON_TEXT was
         * supplied.
         */
        void onNegativeClick();
    }


}
