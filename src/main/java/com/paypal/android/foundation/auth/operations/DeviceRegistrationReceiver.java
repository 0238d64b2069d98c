/*
 * Responds to a broadcast by making sure the device has a usable registration on the server. If a
 * device id is already stored, it first requests the push notification subscription for that id
 * and registers again only when that request fails. If no id is stored, it registers straight
 * away. Registration wipes the stored id first. On success it fires an app-wide event, and on
 * failure it only logs a warning.
 */
package com.paypal.android.foundation.auth.operations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.paypal.android.foundation.auth.model.DeviceRegistrationResult;
import com.paypal.android.foundation.auth.model.NotificationSubscription;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.state.DeviceState;

public class  DeviceRegistrationReceiver extends BroadcastReceiver {
    private static final DebugLogger logger = DebugLogger.getLogger(DeviceRegistrationReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.isEmpty treats null and "" the same way, so a missing id and a blank id both
        // go to the registration branch.
        if (!TextUtils.isEmpty(DeviceState.getInstance().getDeviceId())) {
            logger.debug("Device Id is not empty and hence we will try to get Push notification subscription.");
            // The lookup is keyed by the current device id, which is read again from the
            // DeviceState singleton.
            GetNotificationSubscriptionOperation getNotificationSubscriptionOperation = new GetNotificationSubscriptionOperation(DeviceState
                    .getInstance().getDeviceId());
            getNotificationSubscriptionOperation.operate(new OperationListener<NotificationSubscription>() {
                @Override
                public void onSuccess(NotificationSubscription notificationSubscription) {
                    // A successful lookup ends the flow: the existing id is kept and no
                    // registration or event happens.
                    logger.debug("Successfully fetched notification subscription.");
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    logger.debug("Failure while getting notification subscription and hence will do a device registration. "
                            + "Failure Message:%s", failureMessage.getMessage());
                    // Any lookup failure, whatever its cause, leads to a full registration, which
                    // discards the current device id.
                    doDeviceRegistration();
                }
            });
        } else if (TextUtils.isEmpty(DeviceState.getInstance().getDeviceId())) {
            logger.debug("Device Id not present and hence will do a device registration.");
            doDeviceRegistration();
        }
    }

    private void doDeviceRegistration() {
        logger.debug("Performing device registration operation.");
        // The id is wiped before the registration runs, so a stale id is not kept even when the
        // registration then fails.
        DeviceState.getInstance().wipeDeviceId();
        DeviceRegistrationOperation deviceRegistrationOperation = new DeviceRegistrationOperation();
        deviceRegistrationOperation.operate(new OperationListener<DeviceRegistrationResult>() {
            @Override
            public void onSuccess(DeviceRegistrationResult deviceRegistrationResult) {
                logger.debug("Device Registration successfull. Firing event to notify app.");
                // The event carries no payload; the DeviceRegistrationResult is not passed on to
                // listeners.
                Events.trigger("EVENT_deviceRegistationSuccess");
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // There is no retry here, and after a failure the device id stays wiped until a
                // later broadcast runs this flow again.
                logger.warning("Device registration failed, message:%s suggestion:%s", failureMessage.getMessage(), failureMessage
                        .getSuggestion());
            }
        });
    }
}
