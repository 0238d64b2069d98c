/*
 * Works out which alternative login choices a login screen should offer, based on the screen's
 * login type and the remembered PIN and biometric enrollment state, and can travel between
 * components as a Parcelable. The flags are set once in the constructor and afterwards only read
 * through the getters. The parcel form is five bytes in a fixed field order shared by
 * writeToParcel and the private Parcel constructor.
 */
package com.paypal.android.foundation.presentation.Utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentation.state.LoginTypesEnum;

public class LoginOptionAttributes implements Parcelable {

    public static final String LOGIN_OPTION_ATTRIBUTES = "login_option_attributes";

    private boolean mShowLoginWithPinOption;
    private boolean mShowLoginWithPasswordOption;
    private boolean mShowSwitchUserOption;
    private boolean mShowForgotPasswordOption;
    private boolean mShowLoginWithFingerprintOption;

    public LoginOptionAttributes(LoginTypesEnum loginType) {
        // Every case sets all five flags, and switch user is on in each; a login type with no case
        // leaves all five false, and a null loginType throws NullPointerException from the switch.
        switch (loginType) {
            case EMAIL_PASSWORD_LOGIN_TYPE:
                setAttributesForEmailPasswordLoginView();
                break;
            case PHONE_PASSWORD_LOGIN_TYPE:
                setAttributesForPhonePasswordLoginView();
                break;
            case PIN_LOGIN_TYPE:
                setAttributesForPinLoginView();
                break;
            case FINGERPRINT_LOGIN_TYPE:
                setAttributesForFingerprintLoginView();
                break;
        }
    }

    /**
     * On the PIN screen the password and PIN choices stay visible, forgot password is hidden, and
     * fingerprint appears only when biometric login is enrolled.
     */
    private void setAttributesForPinLoginView() {
        mShowLoginWithPasswordOption = true;
        mShowLoginWithPinOption = true;
        mShowForgotPasswordOption = false;

        mShowLoginWithFingerprintOption = AuthRememberedStateManager.getInstance()
                .getBiometricUserState().hasEnrolled();
        mShowSwitchUserOption = true;
    }

    /**
     * The phone-password screen never offers PIN, unlike the email-password screen, which offers
     * it when PIN login is applicable.
     */
    private void setAttributesForPhonePasswordLoginView() {
        mShowLoginWithPasswordOption = true;
        mShowLoginWithPinOption = false;
        mShowLoginWithFingerprintOption = AuthRememberedStateManager.getInstance()
                .getBiometricUserState().hasEnrolled();
        mShowForgotPasswordOption = true;
        mShowSwitchUserOption = true;

    }

    private void setAttributesForEmailPasswordLoginView() {
        mShowLoginWithPasswordOption = true;
        mShowLoginWithPinOption = AuthRememberedStateManager.getInstance()
                .getPinUserState().getPinLoginApplicable();
        mShowLoginWithFingerprintOption = AuthRememberedStateManager.getInstance()
                .getBiometricUserState().hasEnrolled();
        mShowForgotPasswordOption = true;
        mShowSwitchUserOption = true;
    }

    /**
     * Fingerprint is shown unconditionally here, while PIN still depends on whether PIN login is
     * applicable.
     */
    private void setAttributesForFingerprintLoginView() {
        mShowLoginWithPasswordOption = true;
        mShowLoginWithPinOption = AuthRememberedStateManager.getInstance()
                .getPinUserState().getPinLoginApplicable();
        mShowLoginWithFingerprintOption = true;
        mShowForgotPasswordOption = true;
        mShowSwitchUserOption = true;
    }

    public boolean isShowLoginWithPinOption() {
        return mShowLoginWithPinOption;
    }

    public boolean isShowLoginWithFingerprintOption() {
        return mShowLoginWithFingerprintOption;
    }

    public boolean isShowLoginWithPasswordOption() {
        return mShowLoginWithPasswordOption;
    }

    public boolean isShowSwitchUserOption() {
        return mShowSwitchUserOption;
    }

    public boolean isShowForgotPasswordOption() {
        return mShowForgotPasswordOption;
    }


    /**
     * Rebuilds instances from parcels through the private Parcel constructor, which skips the
     * remembered-state lookups.
     */
    public static final Parcelable.Creator<LoginOptionAttributes> CREATOR
            = new Parcelable.Creator<LoginOptionAttributes>() {
        @Override
        public LoginOptionAttributes createFromParcel(Parcel in) {
            return new LoginOptionAttributes(in);
        }

        @Override
        public LoginOptionAttributes[] newArray(int i) {
            return new LoginOptionAttributes[i];
        }
    };

    /**
     * Reads must follow writeToParcel's order: pin, password, switch user, forgot password,
     * fingerprint; reordering either side assigns flags to the wrong options. Any non-zero byte
     * reads as true.
     */
    private LoginOptionAttributes(Parcel in) {
        mShowLoginWithPinOption = in.readByte() != 0;
        mShowLoginWithPasswordOption = in.readByte() != 0;
        mShowSwitchUserOption = in.readByte() != 0;
        mShowForgotPasswordOption = in.readByte() != 0;
        mShowLoginWithFingerprintOption = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Each flag is written as one byte, 1 for true and 0 for false.
        out.writeByte((byte) (mShowLoginWithPinOption ? 1 : 0));
        out.writeByte((byte) (mShowLoginWithPasswordOption ? 1 : 0));
        out.writeByte((byte) (mShowSwitchUserOption ? 1 : 0));
        out.writeByte((byte) (mShowForgotPasswordOption ? 1 : 0));
        out.writeByte((byte) (mShowLoginWithFingerprintOption ? 1 : 0));
    }
}
