/*
 * Extends payment activity details with a purchase breakdown: tax, subtotal, shipping, handling
 * and insurance amounts, discount and item lists, a delayed payment subtype, the customer contact,
 * and a flag for suppressed email fields. PurchasePaymentActivityDetailsPropertySet adds these
 * keys, all optional, on top of the parent set's properties. Field initializers read each value
 * with getObject once the superclass constructor has parsed the JSON. The suppressed items list is
 * not kept as a field. At construction isSuppressedFieldsAvailable reduces it to one boolean by
 * matching field names against SuppressedEnum.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Amount details for purchase payment activity.
 */
public class PurchasePaymentActivityDetails extends PaymentActivityDetails {

    /**
     * Field initializers run after super(serverJson, context) returns, so these reads see the
     * parsed values. Every property added here is optional, so any of these fields may be null.
     */
    private final MoneyValue taxAmount = (MoneyValue) getObject(PurchasePaymentActivityDetailsPropertySet.KEY_PurchasePaymentDetails_taxAmount);
    private final MoneyValue subTotalAmount = (MoneyValue) getObject(PurchasePaymentActivityDetailsPropertySet.KEY_PurchasePaymentDetails_subTotalAmount);
    private final MoneyValue shippingAmount = (MoneyValue) getObject(PurchasePaymentActivityDetailsPropertySet.KEY_PurchasePaymentDetails_shippingAmount);
    private final MoneyValue handlingAmount = (MoneyValue) getObject(PurchasePaymentActivityDetailsPropertySet.KEY_PurchasePaymentDetails_handlingAmount);
    private final MoneyValue insuranceAmount = (MoneyValue) getObject(PurchasePaymentActivityDetailsPropertySet.KEY_PurchasePaymentDetails_insuranceAmount);
    /**
     * The property set registers this key as a list of Discount, and the List<Discount> type here
     * relies on that element class.
     */
    private final List<Discount> discounts = (List) getObject(PurchasePaymentActivityDetailsPropertySet.KEY_PurchasePaymentDetails_discounts);
    private final List<PurchasedItem> items = (List) getObject(PurchasePaymentActivityDetailsPropertySet.KEY_PurchasePaymentDetails_items);
    /**
     * Filled through DelayedPaymentTypesPropertyTranslator under the JSON key
     * "delayedPaymentType". That property is optional, so this field may be null.
     */
    private final PaymentSubTypeEnum delayedPaymentType = (PaymentSubTypeEnum) getObject(PurchasePaymentActivityDetailsPropertySet.KEY_PurchasePaymentDetails_paymentType);
    private final CustomerContact customerContact = (CustomerContact) getObject(PurchasePaymentActivityDetailsPropertySet.KEY_PurchasePaymentDetails_customerContact);
    /**
     * Only the boolean result is kept; the SuppressedItem list is read here but not stored. A null
     * list yields false.
     */
    private final boolean isEmailSuppressed = isSuppressedFieldsAvailable((List<SuppressedItem>) getObject(PurchasePaymentActivityDetailsPropertySet.KEY_PurchasePaymentDetails_suppressedItems));

    /**
     * Field paths that count as a suppressed email. Each value is compared exactly, with
     * case-sensitive String.equals, against SuppressedItem.getFieldName.
     */
    private enum SuppressedEnum {

        COUNTER_PARTY_EMAIL("counterParty.email"),
        CUSTOMER_CONTACT_EMAIL("customerContact.email");

        String value;

        SuppressedEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Values stored for delayedPaymentType, which is parsed by
     * DelayedPaymentTypesPropertyTranslator.
     */
    public enum PaymentSubTypeEnum {

        /**
         * Delayed pay after delivery payment.
         */
        PayAfterDelivery,

        /**
         * Delayed pay upon invoice payment.
         */
        PayUponInvoice,

        Hermes,

        All,

        /**
         * Unknown delayed payment type.
         */
        Unknown
    }

    /**
     * Package-private set whose keys extend those of PaymentActivityDetailsPropertySet; the
     * super.defineProperties call below keeps the parent's properties.
     */
    static class PurchasePaymentActivityDetailsPropertySet extends PaymentActivityDetails.PaymentActivityDetailsPropertySet {

        //Json key values for purchase payment details
        static final String KEY_PurchasePaymentDetails_taxAmount = "taxAmount";
        static final String KEY_PurchasePaymentDetails_subTotalAmount = "subTotalAmount";
        static final String KEY_PurchasePaymentDetails_shippingAmount = "shippingAmount";
        static final String KEY_PurchasePaymentDetails_handlingAmount = "handlingAmount";
        static final String KEY_PurchasePaymentDetails_insuranceAmount = "insuranceAmount";
        static final String KEY_PurchasePaymentDetails_discounts = "discounts";
        static final String KEY_PurchasePaymentDetails_items = "items";
        /**
         * The constant's name says paymentType, but the JSON key it maps to is
         * "delayedPaymentType".
         */
        static final String KEY_PurchasePaymentDetails_paymentType = "delayedPaymentType";
        static final String KEY_PurchasePaymentDetails_customerContact = "customerContact";
        static final String KEY_PurchasePaymentDetails_suppressedItems = "suppressedItems";

        @Override
        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.modelProperty(KEY_PurchasePaymentDetails_taxAmount, MoneyValue.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PurchasePaymentDetails_subTotalAmount, MoneyValue.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PurchasePaymentDetails_shippingAmount, MoneyValue.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PurchasePaymentDetails_handlingAmount, MoneyValue.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PurchasePaymentDetails_insuranceAmount, MoneyValue.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.listProperty(KEY_PurchasePaymentDetails_discounts, Discount.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.listProperty(KEY_PurchasePaymentDetails_items, PurchasedItem.class, PropertyTraits.traits().optional().sensitive(), null));
            // The subtype is the only property in this set that is translated rather than
            // modelled. Like suppressedItems, it has no sensitive trait.
            addProperty(Property.translatorProperty(KEY_PurchasePaymentDetails_paymentType, new DelayedPaymentTypesPropertyTranslator(), PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_PurchasePaymentDetails_customerContact, CustomerContact.class, PropertyTraits.traits().optional().sensitive(), null));
            // Parsed into SuppressedItem objects, and each one requires a non-empty fieldName.
            addProperty(Property.listProperty(KEY_PurchasePaymentDetails_suppressedItems, SuppressedItem.class, PropertyTraits.traits().optional(), null));
        }


    }

    /**
     * Points DataObject at the purchase property set, which defines both the parent keys and the
     * ones added here.
     */
    @Override
    protected Class propertySetClass() {
        return PurchasePaymentActivityDetailsPropertySet.class;
    }

	/**
     * Instantiates a new purchase payment activity details object.
     * All properties are initialized here from json.
     *
     * @param serverJson json received from server representing purchase payment activity details.
     * @param context    context of object parsing.
     */
    protected PurchasePaymentActivityDetails(JSONObject serverJson, final ParsingContext context) {
        super(serverJson, context);
    }

    /**
     * Get customer tax amount.
     *
     * @return customer tax amount
     */
    public MoneyValue getTaxAmount() {
        return taxAmount;
    }

    /**
     * Get money value representing the purchase subTotal.
     *
     * @return money value subTotal
     */
    public MoneyValue getSubTotalAmount() {
        return subTotalAmount;
    }

    /**
     * Get Shipping amount details.
     *
     * @return money value representing the purchase shipping
     */
    public MoneyValue getShippingAmount() {
        return shippingAmount;
    }

    /**
     * Get Handling amount details.
     *
     * @return money value representing the purchase handling
     */
    public MoneyValue getHandlingAmount() {
        return handlingAmount;
    }

    /**
     * Get Insurance amount details.
     *
     * @return money value representing the purchase insurance
     */
    public MoneyValue getInsuranceAmount() {
        return insuranceAmount;
    }

    /**
     * Get list of Discounts corresponding to this purchase activity
     *
     * @return list of discounts
     */
    public List<Discount> getDiscounts() {
        return discounts;
    }


    public List<PurchasedItem> getItems() {
        return items;
    }

    public PaymentSubTypeEnum getDelayedPaymenType(){
        return delayedPaymentType;
    }

    public CustomerContact getCustomerContact() {
        return customerContact;
    }

    /**
     * True when, at construction time, any suppressed item named one of the SuppressedEnum paths.
     * The value never changes after that.
     */
    public boolean isEmailSuppressed(){
        return isEmailSuppressed;
    }


    /**
     * Checks every item against every SuppressedEnum value and stops at the first match; a null or
     * empty list returns false. For example, with fieldNames ["counterParty.name",
     * "customerContact.email"] the first item matches nothing and the second returns true, while
     * ["counterParty.name"] alone returns false. Because equals is called on the enum's value, a
     * null fieldName simply fails to match.
     */
    private static boolean isSuppressedFieldsAvailable(List<SuppressedItem> items){
        if(items != null && items.size() > 0){
            for (SuppressedItem item : items){
                for (SuppressedEnum suppressed : SuppressedEnum.values()){
                    if(suppressed.getValue().equals(item.getFieldName())){
                        return true;
                    }
                }
            }
        }
        return false;

    }
}
