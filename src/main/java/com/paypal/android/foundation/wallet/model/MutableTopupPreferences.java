package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.MutableDataObject;
import com.paypal.android.foundation.core.model.PropertyTraits;

/**
 * A mutable representation of topup preferences.
 */
public class MutableTopupPreferences extends MutableDataObject<TopupPreferences, MutableTopupPreferences> {

    /**
     * Default constructor.
     */
    public MutableTopupPreferences() {
        super();
    }

    /**
     * Constructor that sets the mutable topup preferences from given topup preferences.
     *
     * @param topupPreferences The given topup preferences.
     */
    public MutableTopupPreferences(final TopupPreferences topupPreferences) {
        super(topupPreferences);
    }

    @Override
    protected Class propertySetClass() {
        // The setters below write keys that this property set keeps, so it must be this subclass
        // and not the inherited read-only one.
        return MutableTopupPreferencePropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        return TopupPreferences.class;
    }

    /**
     * Sets the topup amount.
     *
     * @param topupAmount The amount to fill each topup.
     */
    public void setTopupAmount(final String topupAmount) {
        // The key string must match a property kept in MutableTopupPreferencePropertySet.
        setObject(topupAmount, "topupAmount");
    }

    /**
     * Sets the minimum threshold amount.
     *
     * @param minimumThresholdAmount The amount that when breached will trigger a topup.
     */
    public void setMinimumThresholdAmount(final String minimumThresholdAmount) {
        setObject(minimumThresholdAmount, "minimumThresholdAmount");
    }

    /**
     * Sets the topup funding source id.
     *
     * @param topupFundingSourceId The funding source id from which to execute topups.
     */
    public void setTopupFundingSourceId(final String topupFundingSourceId) {
        setObject(topupFundingSourceId, "topupFundingSourceId");
    }

    /**
     * A property set representation of mutable topup preferences.
     */
    public static class MutableTopupPreferencePropertySet extends TopupPreferences.TopupPreferencePropertySet {

        @Override
        protected void defineProperties() {
            // The parent definitions must come first, because the lines below remove or re-trait
            // properties the parent added.
            super.defineProperties();

            // topupEnabled is inherited but dropped here, so the mutable form carries no such key.
            removeProperty("topupEnabled");

            // These three keys are the only ones this class sets. Each is made both required and
            // editable, replacing the inherited traits.
            getProperty("topupAmount").setTraits(PropertyTraits.traits().required().editable());
            getProperty("minimumThresholdAmount").setTraits(PropertyTraits.traits().required().editable());
            getProperty("topupFundingSourceId").setTraits(PropertyTraits.traits().required().editable());

            // The disabled reason is dropped as well, so it cannot be set through this class.
            removeProperty("topupPreferencesDisabledReason");
        }
    }

    /**
     * Lets Android rebuild the object from a Parcel through the Parcel constructor below.
     */
    public static final Parcelable.Creator<MutableTopupPreferences> CREATOR = new Parcelable.Creator<MutableTopupPreferences>() {
        @Override
        public MutableTopupPreferences createFromParcel(final Parcel parcel) {
            return new MutableTopupPreferences(parcel);
        }

        @Override
        public MutableTopupPreferences[] newArray(final int size) {
            return new MutableTopupPreferences[size];
        }
    };

    /**
     * Constructs a {@code MutableTopupPreferences} from the data read from a {@code Parcel}.
     *
     * @param parcel The {@code Parcel} to read from.
     */
    public MutableTopupPreferences(final Parcel parcel) {
        super(parcel);
    }
}
