package core;

import android.app.Application;
import android.os.Looper;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;
import com.paypal.android.foundation.wallet.FoundationWallet;
import com.paypal.mobile.onboarding.core.OnboardingHandle;
import com.paypal.mobile.onboarding.core.OtpHandle;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the stand-in server (stubs/server), sets the library and the base library
 * up as the app does at start (CommonHandle with the bundled properties) and logs a seeded user in.
 */
public final class StandInSetup {

    private StandInSetup() {
    }

    public static void startLoggedIn(String email, String password) throws Exception {
        server.StandInServer.start();
        final Application app = RuntimeEnvironment.getApplication();
        FoundationCore.setup(app);
        FoundationWallet.setup(app, new FoundationServiceConfig.FoundationServiceConfigBuilder(
                "device-app", "app-guid", "app-id", "proxy-client", "first-party-client",
                "https://api-m.paypal.com", "https://www.paypal.com").build());
        AuthenticationTokens.getInstance().setUserAccessToken(logIn(email, password));

        OnboardingHandle.setup();
        OtpHandle.setup();
        CommonHandle.initialize(app, new CommonHandle.PropertyLookup() {
            @Override
            public android.content.Context getContext() {
                return app;
            }

            @Override
            public boolean isDebugConfig() {
                return false;
            }

            @Override
            public InputStream getPropertyFileInputStream() {
                return app.getResources().openRawResource(com.paypal.common.R.raw.paypal);
            }
        });
    }

    /** The user access token the stand-in's log-in hands out. */
    private static Token logIn(String email, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://api-m.paypal.com/v1/mfsauth/proxy-auth/token").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "grantType=password&email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8");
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
        return DataObject.deserialize(Token.class, tokenResult.getJSONObject("firstPartyUserAccessToken"), null);
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
