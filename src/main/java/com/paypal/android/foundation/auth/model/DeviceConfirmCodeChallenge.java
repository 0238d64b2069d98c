/*
 * Models the SMS code challenge of device confirmation on top of the base security challenge. Its
 * property set keeps the base challenge properties and adds an optional phone number, which is
 * read into a field once when the object is built. When the challenge is presented, the object
 * passes itself to the presenter type named by getChallengePresenterClass.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.auth.operations.DeviceConfirmChallengerPresenter;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.SecurityChallengeObjectPropertySet;

import org.json.JSONObject;

/**
 * Asks for the code sent by SMS to the phone number being confirmed.
 */
public class DeviceConfirmCodeChallenge extends AuthSecurityChallenge<DeviceConfirmChallengerPresenter> {
    /**
     * Field initializers run after the super constructor returns, so this lookup by key runs once
     * per object and the final field never changes afterwards.
     */
    private final String phoneNumber = getString(DeviceConfirmCodeChallengePropertySet.KEY_DeviceConfirmCodeChallenge_phoneNumber);

    /**
     * Defines the JSON keys this challenge reads; the key constant is public, unlike the
     * package-private keys of the result classes.
     */
    public static class DeviceConfirmCodeChallengePropertySet extends SecurityChallengeObjectPropertySet {
        public static final String KEY_DeviceConfirmCodeChallenge_phoneNumber = "phoneNumber";

        @Override
        protected void defineProperties() {
            // Calling the super method first keeps the base challenge properties defined before
            // the phone number is added.
            super.defineProperties();
            // The phone number is marked optional, so getPhoneNumber must be treated as possibly
            // empty, and it is marked sensitive.
            addProperty(Property.stringProperty(KEY_DeviceConfirmCodeChallenge_phoneNumber, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    protected DeviceConfirmCodeChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return DeviceConfirmCodeChallengePropertySet.class;
    }

    @Override
    public Class getChallengePresenterClass() {
        return DeviceConfirmChallengerPresenter.class;
    }

    @Override
    protected void presentSecurityChallenge(DeviceConfirmChallengerPresenter presenter) {
        // Hands this object to presentDeviceConfirmCodeChallenge, so the presenter gets the typed
        // challenge with its phone number.
        presenter.presentDeviceConfirmCodeChallenge(this);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
