/*
 * Sets up the Adjust tracking SDK for the production environment and supplies lifecycle callbacks
 * that forward resumes and pauses to it. The callbacks do nothing until they are registered with
 * the Application.
 */
package com.paypal.android.carica.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

/**
 * Ties the app to Adjust (install and ad conversion tracking): its set-up, and the activity
 * callbacks that tell it when the app is in front.
 */
public class AdjustIntegrationHandler {

    private static final String ADJUST_APP_TOKEN = "carica2topup";

    public static void initialize(Context context, LogLevel logLevel) {
        // The environment is always production; logLevel is the only setting the caller chooses.
        AdjustConfig config = new AdjustConfig(context, ADJUST_APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(logLevel);
        Adjust.onCreate(config);
    }

    public static Application.ActivityLifecycleCallbacks getAdjustLifeCycleCallbacks() {
        // Each call returns a new callbacks object, so registering two would report every resume
        // and pause twice.
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // This runs on every activity resume, so moving between the app's own activities
                // sends a pause followed by a resume.
                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }
}
