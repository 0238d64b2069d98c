/*
 * Model of a bank parsed from JSON: its name, short name, nickname, images and issuer country
 * code, identified by a typed Bank.Id. BankPropertySet extends NamedModelObjectPropertySet and
 * names Id as the unique id class, which is what lets getUniqueId cast the inherited id to Id. The
 * property set adds the image, nickname, large and small image and country code keys, and the
 * constructor reads them back by those constants after the ModelObject base has taken the JSON.
 * The name and shortName values are read with literal keys that this property set does not add
 * itself.
 */
package com.paypal.android.foundation.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DisplayableImage;
import com.paypal.android.foundation.core.model.Image;
import com.paypal.android.foundation.core.model.ModelObject;
import com.paypal.android.foundation.core.model.Named;
import com.paypal.android.foundation.core.model.NamedModelObjectPropertySet;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;
import com.paypal.android.foundation.core.model.UniqueId;

import org.json.JSONObject;

/**
 * Encapsulates basic information about a bank.
 */
public class Bank extends ModelObject implements Named, DisplayableImage<Image> {
    private final String name;
    private final String nickname;
    private final String shortName;
    private Image image;
    private final Image largeImage;
    private final Image smallImage;
    private final String issuerCountryCode;

    @Override
    protected Class propertySetClass() {
        return BankPropertySet.class;
    }

    @Override
    public Id getUniqueId() {
        // The cast relies on BankPropertySet.uniqueIdClass naming Id as the id type for Bank
        // objects.
        return (Id) super.getUniqueId();
    }

    protected Bank(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Literal keys are used here because "name" and "shortName" have no constants in
        // BankPropertySet.
        name = getString("name");
        nickname = getString(BankPropertySet.KEY_bank_nickname);
        shortName = getString("shortName");
        image = (Image) getObject(BankPropertySet.KEY_bank_image);
        largeImage = (Image) getObject(BankPropertySet.KEY_large_image);
        smallImage = (Image) getObject(BankPropertySet.KEY_small_image);
        issuerCountryCode = getString(BankPropertySet.KEY_issuer_country_code);
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Get nick name.
     *
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    /**
     * Reads the optional "image" key. largeImage and smallImage are the DisplayableImage getters,
     * and of those two only the large image is required.
     */
    @Deprecated
    public Image getImage() {
        return image;
    }

    @Override
    public Image getLargeImage() {
        return largeImage;
    }

    @Override
    public Image getSmallImage() {
        return smallImage;
    }

    /**
     * Returns the country code of the issuing bank.
     *
     * @return the issuer country code.
     */
    public String getIssuerCountryCode() {
        return issuerCountryCode;
    }

    @Override
    public Class mutableObjectClass() {
        return null;
    }


    /**
     * A bank-specific subclass of UniqueId, so a bank's id has a type of its own and can be
     * written to and read from a Parcel.
     */
    public static class Id extends UniqueId {
        protected Id(String value) {
            super(value);
        }

        public Id(Parcel in) {
            super(in);
        }

        /**
         * Android rebuilds an Id from a Parcel through this creator, which delegates to
         * Id(Parcel). newArray returns an array of the requested size for the platform to fill.
         */
        public static final Parcelable.Creator CREATOR =
                new Parcelable.Creator() {
                    @Override
                    public Id createFromParcel(Parcel in) {
                        return new Id(in);
                    }

                    @Override
                    public Id[] newArray(int size) {
                        return new Id[size];
                    }
                };
    }

    public static class BankPropertySet extends NamedModelObjectPropertySet<Id> {

        public static final String KEY_bank_image = "image";
        public static final String KEY_bank_nickname = "nickname";
        public static final String KEY_large_image = "largeImage";
        public static final String KEY_small_image = "smallImage";
        public static final String KEY_issuer_country_code = "issuerCountryCode";

        /**
         * Makes the inherited unique id of a Bank an Id, which the cast in getUniqueId depends on.
         */
        @Override
        protected Class<Id> uniqueIdClass() {
            return Id.class;
        }

        @Override
        protected void defineProperties() {
            // Called first so the inherited named-model properties are kept before the bank
            // properties are added.
            super.defineProperties();
            addProperty(Property.modelProperty(KEY_bank_image, Image.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_bank_nickname, PropertyTraits.traits().optional().sensitive(), null));
            // The large image is the only required property added here; the legacy image and the
            // small image are optional.
            addProperty(Property.modelProperty(KEY_large_image, Image.class, PropertyTraits.traits().required(), null));
            addProperty(Property.modelProperty(KEY_small_image, Image.class, PropertyTraits.traits().optional(), null));
            addProperty(Property.stringProperty(KEY_issuer_country_code, PropertyTraits.traits().optional(), null));
        }
    }
}
