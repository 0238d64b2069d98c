/*
 * Supplies the enable endpoint for a push-notification subscription. The base
 * NotificationModifySubscriptionOperation receives the registration id, the device id and the
 * NotificationSubscription result class, and this subclass only decides the path.
 */
package com.paypal.android.foundation.notifications.operations;

import com.paypal.android.foundation.auth.model.NotificationSubscription;
import com.paypal.android.foundation.core.CommonContracts;

/**
 * Wrapper API to enable/register push notification
 */
class NotificationSubscribeOperation extends NotificationModifySubscriptionOperation<NotificationSubscription> {

    protected NotificationSubscribeOperation(String registrationId, String deviceId) {
        super(registrationId, deviceId, NotificationSubscription.class);
    }

    @Override
    protected String getEndpoint() {
        // The device id is checked before formatting, so an empty id is never put into the path.
        CommonContracts.ensureNonEmptyString(deviceId);
        return String.format("/v1/mfsconsumer/wallet/devices/%s/push-notification/enable", deviceId);
    }
}
