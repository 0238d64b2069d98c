/*
 * Shows the login form that takes an email, phone number or other username plus a password and
 * turns it into AccountCredentials for the hosting activity. Every text change hides the
 * activity's error bar and re-runs validateFields to enable or disable the login button. A login
 * click disables the inputs until onFailureMessage re-enables them. A toggle switches between
 * email and phone mode, which changes the hint, the input type and how the username is formatted
 * on focus changes and on submit. Leftover biometric state is cleaned up when FIDO UAF biometrics
 * are available, or else a static observer is registered once to do it when biometric
 * initialisation completes.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.foundation.auth.AccountCredentials;
import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.FoundationPresentation;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.MiscUtils;
import com.paypal.android.foundation.presentation.Utils.PhoneUtils;
import com.paypal.android.foundation.presentation.config.UserDeviceFeatureStatus;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.model.PhoneNumber;
import com.paypal.android.foundation.presentationcore.utils.TextChangedListener;

public class CredentialsFragment extends FoundationBaseFragment implements View.OnClickListener {

    private static final String EMAIL_PATTERN = "^\\S+@\\S+\\.\\S+$";
    /**
     * Used with String.matches, so the whole username must be letters, digits, underscore or
     * hyphen; the * also lets an empty string match, which validateFields rejects separately.
     */
    private static final String NAME_PATTERN = "[0-9a-zA-Z_-]*";
    private static final int MINIMUM_PASSWORD_LENGTH = 0;

    public static final String CREDENTIALS_FRAGMENT_TAG = "CREDENTIALS_FRAGMENT";
    /**
     * False until onClickLoginTypeOption flips it. It decides the phone formatting on focus change
     * and on submit, and it is passed to the forgot-password callback.
     */
    private boolean isLoginMethodPhone;

    private EditText mInputEmailOrPhone;
    private EditText mInputPasswordOrPin;

    private TextView mloginTypeOption;
    private Button mLoginButton;
    private CredentialsFragmentListener mListener;
    private ProgressBar mProgressIndicator;
    private PhoneNumber phoneNumber;
    /**
     * Static and shared by every instance, so observeBiometricInitCompletedEvent adds the receiver
     * only once however many of these fragments are created.
     */
    private static boolean sBiometricInitObserverAdded;
    /**
     * Static, so it holds no reference to any fragment instance; it repeats the availability and
     * protocol check from onCreateView before cleaning up.
     */
    private static final BroadcastReceiver BIOMETRIC_INIT_COMPLETED_RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FoundationBiometric.getInstance().isBiometricAvailable() && BiometricProtocol.FIDO_UAF.equals(FoundationBiometric.getInstance().getProtocol())) {
                FoundationPresentation.cleanupLeftoverBiometricStates();
            }
        }
    };

    /**
     * Uses mListener without a check; onAttach sets it, and the fragment lifecycle runs onAttach
     * before onCreateView wires up this watcher.
     */
    private TextChangedListener mTextChangedListener = new TextChangedListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mListener.hideErrorBar();
            validateFields();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.credentials_fragment, null);
        mInputEmailOrPhone = (EditText) view.findViewById(R.id.email_or_phone_input);
        mInputPasswordOrPin = (EditText) view.findViewById(R.id.password_or_pin_input);
        mLoginButton = (Button) view.findViewById(R.id.login_button);
        mProgressIndicator = (ProgressBar) view.findViewById(R.id.credentials_progress_indicator);
        TextView forgotPasswordText = (TextView) view.findViewById(R.id.auth_forgot_link);
        TextView signupText = (TextView) view.findViewById(R.id.signup_link_text);
        mloginTypeOption = (TextView) view.findViewById(R.id.login_type_option);
        mInputPasswordOrPin.addTextChangedListener(mTextChangedListener);
        mInputEmailOrPhone.addTextChangedListener(mTextChangedListener);
        String emailHint = getResources().getString(R.string.hint_email);
        mInputEmailOrPhone.setHint(emailHint);
        mLoginButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTrackerKeys.LOGIN_FULLLOGIN_FORGOT_PWD.publish();
                // Stays null when the field or its text is missing; otherwise the text is trimmed
                // so surrounding spaces are not passed to the callback.
                String inputEmailOrPhone = null;
                if (mInputEmailOrPhone != null && mInputEmailOrPhone.getText() != null && mInputEmailOrPhone.getText().toString() != null) {
                    inputEmailOrPhone = mInputEmailOrPhone.getText().toString().trim();
                }
                // Passes the bundle captured from onCreateView, which is null on a first creation.
                mListener.onClickForgotPasswordLink(inputEmailOrPhone, savedInstanceState, isLoginMethodPhone);
            }
        });

        // Without phone-password login the login type toggle is hidden, so the signup link is
        // placed below the loginAndSignUp view, centred horizontally, with medium padding on every
        // side.
        if (!UserDeviceFeatureStatus.isPhonePasswordLoginEnabled()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.addRule(RelativeLayout.BELOW, R.id.loginAndSignUp);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            int padding = (int) getResources().getDimension(R.dimen.padding_medium);
            signupText.setPadding(padding, padding, padding, padding);
            signupText.setLayoutParams(layoutParams);
        }

        mInputEmailOrPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {

                // Runs only in phone mode, on any focus change, whether focus is gained or lost.
                // Non-empty text that composePhone parses is rewritten as "+<country code>
                // <number> " with a trailing space. When composePhone returns null the text is
                // left as it is. The setText also fires the text watcher and so re-runs
                // validateFields.
                if (isLoginMethodPhone) {
                    String number = null;
                    if (mInputEmailOrPhone.getText() != null) {
                        number = mInputEmailOrPhone.getText().toString();
                    }
                    if (TextUtils.isEmpty(number)) {
                        return;
                    }
                    phoneNumber = PhoneUtils.composePhone(number);
                    if (phoneNumber != null) {
                        String countryCode = String.format("%s", phoneNumber.getCountryCallingCode());
                        String phoneNumberFormatted = String.format("%s", phoneNumber.getNumber());
                        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNumberFormatted)) {
                            String formattedPhone = String.format("+%s %s ", countryCode, phoneNumberFormatted);
                            mInputEmailOrPhone.setText(formattedPhone);
                        }
                    }
                }
            }
        });

        // The signup link gets a click handler only when onboarding is allowed; otherwise GONE
        // removes it from the layout.
        if (FoundationPresentation.getLoginPageAttributes().isOnboardingAllowed()) {
            signupText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsageTrackerKeys.LOGIN_FULLLOGIN_SIGNUP.publish();
                    mListener.onClickSignup();
                }
            });
        } else {
            signupText.setVisibility(View.GONE);
        }

        if (UserDeviceFeatureStatus.isPhonePasswordLoginEnabled()) {
            mloginTypeOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLoginTypeOption();
                }
            });
        } else {
            mloginTypeOption.setVisibility(View.GONE);
        }

        // Runs after all listeners are attached, so validateFields sets the initial enabled state
        // of the login button from whatever text the fields already hold.
        setPasswordFieldLayout(forgotPasswordText, mInputPasswordOrPin);
        setEmailFieldLayout();
        validateFields();

        // If biometrics are already available with FIDO UAF, clean up now; otherwise wait for the
        // init-completed event, whose receiver repeats this same check.
        if (FoundationBiometric.getInstance().isBiometricAvailable() && BiometricProtocol.FIDO_UAF.equals(FoundationBiometric.getInstance().getProtocol())) {
            FoundationPresentation.cleanupLeftoverBiometricStates();
        } else {
            observeBiometricInitCompletedEvent();
        }
        return view;
    }

    /**
     * Clearing the field first keeps text typed for one mode from being validated under the other,
     * and it fires the text watcher. The option label always names the mode the user can switch to
     * next; for example, leaving phone mode shows the phone option text.
     */
    private void onClickLoginTypeOption() {
        mInputEmailOrPhone.setText("");
        String hintText;
        String loginType;
        if (isLoginMethodPhone) {
            UsageTrackerKeys.LOGIN_FULLLOGIN_EMAIL.publish();
            hintText = getResources().getString(R.string.hint_email);
            loginType = getResources().getString(R.string.login_option_phone_text);
            mInputEmailOrPhone.setInputType(InputType.TYPE_CLASS_TEXT);
            isLoginMethodPhone = false;
        } else {
            UsageTrackerKeys.LOGIN_FULLLOGIN_PHONE.publish();
            hintText = getResources().getString(R.string.hint_email_phone);
            loginType = getResources().getString(R.string.login_option_email_text);
            // TYPE_CLASS_TEXT is 1 and TYPE_CLASS_PHONE is 3, so the OR equals 3,
            // TYPE_CLASS_PHONE, and the phone keypad is requested.
            mInputEmailOrPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_PHONE);
            isLoginMethodPhone = true;
        }
        mInputEmailOrPhone.setHint(hintText);
        mloginTypeOption.setText(loginType);
    }

    private void observeBiometricInitCompletedEvent() {
        // Later instances return here because the flag is static and is set before the observer is
        // added.
        if (sBiometricInitObserverAdded) {
            return;
        }
        sBiometricInitObserverAdded = true;
        Events.addObserver(FoundationPresentation.class, "EVENT_BiometricInitCompleted", BIOMETRIC_INIT_COMPLETED_RECEIVER);
    }


    @Override
    public void onResume() {
        super.onResume();
        UsageTrackerKeys.LOGIN_FULLLOGIN.publish();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CredentialsFragmentListener; the cast throws
        // ClassCastException otherwise.
        mListener = (CredentialsFragmentListener) getActivity();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.login_button) {
            MiscUtils.dismissKeyboard(getActivity(), mInputEmailOrPhone);
            // The username is trimmed but the password is taken exactly as typed, so spaces inside
            // or around a password are kept.
            String emailOrPhone = mInputEmailOrPhone.getText().toString().trim();
            String password = mInputPasswordOrPin.getText().toString();
            AccountCredentials accountCredentials;
            // Phone credentials need both a phone-like username and a phoneNumber parsed from the
            // current text in phone mode. Anything else, aliases included, goes as email credentials.
            phoneNumber = isLoginMethodPhone ? PhoneUtils.composePhone(emailOrPhone) : null;
            if (AccountCredentials.isUsernameAPhoneNumber(emailOrPhone) && phoneNumber != null) {
                // Rebuilt from the parsed parts and then run through the international formatter,
                // so the credentials carry that formatter's output rather than the raw field text.
                String formattedPhone = String.format("+%s %s ", phoneNumber.getCountryCallingCode(), phoneNumber.getNumber());
                formattedPhone = PhoneUtils.getFormattedInternationalPhoneNumber(formattedPhone);
                accountCredentials = AccountCredentials.createCredentialsWithPhonePassword
                        (formattedPhone, password);
            } else {
                accountCredentials = AccountCredentials.createCredentialsWithEmailPassword(emailOrPhone, password);
            }
            UsageTrackerKeys.LOGIN_FULLLOGIN_LOGIN.publish();
            // The inputs stay disabled after a submit; in this class only enableInputFields,
            // called from onFailureMessage, turns them back on.
            disableInputFields();
            mListener.onLoginWithCredentials(accountCredentials);
        }

    }

    private void setEmailFieldLayout() {
        if (isRightToLeft()) {
            mInputEmailOrPhone.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            mInputEmailOrPhone.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    public void enableInputFields() {
        mInputEmailOrPhone.setEnabled(true);
        mLoginButton.setEnabled(true);
        mInputPasswordOrPin.setEnabled(true);
    }

    public void disableInputFields() {
        mInputEmailOrPhone.setEnabled(false);
        mLoginButton.setEnabled(false);
        mInputPasswordOrPin.setEnabled(false);
    }

    @Override
    public void onFailureMessage(final FailureMessage failureMessage) {
        // Fields disabled by the login click are re-enabled before the failure is forwarded, so
        // the user can edit the input and retry.
        enableInputFields();
        mListener.onFailureMessage(failureMessage);
    }

    private void validateFields() {
        String userName = mInputEmailOrPhone.getText().toString().trim();
        String password = mInputPasswordOrPin.getText().toString();
        // The button turns on only when both fields are non-empty and the trimmed username passes
        // isValidUserName.
        boolean isLoginButtonEnabled = password.length() >= MINIMUM_PASSWORD_LENGTH
                && isValidUserName(userName)
                && !TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(password);
        mLoginButton.setEnabled(isLoginButtonEnabled);
    }

    private boolean isValidUserName(String userName) {
        // With alias login allowed, any username passes here, which leaves only the non-empty
        // checks in validateFields.
        if (FoundationPresentation.getLoginPageAttributes().isAliasLoginAllowed()) {
            return true;
        } else {
            // Email-shaped and plain-name usernames are accepted first. A username containing + or
            // spaces fails NAME_PATTERN and reaches PhoneUtils.isValidNumber, but only when
            // phone-password login is on.
            if (!TextUtils.isEmpty(userName) && (userName.matches(EMAIL_PATTERN) || userName.matches(NAME_PATTERN))) {
                return true;
            }
            if (UserDeviceFeatureStatus.isPhonePasswordLoginEnabled()) {
                if (TextUtils.isEmpty(userName)) {
                    return false;
                } else {
                    return PhoneUtils.isValidNumber(userName);
                }
            }
            return false;
        }
    }

    @Override
    public void showProgressIndicator() {
        // Announces for accessibility, then shows the spinner and switches the button to the
        // in-progress placeholder text on a light primary background.
        announceAccessibilityForProgressIndicator();
        mProgressIndicator.setVisibility(View.VISIBLE);
        mLoginButton.setText(getResources().getString(R.string.login_in_progress_placeholder));
        mLoginButton.setBackgroundColor(getResources().getColor(R.color.button_light_primary_background));
    }

    @Override
    public void hideProgressIndicator() {
        mProgressIndicator.setVisibility(View.GONE);
        mLoginButton.setText(getResources().getString(R.string.login_button_text));
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type; it receives the built
     * credentials, link clicks, failures and requests to hide the error bar.
     */
    public interface CredentialsFragmentListener {

        void onFailureMessage(FailureMessage failureMessage);

        void onClickForgotPasswordLink(String username, Bundle savedInstanceState, boolean isLoginMethodPhone);

        void onClickSignup();

        void onLoginWithCredentials(AccountCredentials accountCredentials);

        void hideErrorBar();
    }

}
