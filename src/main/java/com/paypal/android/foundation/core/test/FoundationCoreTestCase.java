package com.paypal.android.foundation.core.test;

import android.test.AndroidTestCase;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// Utility class to deal with the mechanics of running operations from TestCases.
@SuppressWarnings("ALL")
public class FoundationCoreTestCase extends AndroidTestCase {
    // Time-out values. Used to wait for a test to finish before
    // enforcing the failure.
    protected static final int VAL_timeoutShort = 30;
    /**
     * In seconds, since the values are passed to await with TimeUnit.SECONDS.
     */
    protected static final int VAL_timeoutMedium = 60;
    protected static final int VAL_timeoutLong = 90;

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        DebugLogger.getRootLogger().overrideLevel(DebugLogger.LogLevel.DEBUG);
        FoundationCore.setup(getContext());

        FoundationCore.loggingConfig().setCreateCurlCallsInLogs(true);
        FoundationCore.loggingConfig().setPrettyCurlJsonOutput(true);
        FoundationCore.loggingConfig().setShowRawLogs(true);
        // overwrite the country with US in DeviceInfo
        FoundationCore.deviceInfo().setCountryCode("US");

        // record or replay transactions, if applicable to the current test
        FoundationTestUtils.enableAndStartTransactionRecordingIfApplicable(this);
        FoundationTestUtils.startTransactionPlayerIfApplicable(this, true);
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();

        FoundationTestUtils.disableTransactionRecordingIfAny();
        FoundationTestUtils.disableTransactionPlayerIfAny();
    }

    // Runs an Operation.
    // Intended for use in test cases, using CountDownLatch.
    // operation              Operation to be run.
    // operationSuccess       Success completion callback.
    // operationFailure       Failure completion callback.
    // timeout                Time in seconds until time-out is enforced.
    //                        Only applicable when latch is null, otherwise it is ignored.
    // latch                  Latch already initialized elsewhere.
    //                        Primarily intended to be used with daisy-chained invocations.
    //                        The invocation does not wait on a provided latch.
    //                        If set to null, the invocation initializes a new latch.
    protected <T> void _testOperation(final Operation<T> operation,
                                      final OperationContinuation<T> operationSuccess,
                                      final OperationContinuation operationFailure,
                                      final int timeout,
                                      CountDownLatch latch) {

        CommonContracts.requireNonNull(operation);
        CommonContracts.requireAny(operationSuccess);
        CommonContracts.requireAny(operationFailure);
        CommonContracts.requireAny(latch);

        // Chained invocations share the caller's latch. It is counted down once, by whichever step
        // returns no next operation, and that ends the whole chain.
        final CountDownLatch finalLatch = (latch != null) ? latch : new CountDownLatch(1);

        // run the operation
        OperationsProxy operationsProxy = new OperationsProxy();
        // A null continuation marks that outcome as unexpected. fail() is called and the latch is
        // not counted down.
        operationsProxy.executeOperation(operation, new OperationListener<T>() {
            @Override
            public void onSuccess(T result) {
                if (operationSuccess != null) {
                    // proceed to next async operation, if any
                    OperationNext next = operationSuccess.next(result, finalLatch);
                    if (next != null) {
                        // run() reuses this latch with timeout 0, so it does not wait. The
                        // count-down is left to the last step in the chain.
                        next.run();
                    } else {
                        // we are done: count down the latch
                        finalLatch.countDown();
                    }
                } else {
                    fail();
                }
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                if (operationFailure != null) {
                    // proceed to next async operation, if any
                    OperationNext next = operationFailure.next(failureMessage, finalLatch);
                    if (next != null) {
                        next.run();
                    } else {
                        // we are done: count down the latch
                        finalLatch.countDown();
                    }
                } else {
                    fail();
                }
            }
        });

        // If latch was passed in as null, this is the "top" invocation.
        // In that case, wait until the latch is released or the time-out expires.
        // Otherwise, the provided latch is expected to be awaited elsewhere.
        if (latch == null) {
            try {
                // await returns false when the timeout expires first. For example, with the medium
                // timeout, 60 seconds without a count-down fails the test.
                boolean success = finalLatch.await(timeout, TimeUnit.SECONDS);
                if (!success) {
                    fail();
                }
            } catch (InterruptedException e) {
                // ignored
            }
        }
    }

    // Runs the operation, waits until it finishes or the given time-out expires, and calls the
    // appropriate continuation (depending upon the success/failure response).
    protected <T> void _testOperation(final Operation<T> operation,
                                      final OperationContinuation<T> operationSuccess,
                                      final OperationContinuation operationFailure,
                                      final int timeout) {
        _testOperation(operation, operationSuccess, operationFailure, timeout, null);
    }

    // Same behavior as _testOperation(operation, success, failure, timeout),
    // with a time-out of VAL_timeoutMedium seconds.
    protected <T> void _testOperation(final Operation<T> operation,
                                      final OperationContinuation<T> operationSuccess,
                                      final OperationContinuation operationFailure) {
        _testOperation(operation, operationSuccess, operationFailure, VAL_timeoutMedium, null);
    }

    /**
     * For a latch the test created itself and passed to _testOperation. It waits VAL_timeoutMedium
     * seconds, and unlike _testOperation it also fails on interrupt.
     */
    public void waitForCompletion(CountDownLatch latch) {
        try {
            boolean success = latch.await(VAL_timeoutMedium, TimeUnit.SECONDS);
            if (!success) {
                fail();
            }
        } catch (InterruptedException e) {
            fail();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Classes which can be used as continuations for more convenient readability.

    // Implementations of this class define what is to be executed upon success.
    protected abstract class OperationSuccess<T> extends OperationContinuation<T> {
        /**
         * Returning null ends the chain, so the latch is counted down right after success(t)
         * returns.
         */
        @Override
        @SuppressWarnings("ConstantConditions")
        protected final OperationNext next(T t, CountDownLatch latch) {
            success(t);
            return null;
        }

        // Implementations of success action.
        protected abstract void success(T t);
    }

    // Implementations of this class define what is to be executed upon failure.
    protected abstract class OperationFailure<T> extends OperationContinuation<T> {
        /**
         * t is the FailureMessage passed by onFailure. Using this class as a success continuation
         * makes the cast throw ClassCastException.
         */
        @Override
        @SuppressWarnings("ConstantConditions")
        protected final OperationNext next(T t, CountDownLatch latch) {
            failure((FailureMessage) t);
            return null;
        }

        // Implementations of failure action.
        protected abstract void failure(FailureMessage failureMessage);
    }

    // Utility class which allows for daisy-chaining operations.
    // Nesting them in anonymous classes can make code paths difficult to follow
    // and, as a result, debugging becomes difficult.
    protected class OperationNext<T extends DataObject> {

        private Operation<T> operation;
        private OperationContinuation operationSuccess;
        private OperationContinuation operationFailure;
        private CountDownLatch latch;

        public OperationNext(Operation<T> operation,
                             OperationContinuation operationSuccess,
                             OperationContinuation operationFailure,
                             CountDownLatch latch) {

            CommonContracts.requireNonNull(operation);
            CommonContracts.requireAny(operationSuccess);
            CommonContracts.requireAny(operationFailure);
            CommonContracts.requireAny(latch);

            this.operation = operation;
            this.operationSuccess = operationSuccess;
            this.operationFailure = operationFailure;
            this.latch = latch;
        }

        public void run() {
            // Timeout 0 is ignored only when latch is non-null. With a null latch, await(0)
            // returns false at once unless the operation already finished, and the test fails.
            FoundationCoreTestCase.this._testOperation(operation,
                    operationSuccess,
                    operationFailure,
                    0,
                    latch);
        }
    }

    // Implementations of this class use the result of the previous operation
    // to proceed to the next operation to be run, if any.
    // An operation declares the continuation to be run upon either success or failure.
    // The decision on what to run has to be made inside this continuation.
    // The application of the decision has to take place inside the OperationNext returned.
    protected abstract class OperationContinuation<T> {
        /**
         * Return an OperationNext to continue the chain, or null to count down the latch and
         * finish.
         */
        protected abstract OperationNext next(T t, CountDownLatch latch);
    }
}
