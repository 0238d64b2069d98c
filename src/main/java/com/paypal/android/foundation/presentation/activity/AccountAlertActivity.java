/*
 * Base activity for account alert screens. It reads a device token and an alert from the launching
 * intent or from saved state, then lets a subclass check the alert and show its action screen.
 * Approve, deny, cancel and "not me" clicks all go through the abstract accountActionDecision. The
 * subclass's version of that method calls handleAccountAlertDecision, which runs the decision
 * operation and passes a success to handleSuccessDecisionResult. Results appear either as a
 * fragment swapped into the activity's single container or, on approval, as a success dialog; the
 * activity also serves as listener for message buttons and for the call-us dialog.
 */
package com.paypal.android.foundation.presentation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.paypal.android.foundation.auth.model.AccountActionAlert;
import com.paypal.android.foundation.auth.model.AccountActionAlertsResult;
import com.paypal.android.foundation.auth.model.AccountActionDecisionResult;
import com.paypal.android.foundation.auth.model.AlternateChallengeStatus;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.util.UriInspector;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.ATOMessageAttributesFactory;
import com.paypal.android.foundation.presentation.fragment.AccountActionAlertFragmentListener;
import com.paypal.android.foundation.presentation.fragment.FullScreenMessageFragment;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerDynamicKeys;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentationcore.fragment.CommonDialogFragment;
import com.paypal.android.foundation.presentationcore.utils.FullScreenMessageAttributes;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickListener;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickVerifierListener;
import com.paypal.android.foundation.presentationcore.views.RobotoTextView;

import java.util.List;

/**
 * Subclasses supply the action fragment, the way a decision is sent and the handling of a
 * successful decision result.
 */
public abstract class AccountAlertActivity extends FoundationBaseActivity
        implements FullScreenMessageFragment.FullScreenMessageFragmentListener, CommonDialogFragment.CommonDialogFragmentListener,
        SafeClickVerifierListener, AccountActionAlertFragmentListener {

    /**
     * Bundle key used only when saving and restoring the alert in the instance state; on first
     * creation the alert comes from accountActionAlertFromIntent instead.
     */
    private static final String KEY_ACTION_ALERT = "actionAlertData";
    public static final String VAL_ALERT_STATUS_ACTIVE = "active";
    public static final String VAL_ALERT_STATUS_EXPIRED = "expired";
    /**
     * Key for the device token, both in the launching intent's extras and in the saved instance
     * state.
     */
    public static final String KEY_DEVICE_TOKEN = "deviceToken";
    public static final String KEY_ALERT_STATUS = "alertStatus";

    private static final String CALL_US_FRAGMENT_TAG = "call_us";
    /**
     * Format template for the change-password page; a domain D becomes
     * D/myaccount/settings/password/edit/.
     */
    private static final String CHANGE_PASSWORD_LINK = "%s/myaccount/settings/password/edit/";

    /**
     * Proxy that runs the decision operations started by handleAccountAlertDecision.
     */
    final OperationsProxy mOperationsProxy = new OperationsProxy();
    protected AccountActionAlert mReceivedAccountActionAlert;
    /**
     * Per-instance logger named after the runtime class, so subclass messages carry the subclass
     * name unless the subclass declares its own L.
     */
    protected DebugLogger L = DebugLogger.getLogger(getClass());

    private String mDeviceToken;
    /**
     * True only between onResume and onPause; isSafeToClick returns it.
     */
    private boolean mIsResumed;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent;
        // The intent is assigned inside the condition. On first creation the token and alert are
        // read from it, and its extras must be non-null.
        if (savedInstanceState == null && (intent = getIntent()) != null) {
            CommonContracts.ensureNonNull(intent.getExtras());
            mDeviceToken = getDeviceTokenFromIntent(intent);
            mReceivedAccountActionAlert = AccountActionAlert.accountActionAlertFromIntent(intent);
        } else {
            // Restore path: the values are read back from the keys written in onSaveInstanceState.
            mDeviceToken = savedInstanceState.getString(KEY_DEVICE_TOKEN);
            mReceivedAccountActionAlert = savedInstanceState.getParcelable(KEY_ACTION_ALERT);
        }
        // Both values must be non-null after either path, because every later method dereferences
        // the alert and the token feeds the alerts query.
        CommonContracts.ensureNonNull(mDeviceToken);
        CommonContracts.ensureNonNull(mReceivedAccountActionAlert);
    }

    @Override public int getLayoutId() {
        return R.layout.ato_action_activity;
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_DEVICE_TOKEN, mDeviceToken);
        outState.putParcelable(KEY_ACTION_ALERT, mReceivedAccountActionAlert);
    }

    /**
     * Reads the token from the intent extras under KEY_DEVICE_TOKEN; subclasses may override it to
     * read it differently.
     */
    protected String getDeviceTokenFromIntent(Intent intent) {
        return intent.getExtras().getString(KEY_DEVICE_TOKEN);
    }

    @Override protected void onPause() {
        // Cleared before super.onPause so that isSafeToClick turns false as soon as pausing
        // starts.
        mIsResumed = false;
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        mIsResumed = true;
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onClickApprove(String docId) {
        L.debug("Account Alert::onClickApprove::%s", docId);
        // Approval is refused locally when the alert's own flag already says it is inactive,
        // showing the after-action error instead; deny has no such check.
        if (!mReceivedAccountActionAlert.isActive()) {
            showAfterActionInActiveAlertError();
            return;
        }
        accountActionDecision(docId, true, mReceivedAccountActionAlert, false);
    }

    @Override public void onClickDeny(String docId) {
        L.debug("Account Alert::onClickDeny::%s", docId);
        accountActionDecision(docId, false, mReceivedAccountActionAlert, false);
    }

    @Override public void onClickCancel(String docId) {
        L.debug("Account Alert: onClickCancel");
        // Uses the alert's own doc id rather than the clicked one and marks the decision as
        // user-cancelled. The cancelled screen is shown right away, without waiting for the
        // operation to finish.
        accountActionDecision(mReceivedAccountActionAlert.getDocId(), false, mReceivedAccountActionAlert, true);
        showLoginCancelledActionAlertFragment();
    }

    /**
     * userCanceled is final so the anonymous listener can capture it and pass it on to
     * handleSuccessDecisionResult.
     */
    protected void handleAccountAlertDecision(String docId, boolean isApprove, final boolean userCanceled) {
        Operation accountActionDecisionOperation = AuthenticationOperationsFactory
                .newAccountActionDecisionOperation(docId, isApprove,
                        AuthChallengePresenterFactory.createDefaultAuthChallenge(this));

        // The progress indicator is hidden on both outcomes. A failure shows the generic error
        // message.
        mOperationsProxy.executeOperation(accountActionDecisionOperation, new OperationListener<AccountActionDecisionResult>() {
            @Override public void onSuccess(AccountActionDecisionResult accountActionDecisionResult) {
                hideProgressIndicator();
                handleSuccessDecisionResult(accountActionDecisionResult, userCanceled);
            }

            @Override public void onFailure(FailureMessage failureMessage) {
                hideProgressIndicator();
                showAccountAlertMessageFragment(ATOMessageAttributesFactory
                        .createGenericErrorMessageAttributes(AccountAlertActivity.this, failureMessage));
            }
        });
    }

    /**
     * Called from onAccountActionAlertResult only when the received alert is found among the
     * active alerts.
     */
    protected abstract void showAccountAlertActionFragment();

    protected abstract void accountActionDecision(String docId, boolean isApprove, AccountActionAlert accountActionAlert,
            boolean userCanceled);

    /**
     * Shows the progress indicator; both listener paths reach an onAccountActionAlertResult
     * overload that hides it again. This query runs on its own new OperationsProxy rather than
     * mOperationsProxy.
     */
    protected void checkIfAlertIsActive() {
        L.debug("Account Alert: Checking alert active status");
        showProgressIndicator();
        Operation queryOperation = AuthenticationOperationsFactory
                .newAccountActionAlertsQueryOperation(mDeviceToken);

        new OperationsProxy().executeOperation(queryOperation, new OperationListener<AccountActionAlertsResult>() {
            @Override public void onSuccess(AccountActionAlertsResult result) {
                L.debug("Account Alert: Checking alert active status success");
                onAccountActionAlertResult(result);
            }

            @Override public void onFailure(FailureMessage failureMessage) {
                L.debug("Account Alert: Checking alert active status failure: %s", failureMessage.getMessage());
                onAccountActionAlertResult(failureMessage);
            }
        });
    }

    /**
     * The action screen is shown only if some returned alert has the same doc id as the received
     * alert and is active. For example, received "A" against alerts [A inactive, B active] finds
     * no match and shows the inactive-alert error; an empty list does the same.
     */
    protected void onAccountActionAlertResult(AccountActionAlertsResult result) {
        hideProgressIndicator();
        String receivedAlertDocId = mReceivedAccountActionAlert.getDocId();
        // A null doc id can never match a returned alert, so the error is shown without scanning
        // the list.
        if (receivedAlertDocId == null) {
            showBeforeActionInActiveAlertError();
            return;
        } else {
            for (AccountActionAlert alert : result.getAlerts()) {
                if (receivedAlertDocId.equals(alert.getDocId()) && alert.isActive()) {
                    showAccountAlertActionFragment();
                    return;
                }
            }
            showBeforeActionInActiveAlertError();
        }
    }

    private void showBeforeActionInActiveAlertError() {
        L.debug("ATO::showBeforeActionInActiveAlertError");
        showAccountAlertMessageFragment(ATOMessageAttributesFactory
                .createBeforeActionInActiveAlertErrorAttributes(this, mReceivedAccountActionAlert));
    }

    /**
     * Failure overload: any query failure becomes the generic error screen built from the failure
     * message.
     */
    protected void onAccountActionAlertResult(FailureMessage failureMessage) {
        L.debug("ATO::genericError in onAccountActionAlertsResult");
        hideProgressIndicator();
        showAccountAlertMessageFragment(ATOMessageAttributesFactory
                .createGenericErrorMessageAttributes(this, failureMessage));
    }

    protected abstract void handleSuccessDecisionResult(AccountActionDecisionResult accountLoginAlertDecisionResult,
            boolean userCanceled);

    protected void showLoginCancelledActionAlertFragment() {
        // Builds an OperationCancelled client message from the cancel title and message resources
        // so it can reuse the generic error message layout.
        ClientMessage clientMessage =
                ClientMessage
                        .messageWithParams(ClientMessage.Code.OperationCancelled,
                                getResources().getString(R.string.tpd_action_cancel_title),
                                getResources().getString(R.string.tpd_action_cancel_message),
                                null, null);
        FullScreenMessageAttributes attributes = ATOMessageAttributesFactory.createGenericErrorMessageAttributes(this, clientMessage);
        // Replaces the tracker key so this page is tracked as the security-check cancel page
        // rather than as a generic error.
        attributes.setPageTrackerKey(UsageTrackerKeys.TPD_SECURITYCHECK_CANCEL.name());
        showAccountAlertMessageFragment(attributes);
    }

    /**
     * Falls back to the default device-name resource when the alert carries no device name.
     */
    private String getDeviceNameToLogin() {
        String defaultDeviceName = getResources().getString(R.string.tpd_login_alert_action_default_device_name);
        return mReceivedAccountActionAlert.getDeviceName() != null ? mReceivedAccountActionAlert.getDeviceName() : defaultDeviceName;
    }

    protected void showATOActionApprovalFragment() {
        L.debug("ATO::showATOActionApprovalFragment");
        // Tapping OK publishes its own tracking event and then finishes the activity.
        View.OnClickListener oklListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                UsageTrackerKeys.ATO_SUCCESS_OK.publish();
                finish();
            }
        };
        // Published when the dialog is shown, separately from the OK tap.
        UsageTrackerKeys.ATO_SUCCESS.publish();
        showSuccessDialog(getResources().getString(R.string.ato_alert_approve_message), oklListener);
    }

    /**
     * A null status list gives false. The loop stops at the first entry whose status equals
     * Success, so any such entry gives true.
     */
    boolean isChallengeCompletedSuccessfullyOnWeb(AccountActionDecisionResult accountActionDecisionResult) {
        L.debug("ATO::isChallengeCompletedSuccessfullyOnWeb");
        boolean isCompletedSuccessfullyOnWeb = false;
        List<AlternateChallengeStatus> alternateChallengeStatuses = accountActionDecisionResult.getAlternateChallengeStatuses();
        if (alternateChallengeStatuses != null) {
            for (AlternateChallengeStatus alternateChallengeStatus : alternateChallengeStatuses) {
                if (alternateChallengeStatus.getChallengeStatus()
                        .equals(AlternateChallengeStatus.AlternateChallengeStatusChallengeStatusEnum.Success)) {
                    isCompletedSuccessfullyOnWeb = true;
                    break;
                }
            }
        }
        return isCompletedSuccessfullyOnWeb;
    }

    protected void showAlreadyConfirmedOnWebMessage() {
        L.debug("ATO::showAlreadyConfirmedOnWebMessage");
        showAccountAlertMessageFragment(ATOMessageAttributesFactory.createAlreadyConfirmedOnWebAttributes(this, mReceivedAccountActionAlert));
    }

    /**
     * The action string is compared with the enum names. CALL_US opens the call-us dialog under
     * CALL_US_FRAGMENT_TAG, CHANGE_PASSWORD opens the password page for the current environment,
     * OKAY and DONE finish, and NOT_ME sends a deny decision. Any other string is ignored.
     */
    @Override public void onClickFullScreenMessageButton(String fullscreenMessageButtonAction) {
        if (ATOMessageAttributesFactory.FullscreenMessageButtonActions.CALL_US.name().equals(fullscreenMessageButtonAction)) {
            UsageTrackerKeys.LOGIN_CALLUSDIALOG.publish();
            CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance(R.layout.callus_dialog_view);
            commonDialogFragment.show(getSupportFragmentManager(), CALL_US_FRAGMENT_TAG);
        } else if (ATOMessageAttributesFactory.FullscreenMessageButtonActions.CHANGE_PASSWORD.name().equals(fullscreenMessageButtonAction)) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(CHANGE_PASSWORD_LINK, UriInspector.getEnvironmentDomain())));
            startActivity(intent);
        } else if (ATOMessageAttributesFactory.FullscreenMessageButtonActions.OKAY.name().equals(fullscreenMessageButtonAction) ||
                ATOMessageAttributesFactory.FullscreenMessageButtonActions.DONE.name().equals(fullscreenMessageButtonAction)) {
            finish();
        } else if (ATOMessageAttributesFactory.FullscreenMessageButtonActions.NOT_ME.name().equals(fullscreenMessageButtonAction)) {
            accountActionDecision(mReceivedAccountActionAlert.getDocId(), false, mReceivedAccountActionAlert, false);
        }
    }

    @Override public void onSafeClick(View view) {
        int resourceId = view.getId();
        // These ids belong to the call-us dialog layout, whose buttons are wired to this method in
        // accessViewAndBindData.
        if (resourceId == R.id.callus_button_call) {
            UsageTrackerKeys.LOGIN_CALLUSDIALOG_CALL.publish();
            this.dialHelpDeskNumber(getResources().getString(R.string.help_desk_contact_number_us));
        } else if (resourceId == R.id.callus_button_cancel) {
            // Looks up the dialog by the tag it was shown under in onClickFullScreenMessageButton.
            CommonDialogFragment callUsDialogFragment =
                    (CommonDialogFragment) getSupportFragmentManager().findFragmentByTag(CALL_US_FRAGMENT_TAG);
            UsageTrackerKeys.LOGIN_CALLUSDIALOG_CANCEL.publish();
            callUsDialogFragment.dismiss();
        }
    }

    /**
     * getSafeClickListener passes this activity as the verifier, so this flag reports whether the
     * activity is resumed.
     */
    @Override public boolean isSafeToClick() {
        return mIsResumed;
    }

    /**
     * Binds the call-us dialog view: it fills in the help desk number and routes both buttons
     * through one SafeClickListener to onSafeClick.
     */
    @Override public void accessViewAndBindData(View view) {
        RobotoTextView callUsButtonCancel = (RobotoTextView) view.findViewById(R.id.callus_button_cancel);
        RobotoTextView callUsButtonCall = (RobotoTextView) view.findViewById(R.id.callus_button_call);
        TextView helpDeskNumber = (TextView) view.findViewById(R.id.helpdesk_number);
        helpDeskNumber.setText(getResources().getString(R.string.help_desk_contact_number_us));

        SafeClickListener safeClickListener = getSafeClickListener();
        callUsButtonCall.setOnClickListener(safeClickListener);
        callUsButtonCancel.setOnClickListener(safeClickListener);
    }

    //Returns SafeClickListener to be used as event listener for all click events, by default
    //activity instance itself is passed as safe click verifier. User can pass in his own implementation
    //instead
    public SafeClickListener getSafeClickListener() {
        return new SafeClickListener(this);
    }

    private void dialHelpDeskNumber(String helpDeskNumber) {
        // The number must be a non-empty string before the tel: URI is built from it.
        CommonContracts.requireNonEmptyString(helpDeskNumber);
        String uribuilder = "tel:".concat(helpDeskNumber);
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse(uribuilder));
        // ACTION_DIAL only opens the dialer with the number filled in. If no app can handle the
        // intent, nothing happens.
        if (dialIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(dialIntent);
        }
    }

    protected void showAccountAlertActionDenyFragment() {
        L.debug("ATO::showATOActionDenyFragment");
        FullScreenMessageAttributes fullScreenMessageAttributes =
                ATOMessageAttributesFactory.createATOActionDenyAttributes(this, mReceivedAccountActionAlert);
        showAccountAlertMessageFragment(fullScreenMessageAttributes);
    }

    protected void showAfterActionInActiveAlertError() {
        L.debug("ATO::showAfterActionInActiveAlertError");
        FullScreenMessageAttributes fullScreenMessageAttributes =
                ATOMessageAttributesFactory.createAfterActionInActiveAlertErrorAttributes(this, mReceivedAccountActionAlert);
        showAccountAlertMessageFragment(fullScreenMessageAttributes);
    }

    protected void showAccountAlertMessageFragment(FullScreenMessageAttributes fullScreenMessageAttributes) {
        // Every message screen first shows the action bar with the close icon and the deny title.
        showActionBar();

        FullScreenMessageFragment fullScreenMessageFragment = new FullScreenMessageFragment();
        Bundle bundle = new Bundle();
        // The attributes travel to the fragment in its arguments under the key
        // "FullScreenMessageAttributes".
        bundle.putParcelable("FullScreenMessageAttributes", fullScreenMessageAttributes);
        fullScreenMessageFragment.setArguments(bundle);
        replaceFragment(fullScreenMessageFragment, "FULLSCREEN_MESSAGE_FRAGMENT");
    }

    private void showActionBar() {
        showActionBar(R.drawable.icon_close_medium, getResources().getString(R.string.ato_deny_toolbar_title),
                false);
    }

    /**
     * The transaction may be committed after the activity state has been saved; such a change
     * is not kept in the saved state.
     */
    protected void replaceFragment(Fragment newFragment, String tag) {
        // Every screen goes into the single ato_action_container, so each call swaps out whatever
        // screen was shown before.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ato_action_container, newFragment, tag).commitAllowingStateLoss();
    }

    //Method to create UsageData object which contains docId and fraudnetId
    public static UsageData addDocIdWebFraudnetIdInTrackingRequest(String docId, String fraudnetId) {
        // Both ids are required to be non-null; the fraudnet id is stored under the web document
        // id key.
        CommonContracts.requireNonNull(docId);
        CommonContracts.requireNonNull(fraudnetId);
        UsageData usageData = new UsageData();
        usageData.put(UsageTrackerDynamicKeys.TPD_DOCUMENT_ID.getValue(), docId);
        usageData.put(UsageTrackerDynamicKeys.TPD_WEB_DOCUMENT_ID.getValue(), fraudnetId);
        return usageData;
    }

}
