/*
 * Models one store experience parsed from JSON. It has required location, merchant and merchant
 * store identifiers, plus an optional availability, payment agreement type, check-in experience,
 * availability range, feature list, service and retailer. The constructor passes the JSON to the
 * base object, then copies each value out by the nested property set's keys into final fields that
 * the getters return unchanged. The property set also runs a conditional rule in
 * configureProperties that makes the service property required or optional depending on the
 * payment agreement type. LocationId and MerchantId are typed identifiers that can be rebuilt from
 * a Parcel.
 */
package com.paypal.android.foundation.ecistore.model.store;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.Distance;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;
import com.paypal.android.foundation.core.model.UniqueIdPropertyTranslator;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementType;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class StoreExperience extends DataObject {
    /**
     * Every field is set once in the constructor and there are no setters, so an instance stays
     * exactly as parsed.
     */
    private final LocationId mLocationId;
    private final MerchantId mMerchantId;
    private final String mMerchantStoreId;
    private final StoreAvailability mStoreAvailability;
    private final PaymentAgreementType mPaymentAgreementType;
    private final EnhancedCheckinExperience mEnhancedCheckinExperience;
    private final Distance mExperienceAvailabilityRange;
    private final List<StoreFeature> mStoreFeatures;
    private final StoreService mStoreService;
    private final Retailer mRetailer;

    public StoreExperience(@NonNull JSONObject storeExperienceJSON, @NonNull ParsingContext parsingContext) {
        super(storeExperienceJSON, parsingContext);
        // Each key read here must match a property added in defineProperties. Location and
        // merchant ids come from UniqueId translators, so the casts expect LocationId and
        // MerchantId objects, not raw strings.
        this.mLocationId = (LocationId) this.getObject(StoreExperiencePropertySet.KEY_STOREEXPERIENCE_LOCATION_ID);
        this.mMerchantId = (MerchantId) this.getObject(StoreExperiencePropertySet.KEY_STOREEXPERIENCE_MERCHANT_ID);
        // Read with getString because the merchant store id is declared as a plain string property
        // that is required and non-empty.
        this.mMerchantStoreId = this.getString(StoreExperiencePropertySet.KEY_STOREEXPERIENCE_MERCHANT_STORE_ID);
        this.mStoreAvailability = (StoreAvailability)this.getObject(StoreExperiencePropertySet.KEY_STOREEXPERIENCE_STORE_AVAILABILITY);
        this.mPaymentAgreementType = (PaymentAgreementType)this.getObject(StoreExperiencePropertySet.KEY_STOREEXPERIENCE_STORE_PAYMENT_AGREEMENT_TYPE);
        this.mEnhancedCheckinExperience = (EnhancedCheckinExperience)this.getObject(StoreExperiencePropertySet.KEY_STOREEXPERIENCE_ENHANCED_CHECKIN_EXPERIENCE);
        this.mExperienceAvailabilityRange = (Distance)this.getObject(StoreExperiencePropertySet.KEY_STOREEXPERIENCE_EXPERIENCE_AVAILABILITY_RANGE);
        // The unchecked cast trusts that the features property is declared as a list of
        // StoreFeature.
        this.mStoreFeatures = (List<StoreFeature>)this.getObject(StoreExperiencePropertySet.KEY_STOREEXPERIENCE_FEATURES);
        this.mStoreService = (StoreService)this.getObject(StoreExperiencePropertySet.KEY_STOREEXPERIENCE_SERVICE);
        this.mRetailer = (Retailer)this.getObject(StoreExperiencePropertySet.KEY_STOREEXPERIENCE_RETAILER);
    }

    /**
     * Marked non-null because the location id property is declared required and non-empty.
     */
    @NonNull
    public LocationId getLocationId() {
        return this.mLocationId;
    }

    @NonNull
    public MerchantId getMerchantId() {
        return mMerchantId;
    }

    @NonNull
    public String getMerchantStoreId() {
        return mMerchantStoreId;
    }

    @Nullable
    public StoreAvailability getStoreAvailability() {
        return this.mStoreAvailability;
    }

    @Nullable
    public PaymentAgreementType getPaymentAgreementType() {
        return mPaymentAgreementType;
    }

    @Nullable
    public Distance getExperienceAvailabilityRange() {
        return mExperienceAvailabilityRange;
    }

    @Nullable
    public EnhancedCheckinExperience getEnhancedCheckinExperience() {
        return mEnhancedCheckinExperience;
    }

    /**
     * May be null. Features is optional, and no empty-list default is substituted here, unlike
     * StorePartner's params.
     */
    @Nullable
    public List<StoreFeature> getStoreFeatures() {
        return mStoreFeatures;
    }

    /**
     * Whether this can be null depends on the payment agreement type; see configureProperties.
     */
    @Nullable
    public StoreService getStoreService() {
        return mStoreService;
    }

    @Nullable
    public Retailer getRetailer() {
        return mRetailer;
    }

    @Override
    protected Class<? extends PropertySet> propertySetClass() {
        return StoreExperiencePropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Declares the JSON keys and the traits of every store experience property, including the one
     * rule that ties two properties together.
     */
    public static class StoreExperiencePropertySet extends PropertySet {
        // Property keys
        public static final String KEY_STOREEXPERIENCE_LOCATION_ID = "locationId";
        public static final String KEY_STOREEXPERIENCE_MERCHANT_ID = "merchantId";
        public static final String KEY_STOREEXPERIENCE_MERCHANT_STORE_ID = "merchantStoreId";
        public static final String KEY_STOREEXPERIENCE_STORE_AVAILABILITY = "availability";
        public static final String KEY_STOREEXPERIENCE_STORE_PAYMENT_AGREEMENT_TYPE = "paymentAgreementType";
        public static final String KEY_STOREEXPERIENCE_ENHANCED_CHECKIN_EXPERIENCE = "enhancedCheckinExperience";
        public static final String KEY_STOREEXPERIENCE_EXPERIENCE_AVAILABILITY_RANGE = "experienceAvailabilityRange";
        public static final String KEY_STOREEXPERIENCE_FEATURES = "features";
        public static final String KEY_STOREEXPERIENCE_SERVICE = "service";
        public static final String KEY_STOREEXPERIENCE_RETAILER = "retailer";

        /**
         * Holds the payment agreement types for which the service property becomes required; it
         * contains only CODE_ON_POS. It is wrapped as unmodifiable so the shared static set cannot
         * change after class initialization.
         */
        private static final Set<PaymentAgreementType> servicePropertyRequiredSet = Collections.unmodifiableSet(
                new HashSet<PaymentAgreementType>() {{
                    add(PaymentAgreementType.CODE_ON_POS);
                }});

        @Override
        protected void defineProperties() {
            // Parent properties are defined first, then this class adds its own.
            super.defineProperties();

            // Define the propertySet
            addProperty(Property.translatorProperty(KEY_STOREEXPERIENCE_LOCATION_ID,
                    new UniqueIdPropertyTranslator<>(LocationId.class), PropertyTraits.traits().required().nonEmpty(), null));
            // Like the location id above, the merchant id uses UniqueIdPropertyTranslator with its
            // target class, so the parsed value is a typed MerchantId.
            addProperty(Property.translatorProperty(KEY_STOREEXPERIENCE_MERCHANT_ID,
                    new UniqueIdPropertyTranslator<>(MerchantId.class), PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_STOREEXPERIENCE_MERCHANT_STORE_ID, PropertyTraits.traits().required().nonEmpty(),
                    null));
            addProperty(Property.modelProperty(KEY_STOREEXPERIENCE_STORE_AVAILABILITY, StoreAvailability.class,
                    PropertyTraits.traits().optional(), null));
            // The agreement type is parsed through its own translator, and its parsed value drives
            // configureProperties.
            addProperty(Property.translatorProperty(KEY_STOREEXPERIENCE_STORE_PAYMENT_AGREEMENT_TYPE,
                    new PaymentAgreementType.PaymentAgreementTypeTranslator(), PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_STOREEXPERIENCE_ENHANCED_CHECKIN_EXPERIENCE,
                    EnhancedCheckinExperience.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_STOREEXPERIENCE_EXPERIENCE_AVAILABILITY_RANGE,
                    Distance.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.listProperty(KEY_STOREEXPERIENCE_FEATURES, StoreFeature.class,
                    PropertyTraits.traits().optional(), null));
            // Declared optional here, but configureProperties may switch it to required.
            addProperty(Property.modelProperty(KEY_STOREEXPERIENCE_SERVICE, StoreService.class,
                    PropertyTraits.traits().optional(), null));
            addProperty(Property.modelProperty(KEY_STOREEXPERIENCE_RETAILER, Retailer.class,
                    PropertyTraits.traits().optional(), null));
        }

        /**
         * When the agreement type property exists and holds a value, the service property is made
         * required if that value is in servicePropertyRequiredSet and optional otherwise. Example:
         * CODE_ON_POS makes service required, and any other type sets it optional. A missing
         * property or null value leaves service with the traits defineProperties gave it.
         */
        @Override
        protected void configureProperties() {
            // The service property is required only for the payment agreement types in servicePropertyRequiredSet.
            Property paymentAgreementTypeProperty = getProperty(KEY_STOREEXPERIENCE_STORE_PAYMENT_AGREEMENT_TYPE);
            if (paymentAgreementTypeProperty != null) {
                PaymentAgreementType paymentAgreementType = (PaymentAgreementType) paymentAgreementTypeProperty.getObject();
                // A null agreement type means no rule applies, so the service traits are not
                // touched.
                if (paymentAgreementType != null) {
                    updateProperty(KEY_STOREEXPERIENCE_SERVICE, servicePropertyRequiredSet.contains(paymentAgreementType));
                }
            }
        }

        /**
         * Switches a named property's traits between required and optional. The name must be a
         * non-empty string, and a name with no defined property is skipped by the null check
         * below.
         */
        private void updateProperty(@NonNull final String propertyName, final boolean isRequired) {
            CommonContracts.requireNonEmptyString(propertyName);

            final Property property = getProperty(propertyName);
            // getProperty can return null for a key that was never added, so a missing property is
            // left alone instead of being dereferenced.
            if(null != property) {

                if (isRequired) {
                    property.getTraits().setRequired();
                } else {
                    property.getTraits().setOptional();
                }
            }
        }
    }

    /**
     * A typed identifier for a store location, kept as its own class so it cannot be passed where
     * a MerchantId is expected.
     */
    public static class LocationId extends UniqueId {
        protected LocationId(@NonNull String stringValue) {
            super(stringValue);
        }

        // Required by Parcelable

        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            // Android rebuilds instances through CREATOR: createFromParcel delegates to the Parcel
            // constructor below, and newArray allocates a typed LocationId array of the requested
            // size.
            @Override
            public LocationId createFromParcel(Parcel source) {
                return new LocationId(source);
            }

            @Override
            public LocationId[] newArray(int size) {
                return new LocationId[size];
            }
        };

        /**
         * Rebuilds the identifier by handing the Parcel to UniqueId's Parcel constructor.
         */
        public LocationId(@NonNull Parcel parcel) {
            super(parcel);
        }
    }

    /**
     * Has the same shape as LocationId but for merchant identifiers; its CREATOR likewise
     * delegates to the Parcel constructor.
     */
    public static class MerchantId extends UniqueId {
        protected MerchantId(@NonNull String stringValue) {
            super(stringValue);
        }

        // Required by Parcelable

        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public MerchantId createFromParcel(Parcel source) {
                return new MerchantId(source);
            }

            @Override
            public MerchantId[] newArray(int size) {
                return new MerchantId[size];
            }
        };

        public MerchantId(@NonNull Parcel parcel) {
            super(parcel);
        }
    }
}
