package com.paypal.android.foundation.account;

import android.content.Context;
import android.os.Looper;


import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;
import com.paypal.android.foundation.wallet.FoundationWallet;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: sets the library up against the stand-in server (stubs/server) and logs a seeded
 * user in there, so that operations run with that user's access token.
 */
public final class StandInSession {
    private static final String BASE_URL = "https://api-m.paypal.com";

    private StandInSession() {
    }

    /**
     * Starts the server, sets up the wallet library (and with it account, auth, PayPal core) and
     * stores the user access token the server hands out for the given e-mail and password.
     */
    public static void logIn(String email, String password) throws Exception {
        server.StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        FoundationCore.setup(context);
        FoundationWallet.setup(context, new FoundationServiceConfig.FoundationServiceConfigBuilder(
                "device-app", "app-guid", "app-id", "proxy-client", "first-party-client", BASE_URL, "https://www.paypal.com").build());

        // The server's log-in, over its plain HTTP listener.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api-m.paypal.com/v1/mfsauth/proxy-auth/token").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "grantType=password&email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        JSONObject tokenResult = new JSONObject(body.toString("UTF-8")).getJSONObject("result");
        Token userAccessToken = DataObject.deserialize(Token.class, tokenResult.getJSONObject("firstPartyUserAccessToken"), null);
        AuthenticationTokens.getInstance().setUserAccessToken(userAccessToken);
    }

    /**
     * Runs the operation as the app does (OperationsProxy) and waits, running the main looper,
     * until its listener is called.
     *
     * @return the result; fails with the failure message's text when the operation failed
     */
    public static <T> T run(Operation<T> operation) throws Exception {
        final Object[] outcome = new Object[1];
        final boolean[] done = new boolean[1];
        new OperationsProxy().executeOperation(operation, new OperationListener<T>() {
            @Override
            public void onSuccess(T result) {
                outcome[0] = result;
                done[0] = true;
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                outcome[0] = failureMessage;
                done[0] = true;
            }
        });
        long deadline = System.currentTimeMillis() + 20000;
        while (!done[0] && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!done[0]) {
            throw new AssertionError("no answer within 20 s");
        }
        if (outcome[0] instanceof FailureMessage) {
            FailureMessage failure = (FailureMessage) outcome[0];
            throw new AssertionError("operation failed: " + failure.getErrorCode() + " " + failure.getMessage());
        }
        @SuppressWarnings("unchecked")
        T result = (T) outcome[0];
        return result;
    }
}
