/*
 * Parses a partial result that bundles the outcomes of several profile requests with an optional
 * account profile. The constructor reads the required list of ProfileItem results and the
 * profileAvailable flag. It stores the profile and passes it to the shared AccountInfo singleton
 * only when that flag is true and a profile was parsed, so constructing this object also changes
 * process-wide account state.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PartialResult;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

import java.util.List;

import org.json.JSONObject;

import static com.paypal.android.foundation.core.model.PropertyTraits.traits;

public class ProfileItemCollection extends PartialResult {
    private final List<ProfileItem> profileResults;
    private boolean profileAvailable;
    private AccountProfile accountProfile;

    public ProfileItemCollection(JSONObject serialization, ParsingContext context) {
        super(serialization, context);
        profileResults = (List<ProfileItem>) getObject(ProfileItemCollectionPropertySet.KEY_profileItemCollection_profileResults);
        profileAvailable = getBoolean(ProfileItemCollectionPropertySet.KEY_profileItemCollection_profileAvailable);

        // When the flag is false this branch is skipped, and accountProfile stays null even if the
        // JSON carried a profile.
        if (profileAvailable) {
            accountProfile = (AccountProfile) getObject(ProfileItemCollectionPropertySet.KEY_profileItemCollection_accountProfile);
            if (accountProfile != null) {
                // Side effect of parsing: the profile is handed to the process-wide AccountInfo
                // instance, not only kept on this object.
                AccountInfo.getInstance().setAccountProfile(accountProfile);
            }
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }

    @Override
    protected Class propertySetClass() {
        return ProfileItemCollectionPropertySet.class;
    }

    public List<ProfileItem> getProfileResults() {
        return profileResults;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public boolean isProfileAvailable() {
        return profileAvailable;
    }

    /**
     * Extends PartialResultPropertySet. Calling super.defineProperties first keeps the base set's
     * properties alongside the three added here.
     */
    public static class ProfileItemCollectionPropertySet extends PartialResultPropertySet {
        public static final String KEY_profileItemCollection_profileResults = "profileResults";
        public static final String KEY_profileItemCollection_accountProfile = "accountProfile";
        public static final String KEY_profileItemCollection_profileAvailable = "profileAvailable";

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.listProperty(KEY_profileItemCollection_profileResults,
                    ProfileItem.class, traits().required().sensitive(), null));
            addProperty(Property.modelProperty(KEY_profileItemCollection_accountProfile,
                    AccountProfile.class, traits().optional().sensitive(), null));
            addProperty(Property.booleanProperty(KEY_profileItemCollection_profileAvailable, null));
        }
    }
}
