/*
 * Carries a referred-friends value object for invite-friends results, or only the shared flag,
 * error code and message. The value object stays null for error-only constructors.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.GetInviteFriendsReferredVO;

public class GetReferredEvents extends EventMessage {

    private GetInviteFriendsReferredVO getInviteFriendsReferredVO;

    public GetReferredEvents(boolean isError, GetInviteFriendsReferredVO inviteFriendsReferredVO) {
        super(isError);
        this.getInviteFriendsReferredVO = inviteFriendsReferredVO;
    }


    /**
     * Leaves isError at the base default of true and the value object null.
     */
    public GetReferredEvents(){

    }
    public GetReferredEvents(boolean isError) {
        super(isError);
    }

    public GetReferredEvents(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }

    public GetInviteFriendsReferredVO getInviteFriendsReferredVO() {
        return getInviteFriendsReferredVO;
    }
}
