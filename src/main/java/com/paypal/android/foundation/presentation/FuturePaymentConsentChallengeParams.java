/*
 * Parcelable parameters for a future-payment consent challenge, adding four strings copied from
 * the ConsentChallenge: the third-party app display name, the merchant user agreement and privacy
 * policy URIs, and a challenge referral. writeToParcel and readFromParcel must handle these four
 * strings in the same order, after the superclass data.
 */
package com.paypal.android.foundation.presentation;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.auth.model.ConsentChallenge;
import com.paypal.android.foundation.presentation.views.ChallengeParams;

public class FuturePaymentConsentChallengeParams extends ChallengeParams<ConsentChallenge> {

    private String thirdPartyAppDisplayName;
    private String merchantUserAgreementUri;
    private String merchantPrivacyPolicyUri;
    private String challengeReferral;

    public FuturePaymentConsentChallengeParams(ConsentChallenge inChallenge) {
        super(inChallenge);

        // Read once from the challenge; the getters below return these stored values and do not
        // query the challenge again.
        this.thirdPartyAppDisplayName = inChallenge.getThirdPartyAppDisplayName();
        this.merchantUserAgreementUri = inChallenge.getMerchantUserAgreementUri();
        this.merchantPrivacyPolicyUri = inChallenge.getMerchantPrivacyPolicyUri();
        this.challengeReferral = inChallenge.getChallengeReferral();
    }

    public FuturePaymentConsentChallengeParams(Parcel in) {
        // Only the superclass constructor runs here; the four string fields are set only through
        // readFromParcel.
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order matters: readFromParcel reads the strings back by position, so adding or
        // reordering a field needs the same change in both methods.
        dest.writeString(this.thirdPartyAppDisplayName);
        dest.writeString(this.merchantUserAgreementUri);
        dest.writeString(this.merchantPrivacyPolicyUri);
        dest.writeString(this.challengeReferral);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.thirdPartyAppDisplayName = in.readString();
        this.merchantUserAgreementUri = in.readString();
        this.merchantPrivacyPolicyUri = in.readString();
        this.challengeReferral = in.readString();
    }

    /**
     * Android's Parcel machinery uses this creator to rebuild instances through the Parcel
     * constructor and to allocate typed arrays.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public FuturePaymentConsentChallengeParams createFromParcel(Parcel in) {
            return new FuturePaymentConsentChallengeParams(in);
        }

        @Override
        public FuturePaymentConsentChallengeParams[] newArray(int size) {
            return new FuturePaymentConsentChallengeParams[size];
        }
    };

    public String getThirdPartyAppDisplayName() {
        return thirdPartyAppDisplayName;
    }

    public String getMerchantUserAgreementUri() {
        return merchantUserAgreementUri;
    }

    public String getMerchantPrivacyPolicyUri() {
        return merchantPrivacyPolicyUri;
    }

    public String getChallengeReferral() {
        return challengeReferral;
    }
}
