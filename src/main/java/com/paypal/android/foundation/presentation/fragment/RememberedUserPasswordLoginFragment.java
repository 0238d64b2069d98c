/*
 * Password screen for re-login of a remembered user, built on RememberedUserFragment. The host
 * activity must implement RememberedUserPasswordLoginFragmentListener, and the login,
 * forgot-password and login-option taps are handed to it. The login button is enabled only while
 * the password field holds text. A submit disables the inputs until onFailureMessage re-enables
 * them and shakes the field. onCreateView sets up the KMLI box and may show the expiry dialog,
 * while the user data is bound in onResume.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.paypal.android.foundation.auth.AccountCredentials;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.LoginOptionAttributes;
import com.paypal.android.foundation.presentation.Utils.PhoneUtils;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentation.state.LoginTypesEnum;
import com.paypal.android.foundation.presentationcore.utils.TextChangedListener;

public class RememberedUserPasswordLoginFragment extends RememberedUserFragment implements View.OnClickListener {
    /**
     * RememberedUserFragment also looks up this tag to decide which usage events to publish.
     */
    public static final String REMEMBERED_PASSWORD_LOGIN_FRAGMENT_TAG = "REMEMBERED_PASSWORD_LOGIN_FRAGMENT";

    private EditText mInputPassword;
    private TextView mLoginButton;
    private ProgressBar mProgressIndicator;

    private RememberedUserPasswordLoginFragmentListener mListener;

    /**
     * Re-runs validateFields on every edit, keeping the button state in step with the field.
     */
    private TextChangedListener mTextChangedListener = new TextChangedListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateFields();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.remembered_user_password_login_fragment, null);
        mInputPassword = (EditText) rootView.findViewById(R.id.password_login_input);
        mLoginButton = (TextView) rootView.findViewById(R.id.remembered_password_login_next);
        mProgressIndicator = (ProgressBar) rootView.findViewById(R.id.remembered_login_progress_indicator);
        final TextView forgotLoginLinkText = (TextView) rootView.findViewById(R.id.auth_forgot_link);

        mLoginButton.setOnClickListener(RememberedUserPasswordLoginFragment.this);

        mInputPassword.addTextChangedListener(mTextChangedListener);

        bindLoginOptionTextView(rootView); // Link to create a different type of log-in.

        setupKmliCheckBox(rootView);


        // Forgot username or password link
        forgotLoginLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTrackerKeys.RELOGIN_PWD_FORGOT_PWD.publish();
                // if username is phone number then send redirectedAuthInput as phone number
                mListener.onClickForgotPasswordLink(/*redirectedAuthInput*/ getUserName(false), savedInstanceState,
                        AuthRememberedStateManager.getInstance().getRememberedUserState().isPhonePasswordLoginType());
            }
        });

        setPasswordFieldLayout(forgotLoginLinkText, mInputPassword);

        // Sets the initial button state; the field starts empty, so the button starts disabled.
        validateFields();

        // Runs after setupKmliCheckBox, so the expiry dialog can clear an existing check box and
        // its flags.
        setupKmliExpiryDialog();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        UsageTrackerKeys.RELOGIN_PWD.publish();
        // Rebinding on each resume refreshes the name, identifier and avatar whenever the screen
        // returns to the foreground.
        bindView();
    }

    private void bindView() {
        final View rootView = getView();
        if (rootView == null) {
            return;
        }

        // Username, email address and user avatar
        bindRememberedUserData(rootView);
    }

    private void bindLoginOptionTextView(View view) {
        final ImageView loginOptionsLink = (ImageView) view.findViewById(R.id.login_options_link);

        loginOptionsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageTrackerKeys.RELOGIN_PWD_OPTIONS.publish();
                Bundle loginOptionsBundle = new Bundle();
                // Email is the default login type, replaced by phone when the remembered user is
                // on a phone-password login.
                LoginTypesEnum loginType = LoginTypesEnum.EMAIL_PASSWORD_LOGIN_TYPE; // Default "Log in using your email".

                boolean rememberedUserOnPhoneAccount = AuthRememberedStateManager.getInstance().getRememberedUserState().isPhonePasswordLoginType();
                if (rememberedUserOnPhoneAccount) {
                    loginType = LoginTypesEnum.PHONE_PASSWORD_LOGIN_TYPE;
                }

                LoginOptionAttributes loginOptionAttributes = new LoginOptionAttributes(loginType);
                loginOptionsBundle.putParcelable("login_option_attributes", loginOptionAttributes);
                mListener.onClickLoginOption(loginOptionsBundle);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host activity that does not implement the listener causes a ClassCastException here.
        mListener = (RememberedUserPasswordLoginFragmentListener) getActivity();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the login button is handled. It is the only view given this listener in
        // onCreateView.
        if (viewId == R.id.remembered_password_login_next) {
            UsageTrackerKeys.RELOGIN_PWD_LOGIN.publish();
            String username = getUserName(false);
            String password = mInputPassword.getText().toString();
            AccountCredentials accountCredentials;

            // The credential type follows the identifier's shape. Phone numbers are converted to
            // international format first.
            if (AccountCredentials.isUsernameAPhoneNumber(username)) {
                accountCredentials = AccountCredentials.createCredentialsWithPhonePassword(PhoneUtils.getFormattedInternationalPhoneNumber(username), password);
            } else {
                accountCredentials = AccountCredentials.createCredentialsWithEmailPassword(username, password);
            }

            // The inputs are disabled before handing off, which blocks a repeat submit.
            // onFailureMessage turns them back on.
            disableInputFields();
            mListener.onLoginWithCredentials(accountCredentials);
        }
    }

    @Override
    public void onFailureMessage(FailureMessage failureMessage) {
        enableInputFields();
        // The shake and vibration are aimed at the password field to signal the failed attempt.
        super.startHapticFeedback(mInputPassword);

    }

    public void enableInputFields() {
        mInputPassword.setEnabled(true);
        mLoginButton.setEnabled(true);
    }

    public void disableInputFields() {
        mInputPassword.setEnabled(false);
        mLoginButton.setEnabled(false);
    }

    /**
     * Whitespace-only input counts as non-empty and enables the button.
     */
    private void validateFields() {
        boolean mIsEditTextEmpty = TextUtils.isEmpty(mInputPassword.getText());
        mLoginButton.setEnabled(!mIsEditTextEmpty);
    }

    public interface RememberedUserPasswordLoginFragmentListener {
        void onLoginWithCredentials(AccountCredentials accountCredentials);

        void onClickForgotPasswordLink(String redirectedAuthInput, Bundle savedInstanceState, boolean isPhonePasswordLoginType);

        void onClickLoginOption(Bundle useExistingEmailBundle);
    }

    @Override
    public void showProgressIndicator() {
        // The button text is swapped for an in-progress placeholder; hideProgressIndicator
        // restores the login text.
        announceAccessibilityForProgressIndicator();
        mProgressIndicator.setVisibility(View.VISIBLE);
        mLoginButton.setText(getResources().getString(R.string.login_in_progress_placeholder));
    }

    @Override
    public void hideProgressIndicator() {
        mProgressIndicator.setVisibility(View.GONE);
        mLoginButton.setText(getResources().getString(R.string.login_link_text));
    }
}
