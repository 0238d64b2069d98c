/*
 * Shows a screen where the user types a confirmation code and either submits it or asks for a new
 * one, with both actions forwarded to the host activity. The submit control is enabled whenever
 * the code field is non-empty, and this is re-checked on every text change, on resume and after a
 * failure. Submitting shows the spinner, blanks the button text and disables it. onFailureMessage
 * hides the spinner and re-runs validation so the user can retry. The prompt text is rebuilt on
 * each resume from the phone number the activity supplies.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.PhoneUtils;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.model.PhoneNumber;
import com.paypal.android.foundation.presentationcore.utils.TextChangedListener;

public class DeviceConfirmationCodeFragment extends FoundationBaseFragment implements View.OnClickListener {

    public static final String FRAGMENT_TAG = "DEVICE_CONFIRMATION_CODE_FRAGMENT";

    private EditText mConfirmationCode;
    private TextView mResendCode;
    private TextView mEnterCodeText;
    /**
     * Declared as a TextView though it works as the submit button; both its enabled state and its
     * label are set on it directly.
     */
    private TextView mSubmitButton;
    private DeviceConfirmationCodeFragmentListener mListener;
    private ProgressBar mProgressIndicator;

    //<editor-fold desc="Initialization/Notification">
    //--------------------------------------------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_confirmation_code_fragment, null);

        mConfirmationCode = (EditText) view.findViewById(R.id.confirmation_code_input);
        mResendCode = (TextView) view.findViewById(R.id.device_confirmation_resend_code);
        mSubmitButton = (TextView) view.findViewById(R.id.confirm_code_button);
        mProgressIndicator = (ProgressBar) view.findViewById(R.id.device_confirmation_code_progress_indicator);
        mEnterCodeText = (TextView) view.findViewById(R.id.device_confirmation_code_message_text);
        mResendCode.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mConfirmationCode.addTextChangedListener(mTextChangedListener);

        UsageTrackerKeys.DEVICE_CONFIRM_ENTERCODE.publish();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume so a spinner left from an earlier submit does not stay up; the
        // prompt and the button state are then refreshed.
        hideProgressIndicator();
        updateEnterCodeText();
        validateFields();
    }

    private void updateEnterCodeText() {
        FragmentActivity fragmentActivity = getActivity();
        // Skipped while detached, since the phone number comes from the activity.
        if (fragmentActivity != null) {
            String phoneNumberText = "";
            // Casts the activity again rather than using mListener, so the host activity must
            // implement the listener interface.
            PhoneNumber phoneNumber = ((DeviceConfirmationCodeFragmentListener) fragmentActivity).getPhoneNumber();
            if (phoneNumber != null) {
                // With no phone number the empty string is used, so the message below still
                // formats.
                phoneNumberText = PhoneUtils.getFormattedInternationalPhoneNumber(phoneNumber.toString());
            }
            String enterCodeTextOld = getString(R.string.device_confirmation_code_message_text);
            // The message resource is a format string; its placeholder receives the formatted
            // number, or an empty string when there is none.
            String enterCodeTextWithNumber = String.format(enterCodeTextOld, phoneNumberText);
            mEnterCodeText.setText(enterCodeTextWithNumber);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mListener = (DeviceConfirmationCodeFragmentListener) getActivity();
    }
    //--------------------------------------------------------------------------------------------------------------------------------
    //</editor-fold>

    //<editor-fold desc="OnClickListener">
    //--------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.confirm_code_button) {
            // Submit disables itself before calling out, so repeated taps during the request do
            // nothing until validateFields enables it again.
            showProgressIndicator();
            disableSubmitButton();
            UsageTrackerKeys.DEVICE_CONFIRM_ENTERCODE_NEXT.publish();
            String pin = mConfirmationCode.getText().toString();
            if (mListener != null) {
                mListener.onCodeSubmit(pin);
            }
        } else if (viewId == R.id.device_confirmation_resend_code) {
            UsageTrackerKeys.DEVICE_CONFIRM_ENTERCODE_RESENDCODE.publish();
            if (mListener != null) {
                mListener.onResendConfirmationCode();
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------


    private final void disableSubmitButton() {
        mSubmitButton.setEnabled(false);
    }

    private final void validateFields() {
        // Any single character, a space included, enables the button; there is no length or digit
        // check.
        final boolean enabled = !TextUtils.isEmpty(mConfirmationCode.getText());
        mSubmitButton.setEnabled(enabled);
    }

    //--------------------------------------------------------------------------------------------------------------------------------

    //<editor-fold desc="Progress indicators.">
    //--------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void showProgressIndicator() {
        mProgressIndicator.setVisibility(View.VISIBLE);
        // The button text is cleared so the spinner shows in its place; hideProgressIndicator
        // restores the next label.
        mSubmitButton.setText("");
    }

    @Override
    public void hideProgressIndicator() {
        mProgressIndicator.setVisibility(View.GONE);
        mSubmitButton.setText(getResources().getString(R.string.next_text));
    }

    @Override
    public void onFailureMessage(FailureMessage failureMessage) {
        // Base handling runs first, then the spinner is hidden and the button is re-enabled if a
        // code is still in the field.
        super.onFailureMessage(failureMessage);
        hideProgressIndicator();
        validateFields();
    }

    private TextChangedListener mTextChangedListener = new TextChangedListener() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            validateFields();
        }
    };
    //--------------------------------------------------------------------------------------------------------------------------------
    //</editor-fold>

    public interface DeviceConfirmationCodeFragmentListener {

        /**
         * Receives the raw field text, untrimmed.
         */
        void onCodeSubmit(String pin);

        void onResendConfirmationCode();

        /**
         * Read in updateEnterCodeText on each resume; a null return leaves the number out of the
         * message.
         */
        PhoneNumber getPhoneNumber();
    }
}
