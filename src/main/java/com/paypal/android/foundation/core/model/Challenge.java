package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.ChallengeManager;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationChallengeManager;

import org.json.JSONObject;

/**
 * @paypal.ignore
 *
 * The base class for all challenges. This class is extended by subclasses that
 * support specific kinds of challenges.
 */
public abstract class Challenge<T extends ChallengePresenter> extends DataObject {
    private FailureMessage failureMessage;

    /**
     * The failure message is cached from the property set. setFailureMessage() keeps the cache and
     * the property in step.
     */
    protected Challenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        failureMessage = (FailureMessage) getObject(ChallengePropertySet.KEY_Challenge_failureMessage);
    }

    @Override
    protected Class propertySetClass() {
        return ChallengePropertySet.class;
    }

    /**
     * @param presenter The object that presents the <code>Challenge</code>.
     */
    protected void presentChallenge(T presenter) {
        // Subclasses must override this. The base version only signals a contract failure.
        CommonContracts.requireShouldImplement();
    }

    public static class ChallengePropertySet extends PropertySet {
        public static final String KEY_Challenge_failureMessage = "failureMessage";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.modelProperty(ChallengePropertySet.KEY_Challenge_failureMessage, ServiceMessage.class, PropertyTraits.traits().optional(), null));
        }
    }

    /**
     * @return The failure message of the current <code>Challenge</code> object.
     */
    public FailureMessage getFailureMessage() {
        return failureMessage;
    }

    /**
     * @return True if this <code>Challenge</code> object has a failure message.
     */
    public boolean hasFailureMessage() {
        return (failureMessage != null);
    }

    /**
     * @paypal.ignore
     *
     * Sets the failure message for this challenge.
     *
     * @param failureMessage the message object to add to the current
     *                       <code>Challenge</code> object.
     */
    @Deprecated
    public void setFailureMessage(FailureMessage failureMessage) {
        CommonContracts.requireAny(failureMessage);
        // Updates the property as well as the field, so serialization and getFailureMessage()
        // agree. A null is accepted and clears the message.
        getPropertySet().getProperty(ChallengePropertySet.KEY_Challenge_failureMessage).setObject(failureMessage);
        this.failureMessage = failureMessage;
    }

    /**
     * @paypal.ignore
     *
     * Presents this challenge with the given presenter. Only takes effect when
     * called with a non-null challenge manager cookie.
     *
     * @param challengeManager       The challenge manager.
     * @param operation              The operation over which the challenge presents itself.
     * @param presenter              The object that presents the challenge.
     * @param challengeManagerCookie The security cookie that is provided to the presenter's <code>Challenge</code> object.
     * @see #getChallengePresenterClass()
     */
    public final void presentChallenge(ChallengeManager challengeManager,
                                       Operation operation,
                                       T presenter,
                                       OperationChallengeManager.ChallengePresenterCookie challengeManagerCookie) {
        CommonContracts.requireNonNull(presenter);
        // The cookie type acts as a capability: only code that can obtain a
        // ChallengePresenterCookie can present. With a null cookie nothing is presented, even if
        // the contract check does not throw.
        DesignByContract.require((challengeManagerCookie != null), "Only ChallengeManager is allowed to call this method");
        if (challengeManagerCookie != null) {
            presentChallenge(presenter);
        }
    }

    /**
     * @paypal.ignore
     *
     * Return the class of the ChallengePresenter for this challenge.
     */
    public abstract Class getChallengePresenterClass();

    /**
     * @see DataObject#requiresPropertyRegistrationCheck
     */
    @Override
    protected boolean requiresPropertyRegistrationCheck() {
        return false;
    }
}
