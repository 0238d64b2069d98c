/*
 * Security challenge that asks for a one-time passcode sent to a single target. Its property set
 * requires an "otpTarget" model of type TwoFaMethod. The constructor reads that target into a
 * field after the base class has parsed the JSON. Presenting the challenge hands it to a
 * TwoFaOtpChallengePresenter via presentTwoFaOtpChallenge.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.TwoFaOtpChallengePresenter;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.SecurityChallengeObjectPropertySet;

import org.json.JSONObject;

public class TwoFaOtpChallenge extends AuthSecurityChallenge<TwoFaOtpChallengePresenter> {
    private TwoFaMethod otpTarget;

    public static class TwoFaOtpChallengePropertySet extends SecurityChallengeObjectPropertySet {
        public static final String KEY_TwoFaOtpChallenge_otpTarget = "otpTarget";

        protected void defineProperties() {
            super.defineProperties();
            // Declared required, so the challenge JSON is expected to carry the target; its
            // declared class is the abstract TwoFaMethod.
            addProperty(Property.modelProperty(KEY_TwoFaOtpChallenge_otpTarget, TwoFaMethod.class, PropertyTraits.traits().required(), null));
        }
    }

    protected Class propertySetClass() {
        return TwoFaOtpChallengePropertySet.class;
    }

    protected TwoFaOtpChallenge(JSONObject json, ParsingContext context) {
        super(json, context);
        this.otpTarget = (TwoFaMethod) getObject(TwoFaOtpChallengePropertySet.KEY_TwoFaOtpChallenge_otpTarget);
    }

    public Class getChallengePresenterClass() {
        return TwoFaOtpChallengePresenter.class;
    }

    public TwoFaMethod getOtpTarget() {
        return this.otpTarget;
    }

    protected void presentSecurityChallenge(TwoFaOtpChallengePresenter presenter) {
        presenter.presentTwoFaOtpChallenge(this);
    }

    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Answers true for every instance, whatever target was parsed.
     */
    public boolean shouldPresentAccountCredentialsChallengeOnCancel() {
        return true;
    }
}
