/*
 * Describes where a payment's funds came from: a required type, parsed as a
 * PaymentFundingSourceType model, plus an optional name and number, both marked sensitive. The
 * constructor reads the three values through the nested set's keys after the DataObject
 * constructor runs, and the getters return them unchanged.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class PaymentFundingSource extends DataObject {
    private final PaymentFundingSourceType type;
    private final String name;
    private final String number;

    protected PaymentFundingSource(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);

        // The cast expects the model class registered for this key, PaymentFundingSourceType.
        type = (PaymentFundingSourceType) getObject(PaymentFundingSourcePropertySet.KEY_PaymentFundingSource_type);
        name = getString(PaymentFundingSourcePropertySet.KEY_PaymentFundingSource_name);
        number = getString(PaymentFundingSourcePropertySet.KEY_PaymentFundingSource_number);
    }

    @Override
    protected Class propertySetClass() {
        return PaymentFundingSourcePropertySet.class;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public PaymentFundingSourceType getType() {
        return type;
    }

    /**
     * Returns null rather than naming a class.
     */
    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    public static class PaymentFundingSourcePropertySet extends PropertySet {

        public static final String KEY_PaymentFundingSource_type = "type";
        public static final String KEY_PaymentFundingSource_name = "name";
        public static final String KEY_PaymentFundingSource_number = "number";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // type is the only required key, while name and number are optional and sensitive, so
            // those string fields are the ones a source may lack.
            addProperty(Property.modelProperty(KEY_PaymentFundingSource_type,       PaymentFundingSourceType.class,         PropertyTraits.traits().required(),                 null));
            addProperty(Property.stringProperty(KEY_PaymentFundingSource_name,                                              PropertyTraits.traits().optional().sensitive(),     null));
            addProperty(Property.stringProperty(KEY_PaymentFundingSource_number,                                            PropertyTraits.traits().optional().sensitive(),     null));
        }
    }
}
