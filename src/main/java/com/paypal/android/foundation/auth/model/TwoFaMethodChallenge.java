/*
 * Security challenge that asks the user to pick one of several second-factor methods. Its property
 * set declares a required "methods" list of TwoFaMethod. The constructor reads that list into a
 * field after the base class has parsed the JSON. Presenting the challenge passes it to a
 * TwoFaMethodChallengePresenter through presentTwoFaMethodChallenge.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.TwoFaMethodChallengePresenter;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.SecurityChallengeObjectPropertySet;

import java.util.List;

import org.json.JSONObject;

public class TwoFaMethodChallenge extends AuthSecurityChallenge<TwoFaMethodChallengePresenter> {
    private List<TwoFaMethod> methods;

    public static class TwoFaMethodChallengePropertySet extends SecurityChallengeObjectPropertySet {
        public static final String KEY_TwoFaMethodChallenge_methods = "methods";

        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.listProperty(KEY_TwoFaMethodChallenge_methods, TwoFaMethod.class, PropertyTraits.traits().required(), (List) null));
        }
    }

    /**
     * Tells the base parser which property set, and so which keys and traits, apply to this
     * challenge's JSON.
     */
    protected Class propertySetClass() {
        return TwoFaMethodChallengePropertySet.class;
    }

    protected TwoFaMethodChallenge(JSONObject json, ParsingContext context) {
        super(json, context);
        // Assigned after super returns, so the list parsed by the base constructor is already
        // available to getObject.
        this.methods = (List) getObject(TwoFaMethodChallengePropertySet.KEY_TwoFaMethodChallenge_methods);
    }

    public Class getChallengePresenterClass() {
        return TwoFaMethodChallengePresenter.class;
    }

    public List<TwoFaMethod> getMethods() {
        return this.methods;
    }

    /**
     * Hands this challenge to the presenter whose type getChallengePresenterClass reports.
     */
    protected void presentSecurityChallenge(TwoFaMethodChallengePresenter presenter) {
        presenter.presentTwoFaMethodChallenge(this);
    }

    protected Class mutableObjectClass() {
        return null;
    }

    public boolean shouldPresentAccountCredentialsChallengeOnCancel() {
        return true;
    }
}
