/*
 * Builds the summary view of a payment activity on top of MoneyActivity: the parent constructor
 * parses first, then nine payment fields are read through the keys of the nested property set.
 * That set registers its properties after the parent's, and only transactionType is required. The
 * nested Id class narrows the unique-id type: the set's uniqueIdClass names it, and getUniqueId
 * casts to it. Id also exposes a Parcelable CREATOR, so an id can be rebuilt from a Parcel.
 */
package com.paypal.android.foundation.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.account.model.Contact;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.List;

import org.json.JSONObject;

/**
 * Summary of a payment activity.
 */
public class PaymentActivitySummary extends MoneyActivity {

    /**
     * The only field whose property is registered as required; the other eight are optional.
     */
    private final PaymentTransactionType transactionType;
    private final Contact payer;
    private final Contact recipient;
    private final List<PaymentChannel> channels;
    private final PaymentType type;
    private final String themeId;
    private final List<PaymentPurpose> purposes;
    private final MoneyBoxInfo moneyBoxInfo;
    private final PartnerInfo partnerInfo;

    /**
     * Reads fields only after super returns, because the values come from what the parent
     * constructor parsed with this object's property set.
     */
    protected PaymentActivitySummary(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);

        transactionType = (PaymentTransactionType) getObject(PaymentActivitySummaryPropertySet.KEY_PaymentActivitySummary_transactionType);
        payer = (Contact) getObject(PaymentActivitySummaryPropertySet.KEY_PaymentActivitySummary_payer);
        recipient = (Contact) getObject(PaymentActivitySummaryPropertySet.KEY_PaymentActivitySummary_recipient);
        // Unchecked cast: erasure means only the List type is checked, not its PaymentChannel
        // elements.
        channels = (List<PaymentChannel>) getObject(PaymentActivitySummaryPropertySet.KEY_PaymentActivitySummary_channels);
        type = (PaymentType) getObject(PaymentActivitySummaryPropertySet.KEY_PaymentActivitySummary_type);
        themeId = getString(PaymentActivitySummaryPropertySet.KEY_PaymentActivitySummary_themeId);
        purposes = (List<PaymentPurpose>) getObject(PaymentActivitySummaryPropertySet.KEY_PaymentActivitySummary_purposes);
        moneyBoxInfo = (MoneyBoxInfo) getObject(PaymentActivitySummaryPropertySet.KEY_PaymentActivitySummary_moneyBoxInfo);
        // Reads a key that is private to the nested set, which the enclosing class is allowed to
        // do.
        partnerInfo = (PartnerInfo) getObject(PaymentActivitySummaryPropertySet.KEY_PaymentActivitySummary_PartnerInfo);
    }

    @Override
    protected Class propertySetClass() {
        return PaymentActivitySummaryPropertySet.class;
    }

    /**
     * Narrows the inherited id to PaymentActivitySummary.Id. The cast relies on the set's
     * uniqueIdClass naming that class, and it throws ClassCastException if some other id type is
     * stored.
     */
    @Override
    public PaymentActivitySummary.Id getUniqueId() {
        return (PaymentActivitySummary.Id) super.getUniqueId();
    }

    public PaymentTransactionType getTransactionType() {
        return transactionType;
    }

    /**
     * Still parsed and stored like any other field; only the getters carry the deprecation.
     */
    @Deprecated
    public Contact getPayer() {
        return payer;
    }

    @Deprecated
    public Contact getRecipient() {
        return recipient;
    }

    public List<PaymentChannel> getChannels() {
        return channels;
    }

    public PaymentType getType() {
        return type;
    }

    public String getThemeId() {
        return themeId;
    }

    public List<PaymentPurpose> getPurposes() {
        return purposes;
    }

    public MoneyBoxInfo getMoneyBoxInfo() {
        return moneyBoxInfo;
    }

    public PartnerInfo getPartnerInfo() {
        return partnerInfo;
    }

    /**
     * Returns null. PaymentActivityDetails does not override this, so it inherits the null as
     * well.
     */
    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Adds no state to MoneyActivity.Id; it exists so that ids of this model have their own type
     * and their own Parcel creator.
     */
    public static class Id extends MoneyActivity.Id {

        /**
         * Android unmarshals a Parcelable through a public static CREATOR field. It is declared
         * raw, which lets the methods return PaymentActivitySummary.Id directly.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public PaymentActivitySummary.Id createFromParcel(Parcel parcel) {
                return new PaymentActivitySummary.Id(parcel);
            }

            @Override
            public PaymentActivitySummary.Id[] newArray(int i) {
                // Returns an array of the given length whose slots are all null, as
                // Parcelable.Creator.newArray requires.
                return new PaymentActivitySummary.Id[i];
            }
        };

        /**
         * Protected, so outside this package an id from a plain string is built only through
         * subclasses; the Parcel constructor below is public for CREATOR.
         */
        protected Id(String id) {
            super(id);
        }

        public Id(Parcel parcel) {
            super(parcel);
        }
    }

    /**
     * Typed on PaymentActivitySummary.Id so that uniqueIdClass must return that class.
     */
    public static class PaymentActivitySummaryPropertySet extends MoneyActivityPropertySet<PaymentActivitySummary.Id> {
        /**
         * These keys are package-private, so other models in this package can use them.
         */
        static final String KEY_PaymentActivitySummary_transactionType = "transactionType";
        static final String KEY_PaymentActivitySummary_payer = "payer";
        static final String KEY_PaymentActivitySummary_recipient = "recipient";
        static final String KEY_PaymentActivitySummary_channels = "channels";
        static final String KEY_PaymentActivitySummary_type = "type";
        static final String KEY_PaymentActivitySummary_themeId = "themeId";
        static final String KEY_PaymentActivitySummary_purposes = "purposes";
        static final String KEY_PaymentActivitySummary_moneyBoxInfo = "moneyBoxInfo";
        private static final String KEY_PaymentActivitySummary_PartnerInfo = "partnerInfo";

        @Override
        protected Class<PaymentActivitySummary.Id> uniqueIdClass() {
            return PaymentActivitySummary.Id.class;
        }

        @Override
        protected void defineProperties() {
            // The parent's properties are added before these; skipping the call would drop them
            // from this set and from PaymentActivityDetailsPropertySet, which calls this method
            // through its own super call.
            super.defineProperties();

            //                 name,                                      OM Class,           OM Traits                                       Restrictions
            addProperty(Property.modelProperty(KEY_PaymentActivitySummary_transactionType, PaymentTransactionType.class, PropertyTraits.traits().required().sensitive(), null));
            // Payer and recipient are both Contact models, optional and sensitive.
            addProperty(Property.modelProperty(KEY_PaymentActivitySummary_payer, Contact.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PaymentActivitySummary_recipient, Contact.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.listProperty(KEY_PaymentActivitySummary_channels, PaymentChannel.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.modelProperty(KEY_PaymentActivitySummary_type, PaymentType.class, PropertyTraits.traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_PaymentActivitySummary_themeId, PropertyTraits.traits().optional(), null));
            addProperty(Property.listProperty(KEY_PaymentActivitySummary_purposes, PaymentPurpose.class, PropertyTraits.traits().optional().sensitive(), null));
            // moneyBoxInfo and partnerInfo are the only properties here that are neither required
            // nor sensitive, apart from themeId.
            addProperty(Property.modelProperty(KEY_PaymentActivitySummary_moneyBoxInfo, MoneyBoxInfo.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_PaymentActivitySummary_PartnerInfo, PartnerInfo.class, PropertyTraits.traits().optional(), null));
        }
    }
}
