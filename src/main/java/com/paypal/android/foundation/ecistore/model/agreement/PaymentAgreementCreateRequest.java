/*
 * Carries the inputs for creating a payment agreement and is filled only from a Builder. The
 * Builder's public constructor takes and null-checks the three required values. Its chained
 * setters add an optional merchant location and availability range, and build copies all five
 * fields into the request, which exposes getters but no setters.
 */
package com.paypal.android.foundation.ecistore.model.agreement;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.Distance;
import com.paypal.android.foundation.core.model.MutableGeoLocation;
import com.paypal.android.foundation.ecistore.model.store.StoreExperience;

/**
 * Immutable class to represent a create agreement request
 */
public class PaymentAgreementCreateRequest {

    private PaymentAgreementType type;
    private StoreExperience.LocationId locationId;
    private MutableGeoLocation customerGeo;
    private MutableGeoLocation merchantGeo;
    private Distance experienceAvailabilityRange;

    /**
     * Private, so a request cannot be made without a Builder.
     */
    private PaymentAgreementCreateRequest() {}

    public PaymentAgreementCreateRequest(Builder builder) {
        this.type = builder.type;
        this.locationId = builder.locationId;
        this.customerGeo = builder.customerGeo;
        this.merchantGeo = builder.merchantGeo;
        this.experienceAvailabilityRange = builder.experienceAvailabilityRange;
    }

    public PaymentAgreementType getType() {
        return type;
    }

    public StoreExperience.LocationId getLocationId() {
        return locationId;
    }

    public MutableGeoLocation getCustomerGeo() {
        return customerGeo;
    }

    public MutableGeoLocation getMerchantGeo() {
        return merchantGeo;
    }

    public Distance getExperienceAvailabilityRange() {
        return experienceAvailabilityRange;
    }

    public static class Builder {
        private PaymentAgreementType type;
        private StoreExperience.LocationId locationId;
        private MutableGeoLocation customerGeo;
        private MutableGeoLocation merchantGeo;
        private Distance experienceAvailabilityRange;

        /**
         * Private, so every Builder starts with type, locationId and customerGeo.
         */
        private Builder () {}

        public Builder (PaymentAgreementType type,
                        StoreExperience.LocationId locationId,
                        MutableGeoLocation customerGeo) {

            // The type and locationId values go through requireNonNull, while customerGeo goes
            // through ensureNonNull. Each check runs before its field is set.
            CommonContracts.requireNonNull(type);
            this.type = type;

            CommonContracts.requireNonNull(locationId);
            this.locationId = locationId;

            CommonContracts.ensureNonNull(customerGeo);
            this.customerGeo = customerGeo;
        }

        /**
         * Optional: if never called, merchantGeo stays null in the built request. Returns this for
         * chaining.
         */
        public Builder merchantGeo (MutableGeoLocation merchantGeo) {
            this.merchantGeo = merchantGeo;
            return this;
        }

        public Builder experienceAvailabilityRange (Distance experienceAvailabilityRange) {
            this.experienceAvailabilityRange = experienceAvailabilityRange;
            return this;
        }

        /**
         * Each call makes a new request from the Builder's current fields. Setters called
         * afterwards change only the Builder, not requests already built.
         */
        public PaymentAgreementCreateRequest build() {
            return new PaymentAgreementCreateRequest (this);
        }
    }
}
