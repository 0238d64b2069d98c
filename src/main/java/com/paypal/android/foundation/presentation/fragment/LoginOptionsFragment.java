/*
 * Shows the re-login options for a remembered user: switch user, fingerprint, PIN, password and
 * forgot password. onCreateView reads a LoginOptionAttributes parcel from the arguments, shows and
 * wires each option whose flag is set, and hides the soft keyboard. onResume publishes the options
 * impression and fills in the remembered user's data through the inherited bindRememberedUserData.
 * Each tap publishes its own tracker event and calls the matching method on the host activity,
 * which must implement LoginOptionsFragmentListener.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.LoginOptionAttributes;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

public class LoginOptionsFragment extends RememberedUserFragment {

    public static final String LOGIN_OPTIONS_FRAGMENT_TAG = "LOGIN_OPTIONS_FRAGMENT";
    /**
     * Set from the host activity in onAttach and used by every option's click handler.
     */
    private LoginOptionsFragmentListener mListener;

    @Override
    public void onResume() {
        super.onResume();

        // Published on each resume, so coming back to the screen counts as another view.
        UsageTrackerKeys.RELOGIN_OPTIONS.publish();
        // Needs the view from onCreateView; with no view it returns without binding.
        bindView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View thisView = inflater.inflate(R.layout.login_options_fragment, null);
        // Listeners are bound once per created view, from the arguments at that time; onResume
        // only refreshes the remembered user data.
        bindListeners(thisView, getArguments());
        // Hides any keyboard left open from an earlier screen. It uses the window token of the
        // activity's decor view, since this view is not yet attached to a window.
        hideSoftInputKeyboard(thisView);
        return thisView;
    }

    private void bindView() {
        View thisView = getView();
        if (thisView == null) {
            return;
        }
        bindRememberedUserData(thisView);
    }

    private void hideSoftInputKeyboard(View thisView) {
        if (getActivity() == null || thisView == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    private void bindListeners(final View thisView, final Bundle bundle) {
        // Whoever creates the fragment must store the parcel under this key.
        final LoginOptionAttributes loginOptionAttribute =  bundle.getParcelable("login_option_attributes");

        //Sanity Check: If for some reason we could not find loginOptionAttribute then return to avoid NP exception
        if (loginOptionAttribute == null) {
            // With no attributes, no option is made visible or clickable, and each keeps the
            // visibility its layout gives it.
            return;
        }

        LinearLayout switchUserLayout = (LinearLayout) thisView.findViewById(R.id.login_option_switch_user);
        // Each option follows the same pattern: it is shown and given a click handler only when
        // its flag is set; a clear flag leaves it as the layout has it, with no listener.
        if (loginOptionAttribute.isShowSwitchUserOption()) {
            switchUserLayout.setVisibility(View.VISIBLE);
            switchUserLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsageTrackerKeys.RELOGIN_OPTIONS_SWITCHUSER.publish();
                    mListener.onSwitchUser();

                }
            });
        }

        LinearLayout loginWithFingerprintLayout = (LinearLayout) thisView.findViewById(R.id.login_option_login_with_fingerprint);
        if (loginOptionAttribute.isShowLoginWithFingerprintOption()) {
            loginWithFingerprintLayout.setVisibility(View.VISIBLE);
            loginWithFingerprintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fingerprint event depends on whether FoundationBiometric reports the
                    // native protocol, read at tap time.
                    if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC) {
                        UsageTrackerKeys.RELOGIN_NATIVE_FINGERPRINT_OPTIONS.publish();
                    } else {
                        UsageTrackerKeys.RELOGIN_FINGERPRINT_OPTIONS.publish();
                    }
                    mListener.onLoginWithFingerprint();
                }
            });
        }

        LinearLayout loginWithPinLayout = (LinearLayout) thisView.findViewById(R.id.login_option_login_with_pin);
        if (loginOptionAttribute.isShowLoginWithPinOption()) {
            loginWithPinLayout.setVisibility(View.VISIBLE);
            loginWithPinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsageTrackerKeys.RELOGIN_OPTIONS_PIN.publish();
                    mListener.onLoginWithPin();
                }
            });
        }

        LinearLayout loginWithPasswordLayout = (LinearLayout) thisView.findViewById(R.id.login_option_login_with_password);
        if (loginOptionAttribute.isShowLoginWithPasswordOption()) {
            loginWithPasswordLayout.setVisibility(View.VISIBLE);
            loginWithPasswordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsageTrackerKeys.RELOGIN_OPTIONS_PWD.publish();
                    mListener.onLoginWithPassword();
                }
            });
        }

        LinearLayout forgotPasswordLayout = (LinearLayout) thisView.findViewById(R.id.login_option_forgot_password);
        if (loginOptionAttribute.isShowForgotPasswordOption()) {
            forgotPasswordLayout.setVisibility(View.VISIBLE);
            forgotPasswordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsageTrackerKeys.RELOGIN_OPTIONS_FORGOT_PWD.publish();

                    // The username comes from the inherited getUserName with false, the same
                    // arguments bundle is passed on, and the last argument says whether the
                    // remembered user logs in with phone and password.
                    mListener.onClickForgotPasswordLink(getUserName(false), bundle, AuthRememberedStateManager.getInstance().getRememberedUserState().isPhonePasswordLoginType());
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement LoginOptionsFragmentListener, otherwise this cast
        // throws ClassCastException on attach.
        mListener = (LoginOptionsFragmentListener) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Toggles the software keyboard.
     */
    protected void showSoftwareKeyboard() {
        // Needs an attached activity. toggleSoftInput flips the keyboard's state, so it shows the
        // keyboard when hidden and hides it when it is already shown.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Each method matches one option in bindListeners and is called only after that option's
     * tracker event is published.
     */
    public interface LoginOptionsFragmentListener {
        /**
         * Called when the switch user option is clicked.
         */
        void onSwitchUser();

        /**
         * Called when the login with fingerprint option is clicked.
         */
        void onLoginWithFingerprint();

        /**
         * Called when the login with PIN option is clicked.
         */
        void onLoginWithPin();

        /**
         * Called when the login with password option is clicked.
         */
        void onLoginWithPassword();

        /**
         * Called when the forgot password option is clicked.
         */
        void onClickForgotPasswordLink(String username, Bundle bundle, boolean isPhonePasswordLogin);

    }
}
