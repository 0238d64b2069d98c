/*
 * Extends the payment summary model with detail fields read from the same JSON object. The parent
 * constructor runs first and fills the summary fields, then this constructor reads each detail
 * value using the key constants of the nested property set. That set's defineProperties registers
 * the parent's properties first and then each detail key with its model class or translator and
 * its traits. The constructor and defineProperties share the same constants, so a key renamed in
 * one place must be renamed in the other. Every field is final and set once, and each getter
 * returns the stored reference.
 */
package com.paypal.android.foundation.activity.model;

import com.paypal.android.foundation.core.model.DatePropertyTranslator;
import com.paypal.android.foundation.core.model.MoneyValue;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PaymentActivityDetails extends PaymentActivitySummary {

    private final String note;
    private final MoneyValue recipientFeeAmount;
    private final String statusReason;
    private final List<CurrencyExchange> currencyExchanges;
    private final List<PaymentFunding> fundings;
    private final List<ShippingInfo> shippingInfoList;
    private final ComplianceInfo complianceInfo;
    private final Date purchaseProtectionBeforeDate;
    private final Date timeSettled;
    private final IssuanceDetails issuanceDetails;
    private final List<FeeDescriptor> mFeeDescriptors;
    private final String invoiceId;
    private final InvoiceIdDisplayDescriptor invoiceIdDisplayDescriptor;
    private final CheckCaptureDetails checkCaptureDetails;

    /**
     * Protected, so only subclasses and classes in this package can call it directly; the
     * ParsingContext goes unchanged to the summary constructor, which must finish before any
     * detail field is read.
     */
    protected PaymentActivityDetails(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);

        note = getString(PaymentActivityDetailsPropertySet.KEY_PaymentActivityDetails_note);
        // Each cast throws ClassCastException if the stored object is not of the named class, for
        // example if the key were registered with a different model class in defineProperties.
        recipientFeeAmount = (MoneyValue) getObject(PaymentActivityDetailsPropertySet.KEY_PaymentActivityDetails_recipientFeeAmount);
        statusReason = getString(PaymentActivityDetailsPropertySet.KEY_PaymentActivityDetails_statusReason);
        // The list casts are unchecked: because of erasure only the List itself is checked here,
        // so an element of the wrong type would fail later, when a caller reads it as
        // CurrencyExchange, PaymentFunding and so on.
        currencyExchanges = (List<CurrencyExchange>) getObject(PaymentActivityDetailsPropertySet.KEY_PaymentActivityDetails_currencyExchanges);
        fundings = (List<PaymentFunding>) getObject(PaymentActivityDetailsPropertySet.KEY_PaymentActivityDetails_fundings);
        // The JSON key is "shippingInfos" (plural), but the value lands in shippingInfoList, which
        // both getShippingInfoList and the deprecated getShippingInfos return.
        shippingInfoList = (List<ShippingInfo>) getObject(PaymentActivityDetailsPropertySet.KEY_Shipping_info);
        complianceInfo = (ComplianceInfo) getObject(PaymentActivityDetailsPropertySet.KEY_PaymentActivityDetails_complianceInfo);
        // Both Date fields come from keys registered with a DatePropertyTranslator, so the cast
        // expects the translator's Date and not the raw JSON value.
        purchaseProtectionBeforeDate = (Date) getObject(PaymentActivityDetailsPropertySet.KEY_PurchaseProtection_protectedBeforeDate);
        timeSettled = (Date) getObject(PaymentActivityDetailsPropertySet.KEY_PaymentActivityDetails_timeSettled);
        issuanceDetails = (IssuanceDetails) getObject(PaymentActivityDetailsPropertySet.KEY_PaymentActivityDetails_issuanceDetails);
        mFeeDescriptors = (List<FeeDescriptor>) getObject(PaymentActivityDetailsPropertySet.KEY_PaymentActivityDetails_feeDescriptors);
        // The constant carries a PurchasePaymentDetails prefix, but the JSON key it names is
        // simply "invoiceId".
        invoiceId = getString(PaymentActivityDetailsPropertySet.KEY_PurchasePaymentDetails_invoiceId);
        invoiceIdDisplayDescriptor = (InvoiceIdDisplayDescriptor) getObject(PaymentActivityDetailsPropertySet.KEY_PaymentActivityDetails_invoiceIdDisplayDescriptor);
        // This key is private in the nested set, yet it is readable here because Java lets an
        // enclosing class reach the private members of its nested classes.
        checkCaptureDetails = (CheckCaptureDetails) getObject(PaymentActivityDetailsPropertySet.KEY_PaymentActivityDetails_checkCaptureDetails);
   }

    /**
     * Returns the detail set, which itself extends the summary set, so one class supplies both the
     * inherited keys and the detail keys.
     */
    @Override
    protected Class propertySetClass() {
        return PaymentActivityDetailsPropertySet.class;
    }

    public String getNote() {
        return note;
    }

    public MoneyValue getRecipientFeeAmount() {
        return recipientFeeAmount;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public List<CurrencyExchange> getCurrencyExchanges() {
        return currencyExchanges;
    }

    public List<PaymentFunding> getFundings() {
        return fundings;
    }

    /**
     * @deprecated Use {@link #getShippingInfoList()} instead.
     */
    @Deprecated
    public List<ShippingInfo> getShippingInfos() {
        // Delegates rather than reading the field, so the old and new getters always return the
        // same reference.
        return getShippingInfoList();
    }

    public List<ShippingInfo> getShippingInfoList() {
        return shippingInfoList;
    }

    public ComplianceInfo getComplianceInfo() {
        return complianceInfo;
    }

    public Date getPurchaseProtectionBeforeDate() {
        return purchaseProtectionBeforeDate;
    }

    public Date getTimeSettled() {
        return timeSettled;
    }

    public IssuanceDetails getIssuanceDetails() {
        return issuanceDetails;
    }

    /**
     * Returns the list stored under "feeDescriptors"; the m prefix on the field has no other
     * meaning in this class.
     */
    public List<FeeDescriptor> getFeeDescriptors() {
        return mFeeDescriptors;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public InvoiceIdDisplayDescriptor getInvoiceIdDisplayDescriptor() {
        return invoiceIdDisplayDescriptor;
    }

    public CheckCaptureDetails getCheckCaptureDetails() {
        return checkCaptureDetails;
    }

    /**
     * Inherits every summary key and adds fourteen detail keys; all but checkCaptureDetails are
     * public constants.
     */
    public static class PaymentActivityDetailsPropertySet extends PaymentActivitySummary.PaymentActivitySummaryPropertySet {
        public static final String KEY_PaymentActivityDetails_note = "note";
        public static final String KEY_PaymentActivityDetails_recipientFeeAmount = "recipientFeeAmount";
        public static final String KEY_PaymentActivityDetails_statusReason = "statusReason";
        public static final String KEY_PaymentActivityDetails_currencyExchanges = "currencyExchanges";
        public static final String KEY_PaymentActivityDetails_fundings = "fundings";
        public static final String KEY_Shipping_info = "shippingInfos";
        private static final String KEY_PaymentActivityDetails_checkCaptureDetails = "checkCaptureDetails";
        public static final String KEY_PaymentActivityDetails_complianceInfo = "complianceInfo";
        public static final String KEY_PaymentActivityDetails_timeSettled = "timeSettled";
        public static final String KEY_PaymentActivityDetails_issuanceDetails = "issuanceDetails";
        public static final String KEY_PaymentActivityDetails_feeDescriptors = "feeDescriptors";
        public static final String KEY_PaymentActivityDetails_invoiceIdDisplayDescriptor = "invoiceIdDisplayDescriptor";
        public static final String KEY_PurchaseProtection_protectedBeforeDate = "protectedBeforeDate";
        public static final String KEY_PurchasePaymentDetails_invoiceId = "invoiceId";

        @Override
        protected void defineProperties() {
            // Must run first: without it, the summary properties such as the required
            // transactionType would never be added to this set.
            super.defineProperties();

            //                 name,                                      OM Class,               OM Traits                      Restrictions
            addProperty(Property.stringProperty(KEY_PaymentActivityDetails_note, PropertyTraits.traits().optional().sensitive(), null));
            // Every property in this set is optional. Most are also marked sensitive, except
            // statusReason, the two dates, feeDescriptors and checkCaptureDetails.
            addProperty(Property.modelProperty(KEY_PaymentActivityDetails_recipientFeeAmount, MoneyValue.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_PaymentActivityDetails_statusReason, PropertyTraits.traits().optional(), null));
            // listProperty names the element class, and that is the type the constructor's
            // unchecked List cast assumes.
            addProperty(Property.listProperty(KEY_PaymentActivityDetails_currencyExchanges, CurrencyExchange.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.listProperty(KEY_PaymentActivityDetails_fundings, PaymentFunding.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.listProperty(KEY_Shipping_info, ShippingInfo.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PaymentActivityDetails_complianceInfo, ComplianceInfo.class, PropertyTraits.traits().optional().sensitive(), null));
            // Each date key gets its own new DatePropertyTranslator instance rather than a shared
            // one.
            addProperty(Property.translatorProperty(KEY_PurchaseProtection_protectedBeforeDate, new DatePropertyTranslator(), PropertyTraits.traits().optional(), null));
            addProperty(Property.translatorProperty(KEY_PaymentActivityDetails_timeSettled, new DatePropertyTranslator(), PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_PaymentActivityDetails_issuanceDetails, IssuanceDetails.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.listProperty(KEY_PaymentActivityDetails_feeDescriptors, FeeDescriptor.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_PurchasePaymentDetails_invoiceId, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PaymentActivityDetails_invoiceIdDisplayDescriptor, InvoiceIdDisplayDescriptor.class, PropertyTraits.traits().optional().sensitive(), null));
            // Optional and not sensitive; its key constant is the only private one in this set.
            addProperty(Property.modelProperty(KEY_PaymentActivityDetails_checkCaptureDetails, CheckCaptureDetails.class, PropertyTraits.traits().optional(), null));
        }
    }
}
