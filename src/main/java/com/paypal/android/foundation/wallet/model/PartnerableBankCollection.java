package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Model object class for partner bank collection.
 */
public class PartnerableBankCollection extends DataObject {

    private final List<PartnerableBank> issuers;

    /**
     * @return The {@link PropertySet} subclass for this partner bank collection.
     */
    @Override
    protected Class propertySetClass() {
        return PartnerableBankCollectionPropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        // Returns null. The collection has no mutable form.
        return null;
    }

    /**
     * Primary constructor for partner bank collection used by the base class to parse the response.
     *
     * @param parsingContext The parsing context containing the parsed json.
     */
    protected PartnerableBankCollection(final JSONObject json, final ParsingContext parsingContext) {
        super(json, parsingContext);
        // The cast is unchecked. The element type comes from the listProperty declaration, which
        // names PartnerableBank.
        issuers = (List) getObject(PartnerableBankCollectionPropertySet.KEY_partnerableBankCollection_issuers);
    }

    /**
     * @return A {@link List} of available {@link PartnerableBank}
     */
    public List<PartnerableBank> getIssuers() {
        // Returns the list held by this object itself, not a copy.
        return this.issuers;
    }

    /**
     * Property set for parsing returned response for partner bank collection.
     */
    static class PartnerableBankCollectionPropertySet extends PropertySet {
        private static final String KEY_partnerableBankCollection_issuers = "issuers";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            // Issuers is required, and each element is parsed as a PartnerableBank.
            addProperty(Property.listProperty(KEY_partnerableBankCollection_issuers, PartnerableBank.class, PropertyTraits.traits().required(), null));
        }
    }
}
