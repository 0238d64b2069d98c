/*
 * Runs a device registration ahead of a notification operation. operate first starts a device
 * registration operation with this operation's challenge presenter. On success it hands the new
 * device id to the wrapped operation and runs that with the caller's listener, so the caller sees
 * only the final result. If registration fails, the failure goes straight to the caller's listener
 * and the wrapped operation never runs.
 */
package com.paypal.android.foundation.notifications.operations;

import com.paypal.android.foundation.auth.model.DeviceRegistrationResult;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;

/**
 * Operation to perform device registration before running a notification operation. It is used internally when no device id is known.
 *
 * @deprecated
 */
@SuppressWarnings("deprecation")
@Deprecated
class DeviceRegistrationDependantOperation extends Operation {

    private NotificationOperation notificationOperation;

    DeviceRegistrationDependantOperation(final NotificationOperation notificationOperation) {
        CommonContracts.requireNonNull(notificationOperation);
        this.notificationOperation = notificationOperation;
    }

    @Override
    public void operate(final OperationListener operationListener) {
        AuthenticationOperationsFactory.newDeviceRegistrationOperation(getChallengePresenter())
                .operate(new OperationListener<DeviceRegistrationResult>() {
            @Override
            public void onSuccess(final DeviceRegistrationResult deviceRegistrationResult) {
                // The id has to be set before operate, because the wrapped operations build their
                // endpoint path from it.
                notificationOperation.setDeviceId(deviceRegistrationResult.getDeviceId());
                notificationOperation.operate(operationListener);
            }

            @Override
            public void onFailure(final FailureMessage failureMessage) {
                operationListener.onFailure(failureMessage);
            }
        });
    }
}
