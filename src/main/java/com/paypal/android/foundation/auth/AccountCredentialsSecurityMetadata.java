package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * Account credentials with additional security metadata.
 */
public class AccountCredentialsSecurityMetadata extends AccountCredentials {

    /**
     * Private, so instances come only from createAccountCredentialSecureMetadata.
     */
    private AccountCredentialsSecurityMetadata() {
    }

    /**
     * Java runs super() first, so the copy constructor's own null check on accountCredentials
     * fires before the checks below.
     */
    private AccountCredentialsSecurityMetadata(final String primaryEmail, final AccountCredentials accountCredentials){
        super(accountCredentials);
        // Checked with requireAny rather than requireNonEmptyString.
        CommonContracts.requireAny(primaryEmail);
        CommonContracts.requireNonNull(accountCredentials);
        mPrimaryEmail = primaryEmail;
    }

    /**
     * Create an AccountCredentialsSecurityMetadata instance.
     *
     * This create method allows construction of instances by wrapping an account credentials
     * instance and attaching the primary email.
     *
     * @param primaryEmail The primary email.
     * @param accountCredentials the account credentials.
     * @return Newly constructed AccountCredentialsSecurityMetadata
     */
    public static AccountCredentialsSecurityMetadata createAccountCredentialSecureMetadata(final String primaryEmail, final AccountCredentials accountCredentials) {
        return new AccountCredentialsSecurityMetadata(primaryEmail, accountCredentials);
    }

    /**
     * Getter.
     *
     * @return the primary email
     */
    public String getPrimaryEmail() {
        return mPrimaryEmail;
    }

    /**
     * Getter.
     *
     * @return ads create page data
     */
    public String getAdsCreatePageData() {
        return mAdsCreatePageData;
    }

    /**
     * Setter.
     *
     * @param adsCreatePageData ADS create page data
     */
    public void setAdsCreatePageData(final String adsCreatePageData) {
        // Checked with requireAny, like the primary email.
        CommonContracts.requireAny(adsCreatePageData);
        mAdsCreatePageData = adsCreatePageData;
    }

    /**
     * These two fields are not written by the inherited writeToParcel, so they do not survive
     * parceling. CREATOR rebuilds a plain AccountCredentials.
     */
    private String mPrimaryEmail;
    private String mAdsCreatePageData;
}
