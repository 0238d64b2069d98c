/*
 * Event name strings for logout, user-preview auth, auth success and failure, device registration
 * and unbind. They are used as keys when posting or observing app events.
 */
package com.paypal.android.foundation.auth;

/**
 * Events related to authentication
 */
public final class AuthenticationEvents {
    public static final String EVENT_LogoutOperationTriggered = "EVENT_LogoutOperationTriggered";
    public static final String EVENT_UserPreviewAuthOperationTriggered = "EVENT_userPreviewAuthOperationTriggered";
    public static final String EVENT_AUTH_SUCCESS = "EVENT_authSuccess";
    public static final String EVENT_AUTH_FAILURE = "EVENT_authFailure";

    public static final String EVENT_DEVICE_REGISTRATION_SUCCESS = "EVENT_deviceRegistationSuccess";

    /**
     * Unlike the EVENT_ values above, this name uses a dotted namespace form.
     */
    public static final String EVENT_AUTH_UNBIND_TRIGGERED = "com.paypal.android.event.auth_unbind";

}
