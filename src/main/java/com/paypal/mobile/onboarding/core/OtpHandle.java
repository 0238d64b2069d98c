/*
 * Gives out one shared OTP manager through a lazily created singleton handle. setup registers the
 * handle with CommonHandle, and both of its lifecycle hooks do nothing. getOtpManger creates the
 * handle and then the manager on first use and returns the same manager on later calls.
 */
package com.paypal.mobile.onboarding.core;

import android.app.Activity;

import core.CommonHandle;
import core.IBaseHandle;

public class OtpHandle implements IBaseHandle {

    private IOtpManager mOtpManager;
    private static OtpHandle sInstance;

    private OtpHandle() {

    }

    public static void setup() {
        CommonHandle.registerHandle(getInstance());
    }

    @Override
    public void initialize() {

    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    private static OtpHandle getInstance() {
        // All callers take the same lock here, so concurrent first calls cannot create two
        // handles.
        synchronized (OnboardingHandle.class) {
            if (sInstance == null) {
                sInstance = new OtpHandle();
            }
            return sInstance;
        }
    }

    public static IOtpManager getOtpManger() {
        OtpHandle inst = OtpHandle.getInstance();
        // The manager is fetched once and cached on the handle inside this lock; later calls
        // return the cached reference.
        synchronized (OtpManager.class) {
            if (inst.mOtpManager == null) {
                inst.mOtpManager = OtpManager.getInstance();
            }
            return inst.mOtpManager;
        }
    }
}
