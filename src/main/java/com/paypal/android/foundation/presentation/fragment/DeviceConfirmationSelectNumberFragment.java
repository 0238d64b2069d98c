/*
 * Builds the phone-number step from its arguments: an optional rationale, the starting number and
 * whether that number may be edited. The send button is enabled only while the trimmed field has
 * text, and this is rechecked on every edit and whenever progress ends. Sending checks and
 * composes the number with PhoneUtils and hands it to the host activity, which onAttach takes as
 * the listener. Progress then stays on until hideProgressIndicator or onFailureMessage is called.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.PhoneUtils;
import com.paypal.android.foundation.presentation.activity.DeviceConfirmationActivity;
import com.paypal.android.foundation.presentation.model.PhoneNumber;
import com.paypal.android.foundation.presentationcore.utils.TextChangedListener;

/**
 * First step of device confirmation: the phone the code is sent to. It is filled with the number
 * the caller passed, else the one the device reports, and can be edited unless the caller forbids
 * it. A number that doesn't parse is reported to the host as a validation error.
 */
public class DeviceConfirmationSelectNumberFragment extends FoundationBaseFragment {

    private DeviceConfirmationSelectNumberFragmentListener mListener;
    private EditText mPhoneInput;
    private Button mSendCodeButton;
    private ProgressBar mProgressIndicator;

    public interface DeviceConfirmationSelectNumberFragmentListener {
        void onValidationError();
        void onPhoneNumberSubmit(PhoneNumber phoneNumber);
    }

    private final TextChangedListener mTextChangedListener = new TextChangedListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateFields();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_confirmation_select_number_fragment, container, false);
        // Missing arguments become an empty bundle, so every key below falls back to its default.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();

        TextView rationale = (TextView) view.findViewById(R.id.device_confirmation_rationale_text);
        String rationaleMessage = arguments.getString(DeviceConfirmationActivity.KEY_CONFIRMATION_RATIONALE_MESSAGE);
        // Only a non-empty message replaces the text from the layout.
        if (!TextUtils.isEmpty(rationaleMessage)) {
            rationale.setText(rationaleMessage);
        }

        mPhoneInput = (EditText) view.findViewById(R.id.device_confirmation_phone_input);
        mSendCodeButton = (Button) view.findViewById(R.id.device_confirmation_send_code_button);
        mProgressIndicator = (ProgressBar) view.findViewById(R.id.device_confirmation_select_number_progress_indicator);

        // The number comes from the arguments first and from the device second; if neither gives
        // one, phone stays null or empty and the field keeps what the layout gave it.
        String phone = arguments.getString(DeviceConfirmationActivity.KEY_UNCONFIRMED_PHONE_NUMBER);
        if (TextUtils.isEmpty(phone)) {
            PhoneNumber devicePhoneNumber = PhoneUtils.getDevicePhoneNumber(getActivity());
            phone = devicePhoneNumber != null ? devicePhoneNumber.toString() : null;
        }
        if (!TextUtils.isEmpty(phone)) {
            mPhoneInput.setText(phone);
        }
        // Editable unless the caller passes false, and when the key is absent the default of true
        // applies.
        mPhoneInput.setEnabled(arguments.getBoolean(DeviceConfirmationActivity.KEY_ALLOW_PHONE_NUMBER_CHANGE, true));
        // Added after the field is filled, so the initial text does not trigger validation through
        // this listener; the validateFields call at the end sets the first button state instead.
        mPhoneInput.addTextChangedListener(mTextChangedListener);

        mSendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendCode();
            }
        });
        validateFields();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DeviceConfirmationSelectNumberFragmentListener.
        mListener = (DeviceConfirmationSelectNumberFragmentListener) getActivity();
    }

    private void onSendCode() {
        String phone = mPhoneInput.getText().toString().trim();
        // Leading and trailing spaces are dropped first, and the text must pass isValidNumber
        // before it is composed.
        PhoneNumber phoneNumber = PhoneUtils.isValidNumber(phone) ? PhoneUtils.composePhone(phone) : null;
        if (phoneNumber == null) {
            // An invalid number is reported without showing progress, so the button stays usable
            // for another try.
            mListener.onValidationError();
            return;
        }
        // Showing progress disables the button before the host is called, so repeated taps cannot
        // submit twice while a request runs.
        showProgressIndicator();
        mListener.onPhoneNumberSubmit(phoneNumber);
    }

    private void validateFields() {
        // The button is enabled only when the trimmed text is non-empty: "  " leaves it disabled
        // and " 1" enables it.
        mSendCodeButton.setEnabled(mPhoneInput.getText().toString().trim().length() > 0);
    }

    @Override
    public void showProgressIndicator() {
        mProgressIndicator.setVisibility(View.VISIBLE);
        mSendCodeButton.setEnabled(false);
    }

    @Override
    public void hideProgressIndicator() {
        mProgressIndicator.setVisibility(View.GONE);
        // Re-running validation, rather than simply enabling the button, keeps it disabled if the
        // field is empty.
        validateFields();
    }

    @Override
    public void onFailureMessage(FailureMessage failureMessage) {
        hideProgressIndicator();
    }
}
