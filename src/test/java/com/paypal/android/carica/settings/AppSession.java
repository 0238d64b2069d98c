package com.paypal.android.carica.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.paypal.android.carica.home.HomeSession;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.state.AccountState;

import core.StandInSetup;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the app screens: a seeded adult logged in at the stand-in server, past the
 * phone verification (its EPN stored as the app stores it), with the app's WalletService handed
 * to every bind as Android would.
 */
public final class AppSession {

    private static final String PHONE = "3331234567";

    private AppSession() {
    }

    public static Application start() throws Exception {
        StandInSetup.startLoggedIn("mario.rossi@example.com", "Password1");
        Application app = RuntimeEnvironment.getApplication();
        String otp = new JSONObject(call("POST", "/v1/wallet/topup-otps",
                "{\"phone_number\":{\"country_code\":\"39\",\"national_number\":\"" + PHONE + "\"}}", null)).getString("id");
        String code = server.StandInServer.lastCode(PHONE);
        JSONObject confirmed = new JSONObject(call("POST", "/v1/wallet/topup-otps/" + otp + "/confirm",
                "{\"pin\":\"" + code + "\"}", null));
        SharedPrefsUtils.setEPN(app, confirmed.getString("epn"));
        SharedPrefsUtils.setOTPVerificationDone(app, true);
        HomeSession.bindWalletService(app);
        return app;
    }

    public static <T extends Activity> T open(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Creates the activity and lets the wallet service connect to it. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the activity that {@code from} asked Android to start. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = HomeSession.waitForNextActivity(from);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(type, next);
    }

    /**
     * Opens the activity, then creates it again as Android does after killing the app's process:
     * the class's static {@code staticField} gone, the saved state given back through a parcel.
     */
    public static <T extends Activity> T recreatedInANewProcess(Class<T> type, Intent intent, String staticField) {
        Bundle saved = new Bundle();
        Robolectric.buildActivity(type, intent).setup().pause().stop().saveInstanceState(saved).destroy();
        ReflectionHelpers.setStaticField(type, staticField, null);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(type.getClassLoader());
        parcel.recycle();
        return Robolectric.buildActivity(type, intent).setup(restored).get();
    }

    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        StandInSetup.waitUntil(what, condition);
    }

    /**
     * Adds wallet data for the logged-in user straight at the stand-in server; an error whose body
     * names {@code acceptedError} means the data is already there.
     */
    public static void post(String path, String json, String acceptedError) throws Exception {
        call("POST", path, json, acceptedError);
    }

    private static String call(String method, String path, String json, String acceptedError) throws Exception {
        return StandInSetup.call(method, path, AccountState.getInstance().getUserAccessToken().getTokenValue(),
                "application/json", json, acceptedError);
    }
}
