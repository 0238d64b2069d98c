package com.paypal.android.carica.home;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.paypal.android.carica.commonFromBase.WalletService;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.state.DeviceState;
import com.paypal.mobile.onboarding.core.OnboardingHandle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import managers.IBaseManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the app's own start (TopupApplication): a seeded adult logged in at the
 * stand-in server, past the phone check, and the app's WalletService handed to every bind as
 * Android would.
 */
public final class HomeSession {

    /** Held here: the binder the app gets keeps the service only weakly, as Android's would not. */
    private static WalletService sWalletService;

    private HomeSession() {
    }

    public static Application start() throws Exception {
        core.StandInSetup.startLoggedIn("mario.rossi@example.com", "Password1");
        final Application app = RuntimeEnvironment.getApplication();
        // The user seen at the last start, so home does not ask for the phone check again.
        final AccountProfile[] profile = new AccountProfile[1];
        OnboardingHandle.getOnboardingManager().retrieveAccountProfile(new IBaseManager.ListenerRetrieveAccountProfile() {
            @Override
            public void onSuccess(AccountProfile accountProfile) {
                profile[0] = accountProfile;
            }

            @Override
            public void onFailure(String s, String s2) {
            }
        });
        waitUntil("the account profile", () -> profile[0] != null);
        core.SharedPrefsUtils.setUserUniqueId(app, profile[0].getUniqueId().getValue());
        core.SharedPrefsUtils.setOTPVerificationDone(app, true);
        SharedPrefsUtils.setOTPVerificationDone(app, true);
        // The device id the library's log-in registers (the helper above logs in at the server only).
        DeviceState.getInstance().persistDeviceId("device-" + profile[0].getUniqueId().getValue());
        SharedPrefsUtils.setTutorialShown(app, true);
        SharedPrefsUtils.setFirstTimeUse(app, false);
        bindWalletService(app);
        return app;
    }

    public static void bindWalletService(Application app) {
        sWalletService = Robolectric.buildService(WalletService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WalletService.class), sWalletService.onBind(new Intent()));
    }

    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    public static Intent waitForNextActivity(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil("the next screen", () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null;
        });
        return next[0];
    }

    /** Logs a seeded user in at the stand-in server as the library's log-in would; gives the token. */
    public static String logInAtServer(String email, String password) throws Exception {
        return core.StandInSetup.logInAtServer(email, password).getJSONObject("firstPartyUserAccessToken").getString("tokenValue");
    }

    /** Sends JSON to the stand-in server as that user's own app would. */
    public static String post(String path, String token, String json) throws Exception {
        return core.StandInSetup.call("POST", path, token, "application/json", json, null);
    }

    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        core.StandInSetup.waitUntil(what, condition);
    }
}
