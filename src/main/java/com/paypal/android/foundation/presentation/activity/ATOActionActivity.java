/*
 * Runs the account alert flow for login and purchase alerts on top of AccountAlertActivity. On
 * first creation it asks the server whether the received alert is still active, and the base class
 * then calls showAccountAlertActionFragment. A user decision goes through accountActionDecision to
 * the base class's handleAccountAlertDecision. That method calls handleSuccessDecisionResult,
 * which maps the result status and the web-challenge flags to the final screen.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;

import com.paypal.android.foundation.auth.model.AccountActionAlert;
import com.paypal.android.foundation.auth.model.AccountActionDecisionResult;
import com.paypal.android.foundation.auth.model.AccountLoginAlert;
import com.paypal.android.foundation.auth.model.AccountPurchaseAlert;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.Utils.ATOMessageAttributesFactory;
import com.paypal.android.foundation.presentation.fragment.AccountAlertActionFragment;

public class ATOActionActivity extends AccountAlertActivity {

    /**
     * Static logger that hides the inherited instance field L inside this class, so its messages
     * are logged under this class.
     */
    private static final DebugLogger L = DebugLogger.getLogger(ATOActionActivity.class);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the active check is not repeated; the fragment shown before is restored by
        // the fragment manager instead.
        if (savedInstanceState == null) {
            checkIfAlertIsActive();
        }
    }

    @Override protected void showAccountAlertActionFragment() {
        L.debug("ATO::showATOActionFragment");
        AccountAlertActionFragment accountAlertActionFragment = new AccountAlertActionFragment();
        // The arguments come from mReceivedAccountActionAlert, which the base onCreate has already
        // filled and checked to be non-null.
        Bundle data = AccountAlertActionFragment.ATOActionFragmentBundleBuilder
                .createBundle(mReceivedAccountActionAlert);
        accountAlertActionFragment.setArguments(data);
        replaceFragment(accountAlertActionFragment, "ACCOUNT_ALERT_ACTION_FRAGMENT");
    }

    @Override protected void accountActionDecision(String docId, boolean isApprove, AccountActionAlert accountActionAlert,
            boolean userCanceled) {
        L.debug("ATO::accountActionDecision");
        // Only login and purchase alerts send a decision here; the operation's listeners in
        // handleAccountAlertDecision hide the indicator again.
        showProgressIndicator();
        if (accountActionAlert instanceof AccountLoginAlert
                || accountActionAlert instanceof AccountPurchaseAlert) {
            handleAccountAlertDecision(docId, isApprove, userCanceled);
        }
    }

    @Override protected void handleSuccessDecisionResult(AccountActionDecisionResult accountActionDecisionResult, boolean userCanceled) {
        // Both flags are computed before the switch because the Allow and Prevent cases each
        // combine them differently.
        boolean challengeCompletedSuccessfullyOnWeb = isChallengeCompletedSuccessfullyOnWeb(accountActionDecisionResult);
        boolean challenge2LAHardFailed = isChallenge2LAHardFailed(accountActionDecisionResult);
        AccountActionDecisionResult.AccountActionDecisionResultStatusEnum decisionResultStatus =
                accountActionDecisionResult.getStatus();
        L.debug("ATO::accountActionDecision::onSuccess::%s", decisionResultStatus.name());
        // Allow with a hard 2LA failure and no web success shows the error message; Allow
        // otherwise shows the approval dialog. Prevent with a web success shows the
        // already-confirmed message, and otherwise the deny screen.
        switch (decisionResultStatus) {
            case Unknown:
                L.error("ATO::accountActionDecision::unknown decisionResultStatus.");
                showAccountAlertActionDenyFragment();
                break;
            case Allow:
                if (!challengeCompletedSuccessfullyOnWeb && challenge2LAHardFailed) {
                    show2LAHardFailedErrorMessage();
                } else {
                    showATOActionApprovalFragment();
                }
                break;
            case Prevent:
                if (challengeCompletedSuccessfullyOnWeb) {
                    showAlreadyConfirmedOnWebMessage();
                } else {
                    showAccountAlertActionDenyFragment();
                }
                break;
            // Any other status leaves the current screen unchanged.
            default:
                break;
        }
    }

    private void show2LAHardFailedErrorMessage() {
        L.debug("ATO::show2LAHardFailedErrorMessage");
        showAccountAlertMessageFragment(ATOMessageAttributesFactory
                .create2LAHardFailedErrorAttributes(this, mReceivedAccountActionAlert));
    }

    /**
     * Returns false as written, so the Allow case shows approval unless a subclass in this package
     * overrides this method.
     */
    boolean isChallenge2LAHardFailed(AccountActionDecisionResult accountActionDecisionResult) {
        return false;
    }

}
