package com.paypal.mobile.onboarding.core;

import android.app.Activity;
import android.content.Context;

import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.mobile.onboarding.ui.OnboardingWebview;
import com.paypal.mobile.onboarding.usagetracker.LoginServiceAgreementTrackerPlugin;
import com.paypal.mobile.onboarding.usagetracker.Over16ConfirmationTrackerPlugIn;

import core.CommonHandle;
import core.IBaseHandle;
import core.SharedPrefsUtils;

/**
 * Handler class for Onboarding module
 */
public class OnboardingHandle implements IBaseHandle {

    /**
     * Constant used to identify OnboardingWebView in the Preload cache
     */
    public static final String ONBOARDING_WEBVIEW_TAG = "onboarding-webview-tag";

    //Singleton
    private static OnboardingHandle sInstance;
    /**
     * Created lazily by getOnboardingManager.
     */
    private IOnboardingManager mOnboardingManager;

    /**
     * Limits webview preloading to at most once for the life of the singleton.
     */
    private boolean mIsLauncherActivityCreated = false;
    /**
     * Private constructor, for singleton instantiation
     */
    private OnboardingHandle() {
    }

    /**
     * Gets an instance of the OnboardingHandle
     * @return the instance
     */
    private static OnboardingHandle getInstance() {
        // Locking on the class makes concurrent first calls share a single instance.
        synchronized (OnboardingHandle.class) {
            if (sInstance == null) {
                sInstance = new OnboardingHandle();
            }
        }
        return sInstance;
    }

    /**
     * Sets up the OnboardingHandle registers it with the {@link CommonHandle}
     * This call is required to create the singleton instance
     */
    public static void setup() {
        CommonHandle.registerHandle(OnboardingHandle.getInstance());
    }

    /**
     * Gets the OnboardingManager for the OnboardingModule
     * @return the instance
     */
    public static IOnboardingManager getOnboardingManager() {
        OnboardingHandle handle = OnboardingHandle.getInstance();
        // OnboardingManager.getInstance is not synchronized itself. This lock serializes its first
        // call only for callers that come through here.
        synchronized (OnboardingManager.class) {
            if (handle.mOnboardingManager == null) {
                handle.mOnboardingManager = OnboardingManager.getInstance();
            }
        }
        return handle.mOnboardingManager;
    }


    /**
     * Gets the onboarding webview from the preload cache, if available. Otherwise return the
     * normal webview. This ensures the webview loading does not take as much time in case it
     * has been preloaded
     * @param context the context to load webview. User app context, not application context
     * @return the webview
     */
    public static OnboardingWebview getOnboardingWebView(Context context) {
        // The cast relies on onActivityCreated having preloaded an OnboardingWebview under this
        // tag.
        return (OnboardingWebview) CommonHandle.getWebView(ONBOARDING_WEBVIEW_TAG, context);
    }


    @Override
    public void initialize() {
        //register the onboarding usage tracker plugins into the sdk
        UsageTracker.getUsageTracker().registerPlugin(new LoginServiceAgreementTrackerPlugin(CommonHandle.getContext()));
        UsageTracker.getUsageTracker().registerPlugin(new Over16ConfirmationTrackerPlugIn(CommonHandle.getContext()));

    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Preloads only while the stored preference shows no successful new-user account creation.
        // Once a preload happens the flag stops any further preloads. If the account already
        // exists, the flag stays false and the preference is read again for each activity.
        if (!mIsLauncherActivityCreated
                && (!SharedPrefsUtils.isNewUserCreateAccountSuccess(activity)
        )) {
            CommonHandle.preloadWebView(OnboardingWebview.class, ONBOARDING_WEBVIEW_TAG, activity);
            mIsLauncherActivityCreated = true;
        }
    }
}
