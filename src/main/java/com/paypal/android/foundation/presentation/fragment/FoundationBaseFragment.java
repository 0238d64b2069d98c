package com.paypal.android.foundation.presentation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.R;

/**
 * Base of the presentation's fragments. The host activity routes progress and failures to the
 * fragment on screen through showProgressIndicator, hideProgressIndicator and onFailureMessage;
 * a fragment that shows none of these keeps the defaults, which do nothing.
 */
public class FoundationBaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupStatusBar(view);
    }

    /**
     * Lets a fragment colour the status bar for its screen.
     */
    protected void setupStatusBar(View view) {
    }

    public void showProgressIndicator() {
    }

    public void hideProgressIndicator() {
    }

    public void onFailureMessage(FailureMessage failureMessage) {
    }

    /**
     * Tells accessibility services that the login is in progress.
     */
    protected void announceAccessibilityForProgressIndicator() {
        View view = getView();
        if (view != null) {
            view.announceForAccessibility(getString(R.string.login_in_progress_placeholder));
        }
    }

    protected boolean isRightToLeft() {
        View view = getView();
        if (view != null) {
            return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
        }
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Lines the password field and the forgot-password link up with the reading direction.
     */
    protected void setPasswordFieldLayout(TextView forgotPasswordLink, EditText passwordField) {
        int gravity = (isRightToLeft() ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
        passwordField.setGravity(gravity);
        forgotPasswordLink.setGravity(gravity);
    }
}
