/*
 * Holds a pair of string tokens that Gson maps to and from JSON under the snake_case keys in each
 * @SerializedName, with equality and hashing based on the values of both fields.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetInviteFriendsReferredVO {

    @SerializedName("referrer_token")
    @Expose
    private String referrer_token;
    @SerializedName("referred_code")
    @Expose
    private String referred_code;

    /**
     * @return The referrer_token
     */
    public String getReferrer_token() {
        return referrer_token;
    }

    /**
     * @param referrer_token The referrer_token
     */
    public void setReferrer_token(String referrer_token) {
        this.referrer_token = referrer_token;
    }

    /**
     * @return The referred_code
     */
    public String getReferred_code() {
        return referred_code;
    }

    /**
     * @param referred_code The referred_code
     */
    public void setReferred_code(String referred_code) {
        this.referred_code = referred_code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // instance of this class, even when both tokens match.
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        GetInviteFriendsReferredVO referred = (GetInviteFriendsReferredVO) o;
        if (this.referred_code != null ? !referred_code.equals(referred.referred_code) : referred.referred_code != null){
            return false;
        }
        return this.referrer_token != null ? referrer_token.equals(referred.referrer_token) : referred.referrer_token == null;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0. For example, with referred_code null and referrer_token "a",
        // result is 31*0 + 97 = 97. Both this method and equals read the same two fields, so equal
        // objects always hash alike.
        int result = this.referred_code != null ? referred_code.hashCode() : 0;
        result = 31 * result + (referrer_token != null ? referrer_token.hashCode() : 0);
        return result;
    }
}
