/*
 * Holds a parsed list of credit/debit cards together with a list of failure messages that carry
 * resource info. The JSON and parsing context go to the superclass constructor, and then the
 * fields are read back by key. The inner property set declares those same keys as optional lists,
 * so the keys it declares and the keys the constructor reads must agree.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.FailureMessageWithResourceInfo;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * A collection of debit and/or credit cards.
 *
 */
public class CredebitCardCollection extends DataObject {
    private final List<CredebitCard> credebitCards;
    private final List<FailureMessageWithResourceInfo> failureMessagesWithResourceInfo;

    protected CredebitCardCollection(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // The literal keys here must match the KEY_ constants below, or the field would read a key
        // the property set never declared. Both lists are optional, so callers should not assume
        // either list is present.
        credebitCards = (List<CredebitCard>) getObject("credebitCards");
        failureMessagesWithResourceInfo = (List<FailureMessageWithResourceInfo>) getObject("failureMessagesWithResourceInfo");
    }

    public List<CredebitCard> getCredebitCards() {
        return credebitCards;
    }

    public List<FailureMessageWithResourceInfo> getFailureMessagesWithResourceInfo() {
        return failureMessagesWithResourceInfo;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }

    @Override
    protected Class propertySetClass() {
        return CredebitCardCollectionPropertySet.class;
    }

    static class CredebitCardCollectionPropertySet extends PropertySet {
        private static final String KEY_credebitCardCollection_credebitCards = "credebitCards";
        private static final String KEY_credebitCardCollection_failureMessagesWithResourceInfo = "failureMessagesWithResourceInfo";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Cards are flagged sensitive while failure messages are not; keep that split when
            // adding keys.
            this.addProperty(Property.listProperty(KEY_credebitCardCollection_credebitCards, CredebitCard.class, PropertyTraits.traits().optional().sensitive(), null));
            this.addProperty(Property.listProperty(KEY_credebitCardCollection_failureMessagesWithResourceInfo, FailureMessageWithResourceInfo.class, PropertyTraits.traits().optional(), null));
        }
    }
}
