/*
 * Carries the referral token response object defined in this package, or only the shared flag,
 * error code and message. The getter returns null unless the two-argument constructor was used.
 */
package com.paypal.android.carica.commonFromBase.Events;

public class GetReferEvents extends EventMessage {

    private InviteFriendsReferralPrefResponseVO inviteFriendsReferralPrefResponseVO;

    public GetReferEvents(boolean isError, InviteFriendsReferralPrefResponseVO getinviteFriendsReferralPrefResponseVO) {
        super(isError);
        this.inviteFriendsReferralPrefResponseVO = getinviteFriendsReferralPrefResponseVO;
    }


    /**
     * Leaves isError at the base default of true and the response null.
     */
    public GetReferEvents(){

    }
    public GetReferEvents(boolean isError) {
        super(isError);
    }

    public GetReferEvents(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }

    public InviteFriendsReferralPrefResponseVO getinviteFriendsReferralPrefResponseVO() {
        return inviteFriendsReferralPrefResponseVO;
    }
}
