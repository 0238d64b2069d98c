/*
 * Holds an optional card issuer name and product description read from JSON. CardIssuerPropertySet
 * declares both keys. The two final fields fetch their values with getObject as instance
 * initializers. Java runs those after the DataObject constructor returns, so the lookups see the
 * properties the superclass stored while parsing.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * Class representing card issuer details: name and product description.
 */
public class CardIssuer extends DataObject {

    /**
     * Cast to String because getObject returns Object; the property under this key is declared as
     * a string property below.
     */
    private final String name = (String) getObject(CardIssuerPropertySet.KEY_CardIssuer_name);
    private final String productDescription = (String) getObject(CardIssuerPropertySet.KEY_CardIssuer_productDescription);


    //region DataObject

    @Override protected Class propertySetClass() {
        // Ties this model to the keys and types declared in CardIssuerPropertySet.
        return CardIssuerPropertySet.class;
    }


    public CardIssuer(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    //endregion


    //region Public Accessors

    public String getName() { return name; }

    public String getProductDescription() { return productDescription; }

    //endregion


    static class CardIssuerPropertySet extends PropertySet {
        // Property keys
        static final String KEY_CardIssuer_name = "name";
        static final String KEY_CardIssuer_productDescription =  "productDescription";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Both keys carry the optional trait and pass null as the last argument.
            addProperty(Property.stringProperty(KEY_CardIssuer_name, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_CardIssuer_productDescription, PropertyTraits.traits().optional(), null));
        }
    }
}
