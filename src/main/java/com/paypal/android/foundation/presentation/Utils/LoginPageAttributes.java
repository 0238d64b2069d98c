/*
 * Holds two login page flags that callers set: alias login starts disabled and onboarding starts
 * allowed until a setter changes them.
 */
package com.paypal.android.foundation.presentation.Utils;

public class LoginPageAttributes {
    private boolean mAliasLoginAllowed = false;
    private boolean mOnboardingAllowed = true;

    public boolean isAliasLoginAllowed() {
        return mAliasLoginAllowed;
    }

    public void setAliasLoginAllowed(boolean aliasLoginAllowed) {
        mAliasLoginAllowed = aliasLoginAllowed;
    }

    public boolean isOnboardingAllowed() {
        return mOnboardingAllowed;
    }

    public void setOnboardingAllowed(boolean onboardingAllowed) {
        mOnboardingAllowed = onboardingAllowed;
    }
}
