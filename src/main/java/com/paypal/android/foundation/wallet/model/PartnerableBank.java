package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Model class for a partnerable bank.
 */
public class PartnerableBank extends Bank {

    private final Brand brand;
    private final boolean isSelective;

    /**
     * @return The Bank non-mutable propertyset class for partnered banks
     */
    @Override
    protected Class propertySetClass() {
        return PartnerableBankPropertySet.class;
    }

    @Override
    public Class mutableObjectClass() {
        // Returns null. Partnerable banks have no mutable form.
        return null;
    }

    /**
     * Primary constructor using by the base class to parse the response.
     *
     * @param parsingContext The parsing context containing the parsed json.
     */
    protected PartnerableBank(final JSONObject json, final ParsingContext parsingContext) {
        super(json, parsingContext);
        // Brand is optional in the property set, so the response may leave it out.
        brand = (Brand) getObject(PartnerableBankPropertySet.KEY_brand);
        // Selective is required and is stored as a primitive boolean.
        isSelective = getBoolean(PartnerableBankPropertySet.KEY_selective);
    }

    /**
     * @return The bank's brand.
     */
    public Brand getBrand() {
        return brand;
    }

    /**
     * @return boolean representing whether this bank is a "selective" institution
     */
    public boolean isSelective() {
        return isSelective;
    }

    /**
     * Property set class for {@link PartnerableBank}.
     */
    static class PartnerableBankPropertySet extends BankPropertySet {
        private static final String KEY_brand = "brand";
        private static final String KEY_selective = "selective";

        @Override
        protected void defineProperties() {
            // The Bank properties are defined first; the two added here extend that set.
            super.defineProperties();
            addProperty(Property.modelProperty(KEY_brand, Brand.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(KEY_selective, PropertyTraits.traits().required(), null));
        }
    }
}
