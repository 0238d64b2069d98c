/*
 * Config node with one boolean, complianceIdentityVerification, which defaults to false and is
 * read back by isComplianceIdentityVerificationEnabled; the key string is also the constant's
 * name.
 */
package com.paypal.android.foundation.presentation.config;

import com.paypal.android.foundation.core.appsupport.ConfigNode;

public class IdentityVerificationConfig extends ConfigNode {

    private static final String complianceIdentityVerification = "complianceIdentityVerification";

    @Override
    protected void defineValues() {
        defineValue(false, complianceIdentityVerification);
    }

    public boolean isComplianceIdentityVerificationEnabled() {
        return getBooleanValue(complianceIdentityVerification);
    }
}
