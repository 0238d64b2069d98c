/*
 * Holds the alert list parsed from a response: the property set declares one optional, sensitive
 * list of AccountActionAlert, the field captures that list once it is built, and getAlerts hands
 * it out.
 */
package com.paypal.android.foundation.auth.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Parsed list of account-action alerts for this device. Each alert is built as the subclass its
 * objectType names (login, purchase, trusted primary device login).
 */
public class AccountActionAlertsResult extends DataObject {
    /**
     * Java runs this initializer after the DataObject constructor returns, so it sees the parsed
     * value; the cast is unchecked and relies on the property being declared with
     * AccountActionAlert elements.
     */
    @SuppressWarnings("unchecked")
    private final List<AccountActionAlert> alerts = (List<AccountActionAlert>) getObject(AccountActionAlertsResultPropertySet.KEY_AccountActionAlertsResult_alerts);

    protected AccountActionAlertsResult(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);
    }

    /**
     * Never null; an absent list reads as empty.
     */
    public List<AccountActionAlert> getAlerts() {
        // Collections.emptyList is immutable, so when the list is absent, a caller that adds to
        // the result gets UnsupportedOperationException.
        return alerts == null ? Collections.<AccountActionAlert>emptyList() : alerts;
    }

    @Override
    protected Class propertySetClass() {
        return AccountActionAlertsResultPropertySet.class;
    }

    public static class AccountActionAlertsResultPropertySet extends PropertySet {
        static final String KEY_AccountActionAlertsResult_alerts = "alerts";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // The property is optional, which is why the field may be null and getAlerts has to
            // guard it.
            addProperty(Property.listProperty(KEY_AccountActionAlertsResult_alerts, AccountActionAlert.class, PropertyTraits.traits().optional().sensitive(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
