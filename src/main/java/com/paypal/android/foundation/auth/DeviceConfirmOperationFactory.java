/*
 * Builds device-confirm operations so callers get an Operation with the confirmation code, the
 * request ID and both presenters already attached, ready to run.
 */
package com.paypal.android.foundation.auth;

import com.paypal.android.foundation.auth.model.DeviceConfirmResult;
import com.paypal.android.foundation.auth.operations.DeviceConfirmChallengerPresenter;
import com.paypal.android.foundation.auth.operations.DeviceConfirmOperation;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.paypalcore.util.OperationFactoryHelper;

/**
 * Convenience methods for creating {@link DeviceConfirmOperation}s.
 */
public final class DeviceConfirmOperationFactory {
    /**
     * The private constructor keeps the class from being instantiated; it offers only static
     * factory methods.
     */
    private DeviceConfirmOperationFactory() {}

    /**
     * The arguments come in a different order from the DeviceConfirmOperation constructor, which
     * takes the presenter first, then the code and the request ID. The general ChallengePresenter
     * is attached afterwards through OperationFactoryHelper, and its return value is handed
     * straight back.
     */
    public static Operation<DeviceConfirmResult> newDeviceConfirmOperation(String deviceConfirmCode, String requestId, DeviceConfirmChallengerPresenter deviceConfirmChallengerPresenter, ChallengePresenter challengePresenter) {
        // Create operation.
        DeviceConfirmOperation operation = new DeviceConfirmOperation(deviceConfirmChallengerPresenter, deviceConfirmCode, requestId);

        // Set challenge presenter.
        return OperationFactoryHelper.setChallengePresenter(operation, challengePresenter);
    }

}
