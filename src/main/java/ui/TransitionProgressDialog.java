/*
 * Wraps one framework ProgressDialog held in a single field: each show call dismisses any dialog
 * still showing and builds a fresh one, and removal dismisses it and clears the field. A positive
 * maxValue switches to a horizontal bar that updateProgress fills, clamped to the maximum, while
 * zero keeps the default spinner. Pressing Back while it shows finishes the owning activity, so
 * the context passed in must be an Activity. Exceptions during show or remove are printed and
 * swallowed.
 */
package ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Utility class for showing & hiding the transition progress.
 *
 */
public class TransitionProgressDialog {

    private static final String TAG = TransitionProgressDialog.class.getSimpleName();

    private ProgressDialog mProgressDialog;

    // Show simple Dialog with progress wheel (spinner).
    public void showSimpleProgressDialog(final Context context, String title, String msg,
                                         final boolean isCancelable, int maxValue) {

        showDialog(context, title, msg, isCancelable, maxValue);
    }

    public void showSimpleProgressDialog(final Context context, String title, String msg, final boolean isCancelable) {

        showDialog(context, title, msg, isCancelable, 0);
    }

    private void showDialog(final Context context, String title, String msg, final boolean isCancelable, int maxValue) {

        try {

            // Dismiss any dialog that is still showing first
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                // Overwriting the field without dismissing first would leave the old dialog on
                // screen with no reference left to close it.
                this.removeSimpleProgressDialog();
            }

            mProgressDialog = new ProgressDialog(context);

            // Set title of progress dialog
            mProgressDialog.setTitle(title);
            mProgressDialog.setMessage(msg);

            // Whether the dialog can be cancelled
            mProgressDialog.setCancelable(isCancelable);

            // Set maximum value if needed & set horizontal progress bar
            if (maxValue > 0) {
                // Zero, as passed by the four-argument overload, or a negative value skips this
                // block and keeps the spinner style.
                mProgressDialog.setMax(maxValue);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            }

            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

            // Returning true consumes every key, so only Back has an effect while the dialog is
            // up.
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Back key while the dialog is showing: finish the activity and drop the dialog
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ((Activity) context).finish();

                        if (mProgressDialog != null) {
                            removeDialog();
                        }
                    }

                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void updateProgress(int item) {

        // A call before any show, or after removal, only logs and returns.
        if (mProgressDialog == null) {
            Log.e(TAG, "Progress dialog is null");
            return;
        }

        // For example, with a max of 10, an item of 15 sets progress to 10, and an item of 4 sets
        // 4.
        if (item > mProgressDialog.getMax()) {
            mProgressDialog.setProgress(mProgressDialog.getMax());
        } else {
            mProgressDialog.setProgress(item);
        }
    }

    // Remove simple dialog progress.
    public void removeSimpleProgressDialog() {

        try {

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                // Dismissing also nulls the field, so a later updateProgress logs instead of
                // touching a closed dialog.
                removeDialog();
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void removeDialog() {

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
