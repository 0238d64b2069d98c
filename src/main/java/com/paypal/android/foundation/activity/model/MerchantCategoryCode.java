package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.model.DisplayableEnum;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Categorization of the nature of the goods- or services-based business that accepted
 * the payment. In the case of an ATM withdrawal, there is a specific enumeration value.
 * In the case of a hard merchant mapping, this is the mapped MCC value. In the case
 * of a soft merchant, it is the assigned MCC value. Otherwise, it is Unknown.
 */
public class MerchantCategoryCode extends DisplayableEnum<MerchantCategoryCode.Type> {

    /**
     * Enum Values
     *
     * ATM : Use for ATM withdrawals
     * OverTheCounter : Use for over the counter withdrawals
     * Unknown : The none value
     */
    public enum Type {
        ATM,
        OverTheCounter,
        Unknown
    }

    /**
     * @exclude
     */
    protected MerchantCategoryCode(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
    }

    /**
    * @return MerchantCategoryCode property set class
    */
    @Override
    protected Class propertySetClass() {
        // The properties are read through this set, so the enum is read from the
        // "merchantCategoryCode" key rather than the key used by other DisplayableEnum types.
        return MerchantCategoryCodePropertySet.class;
    }

    /**
     * This set binds the JSON key to the translator that maps its value onto Type.
     */
    static class MerchantCategoryCodePropertySet extends DisplayableEnumPropertySet {
        static final String KEY_MerchantCategory_Code = "merchantCategoryCode";

        @Override
        protected String getEnumKey() {
            return KEY_MerchantCategory_Code;
        }

        @Override
        protected EnumPropertyTranslator getEnumPropertyTranslator() {
            // A new translator is returned on each call. Its getUnknown value decides what an
            // unmatched code becomes.
            return new MerchantCategoryCodePropertyTranslator();
        }
    }

}
