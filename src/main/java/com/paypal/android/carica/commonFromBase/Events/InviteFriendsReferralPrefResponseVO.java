/*
 * Maps a JSON object with the keys referrer_token_url and referrer_token onto two string fields
 * through Gson annotations. It provides getters and setters, and value-based equals and hashCode,
 * so two instances with the same strings compare equal.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InviteFriendsReferralPrefResponseVO {

    @SerializedName("referrer_token_url")
    @Expose
    private String referrer_token_url;
    @SerializedName("referrer_token")
    @Expose
    private String referrertoken;

    public String getReferrer_token_url() {
        return referrer_token_url;
    }

    public void setReferrer_token_url(String referrer_token_url) {
        this.referrer_token_url = referrer_token_url;
    }

    public String getReferrertoken() {
        return referrertoken;
    }

    public void setReferrertoken(String referrertoken) {
        this.referrertoken = referrertoken;
    }

    public InviteFriendsReferralPrefResponseVO(String referrer_token_url, String referrertoken) {
        this.referrer_token_url = referrer_token_url;
        this.referrertoken = referrertoken;
    }

    /**
     * Compares both fields null-safely: two nulls match, but null against any string does not, and
     * instances of a subclass never equal instances of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InviteFriendsReferralPrefResponseVO that = (InviteFriendsReferralPrefResponseVO) o;

        if (referrer_token_url != null ? !referrer_token_url.equals(that.referrer_token_url) : that.referrer_token_url != null)
            return false;
        return referrertoken != null ? referrertoken.equals(that.referrertoken) : that.referrertoken == null;

    }

    @Override
    public int hashCode() {
        // Combines the two string hashes as 31 times the first plus the second, with null counting
        // as zero; for example, a null url and a token of "a" give 31 * 0 + 97 = 97.
        int result = referrer_token_url != null ? referrer_token_url.hashCode() : 0;
        result = 31 * result + (referrertoken != null ? referrertoken.hashCode() : 0);
        return result;
    }
}
