/*
 * Event for the result of a notification-preference update. Each constructor hands its error flag,
 * plus type and message where given, to EventMessage, and one constructor also keeps the response
 * object.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.carica.commonFromBase.valueObject.SetNotificationPrefResponseVO;

public class SetNotificationPrefsEvent extends EventMessage {

    public SetNotificationPrefsEvent(boolean isError, String type, String message) {
        super(isError, type, message);
    }

    public SetNotificationPrefsEvent() {
    }

    public SetNotificationPrefsEvent(boolean isError) {
        super(isError);
    }
    private SetNotificationPrefResponseVO getNoficiationResponseVO;
    public SetNotificationPrefsEvent(boolean isError, SetNotificationPrefResponseVO setNotificationPrefResponseVO) {
        super(isError);
        this.getNoficiationResponseVO = setNotificationPrefResponseVO;
    }

    /**
     * Returns null unless the event was built with the constructor that takes the response object.
     */
    public SetNotificationPrefResponseVO getNoficationResponseVO() {
        return getNoficiationResponseVO;
    }
}
