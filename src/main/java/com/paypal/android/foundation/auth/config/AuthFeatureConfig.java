package com.paypal.android.foundation.auth.config;

import com.paypal.android.foundation.core.appsupport.ConfigNode;

/**
 * The auth part's feature switches, read from the "auth" node of the remote configuration. Each
 * one keeps its default until the configuration says otherwise.
 */
public class AuthFeatureConfig extends ConfigNode {

    public static final String PATH = "auth";
    private static final String KEY_PHONE_PASSWORD_LOGIN = "phonePasswordLogin";
    private static final String KEY_NO_USER_TOKEN_PERSISTENCE_AND_EXPIRY_CHECK = "noUserTokenPersistenceAndExpiryCheck";
    private static final String USER_PREVIEW_CONFIG = "userPreview";

    private static final AuthFeatureConfig sInstance = ConfigNode.createNode(AuthFeatureConfig.class, PATH);

    public static AuthFeatureConfig getInstance() {
        return sInstance;
    }

    @Override
    protected void defineNodes() {
        super.defineNodes();
        defineValue(false, KEY_PHONE_PASSWORD_LOGIN);
        // Off: the user token is persisted and its expiry checked.
        defineValue(false, KEY_NO_USER_TOKEN_PERSISTENCE_AND_EXPIRY_CHECK);
        defineChildNode(UserPreviewConfig.class, USER_PREVIEW_CONFIG);
    }

    public boolean isPhonePasswordLogin() {
        return getBooleanValue(KEY_PHONE_PASSWORD_LOGIN);
    }

    public boolean isNoUserTokenPersistenceAndExpiryCheck() {
        return getBooleanValue(KEY_NO_USER_TOKEN_PERSISTENCE_AND_EXPIRY_CHECK);
    }

    public UserPreviewConfig getUserPreviewConfig() {
        return getChildNode(USER_PREVIEW_CONFIG);
    }

    /**
     * Switches of the user preview (long lived session) flow; both are off by default.
     */
    public static class UserPreviewConfig extends ConfigNode {
        private static final String ENABLE_FLOW = "enableFlow";
        private static final String ENABLE_REBIND = "enableRebind";

        @Override
        protected void defineValues() {
            defineValue(false, ENABLE_FLOW);
            defineValue(false, ENABLE_REBIND);
        }

        public boolean isFlowEnabled() {
            return getBooleanValue(ENABLE_FLOW);
        }

        public boolean isRebindEnabled() {
            return getBooleanValue(ENABLE_REBIND);
        }
    }
}
