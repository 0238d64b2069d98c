/*
 * Drives log-in, log-out, two-factor, client-token and user-switch flows through the auth
 * operations against the server started by server.StandInServer. A Presenter answers the
 * challenges as the screens and the user's phone would. FoundationAuth is set up before each test
 * and a log-out runs after each, so the singleton token store starts each test with no user token.
 * Result records each operation's outcome, and its await blocks through
 * core.StandInSetup.waitUntil until the listener has fired. The assertions read the
 * AuthenticationTokens and AuthenticationChallengeManager singletons directly.
 */
package com.paypal.android.foundation.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.paypal.android.foundation.auth.model.AccountCredentialsChallenge;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.auth.model.TokenResult;
import com.paypal.android.foundation.auth.model.TwoFaMethodChallenge;
import com.paypal.android.foundation.auth.model.TwoFaOtpChallenge;
import com.paypal.android.foundation.auth.operations.AuthenticationChallengeManager;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.auth.operations.ClientAccessTokenOperation;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.Void;
import com.paypal.android.foundation.core.operations.ChallengeDelegate;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Log-in and log-out through the auth part against the stand-in server: the test plays the
 * screens (the challenge presenter) and the user's phone.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's TLS, which the stand-in server runs on, does not start with Conscrypt installed.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AuthLoginTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before any test sends a request.
        server.StandInServer.start();
    }

    @Before
    public void setUp() {
        // Runs before each test with a fixed service configuration: five ids followed by two base
        // URLs.
        FoundationAuth.setup(RuntimeEnvironment.getApplication(), new FoundationServiceConfig.FoundationServiceConfigBuilder(
                "device-app-id", "app-guid", "app-id", "proxy-client-id", "first-party-client-id",
                "https://api-m.paypal.com", "https://www.paypal.com/redirect").build());
    }

    @After
    public void logOut() throws Exception {
        // The token store is a singleton, so logging out after each test keeps one test's user
        // token from reaching the next; the log-out's failure is not checked.
        Result<Void> logout = new Result<>();
        AuthenticationOperationsFactory.newLogoutOperation().operate(logout.listener());
        logout.await();
    }

    @Test
    public void passwordLoginStoresUserTokenAtAuthenticatedTier() throws Exception {
        Presenter presenter = new Presenter(AccountCredentials.createCredentialsWithEmailPassword("mario.rossi@example.com", "Password1"));

        Result<Void> login = login(presenter);

        // A null failure means the success callback was the one called.
        assertNull(login.failure);
        Token token = AuthenticationTokens.getInstance().getUserAccessToken();
        assertNotNull(token);
        assertEquals(AuthenticationTier.UserAccessToken_AuthenticatedState, token.getAuthenticationTier());
        assertTrue(AuthenticationChallengeManager.getInstance().isAuthenticatedAtTier(AuthenticationTier.UserAccessToken_AuthenticatedState));
        // isIdle checks that no challenge is still outstanding once the log-in has finished.
        assertTrue(AuthenticationChallengeManager.getInstance().isIdle());
    }

    @Test
    public void wrongPasswordShowsFailureOnCredentialsScreen() throws Exception {
        Presenter presenter = new Presenter(AccountCredentials.createCredentialsWithEmailPassword("mario.rossi@example.com", "wrong"));

        // The presenter enters the wrong password once and cancels when the screen is shown again.
        Result<Void> login = login(presenter);

        // The credentials screen is shown again, with the server's message, and cancelling it
        // ends the log-in.
        assertEquals(2, presenter.credentialChallenges.size());
        // Index 1 is the second presentation, the one made after the server rejected the password,
        // which carries the server's message.
        FailureMessage shown = presenter.credentialChallenges.get(1).getFailureMessage();
        assertNotNull(shown);
        assertEquals("The log-in details are not correct.", shown.getMessage());
        assertNotNull(login.failure);
        // The operation ends with the presenter's cancel code, not with the server's rejection
        // itself.
        assertEquals("AuthenticationChallengeCanceled", login.failure.getErrorCode());
        assertNull(AuthenticationTokens.getInstance().getUserAccessToken());
    }

    @Test
    public void logoutClearsTokens() throws Exception {
        login(new Presenter(AccountCredentials.createCredentialsWithEmailPassword("mario.rossi@example.com", "Password1")));
        assertNotNull(AuthenticationTokens.getInstance().getUserAccessToken());

        // A log-out run in the test body; the log-out after the test then runs with no user logged
        // in.
        Result<Void> logout = new Result<>();
        AuthenticationOperationsFactory.newLogoutOperation().operate(logout.listener());
        logout.await();

        assertNull(AuthenticationTokens.getInstance().getUserAccessToken());
        // The log-out clears the id token as well as the user access token.
        assertNull(AuthenticationTokens.getInstance().getIdToken());
        assertFalse(AuthenticationChallengeManager.getInstance().isAuthenticatedAtTier(AuthenticationTier.UserAccessToken_AuthenticatedState));
    }

    @Test
    public void twoFactorChallengeIsPresentedAndAnswered() throws Exception {
        // The server asks this account for a second factor; answerTwoFactor makes the presenter
        // answer both the method choice and the code.
        Presenter presenter = new Presenter(AccountCredentials.createCredentialsWithEmailPassword("luca.bianchi@example.com", "Password3"));
        presenter.answerTwoFactor = true;

        Result<Void> login = login(presenter);

        // Both challenges were presented, the method choice first and then the one-time code.
        assertNotNull(presenter.methodChallenge);
        assertNotNull(presenter.otpChallenge);
        assertNull(login.failure);
        assertEquals(AuthenticationTier.UserAccessToken_AuthenticatedState, AuthenticationTokens.getInstance().getUserAccessToken().getAuthenticationTier());
    }

    @Test
    public void clientAccessTokenIsFetchedWithClientCredentials() throws Exception {
        // Wiping the client token first makes the tier check start false, so the operation has to
        // fetch a new one.
        AuthenticationTokens.getInstance().wipeClientAccessToken();
        assertFalse(AuthenticationChallengeManager.getInstance().isAuthenticatedAtTier(AuthenticationTier.ClientAccessToken));

        Result<TokenResult> fetch = new Result<>();
        new ClientAccessTokenOperation().operate(fetch.listener());
        fetch.await();

        assertNull(fetch.failure);
        assertTrue(AuthenticationChallengeManager.getInstance().isAuthenticatedAtTier(AuthenticationTier.ClientAccessToken));
        // The client token is fetched without user credentials, so no user token appears.
        assertNull(AuthenticationTokens.getInstance().getUserAccessToken());
    }

    @Test
    public void operationsQueuedBeforeUserSwitchFailWithUserSwitched() throws Exception {
        Presenter presenter = new Presenter(AccountCredentials.createCredentialsWithEmailPassword("mario.rossi@example.com", "Password1"));
        // holdCredentials leaves the first credentials challenge unanswered, keeping the log-in
        // pending while the next steps run.
        presenter.holdCredentials = true;
        Result<Void> first = new Result<>();
        AuthenticationOperationsFactory.newLoginOperation(presenter).operate(first.listener());
        // Waits until the presenter has been shown the credentials screen, so the log-in is known
        // to be pending.
        core.StandInSetup.waitUntil("the credentials screen", () -> presenter.credentialChallenges.size() == 1);
        // A second caller waits for the same log-in.
        Result<Void> second = new Result<>();
        // The same presenter is passed, and this second log-in waits on the pending one instead of
        // presenting a screen of its own.
        AuthenticationOperationsFactory.newLoginOperation(presenter).operate(second.listener());

        // The device is unbound (another user) while the log-in screen is up, then the log-in
        // completes: the operations that were waiting belong to the previous user.
        Result<Void> unbind = new Result<>();
        // Unbinding while the log-in screen is up marks the pending operations as belonging to the
        // previous user.
        AuthenticationOperationsFactory.newLogoutOperationWithUnbindDevice().operate(unbind.listener());
        unbind.await();
        ((AccountCredentialsChallengeDelegate) presenter.getDelegate()).completedChallenge(presenter, presenter.credentials);
        // Both callers are released once the held challenge is completed just above.
        first.await();
        second.await();

        // Each operation that was waiting ends with UserSwitched, even though the log-in itself
        // went through.
        assertEquals("UserSwitched", first.failure.getErrorCode());
        assertEquals("UserSwitched", second.failure.getErrorCode());
        // The completed log-in still stores its token; only the operations that were queued before
        // the switch fail.
        assertNotNull(AuthenticationTokens.getInstance().getUserAccessToken());
    }

    /**
     * Starts a log-in with the given presenter and blocks until its listener has fired.
     */
    private static Result<Void> login(Presenter presenter) throws Exception {
        Result<Void> login = new Result<>();
        AuthenticationOperationsFactory.newLoginOperation(presenter).operate(login.listener());
        login.await();
        return login;
    }

    /**
     * The outcome of an operation: whether its listener was called and the failure, if any.
     */
    public static final class Result<T> {
        /**
         * Set by either callback; await's predicate polls it.
         */
        boolean done;
        /**
         * Stays null when the operation succeeds, which is how the tests tell success from
         * failure.
         */
        public FailureMessage failure;

        public OperationListener<T> listener() {
            return new OperationListener<T>() {
                @Override
                public void onSuccess(T result) {
                    done = true;
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    failure = failureMessage;
                    done = true;
                }
            };
        }

        /**
         * Blocks until one of the listener's callbacks has set done.
         */
        public void await() throws Exception {
            core.StandInSetup.waitUntil("the operation's answer", () -> done);
        }
    }

    /**
     * Plays the log-in screens: enters the credentials, picks the first 2-factor method and types
     * the code that reached the phone.
     */
    private static final class Presenter implements AccountCredentialsChallengePresenter, TwoFaMethodChallengePresenter, TwoFaOtpChallengePresenter {
        /**
         * Entered at the first presentation, and again by the user-switch test when it completes
         * the held challenge itself.
         */
        final AccountCredentials credentials;
        /**
         * Set by the auth code through setDelegate before a challenge is presented; it is cast to
         * the delegate interface that matches the challenge type.
         */
        private ChallengeDelegate delegate;
        /**
         * Each presentation is recorded in order, so the list's size tells how many times the
         * screen was shown.
         */
        final List<AccountCredentialsChallenge> credentialChallenges = new ArrayList<>();
        boolean answerTwoFactor;
        /**
         * When set, the credentials challenge is recorded but left unanswered.
         */
        boolean holdCredentials;
        TwoFaMethodChallenge methodChallenge;
        TwoFaOtpChallenge otpChallenge;

        Presenter(AccountCredentials credentials) {
            this.credentials = credentials;
        }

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
        }

        @Override
        public void presentAccountCredentialsChallenge(AccountCredentialsChallenge challenge) {
            // Recorded before the hold check, so a held presentation is still visible to tests
            // waiting for it.
            credentialChallenges.add(challenge);
            if (holdCredentials) {
                return;
            }
            // The credentials are entered once; shown again (after a failure) the user gives up.
            if (credentialChallenges.size() == 1) {
                ((AccountCredentialsChallengeDelegate) delegate).completedChallenge(this, credentials);
            } else {
                // Cancelling ends the log-in with AuthenticationChallengeCanceled, as the
                // wrong-password test checks.
                delegate.canceledChallenge(this);
            }
        }

        @Override
        public void presentTwoFaMethodChallenge(TwoFaMethodChallenge challenge) {
            // Stored even when the presenter does not answer, so tests can check that the
            // challenge was presented.
            methodChallenge = challenge;
            if (answerTwoFactor) {
                ((TwoFaMethodChallengeDelegate) delegate).completedTwoFaMethodChallenge(this, challenge.getMethods().get(0));
            }
        }

        @Override
        public void presentTwoFaOtpChallenge(TwoFaOtpChallenge challenge) {
            otpChallenge = challenge;
            // When answering, the first offered method is picked, and the code entered is the one
            // the test server last issued for the given phone number.
            if (answerTwoFactor) {
                ((TwoFaOtpChallengeDelegate) delegate).completedTwoFaOtpChallenge(this, server.StandInServer.lastCode("3471112233"));
            }
        }
    }
}
