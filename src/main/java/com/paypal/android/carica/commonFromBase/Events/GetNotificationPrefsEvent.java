/*
 * Carries a notification preference response object, or only the shared flag, error code and
 * message when none was received. The stored response is exposed through a single getter.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.GetNotificationPrefResponseVO;

public class GetNotificationPrefsEvent  extends EventMessage{

    private GetNotificationPrefResponseVO getNoficiationResponseVO;

    public GetNotificationPrefsEvent(boolean isError, GetNotificationPrefResponseVO getNoficiationResponseVO) {
        super(isError);
        this.getNoficiationResponseVO = getNoficiationResponseVO;
    }


    /**
     * Leaves isError at the base default of true and the response null.
     */
    public GetNotificationPrefsEvent(){

    }
    public GetNotificationPrefsEvent(boolean isError) {
        super(isError);
    }

    public GetNotificationPrefsEvent(boolean isError, String errorCode, String errorMessage) {
        super(isError, errorCode, errorMessage);
    }

    /**
     * Returns the object passed to the two-argument constructor, or null for any other
     * constructor.
     */
    public GetNotificationPrefResponseVO getNoficationResponseVO() {
        return getNoficiationResponseVO;
    }
}
