/*
 * Sets up the shared two-button screen with title and subtitle text, removes the footer link, and
 * places not now on the left and turn on on the right. Not now and back end the flow straight
 * away. Turn on shows progress and runs the user preview bind operation through OperationsProxy.
 * On success the enrolled flag and the returned bind token are stored before the flow ends; on
 * failure nothing is stored and the flow ends the same way. Every path goes through
 * onUserPreviewConsentFlowCompleted, which posts the event and finishes.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.paypal.android.foundation.auth.model.UserBindTokenResult;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.CompletedUserPreviewConsentFlowEvent;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentationcore.views.SplitButton;

/**
 * Asks the user to turn on the user preview (seeing account details before logging in). Turning
 * it on binds the user to this device for the preview and keeps the bind token; every way out
 * posts CompletedUserPreviewConsentFlowEvent so the login flow goes on.
 */
public class UserPreviewConsentActivity extends FoundationBaseActivity {

    private static final DebugLogger L = DebugLogger.getLogger(UserPreviewConsentActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.full_screen_title)).setText(getString(R.string.user_preview_consent_title));
        ((TextView) findViewById(R.id.full_screen_subtitle)).setText(getString(R.string.user_preview_consent_sub_title));
        // Removed from its parent so the unused link neither shows nor takes space.
        TextView footerLinkView = (TextView) findViewById(R.id.full_screen_footer_link);
        ((ViewGroup) footerLinkView.getParent()).removeView(footerLinkView);

        SplitButton buttons = (SplitButton) findViewById(R.id.full_screen_split_button);
        Button notNow = buttons.getLeftButton();
        notNow.setText(getString(R.string.not_now_label));
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserPreviewConsentFlowCompleted();
            }
        });

        Button turnOn = buttons.getRightButton();
        turnOn.setText(getString(R.string.activate_label));
        turnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindUserPreview();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.full_title_screen_two_button_with_footer_link;
    }

    private void bindUserPreview() {
        // Progress is shown while the bind runs and is not hidden afterwards, since both outcomes
        // finish the screen.
        showProgressIndicator();
        // The operation is created with a null argument, and its result arrives through the
        // listener rather than as a return value.
        new OperationsProxy().executeOperation(AuthenticationOperationsFactory.newUserPreviewBindOperation(null), new OperationListener<UserBindTokenResult>() {
            @Override
            public void onSuccess(UserBindTokenResult result) {
                L.debug("User preview bind success");
                // Stores the enrolled flag and then the token, and both writes happen before the
                // completion event is posted.
                AuthRememberedStateManager.getInstance().getUserPreviewUserState().persistHasEnrolled(true);
                AccountState.getInstance().persistUserPreviewUserBindToken(result.getUserBindToken());
                onUserPreviewConsentFlowCompleted();
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // A failed bind is only logged, so the user still leaves the screen with no
                // enrolment saved.
                L.debug("User preview bind failed");
                onUserPreviewConsentFlowCompleted();
            }
        });
    }

    @Override
    public void onBackPressed() {
        onUserPreviewConsentFlowCompleted();
    }

    private void onUserPreviewConsentFlowCompleted() {
        post(new CompletedUserPreviewConsentFlowEvent());
        finish();
    }
}
