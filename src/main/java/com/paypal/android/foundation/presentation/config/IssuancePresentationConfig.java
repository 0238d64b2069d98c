/*
 * Config node holding two billing agreement setup URLs, one live and one QA, each with a default
 * defined here and read back as a string by its own getter.
 */
package com.paypal.android.foundation.presentation.config;

import com.paypal.android.foundation.core.appsupport.ConfigNode;

public class IssuancePresentationConfig extends ConfigNode {
    private final static String BILLING_AGREEMENT_LIVE_URL = "billingAgreementLiveURL";
    private final static String BILLING_AGREEMENT_QA_URL = "billingAgreementQAURL";


    @Override
    protected void defineValues() {
        defineValue("https://www.paypal.com/agreements/setup", BILLING_AGREEMENT_LIVE_URL);
        defineValue("https://qa-stage.example/agreements/setup", BILLING_AGREEMENT_QA_URL);
    }

    /**
     * Nothing here chooses between the two URLs; callers pick which getter to use.
     */
    public String getBillingAgreementLiveURL() {
        return getStringValue(BILLING_AGREEMENT_LIVE_URL);
    }

    public String getBillingAgreementQAURL() {
        return getStringValue(BILLING_AGREEMENT_QA_URL);
    }
}
