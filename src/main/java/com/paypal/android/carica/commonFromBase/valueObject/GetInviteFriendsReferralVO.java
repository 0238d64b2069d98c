/*
 * Gson-mapped holder of a single referral program code, with value equality on that code.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetInviteFriendsReferralVO {

    @Expose
    @SerializedName("referral_program_code")
    private String referral_program_code;

    public String getReferral_program_code() {
        return referral_program_code;
    }

    public void setReferral_program_code(String referral_program_code) {
        this.referral_program_code = referral_program_code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means only exact GetInviteFriendsReferralVO instances can be equal,
        // never subclasses; null is rejected first.
        if (o == null || getClass() != o.getClass()) return false;

        GetInviteFriendsReferralVO getInviteFriendsReferralVO = (GetInviteFriendsReferralVO) o;

        // Null-aware: two null codes are equal, but a null code and a non-null code are not.
        return referral_program_code != null ? referral_program_code.equals(getInviteFriendsReferralVO.referral_program_code) : getInviteFriendsReferralVO.referral_program_code == null;

    }

    @Override
    public int hashCode() {
        // A null code hashes to 0, which stays consistent with equals.
        return referral_program_code != null ? referral_program_code.hashCode() : 0;
    }
}
