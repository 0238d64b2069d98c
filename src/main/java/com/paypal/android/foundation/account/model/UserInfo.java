/*
 * Holds a display name and a photo URL, both optional, read from JSON and mirrored into plain
 * fields that are the only data written to a parcel. The JSON constructor lets the base type parse
 * the property set, then copies both values into the fields. setMembersAndPropertySet reads the
 * same two strings back in write order and stores them in the fields and the property set alike.
 */
package com.paypal.android.foundation.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;

import org.json.JSONObject;

import static com.paypal.android.foundation.core.model.PropertyTraits.traits;

/**
 * The person behind a public identity: display name and photo. It is parcelled with PublicIdentityResult.
 */
public class UserInfo extends DataObject implements Parcelable {
    private String displayName;
    private String photoUrl;

    public static class UserInfoPropertySet extends PropertySet {
        public static final String KEY_userInfo_displayName = "displayName";
        public static final String KEY_userInfo_photoUrl = "photoUrl";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty(KEY_userInfo_displayName, traits().optional().sensitive(), null));
            addProperty(Property.stringProperty(KEY_userInfo_photoUrl, traits().optional(), null));
        }
    }

    protected UserInfo(JSONObject jsonObject, ParsingContext parsingContext) {
        super(jsonObject, parsingContext);
        // Either value may be null, since both keys are optional.
        displayName = getString(UserInfoPropertySet.KEY_userInfo_displayName);
        photoUrl = getString(UserInfoPropertySet.KEY_userInfo_photoUrl);
    }

    @Override
    protected Class propertySetClass() {
        return UserInfoPropertySet.class;
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    @Override
    protected void setMembersAndPropertySet(Parcel in) {
        // Must read in writeToParcel's order, display name then photo URL. Both are plain strings,
        // so a mismatch would not fail but would swap the values.
        displayName = in.readString();
        photoUrl = in.readString();
        // Also updates the property set, so after unparcelling it holds the same values as the
        // fields.
        getPropertySet().getProperty(UserInfoPropertySet.KEY_userInfo_displayName).setObject(displayName);
        getPropertySet().getProperty(UserInfoPropertySet.KEY_userInfo_photoUrl).setObject(photoUrl);
    }

    protected UserInfo(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null name or URL is written as a null string and read back as null.
        dest.writeString(displayName);
        dest.writeString(photoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
