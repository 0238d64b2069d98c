/*
 * Manages challenges for service operations by wrapping each challenged operation in a
 * ServiceOperationWrapper. In debuggable builds the wrapper captures the operation's endpoint tail
 * provider when it is created, and debug_UpdateOperationIfNecessary later puts that captured
 * provider back onto a ServiceOperation. This carries the debug endpoint tweak across the
 * challenge flow.
 */
package com.paypal.android.foundation.paypalcore.operations;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationChallengeManager;
import com.paypal.android.foundation.core.operations.OperationListener;

/**
 * This class (and those derived from it) manages {@link Challenge}s relating to {@link ServiceOperation}s.
 */
public abstract class ServiceOperationChallengeManager<T extends DataObject> extends OperationChallengeManager {
    private static final DebugLogger L = DebugLogger.getLogger(ServiceOperationChallengeManager.class);

    @Override
    protected void debug_UpdateOperationIfNecessary(Operation operation) {
        if (FoundationCore.appInfo().isDebuggable()) {
            // The cast of operationWrapper to ServiceOperationWrapper relies on the wrapper having
            // come from createOperationWrapperFor below. In release builds the method does
            // nothing.
            if ((operation instanceof ServiceOperation)) {
                ((ServiceOperation) operation).debug_setEndpointTailProvider(((ServiceOperationWrapper) operationWrapper).endpointModifier);
            }
        }
    }

    @Override
    protected OperationWrapper createOperationWrapperFor(Operation operation,
                                                         OperationListener userListener,
                                                         Challenge challenge,
                                                         ChallengePresenter presenter) {
        // The argument order differs from the superclass constructor: the listener and challenge
        // are swapped when passed to super.
        return new ServiceOperationWrapper(operation, challenge, userListener, presenter);
    }

    class ServiceOperationWrapper extends OperationWrapper {
        ServiceOperation.EndpointTailProvider endpointModifier;

        public ServiceOperationWrapper(Operation operation,
                                       Challenge challenge,
                                       OperationListener listener,
                                       ChallengePresenter presenter) {
            super(operation, listener, challenge, presenter);
            CommonContracts.requireAny(endpointModifier);
            // The provider is read only in debuggable builds and only from a ServiceOperation.
            // Otherwise endpointModifier stays null.
            if (FoundationCore.appInfo().isDebuggable()) {
                if ((operation instanceof ServiceOperation)) {
                    endpointModifier = ((ServiceOperation) operation).debug_getEndpointTailProvider();
                }
            }
        }


    }
}
