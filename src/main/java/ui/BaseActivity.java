package ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.crashlytics.android.Crashlytics;
import com.paypal.common.DebugSettingsActivity;
import com.paypal.common.R;

import core.CommonHandle;

import java.util.Locale;

/**
 * The base activity for all the common components.
 *
 */
public class BaseActivity extends AppCompatActivity implements IBaseUi, AlertDialogBoxFragment.AlertDialogClickListener {

    // mTransitionProgressDialog: the progress drawn during the transition from 1 activity to the other
    private TransitionProgressDialog mTransitionProgressDialog;

    // Set the pre-defined language, NOT reading from the system one.
    private void setLocale() {

        // get the current locale
        Locale locale = this.getResources().getConfiguration().locale;

        // read it from properties file
        String localeStr = CommonHandle.getCommonProperties().getLocale();
        // The property must hold language and country joined by '-', e.g. "en-US" splits into "en"
        // and "US"; any part after a second '-' is ignored.
        String[] localeArr = localeStr.split("-");
        locale = new Locale(localeArr[0], localeArr[1]); // en US

        // set it back, in case of system default locale not getting picked up
        Locale.setDefault(locale);
        // Only the locale is set on this fresh Configuration before it is applied to the base
        // context's resources.
        Configuration config = new Configuration();
        config.locale = locale;
        this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources()
                .getDisplayMetrics());
    }

    // Common Method for showing a generic error. Subclasses inherit it so that they can use it
    private void showGenericError(boolean shouldLogErrorToCrashlytics) {

        // The public showGenericError() passes true; failure and exception paths pass false
        // because they have already logged to Crashlytics.
        if (shouldLogErrorToCrashlytics) {

            // do logging to crashlytics and console
            final RuntimeException runtimeException = new RuntimeException("Show generic error");
            runtimeException.printStackTrace();
            Crashlytics.logException(runtimeException);

        }

        // DialogFragment.show() throws IllegalStateException once the activity state has been
        // saved; the dialog is then skipped and only the trace is printed.
        try {

            final DialogFragment dialogFragment = new AlertDialogBoxFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", getResources().getString(R.string.unknown_title));
            bundle.putString("message", getResources().getString(R.string.unknown_message));
            bundle.putString("postive-button-text", getResources().getString(R.string.okay));
            dialogFragment.setArguments(bundle);
            // showError uses the same tag; an earlier dialog with this tag is not replaced, so two
            // can stack.
            dialogFragment.show(getSupportFragmentManager(), "generic_error_dialog");

        } catch (final IllegalStateException e) {
            e.printStackTrace();
        }

    }

    // Common Method for showing a generic error. Subclasses inherit it so that they can use it
    @Override
    public void showGenericError() {

        // by default, call the function with logError = true;
        showGenericError(true);
    }

    // Common Method for showing a error message. Subclasses inherit it so that they can use it
    @Override
    public void showError(String errorMessage) {

        // Same arguments and tag as the generic error, with only the message replaced; the
        // IllegalStateException case is handled the same way.
        try {

            final DialogFragment dialogFragment = new AlertDialogBoxFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", getResources().getString(R.string.unknown_title));
            bundle.putString("message", errorMessage);
            bundle.putString("postive-button-text", getResources().getString(R.string.okay));
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(), "generic_error_dialog");

        } catch (final IllegalStateException e) {
            e.printStackTrace();
        }

    }

    // util functions to show/hide the progress
    @Override
    public void showProgress(boolean show) {

        // use the default message
        showProgress(getString(R.string.transition_dialog_message), show);
    }

    /**
     * One TransitionProgressDialog wrapper is kept per activity and reused; hiding when none was
     * ever created does nothing.
     */
    @Override
    public void showProgress(String message, boolean show) {

        if (show) {

            if (mTransitionProgressDialog == null) {
                mTransitionProgressDialog = new TransitionProgressDialog();
            }

            // This overload passes no maxValue, so the dialog is an indeterminate spinner with an
            // empty title that cannot be cancelled.
            mTransitionProgressDialog.showSimpleProgressDialog(this, "", message, false);

        } else {

            if (mTransitionProgressDialog != null) {
                mTransitionProgressDialog.removeSimpleProgressDialog();
            }
        }
    }

    /**
     * A maxValue above 0 gives a horizontal bar with that maximum; 0 or less falls back to the
     * spinner.
     */
    @Override
    public void showProgress(String message, boolean show, int maxValue) {

        if (show) {

            if (mTransitionProgressDialog == null) {
                mTransitionProgressDialog = new TransitionProgressDialog();
            }

            mTransitionProgressDialog.showSimpleProgressDialog(this, "", message, false, maxValue);

        } else {

            if (mTransitionProgressDialog != null) {
                mTransitionProgressDialog.removeSimpleProgressDialog();
            }
        }
    }

    @Override
    public void showProgress(boolean show, int maxValue) {

        // use the default message
        showProgress(getString(R.string.transition_dialog_message), show, maxValue);
    }

    /**
     * The error is logged only if progress was never shown; after a hide the wrapper still exists
     * and the call goes on to TransitionProgressDialog.updateProgress.
     */
    @Override
    public void updateProgress(int item) {

        if (mTransitionProgressDialog != null) {
            mTransitionProgressDialog.updateProgress(item);
        } else {
            Log.e("BaseActivity", "TransitionProgressDialog not set");
        }
    }

    /**
     * Progress is hidden first so the error dialog is not shown under the spinner. errorCode
     * becomes the logged exception message. A non-null errorMessage wins over any code, and the
     * OTP code is compared ignoring case.
     */
    @Override
    public void onFailure(String errorMessage, String errorCode) {

        showProgress(false);

        // do logging to crashlytics and console
        final RuntimeException runtimeException = new RuntimeException(errorCode);
        runtimeException.printStackTrace();
        Crashlytics.logException(runtimeException);

        if (errorMessage != null) {
            showError(errorMessage);
        } else {

            // show generic error message based on different error code
            if (errorCode.equalsIgnoreCase("INVALID_OTP_PIN")) {
                showError(getResources().getString(R.string.Error_WrongOTP));
            } else {
                // false, since this failure was already logged above.
                showGenericError(false);
            }
        }

    }

    @Override
    public void onException(Exception exception, boolean shouldShowDialog) {

        showProgress(false);

        // Logged here in every case, so the dialog below is shown without logging again.
        Crashlytics.logException(exception);
        exception.printStackTrace();

        if (shouldShowDialog) {
            showGenericError(false);
        }
    }

    /**
     * Display a generic error to the UI.
     *
     * @param exception The exception that was thrown.
     */
    @Override
    public void onException(Exception exception) {

        onException(exception, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // The locale is reapplied on every start, so it is restored each time the activity becomes
        // visible.
        super.onStart();

        // set locale in case of language change
        setLocale();
    }

    @Override
    protected void onStop() {
        // Any progress dialog is dismissed when the activity stops; the wrapper is kept for reuse.
        super.onStop();

        // clear progress, in case of app is background
        showProgress(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Debug builds only: volume-down opens the debug settings, and returning true consumes the
        // key, so the volume does not change.
        if (CommonHandle.isDebugConfig()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                Intent intent = new Intent(this, DebugSettingsActivity.class);
                startActivity(intent);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Empty by default; subclasses override these to react to dialog buttons.
     */
    @Override
    public void onAlertDialogNegativeClick() {

    }

    @Override
    public void onAlertDialogPositiveClick() {

    }

}
