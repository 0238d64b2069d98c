/*
 * Builds an alert dialog from the fragment's arguments (title, message and button texts) and
 * forwards button taps to the host activity. The host must implement AlertDialogClickListener,
 * because onAttach casts it. A negative button is added only when the negative text argument is
 * present; otherwise there is only a positive button.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class AlertDialogBoxFragment extends DialogFragment {

    /**
     * Argument keys read in onCreateDialog. The positive-button key string is used exactly as
     * spelled.
     */
    public final static String INTENT_DATA_ALERT_DIALOG_TITLE = "title";
    public final static String INTENT_DATA_ALERT_DIALOG_MESSAGE = "message";
    public final static String INTENT_DATA_ALERT_DIALOG_POSITIVE_BUTTON_TEXT = "postive-button-text";
    public final static String INTENT_DATA_ALERT_DIALOG_NEGATIVE_BUTTON_TEXT = "negative-button-text";
    private AlertDialogClickListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is made non-cancelable, and each builder also sets setCancelable(false), so
        // back presses and outside taps do not dismiss it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String title = getArguments().getString(INTENT_DATA_ALERT_DIALOG_TITLE);
        String message = getArguments().getString(INTENT_DATA_ALERT_DIALOG_MESSAGE);
        String positiveButtonText = getArguments().getString(INTENT_DATA_ALERT_DIALOG_POSITIVE_BUTTON_TEXT);
        String negativeButtontext = getArguments().getString(INTENT_DATA_ALERT_DIALOG_NEGATIVE_BUTTON_TEXT);
        // A null negative text selects the single-button form of the dialog.
        if (negativeButtontext != null) {

            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            mListener.onAlertDialogPositiveClick();

                        }
                    }).setNegativeButton(negativeButtontext, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            mListener.onAlertDialogNegativeClick();
                        }
                    }).create();
        } else {

            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            mListener.onAlertDialogPositiveClick();

                        }
                    }).create();

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement the listener makes this cast throw when the
        // fragment attaches.
        mListener = (AlertDialogClickListener) ((Activity) context);
    }

    /**
     * The negative callback can fire only when a negative text argument was given.
     */
    public interface AlertDialogClickListener {

        void onAlertDialogPositiveClick();

        void onAlertDialogNegativeClick();
    }

}
