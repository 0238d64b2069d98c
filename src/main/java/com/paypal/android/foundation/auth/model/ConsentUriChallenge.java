/*
 * Wraps a consent URI challenge for ConsentUriChallengePresenter. Parsing uses a property set that
 * extends the basic URI challenge set with a required returnUri, and the two getters look the
 * parsed strings up by key on every call instead of caching them in fields.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.ConsentUriChallengePresenter;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.paypalcore.model.BasicUriChallenge;

import org.json.JSONObject;

/**
 * Consent page a token result may carry: the page to load and the URI it returns to.
 */
public class ConsentUriChallenge extends AuthSecurityChallenge<ConsentUriChallengePresenter> {

    protected ConsentUriChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    /**
     * This must match the type argument, because AuthSecurityChallenge's final
     * presentSecurityChallenge casts the presenter to it without a check.
     */
    @Override
    public Class getChallengePresenterClass() {
        return ConsentUriChallengePresenter.class;
    }

    @Override
    protected void presentSecurityChallenge(ConsentUriChallengePresenter presenter) {
        presenter.presentConsentUriChallenge(this);
    }

    @Override
    protected Class propertySetClass() {
        return ConsentUriChallengePropertySet.class;
    }

    public String getChallengeUri() {
        // The challengeUri key comes from the BasicUriChallenge property set that this one
        // extends.
        return getString(BasicUriChallenge.BasicUriChallengePropertySet.KEY_BasicUriChallenge_challengeUri);
    }

    public String getReturnUri() {
        return getString(ConsentUriChallengePropertySet.KEY_ConsentUriChallenge_returnUri);
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class ConsentUriChallengePropertySet extends BasicUriChallenge.BasicUriChallengePropertySet {
        public static final String KEY_ConsentUriChallenge_returnUri = "returnUri";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // returnUri is required, non-empty and marked sensitive, and it is added on top of the
            // inherited properties that super.defineProperties adds.
            addProperty(Property.stringProperty(KEY_ConsentUriChallenge_returnUri, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
        }
    }
}
