/*
 * Parses a reward program from JSON into a name, a RewardUnit, a logo Image and a RewardState. The
 * constructor lets ModelObject parse the JSON with RewardPropertySet, then reads each value back
 * by its key and casts it to the type its property declares. RewardPropertySet also names
 * Reward.Id as the unique id class, and an Id can be restored from a Parcel.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.Image;
import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.ModelObjectPropertySet;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

/**
 * Defines a reward program
 */
public class Reward extends ModelObject {
    private final String name;
    private final RewardUnit unit;
    private final Image logo;
    private final RewardState state;

    @Override
    protected Class propertySetClass() {
        return RewardPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    /**
     * Primary constructor for programs data object used by the base class to parse the response.
     *
     * @param parsingContext The parsing context containing the parsed json.
     */
    protected Reward(JSONObject json, ParsingContext parsingContext) {
        // Values are read only after super returns, because getString and getObject return what
        // the base parse has stored.
        super(json, parsingContext);
        name = getString(RewardPropertySet.KEY_reward_name);
        // unit is a nested object parsed as RewardUnit, whose own enum key is also named unit.
        unit = (RewardUnit) getObject(RewardPropertySet.KEY_reward_unit);
        logo = (Image) getObject(RewardPropertySet.KEY_reward_logo);
        // state arrives through RewardStatePropertyTranslator, so this cast must match the type
        // that translator produces.
        state = (RewardState) getObject(RewardPropertySet.KEY_reward_state);
    }

    public String getName() {
        return name;
    }

    public RewardUnit getUnit() {
        return unit;
    }

    public Image getLogo() {
        return logo;
    }

    public RewardState getState() {
        return state;
    }

    /**
     * Add Id and Reward specific property types to basic ModelObject PropertySet
     */
    static class RewardPropertySet extends ModelObjectPropertySet {

        static final String KEY_reward_name = "name";
        static final String KEY_reward_unit = "unit";
        static final String KEY_reward_logo = "logo";
        static final String KEY_reward_state = "state";

        /**
         * Types the ids parsed for rewards as the nested Id class rather than plain UniqueId.
         */
        @Override
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            super.defineProperties();

            // The name is the only property here that carries a nonEmpty trait on top of required;
            // unit, logo and state are only required.
            addProperty(Property.stringProperty(KEY_reward_name,
                    PropertyTraits.traits().required().nonEmpty(),
                    null
            ));

            addProperty(Property.modelProperty(KEY_reward_unit,
                    RewardUnit.class,
                    PropertyTraits.traits().required(),
                    null));

            addProperty(Property.modelProperty(KEY_reward_logo,
                    Image.class,
                    PropertyTraits.traits().required(),
                    null));

            addProperty(Property.translatorProperty(KEY_reward_state,
                    new RewardStatePropertyTranslator(),
                    PropertyTraits.traits().required(),
                    null));
        }
    }

    /**
     * Reward unique identifier
     */
    public static class Id extends UniqueId {

        /**
         * The static CREATOR follows the Parcelable convention. createFromParcel delegates to the
         * Parcel constructor, and newArray makes an Id array of the given size.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Id createFromParcel(final Parcel source) {
                return new Id(source);
            }

            @Override
            public Id[] newArray(final int size) {
                return new Id[size];
            }
        };

        protected Id(String value) {
            super(value);
        }

        public Id(final Parcel parcel) {
            super(parcel);
        }
    }
}
