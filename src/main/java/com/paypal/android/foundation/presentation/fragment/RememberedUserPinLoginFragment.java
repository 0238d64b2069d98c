/*
 * Lets a remembered user log in by typing a PIN on an on-screen number pad, then hands
 * phone-and-PIN credentials to the hosting activity. Digit and backspace clicks edit mNumbers,
 * which is copied into the PIN view after every click. That text change runs validateFields, so
 * the login button tracks the field's state. Pressing login builds credentials from the remembered
 * user's country code and primary phone, disables the inputs and calls the listener; a failure
 * message re-enables them and vibrates the PIN field. The host activity must implement
 * RememberedUserPinLoginFragmentListener because onAttach casts to it.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.paypal.android.foundation.auth.AccountCredentials;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.LoginOptionAttributes;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;
import com.paypal.android.foundation.presentation.state.LoginTypesEnum;
import com.paypal.android.foundation.presentationcore.utils.TextChangedListener;

public class RememberedUserPinLoginFragment extends RememberedUserFragment implements View.OnClickListener {



    public static final String REMEMBERED_PIN_LOGIN_FRAGMENT_TAG = "REMEMBERED_PIN_LOGIN_FRAGMENT";

    /************************************Controller************************************/
    public interface RememberedUserPinLoginFragmentListener {

        /**
         * Called from the login button with credentials built from the remembered user's country
         * code, primary phone and the typed PIN.
         */
        public void onLoginWithCredentials(AccountCredentials accountCredentials);

        /**
         * Receives a bundle whose "login_option_attributes" entry holds LoginOptionAttributes for
         * the PIN login type, so the host knows which screen the options were opened from.
         */
        public void onClickLoginOption(Bundle argOptionDataBundle);


    }

    private RememberedUserPinLoginFragmentListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement the listener; both
        // the login button and the login-options link depend on it.
        mListener = (RememberedUserPinLoginFragmentListener)getActivity();
    }

    /***********************************View*******************************************/
    private TextView mInputPin;
    private TextView mLoginButton;
    private ProgressBar mProgressIndicator;
    /**
     * Digits typed so far; this string, not the text view, is the source of the PIN, since onClick
     * overwrites the view with it after every click.
     */
    private String mNumbers ="";

    /**
     * Each id gets this fragment as click listener in onCreateView, and onClick dispatches by id,
     * so order here does not matter; the login button is wired separately.
     */
    private final int[] mButtonIds = new int[] {
            R.id.one, R.id.two, R.id.three,
            R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine,
            R.id.zero, R.id.backspace
    };;


    /**********************************override methods**************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View loginView = inflater.inflate(R.layout.remembered_user_pin_login_fragment, null);

        mInputPin               = (TextView)loginView.findViewById(R.id.pin_login_input);
        mLoginButton            = (TextView)loginView.findViewById(R.id.remembered_pin_login_next);
        mProgressIndicator      = (ProgressBar)loginView.findViewById(R.id.remembered_login_progress_indicator);

        mLoginButton.setOnClickListener(this);
        // Registered so that each setText from the number pad re-runs validateFields.
        mInputPin.addTextChangedListener(mTextChangedListener);

        //attach login option handler
        bindLoginOptionTextView(loginView);
        setupKmliCheckBox(loginView);

        View numberPad = loginView.findViewById(R.id.numberpad);

        for(int i = 0; i < mButtonIds.length; i++)
        {
            View button = numberPad.findViewById(mButtonIds[i]);
            button.setOnClickListener(this);

        }

        // Runs once on the still-empty PIN field so the login button starts disabled.
        this.validateFields();
        this.setupKmliExpiryDialog();
        return loginView;
    }


    private void hideSoftInputKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView is null before the view exists or after it is destroyed; the keyboard is only
        // hidden when there is a window token to use.
        if (getView() != null) {
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UsageTrackerKeys.RELOGIN_PIN.publish();
        // Rebinds the remembered user's data on every resume and hides the soft keyboard so only
        // the number pad is used for entry.
        this.bindView();
    }





    /**********************************private methods************************************/
    private void bindView() {
        View view = getView();
        if (view == null) {
            return;
        }
        bindRememberedUserData(view);
        hideSoftInputKeyboard();
    }


    private TextChangedListener mTextChangedListener = new TextChangedListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateFields();
        }
    };

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if(id == R.id.remembered_pin_login_next) {
            UsageTrackerKeys.RELOGIN_PIN_LOGIN.publish();
            // Phone and country code are read from the shared remembered-state singleton at click
            // time rather than cached in the fragment.
            String phoneNumber = AuthRememberedStateManager.getInstance().getRememberedUserState().getPrimaryPhone();
            AccountCredentials accountCredentials =  AccountCredentials.createCredentialsWithPhonePin(AuthRememberedStateManager.getInstance().getRememberedUserState().getCountryCode(), phoneNumber, mInputPin.getText().toString());
            // Inputs are disabled before the listener is called so the button cannot be pressed
            // again while the login is in flight; onFailureMessage re-enables them.
            disableInputFields();
            mListener.onLoginWithCredentials(accountCredentials);
        } else if (id == R.id.one) {
            mNumbers += "1";
        } else if (id == R.id.two) {
            mNumbers += "2";
        } else if (id == R.id.three) {
            mNumbers += "3";
        } else if (id == R.id.four) {
            mNumbers += "4";
        } else if (id == R.id.five) {
            mNumbers += "5";
        } else if (id == R.id.six) {
            mNumbers += "6";
        } else if (id == R.id.seven) {
            mNumbers += "7";
        } else if (id == R.id.eight) {
            mNumbers += "8";
        } else if (id == R.id.nine) {
            mNumbers += "9";
        } else if (id == R.id.zero) {
            mNumbers += "0";
        } else if (id == R.id.backspace) {
            // Backspace on an empty PIN leaves it empty; otherwise the last digit is dropped, e.g.
            // "123" becomes "12".
            if(mNumbers.length() != 0){
                this.mNumbers = mNumbers.substring(0, this.mNumbers.length() - 1);
            }
        }

        // Runs for every click, including login; there the field is already disabled, so the text
        // watcher's validateFields keeps the button disabled.
        mInputPin.setText(this.mNumbers);
    }


    /**********************************fragmentInterface methods************************************/
    @Override
    public void onFailureMessage(FailureMessage failureMessage) {
        enableInputFields();
        super.startHapticFeedback(mInputPin);
    }


    public void enableInputFields() {
        mInputPin.setEnabled(true);
        mLoginButton.setEnabled(true);
    }

    public void disableInputFields() {
        mInputPin.setEnabled(false);
        mLoginButton.setEnabled(false);
    }

    /**
     * The PIN must be non-empty and the inputs must not be disabled. Length is not checked.
     */
    private void validateFields() {
        // Example: empty text gives false; "4" in an enabled field gives true; "4" in a field
        // disabled during login gives false.
        boolean enableLoginButton = true;
        //used to validate if text is empty or inputs are disabled
        if(TextUtils.isEmpty(mInputPin.getText()) || !mInputPin.isEnabled()) {
            enableLoginButton = false;
        }
        mLoginButton.setEnabled(enableLoginButton);
    }

    private void bindLoginOptionTextView(View argLoginView) {
        ImageView loginOptionsTextView = (ImageView)argLoginView.findViewById(R.id.login_options_link);
        loginOptionsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageTrackerKeys.RELOGIN_PIN_OPTIONS.publish();
                Bundle bundle = new Bundle();
                bundle.putParcelable("login_option_attributes", new LoginOptionAttributes(LoginTypesEnum.PIN_LOGIN_TYPE));
                mListener.onClickLoginOption(bundle);
            }
        });

    }

    @Override
    public void showProgressIndicator(){
        announceAccessibilityForProgressIndicator();
        mProgressIndicator.setVisibility(View.VISIBLE);
        // Shows the in-progress placeholder on the button; hideProgressIndicator restores the
        // login_link_text label.
        mLoginButton.setText(getResources().getString(R.string.login_in_progress_placeholder));
    }

    @Override
    public void hideProgressIndicator() {
        mProgressIndicator.setVisibility(View.GONE);
        mLoginButton.setText(getResources().getString(R.string.login_link_text));
    }
}
