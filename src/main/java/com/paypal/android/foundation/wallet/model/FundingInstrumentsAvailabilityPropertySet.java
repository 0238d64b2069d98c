/*
 * Declares the schema for funding-instrument availability: seven boolean properties, each optional
 * and marked sensitive, whose keys are the strings FundingInstrumentsAvailability reads in its
 * constructor. defineProperties registers the base PropertySet definitions first, then adds the
 * flags in a fixed order.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

class FundingInstrumentsAvailabilityPropertySet extends PropertySet {
    /**
     * Key strings must match the JSON field names exactly; the model class reads them through its
     * own literals rather than these constants, so renaming one here needs the same change there.
     */
    public static final String KEY_FundingInstrumentsAvailability_balanceAvailable = "balanceAvailable";
    public static final String KEY_FundingInstrumentsAvailability_bankAccountsAvailable = "bankAccountsAvailable";
    public static final String KEY_FundingInstrumentsAvailability_credebitCardsAvailable = "credebitCardsAvailable";
    public static final String KEY_FundingInstrumentsAvailability_creditAccountsAvailable = "creditAccountsAvailable";
    public static final String KEY_FundingInstrumentsAvailability_giftCardsAvailable = "giftCardsAvailable";
    public static final String KEY_FundingInstrumentsAvailability_loyaltyCardsAvailable = "loyaltyCardsAvailable";
    public static final String KEY_FundingInstrumentsAvailability_paymentPreferencesAvailable = "paymentPreferencesAvailable";

    protected void defineProperties() {
        super.defineProperties();
        // optional() lets the JSON omit a flag and sensitive() marks it; what getBoolean yields
        // for an omitted flag is decided by the base classes.
        addProperty(Property.booleanProperty(KEY_FundingInstrumentsAvailability_balanceAvailable, PropertyTraits.traits().optional().sensitive(), null));
        addProperty(Property.booleanProperty(KEY_FundingInstrumentsAvailability_bankAccountsAvailable, PropertyTraits.traits().optional().sensitive(), null));
        addProperty(Property.booleanProperty(KEY_FundingInstrumentsAvailability_credebitCardsAvailable, PropertyTraits.traits().optional().sensitive(), null));
        addProperty(Property.booleanProperty(KEY_FundingInstrumentsAvailability_creditAccountsAvailable, PropertyTraits.traits().optional().sensitive(), null));
        addProperty(Property.booleanProperty(KEY_FundingInstrumentsAvailability_giftCardsAvailable, PropertyTraits.traits().optional().sensitive(), null));
        addProperty(Property.booleanProperty(KEY_FundingInstrumentsAvailability_loyaltyCardsAvailable, PropertyTraits.traits().optional().sensitive(), null));
        addProperty(Property.booleanProperty(KEY_FundingInstrumentsAvailability_paymentPreferencesAvailable, PropertyTraits.traits().optional().sensitive(), null));
    }
}
