/*
 * Records a user's keep-me-logged-in consent decision for the signed-in account. The base class
 * shows the consent screen and routes its two buttons here. Creating the activity counts one more
 * display of the screen for the account. Either choice publishes a usage event, marks the account
 * as having answered, and completes with RESULT_OK and a CompletedKeepMeLoggedInConsentEvent
 * before finishing.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;
import android.view.View;

import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.Void;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.presentation.event.CompletedKeepMeLoggedInConsentEvent;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.state.KeepMeLoggedInConsentState;

public class KeepMeLoggedInConsentActivity extends KeepMeLoggedInConsentBaseActivity {
    private static final DebugLogger L = DebugLogger.getLogger(KeepMeLoggedInConsentActivity.class);

    private AccountProfile.Id accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An account profile must exist before this screen opens; its unique id keys both the
        // display count and the consented flag.
        CommonContracts.requireNonNull(AccountInfo.getInstance().getAccountProfile());
        this.accountId = AccountInfo.getInstance().getAccountProfile().getUniqueId();
        KeepMeLoggedInConsentState.getInstance().incrementAndSaveKmliConsentDisplayCount(accountId);
    }

    @Override
    public void onEnableRememberMe(View v) {
        UsageTrackerKeys.ONETOUCH_KMLI_CONSENT_TURNON.publish();
        KeepMeLoggedInConsentState.getInstance().setKeyKmliConsented(accountId);
        // The enable operation's listener only logs the outcome; onComplete is called right after
        // operate returns without waiting for the listener, so a failure does not change the
        // result sent back.
        AuthenticationOperationsFactory.newKeepMeLoggedInEnableOperation(null).operate(new OperationListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                L.debug("Enable remember me operation completed successfully.");
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                L.warning("Enable remember me operation failed: %s", failureMessage.getMessage());
            }
        });
        onComplete();
    }

    @Override
    public void onDisableRememberMe(View v) {
        UsageTrackerKeys.ONETOUCH_KMLI_CONSENT_NOTNOW.publish();
        // Declining also sets the consented flag, so the flag records that the account answered,
        // not which choice it made.
        KeepMeLoggedInConsentState.getInstance().setKeyKmliConsented(accountId);
        onComplete();
    }

    /**
     * Handles completion.
     */
    private void onComplete() {
        setResult(RESULT_OK, getIntent());
        new CompletedKeepMeLoggedInConsentEvent().post();
        finish();
    }
}
