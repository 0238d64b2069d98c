/*
 * Handles a login-approval alert for this device. On first creation it decides whether the alert
 * is still active, and then shows either the action fragment or an inactive-alert error. Approving
 * starts a biometric transaction. Its nonce and signature are stored in fields, then sent with the
 * persisted user bind token and an optional verification code in an authentication operation, and
 * the result picks the outcome screen. Denying or cancelling goes through
 * handleAccountAlertDecision instead. handleAccountAlertComplete depends on mNonce and mSignature
 * having been set by the listener's onComplete.
 */
package com.paypal.android.foundation.presentation.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.paypal.android.foundation.account.operations.AccountOperationFactory;
import com.paypal.android.foundation.auth.model.AccountActionAlert;
import com.paypal.android.foundation.auth.model.AccountActionDecisionResult;
import com.paypal.android.foundation.auth.model.AccountTpdLoginAlert;
import com.paypal.android.foundation.auth.model.TrustedPrimaryDeviceAuthenticationDetails;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;
import com.paypal.android.foundation.presentation.NativeBiometricLoginTransaction;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.ATOMessageAttributesFactory;
import com.paypal.android.foundation.presentation.Utils.AccountAlertPayloadHandler;
import com.paypal.android.foundation.presentation.fragment.TpdAlertActionFragment;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

import java.util.List;

public class TrustedPrimaryDeviceActionActivity extends AccountAlertActivity {

    /**
     * Opened with ACTION_VIEW by startSettingsIntent when the full-screen message asks for login
     * settings.
     */
    private static final String NATIVE_LOGIN_SETTINGS = "paypal://optionaldetails_security";
    private OperationsProxy operationsProxy;
    private NativeBiometricLoginTransaction mNativeBiometricLoginTransaction;
    /**
     * mNonce and mSignature are null until the biometric listener's onComplete sets them;
     * handleAccountAlertComplete copies both into the authentication request.
     */
    private String mNonce;
    private String mSignature;


    /**
     * Overridable factory; each transaction it builds reports back through the listener from
     * createTransactionListener.
     */
    protected NativeBiometricLoginTransaction createLoginTransaction() {
        return new NativeBiometricLoginTransaction(createTransactionListener());
    }

    protected NativeBiometricLoginTransaction.NativeBiometricLoginTransactionListener createTransactionListener() {
        return new NativeBiometricLoginTransaction.NativeBiometricLoginTransactionListener() {
            @Override
            public void onError() {
                L.debug("TPD: onError");
                // Hides the progress shown by accountActionDecision and shows the deny fragment
                // without sending any decision.
                hideProgressIndicator();
                showAccountAlertActionDenyFragment();
            }

            @Override
            public void onCancel() {
                L.debug("TPD: onCancel");
                UsageTrackerKeys.TPD_SECURITYCHECK_NATIVEFINGERPRINT_CANCEL.publish();
                // Sends a deny decision flagged as cancelled, then shows the cancelled screen at
                // once rather than waiting for that decision's result.
                accountActionDecision(mReceivedAccountActionAlert.getDocId(), false, mReceivedAccountActionAlert, true);
                showLoginCancelledActionAlertFragment();
            }

            @Override
            public void onComplete(String nonce, String signature) {
                L.debug("TPD: onComplete");
                // Both values must be non-empty and are stored before
                // handleBiometricTransactionSuccess, because the request built later reads them
                // from the fields.
                CommonContracts.requireNonEmptyString(nonce);
                CommonContracts.requireNonEmptyString(signature);
                mNonce = nonce;
                mSignature = signature;
                handleBiometricTransactionSuccess();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UsageTrackerKeys.TPD_SECURITYCHECK.publish();

        // Runs only on first creation; a recreated activity skips the whole status check.
        if(savedInstanceState == null) {
            Intent intent = getIntent();
            CommonContracts.ensureNonNull(intent.getExtras());
            // Testing
            if(FoundationCore.appInfo().isDebuggable() && "dummyDocIdForTesting".equals(mReceivedAccountActionAlert.getDocId())) {
                showAccountAlertActionFragment();
            }
            else {
                // Only show the alert if it is still active
                if (intent.getExtras() != null && intent.getExtras().get("alertStatus") != null) {
                    if ("active".equalsIgnoreCase(intent.getExtras().getString("alertStatus"))) {
                        showAccountAlertActionFragment();
                    } else {
                        showAfterActionInActiveAlertError();
                    }
                } else {
                    if (new AccountAlertPayloadHandler().shouldHandleAlert(mReceivedAccountActionAlert)) {
                        checkIfAlertIsActive();
                    } else {
                        showAfterActionInActiveAlertError();
                    }
                }
            }
        }
    }

    private void handleTPDApproval(String docId) {
        // A fresh transaction is created on each approval, replacing any earlier one held in the
        // field.
        mNativeBiometricLoginTransaction = createLoginTransaction();
        CommonContracts.ensureNonNull(mNativeBiometricLoginTransaction);
        mNativeBiometricLoginTransaction.startBiometricAuth(this, docId);
    }

    @Override
    protected void showAccountAlertActionFragment() {
        L.debug("TPD::showAccountActionFragment");
        TpdAlertActionFragment tpdAlertActionFragment = new TpdAlertActionFragment();
        Bundle args = TpdAlertActionFragment.TPDActionFragmentBundleBuilder.createBundle(mReceivedAccountActionAlert);
        tpdAlertActionFragment.setArguments(args);
        replaceFragment(tpdAlertActionFragment, "TPD_ALERT_ACTION_FRAGMENT");
    }

    @Override
    protected void handleSuccessDecisionResult(AccountActionDecisionResult result, boolean isCancelled) {
        // Traced outcomes: Allow with isCancelled shows the cancelled screen, and Allow otherwise
        // shows approval. Prevent checks web completion first, so an alert already confirmed on
        // the web shows that message even when cancelled. Unknown is logged and treated as a deny.
        CommonContracts.requireNonNull(result);
        CommonContracts.requireNonNull(isCancelled);
        final boolean challengeCompletedSuccessfullyOnWeb = isChallengeCompletedSuccessfullyOnWeb(result);
        AccountActionDecisionResult.AccountActionDecisionResultStatusEnum decisionResultStatus = result.getStatus();
        L.debug("TPD::accountActionDecision::onSuccess::%s", decisionResultStatus.name());
        switch (decisionResultStatus) {
            case Allow:
                if (isCancelled) {
                    showLoginCancelledActionAlertFragment();
                } else {
                    showATOActionApprovalFragment();
                }
                break;

            case Prevent:
                if (challengeCompletedSuccessfullyOnWeb) {
                    showAlreadyConfirmedOnWebMessage();
                } else if (isCancelled) {
                    showLoginCancelledActionAlertFragment();
                } else {
                    showAccountAlertActionDenyFragment();
                }
                break;

            case Unknown:
                L.error("TPD::accountActionDecision::unknown decisionResultStatus.");
                showAccountAlertActionDenyFragment();
                break;
        }
    }

    @Override
    protected void accountActionDecision(String docId, boolean approve, AccountActionAlert alert, boolean isCancelled) {
        L.debug("TPD::accountActionDecision");
        // The progress indicator is shown before branching and is hidden by the biometric listener
        // or by the authentication callbacks. Only AccountTpdLoginAlert alerts are acted on.
        showProgressIndicator();

        if (alert instanceof AccountTpdLoginAlert) {
            if (approve) {
                // Approval sends nothing yet; the decision is sent after the biometric listener
                // reports completion.
                handleTPDApproval(docId);
            }
            else {
                /**
                 * trusted primary device "deny" button click.
                 */
                handleAccountAlertDecision(docId, approve, isCancelled);
            }
        }
    }

    /**
     * Called when a row of the verification-code dialog is tapped; the chosen code must be
     * non-empty and becomes the request's verification code.
     */
    public void onCodeClick(String mCode) {
        CommonContracts.requireNonEmptyString(mCode);
        handleAccountAlertComplete(mCode);
    }

    @SuppressWarnings("unused")
    private void showTPDActionApprovalFragment() {
        L.debug("ATO::showATOActionApprovalFragment");

        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                UsageTrackerKeys.TPD_SECURITYCHECK_SUCCESS_OK.publish(addDocIdWebFraudnetIdInTrackingRequest(mReceivedAccountActionAlert.getDocId(), mReceivedAccountActionAlert.getWebDocId()));
                finish();
            }
        };
        UsageTrackerKeys.TPD_SECURITYCHECK_SUCCESS.publish(addDocIdWebFraudnetIdInTrackingRequest(mReceivedAccountActionAlert.getDocId(), mReceivedAccountActionAlert.getWebDocId()));
        super.showSuccessDialog(getResources().getString(R.string.ato_alert_approve_message), mOnClickListener);
    }

    @Override
    public void onClickCancel(String docId) {
        L.debug("TPD Account Alert:accountActionDecision: onClickCancel");
        showLoginCancelledActionAlertFragment();
    }

    protected void presentSecuritySettings() {
        // A missing profile is fetched first; on success it is cached in AccountInfo before
        // settings open. A null profile or a failure opens nothing.
        if (AccountInfo.getInstance().getAccountProfile() == null) {
            Operation retrieveProfileOperation = AccountOperationFactory.newAccountProfileRetrieveOperation(AuthChallengePresenterFactory.createDefaultAuthChallenge(this));

            mOperationsProxy.executeOperation(retrieveProfileOperation, new OperationListener<AccountProfile>() {
                @Override
                public void onSuccess(AccountProfile accountProfile) {
                    if (accountProfile != null) {
                        AccountInfo.getInstance().setAccountProfile(accountProfile);
                        startSettingsIntent();
                    }
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                }
            });
        }
        else {
            startSettingsIntent();
        }
    }

    protected void startSettingsIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(NATIVE_LOGIN_SETTINGS));
        // If no installed activity handles the URI, nothing starts, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onClickFullScreenMessageButton(String attribute) {
        // Only the LOGIN_SETTINGS action is handled here; every other attribute goes to the
        // superclass.
        if (ATOMessageAttributesFactory.FullscreenMessageButtonActions.LOGIN_SETTINGS.name().equals(attribute)) {
            presentSecuritySettings();
        }
        else {
            super.onClickFullScreenMessageButton(attribute);
        }

    }

    protected void handleAccountAlertComplete(String code) {
        showProgressIndicator();
        // This token is the one persisted by TrustedPrimaryDeviceEnrollmentActivity when
        // enrollment succeeds.
        String userBindToken = AccountState.getInstance().getTPDUserBindToken();
        TrustedPrimaryDeviceAuthenticationDetails.Builder optionalDataBuilder = new TrustedPrimaryDeviceAuthenticationDetails.Builder()
                .docId(mReceivedAccountActionAlert.getDocId())
                .nonce(mNonce)
                .signature(mSignature)
                .userBindToken(userBindToken)
                .webFraudnetId(mReceivedAccountActionAlert.getWebFraudnetId());

        // A null or empty code leaves verificationCode unset. For example,
        // handleBiometricTransactionSuccess passes null when fewer than three codes exist.
        if (! TextUtils.isEmpty(code)) {
            optionalDataBuilder.verificationCode(code);
        }
        Operation trustedPrimaryDeviceAuthOperation = AuthenticationOperationsFactory.newTrustedPrimaryDeviceAuthenticationOperation(optionalDataBuilder.build());
        mOperationsProxy.executeOperation(trustedPrimaryDeviceAuthOperation,
                new OperationListener<AccountActionDecisionResult>() {
                    @Override
                    public void onSuccess(AccountActionDecisionResult accountActionDecisionResult) {
                        hideProgressIndicator();
                        // isCancelled is false because this path follows a completed biometric
                        // approval.
                        handleSuccessDecisionResult(accountActionDecisionResult, false);
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        L.debug("AuthenticationOperation failed");
                        hideProgressIndicator();
                        // Any failure of the authentication operation is shown as a denial.
                        showAccountAlertActionDenyFragment();
                    }
                }
        );
    }

    private void handleBiometricTransactionSuccess() {
        hideProgressIndicator();
        //Show code select alert if enough codes are provided in alert payload
        if (((AccountTpdLoginAlert) mReceivedAccountActionAlert).getTpdVerificationCodes() != null && ((AccountTpdLoginAlert) mReceivedAccountActionAlert).getTpdVerificationCodes().size() >= 3) {
            showTrustedPrimaryDeviceVerificationAlertDialog();
        } else {
            handleAccountAlertComplete(null);
        }
    }

    private void showTrustedPrimaryDeviceVerificationAlertDialog() {
        // Kept final so the click listener can index it; which is the tapped row's position,
        // matching the adapter's order of the same list.
        final List<String> securityCodes = ((AccountTpdLoginAlert) mReceivedAccountActionAlert).getTpdVerificationCodes();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View titleView = this.getLayoutInflater().inflate(R.layout.title_bar, null);
        builder.setCustomTitle(titleView);
        final ArrayAdapter<String> securityCodesListArrayAdapter = new ArrayAdapter<>(getBaseContext(),
                R.layout.pp_simple_list_item_centered, securityCodes);
        builder.setAdapter(securityCodesListArrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UsageTrackerKeys.TPD_SECURITYCHECK_VERIFICATIONCODES_SELECTCODE.publish();
                // The tapped row's code is sent through onCodeClick, which starts the
                // authentication request.
                onCodeClick(securityCodes.get(which).toString());
            }
        });
        UsageTrackerKeys.TPD_SECURITYCHECK_VERIFICATIONCODES.publish();
        AlertDialog alert = builder.create();
        alert.show();
    }
}
