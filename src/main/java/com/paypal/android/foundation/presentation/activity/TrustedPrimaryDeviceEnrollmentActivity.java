/*
 * Prompts the user to enroll this device, reusing a generic full-screen layout with a split
 * button. Activate disables itself and runs a bind operation. On success the enrolled flag and the
 * returned user bind token are persisted and a success dialog is shown; on failure the error is
 * tracked and the activity finishes. Each exit path (not now, back, success, failure) posts
 * TrustedPrimaryDeviceEnrollFlowCompletedEvent.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.paypal.android.foundation.auth.model.UserBindTokenResult;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.TrustedPrimaryDeviceEnrollFlowCompletedEvent;
import com.paypal.android.foundation.presentation.instrumentation.TrackerUtil;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentationcore.views.SplitButton;

/**
 * Activity that allows users to enroll their device as primary trusted device.
 */
public class TrustedPrimaryDeviceEnrollmentActivity extends FoundationBaseActivity {

    private static final DebugLogger L = DebugLogger.getLogger(TrustedPrimaryDeviceEnrollmentActivity.class);
    /**
     * Both buttons are taken from the split button in updateLayoutLabels and are set once.
     */
    private Button mBtnNotNow;
    private Button mBtnActivate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPageLoad();
        updateLayoutLabels();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.full_title_screen_two_button_with_footer_link;
    }

    /**
     * Reusing full screen layout template to show TPD enrollment screen.
     */
    private void updateLayoutLabels() {
        TextView titleView = (TextView) findViewById(R.id.full_screen_title);
        titleView.setText(getString(R.string.tpd_enroll_screen_title));

        TextView subTitleView = (TextView) findViewById(R.id.full_screen_subtitle);
        subTitleView.setText(getString(R.string.tpd_enroll_screen_sub_title));

        // The footer link is not shown on this screen
        TextView footerLinkView = (TextView) findViewById(R.id.full_screen_footer_link);
        // Removing the footer from its parent, rather than hiding it, means it takes no layout
        // space.
        ViewGroup footerLinkParent = (ViewGroup) footerLinkView.getParent();
        footerLinkParent.removeView(footerLinkView);

        SplitButton btnContainer = (SplitButton) findViewById(R.id.full_screen_split_button);
        mBtnNotNow = btnContainer.getLeftButton();
        mBtnNotNow.setText(getString(R.string.not_now_label));

        mBtnActivate = btnContainer.getRightButton();
        mBtnActivate.setText(getString(R.string.activate_label));

        // The listener fields are initialised during construction, so they are already non-null
        // when onCreate reaches this point.
        mBtnNotNow.setOnClickListener(mBtnNotNowListener);
        mBtnActivate.setOnClickListener(mBtnActivateListener);
    }

    /**
     * callback on tpd enrollment success.
     */
    protected void onTpdEnrollmentSuccess(final UserBindTokenResult result) {
        UsageTrackerKeys.TPD_ENROLL_SUCCESS.publish();
        // The completion event is posted before the state is persisted. The persisted token is
        // what TrustedPrimaryDeviceActionActivity later sends with each approval, and result must
        // be non-null here.
        onTrustedPrimaryDeviceEnrollmentFlowCompleted();
        AuthRememberedStateManager.getInstance().getTrustedPrimaryDeviceState().persistHasEnrolled(true);
        AccountState.getInstance().persistTPDUserBindToken(result.getUserBindToken());
        showSuccessDialog(getString(R.string.tpd_enroll_success_title), getString(R.string.tpd_enroll_success_message), R.drawable.icon_pin_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageTrackerKeys.TPD_ENROLL_SUCCESS_OK.publish();
                finish();
            }
        });
    }

    protected void startTpdServiceBind() {
        // The bind operation receives a null argument and runs on a proxy local to this call.
        Operation tpdBindOp = AuthenticationOperationsFactory.newTrustedPrimaryDeviceBindOperation(null);
        OperationsProxy operationsProxy = new OperationsProxy();
        operationsProxy.executeOperation(tpdBindOp, new OperationListener<UserBindTokenResult>() {
            @Override
            public void onSuccess(UserBindTokenResult result) {
                L.debug("Trusted device enrollment success");
                onTpdEnrollmentSuccess(result);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                L.debug("Trusted device enrollment failed");
                onTPDEnrollmentFailure(failureMessage);
            }
        });
    }

    private void onTPDEnrollmentFailure(FailureMessage failureMessage) {
        // On failure the error is tracked, the flow-completed event is posted and the activity
        // closes without showing the user a message.
        trackFailure(failureMessage);
        onTrustedPrimaryDeviceEnrollmentFlowCompleted();
        finish();
    }

    /**
     * Helper method to send analytics on failure
     */
    private void trackFailure(FailureMessage failureMessage) {
        // TextUtils.isEmpty is true for both null and "", so a missing error code becomes
        // "DEFAULT_CODE_ERROR" and a missing message becomes "DEFAULT_CODE_MSG".
        String errorCode = TextUtils.isEmpty(failureMessage.getErrorCode()) ? "DEFAULT_CODE_ERROR" : failureMessage.getErrorCode();
        String errorMessage = TextUtils.isEmpty(failureMessage.getMessage()) ? "DEFAULT_CODE_MSG" : failureMessage.getMessage();
        TrackerUtil.trackFailure(UsageTrackerKeys.TPD_ENROLL_FAILURE, errorCode, errorMessage);
    }

    private void trackPageLoad() {
        UsageTrackerKeys.TPD_ENROLL.publish();
    }

    private void trackNotNowClick() {
        UsageTrackerKeys.TPD_ENROLL_NOTNOW.publish();
    }

    private void trackActivateClick() {
        UsageTrackerKeys.TPD_ENROLL_CONFIRM.publish();
    }

    private View.OnClickListener mBtnNotNowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackNotNowClick();
            skipTrustedPrimaryDeviceEnrollment();
            finish();
        }
    };

    private View.OnClickListener mBtnActivateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabled before the operation starts so that further taps cannot start a second
            // bind. It is never re-enabled, because both outcomes end with finish.
            mBtnActivate.setEnabled(false);
            trackActivateClick();
            startTpdServiceBind();
        }
    };

    @Override
    public void onBackPressed() {
        // The superclass handles the back press first; the skip then posts the flow-completed
        // event.
        super.onBackPressed();
        skipTrustedPrimaryDeviceEnrollment();
    }

    private void skipTrustedPrimaryDeviceEnrollment() {
        onTrustedPrimaryDeviceEnrollmentFlowCompleted();
    }

    private void onTrustedPrimaryDeviceEnrollmentFlowCompleted() {
        new TrustedPrimaryDeviceEnrollFlowCompletedEvent().post();
    }
}
