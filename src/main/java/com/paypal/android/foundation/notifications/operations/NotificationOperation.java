/*
 * Base for notification operations tied to a device id, kept in a protected field that subclasses
 * read. The constructor checks the id less strictly than setDeviceId, which demands a non-empty
 * string. The registration wrapper calls setDeviceId with the new id before running the operation.
 */
package com.paypal.android.foundation.notifications.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.paypalcore.operations.SecureServiceOperation;

/**
 * Abstract base class for sending notification
 */
abstract class NotificationOperation<TResult extends DataObject> extends SecureServiceOperation<TResult> {
    protected String deviceId;

    protected NotificationOperation(final Class<TResult> resultClass,
                                    final String deviceId) {

        super(resultClass);

        CommonContracts.requireAny(deviceId);
        this.deviceId = deviceId;
    }

    public void setDeviceId(final String deviceId) {
        CommonContracts.requireNonEmptyString(deviceId);
        this.deviceId = deviceId;
    }
}
