package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.event.AuthenticationSuccessEvent;
import com.paypal.android.foundation.presentation.event.CancelChallengeEvent;
import com.paypal.android.foundation.presentation.event.DismissPresentationEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.event.OrchestratorPingEvent;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

import de.greenrobot.event.NoSubscriberEvent;

/**
 * This is the base class for an activity that will be run by the orchestrator.
 * This is needed largely for it to correctly receive cancel events from the
 * orchestrator in the way the orchestrator expects.
 *
 */
public abstract class FoundationPresentationActivity<T extends ChallengeParams> extends FoundationBaseActivity {

    private static final DebugLogger L = DebugLogger.getLogger(FoundationPresentationActivity.class);

    /**
     * True once the challenge has been cancelled or dismissed, so onDestroy does not post a second
     * CancelChallengeEvent.
     */
    private boolean challengeCancelled;

    private EventSubscriber mFoundationPresentationSubscriber;

    protected T challengeParams;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events arrive while paused too.
        subscribeAndRegisterToEvents();

        // Intent params take precedence over saved state. With neither, challengeParams stays
        // null. The type is unchecked, so a wrong parcelable type fails only where T is used.
        if (getIntent().getBundleExtra("challengeParamsBundle") != null) {
            challengeParams = getIntent().getBundleExtra("challengeParamsBundle").getParcelable("challengeParams");
        } else if (savedInstanceState != null) {
            challengeParams = savedInstanceState.getParcelable("challengeParams");
        }
    }

    private void subscribeAndRegisterToEvents(){
        mFoundationPresentationSubscriber = new EventSubscriber() {
            public void onEvent(AuthenticationSuccessEvent responseEvent) {
                CommonContracts.requireNonNull(responseEvent);
                FoundationPresentationActivity.this.finish();
            }

            public void onEvent(DismissPresentationEvent eventObject) {
                L.debug("Received DismissPresentationEvent, finishing activity");
                CommonContracts.requireNonNull(eventObject);
                challengeCancelled = true;
                FoundationPresentationActivity.this.finish();
            }

            public void onEvent(NoSubscriberEvent eventObject) {
                // No subscriber for the ping means the orchestrator is not listening. The flag is
                // set first so finishing does not post a cancel nobody receives.
                if (eventObject.originalEvent instanceof OrchestratorPingEvent) {
                    L.debug("Received NoSubscriberEvent for OrchestratorPingEvent. Finishing the current presentation activity.");
                    FoundationPresentationActivity.this.setDismissPresentation(true);
                    FoundationPresentationActivity.this.finish();
                }
            }
        };
        mFoundationPresentationSubscriber.register();
    }

    @Override public void onResume() {
        super.onResume();
        // Each resume pings the orchestrator. If nothing receives the ping, the NoSubscriberEvent
        // handler above closes this screen.
        post(new OrchestratorPingEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFoundationPresentationSubscriber.unregister();
        // isFinishing separates a real exit from a configuration change, where no cancel is sent.
        if (!challengeCancelled && isFinishing()) {
            post(new CancelChallengeEvent());
        }
    }

    /**
     * callback that handles when the user clicks the hardware back button on the phone
     * and posts a cancel event for the presentation.
     */
    @Override
    public void onBackPressed() {
        // The cancel is posted after super.onBackPressed, and setting the flag stops onDestroy
        // from posting it again.
        super.onBackPressed();
        post(new CancelChallengeEvent());
        challengeCancelled = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("challengeParams", challengeParams);
    }

    public void setDismissPresentation(boolean dismiss) {
        challengeCancelled = dismiss;
    }
}
