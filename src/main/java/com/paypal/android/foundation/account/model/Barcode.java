/*
 * Declares a barcode for the model framework as two required, non-empty strings, the type and the
 * value, with only the value flagged sensitive; the constructor stores nothing itself and passes
 * the JSON to DataObject. mutableObjectClass names MutableBarcode, the same class given as the
 * generic parameter, so the two must change together.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * A barcode printed on a gift or loyalty card: its symbology (e.g. "QR_CODE") and its value.
 */
public class Barcode extends DataObject<MutableBarcode> {

    public static class BarcodePropertySet extends PropertySet {
        public static final String KEY_barcode_barcodeType = "barcodeType";
        public static final String KEY_barcode_barcodeValue = "barcodeValue";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_barcode_barcodeType, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_barcode_barcodeValue, PropertyTraits.traits().required().nonEmpty().sensitive(), null));
        }
    }

    protected Barcode(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    @Override
    protected Class propertySetClass() {
        return BarcodePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return MutableBarcode.class;
    }
}
