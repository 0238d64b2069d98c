/*
 * Tests two paths of the operations layer. OperationsProxy runs an operation whose completion
 * happens on a worker thread, but hands the outcome to the listener only when the Robolectric main
 * looper is idled, and cancelAll can drop it before then. The challenge tests drive
 * OperationChallengeManager directly. processChallenge presents one challenge at a time and queues
 * the rest. continueConversation runs the answer's next operation and passes its outcome to the
 * challenged operation's listener. Cancelling through the delegate installed on the presenter
 * fails the operation and presents the next queued challenge.
 */
package com.paypal.android.foundation.core.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.Challenge;
import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Operations run through OperationsProxy reach their listener once, on the main thread; challenged
 * operations go through a challenge manager's conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationsTest {

    /** Completes on a background thread, as network operations do. */
    private static class BackgroundOperation extends Operation<String> {
        /**
         * A null result selects the failure path with NetworkUnavailable; any non-null string
         * becomes the success result.
         */
        private final String mResult;

        BackgroundOperation(String result) {
            mResult = result;
        }

        @Override
        public void operate(final OperationListener<String> listener) {
            // Completion is signalled from a separate thread, so the proxy has to carry the
            // outcome back to the main thread itself.
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mResult != null) {
                        completeWithResult(mResult, listener);
                    } else {
                        completeWithMessage(ClientMessage.messageWithCode(ClientMessage.Code.NetworkUnavailable, null), listener);
                    }
                }
            });
            worker.start();
            try {
                // Joining makes operate return only after completion was signalled, so when
                // executeOperation returns the outcome is already waiting. Only the looper idle
                // remains, which is why the emptiness check before idling is meaningful.
                worker.join();
            } catch (InterruptedException e) {
                // Rethrown unchecked so an interrupted join fails the test instead of silently
                // skipping completion.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Collects each outcome in arrival order, a success result or a FailureMessage in one list, so
     * tests can check both count and kind; thread keeps the thread of the latest callback.
     */
    private static class Recorder<T> extends OperationListener<T> {
        final List<Object> outcomes = new ArrayList<>();
        Thread thread;

        @Override
        public void onSuccess(T result) {
            outcomes.add(result);
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(FailureMessage failureMessage) {
            outcomes.add(failureMessage);
            thread = Thread.currentThread();
        }
    }

    @Test
    public void outcomesReachTheListenerOnTheMainThread() {
        OperationsProxy proxy = new OperationsProxy();
        Recorder<String> success = new Recorder<>();
        Recorder<String> failure = new Recorder<>();

        proxy.executeOperation(new BackgroundOperation("done"), success);
        proxy.executeOperation(new BackgroundOperation(null), failure);
        // Both operations have already completed on their workers, yet nothing has arrived:
        // delivery waits for the main looper.
        assertTrue(success.outcomes.isEmpty());

        // Runs the callbacks queued on the main looper, on the main looper's thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, success.outcomes.size());
        assertEquals("done", success.outcomes.get(0));
        assertSame(Looper.getMainLooper().getThread(), success.thread);
        // getErrorCode gives a string, so the expected code is compared by its enum name.
        assertEquals(ClientMessage.Code.NetworkUnavailable.name(), ((FailureMessage) failure.outcomes.get(0)).getErrorCode());
    }

    @Test
    public void cancelAllDropsPendingOutcomesAndCancelsTheOperations() {
        OperationsProxy proxy = new OperationsProxy();
        Recorder<String> listener = new Recorder<>();
        BackgroundOperation operation = new BackgroundOperation("late");

        proxy.executeOperation(operation, listener);
        // The outcome is already queued by the time cancelAll runs, since operate joined its
        // worker, so this checks that queued deliveries are dropped and not merely future ones.
        proxy.cancelAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(listener.outcomes.isEmpty());
        assertTrue(operation.isCancelled());
    }

    @Test
    public void wrapperOperationConvertsTheInternalResult() {
        // Runs the internal operation and maps its result through getResult: "abc" becomes its
        // length, 3.
        WrapperOperation<Integer, String> wrapper = new WrapperOperation<Integer, String>() {
            private final BackgroundOperation internal = new BackgroundOperation("abc");

            @Override
            protected Operation<String> getInternalOperation() {
                return internal;
            }

            @Override
            protected Integer getResult(String internalResult) {
                return internalResult.length();
            }
        };
        Recorder<Integer> listener = new Recorder<>();

        new OperationsProxy().executeOperation(wrapper, listener);
        shadowOf(Looper.getMainLooper()).idle();

        // 3 is boxed to Integer and so equals the recorded Integer result.
        assertEquals(3, listener.outcomes.get(0));
    }

    // ---- challenge conversation

    static class TestPresenter implements ChallengePresenter {
        /**
         * The manager installs the delegate through setDelegate; the cancel test reaches it again
         * through getDelegate. presented stays null while this presenter's challenge is still
         * queued.
         */
        ChallengeDelegate delegate;
        TestChallenge presented;
        boolean dismissed;

        @Override
        public ChallengeDelegate getDelegate() {
            return delegate;
        }

        @Override
        public void setDelegate(ChallengeDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dismissChallenge() {
            dismissed = true;
        }
    }

    /**
     * Built from an empty JSON object with a null parsing context, which is all these tests need
     * from a challenge.
     */
    static class TestChallenge extends Challenge<TestPresenter> {
        protected TestChallenge(JSONObject jsonObject, ParsingContext parsingContext) {
            super(jsonObject, parsingContext);
        }

        @Override
        protected void presentChallenge(TestPresenter presenter) {
            // Records which challenge the manager presented, so tests can tell presented from
            // queued.
            presenter.presented = this;
        }

        @Override
        public Class getChallengePresenterClass() {
            return TestPresenter.class;
        }

        @Override
        protected Class mutableObjectClass() {
            return null;
        }
    }

    static class TestChallengeManager extends OperationChallengeManager {
        @Override
        public ChallengeDelegate getChallengeDelegate() {
            // Builds the delegate from the manager's current operationWrapper, so it acts on the
            // operation and challenge in progress. The cast holds because these tests only ever
            // pass TestChallenge.
            return new BaseChallengeDelegate<TestChallenge>(this, operationWrapper.operation, (TestChallenge) operationWrapper.challenge) {
            };
        }
    }

    private static TestChallenge challenge() throws Exception {
        return new TestChallenge(new JSONObject("{}"), null);
    }

    @Test
    public void answeredChallengeCompletesTheOperationWithTheNextOperationsResult() throws Exception {
        TestChallengeManager manager = new TestChallengeManager();
        TestPresenter presenter = new TestPresenter();
        Recorder<String> listener = new Recorder<>();
        // The challenged operation's own result is never delivered; only the answer's next
        // operation reaches the listener.
        BackgroundOperation challenged = new BackgroundOperation("never used");
        TestChallenge challenge = challenge();

        // Returns true because a presenter is given, and presents at once because no other
        // conversation is in progress.
        assertTrue(manager.processChallenge(challenged, listener, challenge, presenter));
        assertSame(challenge, presenter.presented);

        // The outcome is recorded before continueConversation returns, with no looper idle,
        // because the next operation runs here and joins its worker.
        manager.continueConversation(new ChallengeResult<TestChallenge>(challenge) {
            @Override
            public Operation nextOperation() {
                return new BackgroundOperation("answered");
            }
        });

        assertEquals(1, listener.outcomes.size());
        assertEquals("answered", listener.outcomes.get(0));
        // Finishing the conversation dismisses the presenter.
        assertTrue(presenter.dismissed);
    }

    @Test
    public void canceledChallengeFailsTheOperationAndStartsTheQueuedOne() throws Exception {
        TestChallengeManager manager = new TestChallengeManager();
        TestPresenter first = new TestPresenter();
        TestPresenter second = new TestPresenter();
        Recorder<String> firstListener = new Recorder<>();
        Recorder<String> secondListener = new Recorder<>();
        TestChallenge secondChallenge = challenge();

        manager.processChallenge(new BackgroundOperation("a"), firstListener, challenge(), first);
        manager.processChallenge(new BackgroundOperation("b"), secondListener, secondChallenge, second);
        // A challenge arriving while another is in progress is queued, not presented.
        assertNull(second.presented);

        // Cancels through the delegate installed on the first presenter, as a dismissed challenge
        // screen would.
        first.getDelegate().canceledChallenge(first);

        assertEquals(ClientMessage.Code.ChallengeCanceled.name(), ((FailureMessage) firstListener.outcomes.get(0)).getErrorCode());
        assertSame(secondChallenge, second.presented);
        // The second operation now waits on its own challenge and has no outcome yet.
        assertTrue(secondListener.outcomes.isEmpty());
    }

    /**
     * Wraps an operation as the answer to a challenge, so tests can choose what
     * continueConversation runs next.
     */
    private static ChallengeResult<TestChallenge> answer(TestChallenge challenge, final Operation next) {
        return new ChallengeResult<TestChallenge>(challenge) {
            @Override
            public Operation nextOperation() {
                return next;
            }
        };
    }

    @Test
    public void answeredChallengeOfTheNextOperationStartsOnlyTheFirstQueuedOne() throws Exception {
        final TestChallengeManager manager = new TestChallengeManager();
        TestPresenter first = new TestPresenter();
        TestPresenter second = new TestPresenter();
        TestPresenter third = new TestPresenter();
        Recorder<String> firstListener = new Recorder<>();
        Recorder<String> secondListener = new Recorder<>();
        Recorder<String> thirdListener = new Recorder<>();
        TestChallenge firstChallenge = challenge();
        final TestChallenge nextChallenge = challenge();
        TestChallenge secondChallenge = challenge();

        // Three challenged operations: only the first is presented, the other two wait in order.
        manager.processChallenge(new BackgroundOperation("a"), firstListener, firstChallenge, first);
        manager.processChallenge(new BackgroundOperation("b"), secondListener, secondChallenge, second);
        manager.processChallenge(new BackgroundOperation("c"), thirdListener, challenge(), third);

        // The first answer's next operation is challenged in turn, then that challenge is answered.
        manager.continueConversation(answer(firstChallenge, new Operation<String>() {
            @Override
            public void operate(OperationListener<String> listener) {
                // Re-enters processChallenge while the first conversation is still running. The
                // nested challenge shows on the first presenter, as checked next, instead of being
                // queued behind the other two.
                manager.processChallenge(this, listener, nextChallenge, getChallengePresenter());
            }
        }));
        assertSame(nextChallenge, first.presented);
        manager.continueConversation(answer(nextChallenge, new BackgroundOperation("answered")));

        // Answering the nested challenge completes the first operation with the nested answer's
        // result.
        assertEquals("answered", firstListener.outcomes.get(0));
        assertSame(secondChallenge, second.presented);
        // Only the first queued challenge starts; the third stays queued until the second
        // conversation ends.
        assertNull(third.presented);

        manager.continueConversation(answer(secondChallenge, new BackgroundOperation("second answered")));
        assertEquals("second answered", secondListener.outcomes.get(0));
        // The third challenge is presented only now and never answered, so its listener stays
        // empty.
        assertTrue(thirdListener.outcomes.isEmpty());
    }

    @Test
    public void challengeWithoutPresenterIsNotProcessed() throws Exception {
        // Without a presenter the challenge is refused and false is returned.
        assertEquals(false, new TestChallengeManager().processChallenge(new BackgroundOperation("a"), new Recorder<String>(), challenge(), null));
    }
}
