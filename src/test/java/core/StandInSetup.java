package core;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.model.Token;
import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.data.DataTransceiver;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;
import com.paypal.android.foundation.wallet.FoundationWallet;
import com.paypal.mobile.onboarding.core.OnboardingHandle;
import com.paypal.mobile.onboarding.core.OtpHandle;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the stand-in server (stubs/server), sets the library and the base library
 * up as the app does at start (CommonHandle with the bundled properties), logs a seeded user in
 * and calls the server as another user's app would.
 */
public final class StandInSetup {

    private StandInSetup() {
    }

    /**
     * Starts the server, sets up the wallet library (and with it account, auth, PayPal core) and
     * stores the user access token and id token the server hands out for the given e-mail and password.
     */
    public static void logIn(String email, String password) throws Exception {
        server.StandInServer.start();
        dropHttpQueue();
        Application app = RuntimeEnvironment.getApplication();
        FoundationCore.setup(app);
        FoundationWallet.setup(app, new FoundationServiceConfig.FoundationServiceConfigBuilder(
                "device-app", "app-guid", "app-id", "proxy-client", "first-party-client",
                "https://api-m.paypal.com", "https://www.paypal.com").build());
        JSONObject result = logInAtServer(email, password);
        AuthenticationTokens.getInstance().setUserAccessToken(DataObject.deserialize(Token.class,
                result.getJSONObject("firstPartyUserAccessToken"), null));
        AuthenticationTokens.getInstance().setIdToken(result.getString("idToken"));
    }

    /**
     * Leaves no HTTP queue of the library's from an earlier test in this JVM, as a new app process has none.
     * Robolectric clears the main looper between tests, so a response that the old queue posted there is never
     * delivered: its request stays in flight, and the queue holds every later request to the same URL behind it.
     */
    private static void dropHttpQueue() throws Exception {
        Field instance = DataTransceiver.class.getDeclaredField("sTransceiver");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** As {@link #logIn}, then the base library's set-up as the app does it at start. */
    public static void startLoggedIn(String email, String password) throws Exception {
        logIn(email, password);
        final Application app = RuntimeEnvironment.getApplication();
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

    /** The stand-in's log-in result (with the user access token) for a seeded user. */
    public static JSONObject logInAtServer(String email, String password) throws Exception {
        String form = "grantType=password&email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8");
        return new JSONObject(call("POST", "/v1/mfsauth/proxy-auth/token", null,
                "application/x-www-form-urlencoded", form, null)).getJSONObject("result");
    }

    /**
     * Calls the stand-in server over its plain HTTP listener, as a user's app would (with that
     * user's token, when given); an error whose body names {@code acceptedError} is taken as an answer.
     */
    public static String call(String method, String path, String token, String type, String body,
            String acceptedError) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api-m.paypal.com" + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        boolean ok = connection.getResponseCode() < 300;
        String answer;
        try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (!ok && (acceptedError == null || !answer.contains(acceptedError))) {
            throw new AssertionError(method + " " + path + " failed: " + connection.getResponseCode() + " " + answer);
        }
        return answer;
    }

    /**
     * A phone with a screen lock and an enrolled fingerprint, the permission the manifest declares
     * granted, and the library's biometric set up for its native fingerprint (the device's key store
     * stand-in keeps the keys: java.security.properties=stubs/keystore.security).
     */
    public static ShadowFingerprintManager fingerprintPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        FoundationBiometric.getInstance().setup(app, FoundationBiometric.FIDO_MANIFEST_URL_LIVE);
        waitUntil("native fingerprint", () -> FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC);
        return fingerprints;
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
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
