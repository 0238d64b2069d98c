/*
 * Checks that a secure operation is sent only when the authentication manager holds a token of the
 * tier the operation asks for, and that the header the manager gives for that tier reaches the
 * server. setUp starts a LocalService, sets the core up against it, swaps in ClientTokenOnly and
 * answers the wallet path. run builds and starts the operation, then drives the looper until its
 * listener has fired.
 */
package com.paypal.android.foundation.paypalcore.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.SecurityChallenge;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.AuthenticationManager;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.LocalService;
import com.paypal.android.foundation.paypalcore.OnSwitchUserListener;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.android.foundation.paypalcore.model.DeviceProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureServiceOperationTest {
    /**
     * Holds only a client access token, and takes no operation for log-in.
     */
    private static class ClientTokenOnly implements AuthenticationManager {
        @Override
        public boolean isIdle() {
            return true;
        }

        @Override
        public boolean isAuthenticatedAtTier(AuthenticationTier tier) {
            // Only the client tier counts as authenticated, so a user-tier operation finds no
            // token.
            return tier == AuthenticationTier.ClientAccessToken;
        }

        @Override
        public boolean queueOperationForAuthenticationAtTier(AuthenticationTier tier, Operation operation, OperationListener listener) {
            // Returns false, so no log-in is queued for a tier it lacks; the refusal test expects
            // the operation to end in failure rather than wait.
            return false;
        }

        @Override
        public boolean handleChallengeForSecurityOperation(Operation operation, SecurityChallenge challenge, OperationListener delegate, AuthenticationTier tier) {
            return false;
        }

        @Override
        public Map<String, String> getAuthorizationHeaderForTier(AuthenticationTier tier) {
            // Gives a bearer header only for the client tier; any other tier gets an empty map.
            return tier == AuthenticationTier.ClientAccessToken
                    ? Collections.singletonMap("Authorization", "Bearer client-token") : Collections.<String, String>emptyMap();
        }

        @Override
        public void addOnSwitchUserListener(OnSwitchUserListener listener) {
        }

        @Override
        public void removeOnSwitchUserListener(OnSwitchUserListener listener) {
        }
    }

    private LocalService mService;

    @Before
    public void setUp() throws Exception {
        mService = new LocalService();
        mService.setUpPayPalCore();
        // Set after the core is set up, so this manager is the one in place when the operations
        // run.
        FoundationPayPalCore.setAuthenticationManager(new ClientTokenOnly());
        // Only the client-tier test needs this success answer; the other test checks that this
        // path is never requested.
        mService.answer("/api/v1/mfsconsumer/wallet", 200, "{\"metadata\":{},\"result\":{\"deviceToken\":\"t\"}}");
    }

    @After
    public void tearDown() {
        mService.stop();
    }

    private Object[] run(AuthenticationTier tier) throws Exception {
        // A one-element array lets the anonymous listener store either the result or the failure,
        // and the non-null check in runUntil ends the wait on either.
        final Object[] outcome = new Object[1];
        new SecureServiceOperationBuilder<>(HttpRequestMethod.GET, "/v1/mfsconsumer/wallet", DeviceProfile.class)
                .tier(tier)
                .build()
                .operate(new OperationListener<DeviceProfile>() {
                    @Override
                    public void onSuccess(DeviceProfile result) {
                        outcome[0] = result;
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        outcome[0] = failureMessage;
                    }
                });
        LocalService.runUntil(() -> outcome[0] != null);
        return outcome;
    }

    @Test
    public void operationWithoutATokenOfItsTierIsRefusedAndNotSent() throws Exception {
        Object outcome = run(AuthenticationTier.UserAccessToken_AuthenticatedState)[0];

        // The failure carries the challenge-required code and the server never saw the wallet
        // path, so the refusal happens before anything is sent.
        assertEquals(ClientMessage.Code.AuthenticationChallengeRequired.toString(), ((FailureMessage) outcome).getErrorCode());
        assertNull(mService.requestTo("/api/v1/mfsconsumer/wallet"));
    }

    @Test
    public void operationWithATokenOfItsTierIsSentWithThatToken() throws Exception {
        Object outcome = run(AuthenticationTier.ClientAccessToken)[0];

        // The token "t" comes from the answer set in setUp, which shows the response was read into
        // DeviceProfile.
        assertEquals("t", ((DeviceProfile) outcome).getDeviceToken());
        LocalService.Request request = mService.requestTo("/api/v1/mfsconsumer/wallet");
        assertNotNull(request);
        // Looked up in lower case because LocalService lower-cases header names.
        assertEquals("Bearer client-token", request.headers.get("authorization"));
    }
}
