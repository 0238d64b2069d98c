/*
 * Collects a counterparty's social identity from JSON. The payer id, display name, first name,
 * last name and a nested CounterPartyInfo under "payee" are required. The slug, a Photo, the
 * business name and a RecipientCapabilities model under "assessCapabilities" are optional. The
 * property set declares each key with its type and trait. The final fields read the parsed values
 * after the DataObject constructor has run, so every getter is a plain field read.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Photo;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.sendmoney.model.RecipientCapabilities;

import org.json.JSONObject;

public class CounterPartySocialIdentityDetails extends DataObject {

    public static class CounterPartySocialIdentityDetailsPropertySet extends PropertySet {

        private static final String KEY_counter_party_payer_id = "payerId";
        /**
         * The JSON key "payee" differs from the field it fills, counterPartyInfo.
         */
        private static final String KEY_counter_party_info = "payee";
        private static final String KEY_counter_party_slug = "slug";
        private static final String KEY_counter_party_photo = "photo";
        private static final String KEY_counter_party_display_name = "displayName";
        private static final String KEY_counter_party_first_name = "firstName";
        private static final String KEY_counter_party_last_name = "lastName";
        private static final String KEY_counter_party_business_name = "businessName";
        /**
         * Parsed as a RecipientCapabilities model from the sendmoney package.
         */
        private static final String KEY_counter_party_assess_capabilities = "assessCapabilities";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Required string properties here are payerId, displayName, firstName and lastName.
            addProperty(Property.stringProperty(KEY_counter_party_payer_id, PropertyTraits
                    .traits().required(), null));

            // Nested model, so the "payee" value is parsed as a CounterPartyInfo with that class's
            // own property set.
            addProperty(Property.modelProperty(KEY_counter_party_info, CounterPartyInfo.class, PropertyTraits
                    .traits().required(), null));

            // Optional, like photo, businessName and assessCapabilities.
            addProperty(Property.stringProperty(KEY_counter_party_slug, PropertyTraits
                    .traits().optional(), null));

            // Parsed as a Photo model.
            addProperty(Property.modelProperty(KEY_counter_party_photo, Photo.class, PropertyTraits
                    .traits().optional(), null));

            addProperty(Property.stringProperty(KEY_counter_party_display_name, PropertyTraits
                    .traits().required(), null));

            addProperty(Property.stringProperty(KEY_counter_party_first_name, PropertyTraits
                    .traits().required(), null));

            addProperty(Property.stringProperty(KEY_counter_party_last_name, PropertyTraits
                    .traits().required(), null));

            addProperty(Property.stringProperty(KEY_counter_party_business_name, PropertyTraits
                    .traits().optional(), null));

            // Optional nested model of RecipientCapabilities.
            addProperty(Property.modelProperty(KEY_counter_party_assess_capabilities, RecipientCapabilities.class, PropertyTraits
                    .traits().optional(), null));
        }
    }

    /**
     * These initializers run after super returns, in declaration order, reading the properties
     * declared above.
     */
    private final String counterPartyPayerId = getString(CounterPartySocialIdentityDetailsPropertySet.KEY_counter_party_payer_id);
    /**
     * The cast matches the model class declared for "payee".
     */
    private final CounterPartyInfo counterPartyInfo = (CounterPartyInfo) getObject(CounterPartySocialIdentityDetailsPropertySet.KEY_counter_party_info);
    private final String counterPartySlug = getString(CounterPartySocialIdentityDetailsPropertySet.KEY_counter_party_slug);
    private final Photo counterPartyPhoto = (Photo) getObject(CounterPartySocialIdentityDetailsPropertySet.KEY_counter_party_photo);
    private final String counterPartyDisplayName = getString(CounterPartySocialIdentityDetailsPropertySet.KEY_counter_party_display_name);
    private final String counterPartyFirstName = getString(CounterPartySocialIdentityDetailsPropertySet.KEY_counter_party_first_name);
    private final String counterPartyLastName = getString(CounterPartySocialIdentityDetailsPropertySet.KEY_counter_party_last_name);
    private final String counterPartyBusinessName = getString(CounterPartySocialIdentityDetailsPropertySet.KEY_counter_party_business_name);
    /**
     * The cast matches the RecipientCapabilities model class declared for "assessCapabilities".
     */
    private final RecipientCapabilities counterPartyAssessCapabilities = (RecipientCapabilities) getObject(CounterPartySocialIdentityDetailsPropertySet.KEY_counter_party_assess_capabilities);

    protected CounterPartySocialIdentityDetails(JSONObject jsonObject, ParsingContext parsingContext) { super(jsonObject, parsingContext); }

    //region Data Object

    @Override
    protected Class propertySetClass() {
        return CounterPartySocialIdentityDetailsPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    //endregion

    //region Public Accessors

    public String getCounterPartyPayerId() { return counterPartyPayerId; }

    public CounterPartyInfo getCounterPartyInfo() { return counterPartyInfo; }

    public String getCounterPartySlug() { return counterPartySlug; }

    public Photo getCounterPartyPhoto() { return counterPartyPhoto; }

    public String getCounterPartyDisplayName() { return counterPartyDisplayName; }

    public String getCounterPartyFirstName() { return counterPartyFirstName; }

    public String getCounterPartyLastName() { return counterPartyLastName; }

    public String getCounterPartyBusinessName() { return counterPartyBusinessName; }

    public RecipientCapabilities getCounterPartyAssessCapabilities() { return counterPartyAssessCapabilities; }

    //endregion
}
