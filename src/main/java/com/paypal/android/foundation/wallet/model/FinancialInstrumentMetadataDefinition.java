/*
 * Read-only definition parsed from one JSON object of financial instrument metadata. The property
 * set declares every key as optional: plain strings for brand, names, pattern, image and issuer
 * country, an enum produced by a translator for the bank data format, and a nested
 * FinancialInstrumentMetadataAttribute model for each of eight form fields. The constructor lets
 * the DataObject base parse first and then copies each parsed value into a final field, so the
 * getters only return what was read once.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

/**
 * The FI metadata for one card brand or one bank: the pattern a card number of the brand
 * matches, its names and image, and one attribute (length, pattern, required) for each field
 * the add or modify form asks for.
 */
public class FinancialInstrumentMetadataDefinition extends DataObject {
    /**
     * Final fields assigned in the constructor after super(...) has parsed; BankAccount uses field
     * initializers instead, which also run after the parse.
     */
    private final String brand;
    private final String localizedBrandName;
    /**
     * Pattern text kept as a plain string; it is never compiled here.
     */
    private final String regex;
    private final String imageUrl;
    private final String issuerCountryCode;
    /**
     * Holds the BankDataFormat constant produced by BankDataFormatPropertyTranslator, or UNKNOWN
     * for text that matches no constant.
     */
    private final BankDataFormat bankDataFormat;
    /**
     * One attribute per form field; each is a nested model that the property set parses from its
     * own JSON object.
     */
    private final FinancialInstrumentMetadataAttribute accountNumber;
    private final FinancialInstrumentMetadataAttribute routingNumber1;
    private final FinancialInstrumentMetadataAttribute cvv;
    private final FinancialInstrumentMetadataAttribute dobDay;
    private final FinancialInstrumentMetadataAttribute dobMonth;
    private final FinancialInstrumentMetadataAttribute dobYear;
    private final FinancialInstrumentMetadataAttribute issuerNumber;
    private final FinancialInstrumentMetadataAttribute startYear;

    public static class FinancialInstrumentMetadataDefinitionPropertySet extends PropertySet {
        public static final String KEY_FinancialInstrumentMetadataDefinition_brand = "brand";
        public static final String KEY_FinancialInstrumentMetadataDefinition_localizedBrandName = "localizedBrandName";
        public static final String KEY_FinancialInstrumentMetadataDefinition_regex = "regex";
        public static final String KEY_FinancialInstrumentMetadataDefinition_imageUrl = "imageUrl";
        public static final String KEY_FinancialInstrumentMetadataDefinition_issuerCountryCode = "issuerCountryCode";
        public static final String KEY_FinancialInstrumentMetadataDefinition_bankDataFormat = "bankDataFormat";
        public static final String KEY_FinancialInstrumentMetadataDefinition_accountNumber = "accountNumber";
        public static final String KEY_FinancialInstrumentMetadataDefinition_routingNumber1 = "routingNumber1";
        public static final String KEY_FinancialInstrumentMetadataDefinition_cvv = "cvv";
        public static final String KEY_FinancialInstrumentMetadataDefinition_dobDay = "dobDay";
        public static final String KEY_FinancialInstrumentMetadataDefinition_dobMonth = "dobMonth";
        public static final String KEY_FinancialInstrumentMetadataDefinition_dobYear = "dobYear";
        public static final String KEY_FinancialInstrumentMetadataDefinition_issuerNumber = "issuerNumber";
        public static final String KEY_FinancialInstrumentMetadataDefinition_startYear = "startYear";

        @Override
        protected void defineProperties() {
            // Runs the base set's definitions before adding these, so nothing the base declares is
            // lost.
            super.defineProperties();
            // Every property here is optional, so a definition may carry any subset of the keys,
            // for example brand, regex and cvv without routingNumber1.
            addProperty(Property.stringProperty(KEY_FinancialInstrumentMetadataDefinition_brand, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_FinancialInstrumentMetadataDefinition_localizedBrandName, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_FinancialInstrumentMetadataDefinition_regex, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_FinancialInstrumentMetadataDefinition_imageUrl, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_FinancialInstrumentMetadataDefinition_issuerCountryCode, PropertyTraits.traits().optional(), null));
            // The format text goes through the translator instead of being kept as a string, so
            // the field holds a typed BankDataFormat.
            addProperty(Property.translatorProperty(KEY_FinancialInstrumentMetadataDefinition_bankDataFormat, new BankDataFormatPropertyTranslator(), PropertyTraits.traits().optional(), null));
            // All eight attribute keys share one definition, an optional
            // FinancialInstrumentMetadataAttribute model. A new form field needs its key added
            // here as well as a field read in the constructor.
            String[] attributeKeys = {KEY_FinancialInstrumentMetadataDefinition_accountNumber, KEY_FinancialInstrumentMetadataDefinition_routingNumber1,
                    KEY_FinancialInstrumentMetadataDefinition_cvv, KEY_FinancialInstrumentMetadataDefinition_dobDay,
                    KEY_FinancialInstrumentMetadataDefinition_dobMonth, KEY_FinancialInstrumentMetadataDefinition_dobYear,
                    KEY_FinancialInstrumentMetadataDefinition_issuerNumber, KEY_FinancialInstrumentMetadataDefinition_startYear};
            // Loops over all eight keys, giving each the same model class and optional traits.
            for (String attributeKey : attributeKeys) {
                addProperty(Property.modelProperty(attributeKey, FinancialInstrumentMetadataAttribute.class, PropertyTraits.traits().optional(), null));
            }
        }
    }

    @Override
    protected Class propertySetClass() {
        // Names the property set above as the one this object is parsed against.
        return FinancialInstrumentMetadataDefinitionPropertySet.class;
    }

    protected FinancialInstrumentMetadataDefinition(JSONObject jsonObject, ParsingContext context) {
        // Parsing happens here, before any field is assigned; the reads below only fetch values
        // that are already parsed.
        super(jsonObject, context);
        brand = getString(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_brand);
        localizedBrandName = getString(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_localizedBrandName);
        regex = getString(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_regex);
        imageUrl = getString(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_imageUrl);
        issuerCountryCode = getString(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_issuerCountryCode);
        // getObject returns Object, so each value is cast to the type its property declared: the
        // translated enum here and the attribute model below.
        bankDataFormat = (BankDataFormat) getObject(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_bankDataFormat);
        // These eight reads mirror the eight keys of attributeKeys, in the same order.
        accountNumber = (FinancialInstrumentMetadataAttribute) getObject(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_accountNumber);
        routingNumber1 = (FinancialInstrumentMetadataAttribute) getObject(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_routingNumber1);
        cvv = (FinancialInstrumentMetadataAttribute) getObject(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_cvv);
        dobDay = (FinancialInstrumentMetadataAttribute) getObject(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_dobDay);
        dobMonth = (FinancialInstrumentMetadataAttribute) getObject(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_dobMonth);
        dobYear = (FinancialInstrumentMetadataAttribute) getObject(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_dobYear);
        issuerNumber = (FinancialInstrumentMetadataAttribute) getObject(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_issuerNumber);
        startYear = (FinancialInstrumentMetadataAttribute) getObject(FinancialInstrumentMetadataDefinitionPropertySet.KEY_FinancialInstrumentMetadataDefinition_startYear);
    }

    @Override
    protected Class mutableObjectClass() {
        // No mutable class is named for this object, as with BankAccountType.
        return null;
    }

    public String getBrand() {
        return brand;
    }

    public String getLocalizedBrandName() {
        return localizedBrandName;
    }

    public String getRegex() {
        // Returns the pattern text unchanged; compiling and matching it is left to the caller.
        return regex;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIssuerCountryCode() {
        return issuerCountryCode;
    }

    public BankDataFormat getBankDataFormat() {
        return bankDataFormat;
    }

    public FinancialInstrumentMetadataAttribute getAccountNumber() {
        return accountNumber;
    }

    public FinancialInstrumentMetadataAttribute getRoutingNumber1() {
        return routingNumber1;
    }

    public FinancialInstrumentMetadataAttribute getCvv() {
        return cvv;
    }

    public FinancialInstrumentMetadataAttribute getDobDay() {
        return dobDay;
    }

    public FinancialInstrumentMetadataAttribute getDobMonth() {
        return dobMonth;
    }

    public FinancialInstrumentMetadataAttribute getDobYear() {
        return dobYear;
    }

    public FinancialInstrumentMetadataAttribute getIssuerNumber() {
        return issuerNumber;
    }

    public FinancialInstrumentMetadataAttribute getStartYear() {
        return startYear;
    }

    /**
     * Maps the bankDataFormat text onto BankDataFormat: getEnumClass names the enum to match
     * against, and getUnknown gives UNKNOWN for text that matches no constant.
     */
    static class BankDataFormatPropertyTranslator extends EnumPropertyTranslator {
        @Override
        public Class getEnumClass() {
            return BankDataFormat.class;
        }

        @Override
        public Object getUnknown() {
            return BankDataFormat.UNKNOWN;
        }
    }
}
