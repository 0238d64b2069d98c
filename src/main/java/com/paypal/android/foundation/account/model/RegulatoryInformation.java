/*
 * Holds regulatory details: whether to display a transaction disclosure, optional disclaimer text,
 * an optional state agency, an optional estimated funds arrival date and whether a user agreement
 * is required. The constructor reads each value once from the parsed property set into final
 * fields, which are assigned nowhere else. It has no Parcel support, and mutableObjectClass
 * returns null.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.DatePropertyTranslator;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;

import java.util.Date;

import org.json.JSONObject;

import static com.paypal.android.foundation.core.model.PropertyTraits.traits;

public class RegulatoryInformation extends DataObject {
    /**
     * Only the constructor assigns these final fields. The getters return them without touching
     * the property set again.
     */
    private final boolean displayTransactionDisclosure;
    private final String disclaimerText;
    private final StateAgency stateAgency;
    private final Date estimatedFundsArrival;
    private final boolean userAgreementRequired;

    public static class RegulatoryInformationPropertySet extends PropertySet {
        public static final String KEY_RegulatoryInformation_displayTransactionDisclosure = "displayTransactionDisclosure";
        public static final String KEY_RegulatoryInformation_disclaimerText = "disclaimerText";
        public static final String KEY_RegulatoryInformation_stateAgency = "stateAgency";
        public static final String KEY_RegulatoryInformation_estimatedFundsArrival = "estimatedFundsArrival";
        public static final String KEY_RegulatoryInformation_userAgreementRequired = "userAgreementRequired";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // displayTransactionDisclosure is given no traits, unlike userAgreementRequired, which
            // is marked optional.
            addProperty(Property.booleanProperty(KEY_RegulatoryInformation_displayTransactionDisclosure, null));
            // The disclaimer text is optional, but when present it must be non-empty.
            addProperty(Property.stringProperty(KEY_RegulatoryInformation_disclaimerText, traits().optional().nonEmpty(), null));
            addProperty(Property.modelProperty(KEY_RegulatoryInformation_stateAgency, StateAgency.class, traits().optional(), null));
            // DatePropertyTranslator turns the JSON value into the Date that the constructor casts
            // to.
            addProperty(Property.translatorProperty(KEY_RegulatoryInformation_estimatedFundsArrival, new DatePropertyTranslator(), traits().optional(), null));
            addProperty(Property.booleanProperty(KEY_RegulatoryInformation_userAgreementRequired, traits().optional(), null));
        }
    }

    /**
     * Protected, so instances come from code in this package or from subclasses, not from public
     * construction.
     */
    protected RegulatoryInformation(JSONObject serialization, ParsingContext context) {
        super(serialization, context);
        this.displayTransactionDisclosure = this.getBoolean(RegulatoryInformationPropertySet.KEY_RegulatoryInformation_displayTransactionDisclosure);
        this.disclaimerText = this.getString(RegulatoryInformationPropertySet.KEY_RegulatoryInformation_disclaimerText);
        this.stateAgency = (StateAgency) this.getObject(RegulatoryInformationPropertySet.KEY_RegulatoryInformation_stateAgency);
        this.estimatedFundsArrival = (Date) this.getObject(RegulatoryInformationPropertySet.KEY_RegulatoryInformation_estimatedFundsArrival);
        // userAgreementRequired is optional, so for a missing key the result is whatever default
        // getBoolean yields.
        this.userAgreementRequired = this.getBoolean(RegulatoryInformationPropertySet.KEY_RegulatoryInformation_userAgreementRequired);
    }

    @Override
    protected Class propertySetClass() {
        return RegulatoryInformationPropertySet.class;
    }

    public boolean isDisplayTransactionDisclosure() {
        return displayTransactionDisclosure;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public StateAgency getStateAgency() {
        return stateAgency;
    }

    public Date getEstimatedFundsArrival() {
        return estimatedFundsArrival;
    }

    public boolean isUserAgreementRequired() {
        return userAgreementRequired;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

}
