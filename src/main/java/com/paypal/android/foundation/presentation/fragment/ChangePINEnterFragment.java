package com.paypal.android.foundation.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerDynamicKeys;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentationcore.utils.TextChangedListener;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickListener;
import com.paypal.android.foundation.presentationcore.views.RobotoButton;

public class ChangePINEnterFragment extends BasePINFragment {
    public static final  String CHANGE_PIN_ENTER_FRAGMENT_TAG = "CHANGE_PIN_FRAGMENT";
    private ChangePinEnterFragmentListener mListener;
    private EditText                       mInputPin;
    /**
     * This starts at 6, but onCreateView calls onClickMinDialog before any input, so the required
     * length is 4 from the start.
     */
    private int mPinLength                = SIX_DIGIT_MIN_LENGTH;
    private TextView  changePinSwitchDigitLink = null;
    private View      root                     = null;

    private RobotoButton mSubmitButton;
    private TextChangedListener mTextChangedListener = new TextChangedListener() {
        @Override
        public void onTextChanged(CharSequence chars, int i, int i2, int i3) {
            validatePINEntry();
        }
    };

    public interface ChangePinEnterFragmentListener {
        void onChangePinEnterSubmit(String newPin, int pinSize);
    }

    /**
     * @param inflater           The {@code LayoutInflater} object that can be used to inflate
     *                           any views in the {@code Fragment}.
     * @param container          If non-{@code null}, this is the parent view that the fragment's
     *                           UI should be attached to. The fragment should not add the view itself,
     *                           but this can be used to generate the {@code LayoutParams} of the view.
     * @param savedInstanceState If non-{@code null}, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return the inflated root view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // Arguments must be set. A missing "tsrce" entry gives a null traffic source in the
        // analytics data.
        String trafficSource = bundle.getString("tsrce");
        root = inflater.inflate(R.layout.change_pin_enter_fragment, null);
        SafeClickListener safeClickListener = new SafeClickListener(this);

        //Gather resources
        mInputPin = root.findViewById(R.id.pin_input_label);
        mInputPin.setOnClickListener(safeClickListener);
        mInputPin.addTextChangedListener(mTextChangedListener);
        mInputPin.setImeOptions(EditorInfo.IME_ACTION_DONE);

        changePinSwitchDigitLink = root.findViewById(R.id.change_pin_min_length_label);
        changePinSwitchDigitLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTrackerKeys.CREATE_PIN_SWITCH_DIGIT.publish();
                showMinPinLengthDialog(R.layout.changepin_fourpin_dialog_view);
            }
        });
        // This has to run after root is inflated and the switch link is found, since it uses both.
        // It hides the link, sets the message and lowers the length to 4.
        onClickMinDialog();

        //Configure Next button
        mSubmitButton = root.findViewById(R.id.change_pin_enter_button);
        // The button stays disabled until validatePINEntry sees enough characters.
        mSubmitButton.setEnabled(false);
        mSubmitButton.setOnClickListener(safeClickListener);

        // Analytics
        UsageData data = new UsageData();
        data.put(UsageTrackerDynamicKeys.TRAFFIC_SOURCE.getValue(), trafficSource);
        UsageTrackerKeys.CHANGE_PIN_ENTER.publish(data);

        return root;
    }

    // Enables the next button once the entered PIN reaches the required length.
    private void validatePINEntry() {

        String enteredPin = mInputPin.getText().toString();

        // We must validate that it is of the this.mPinLength;
        boolean isEnabled = enteredPin.length() >= this.mPinLength;
        this.mSubmitButton.setEnabled(isEnabled);
    }

    @Override
    public void onSafeClick(View v) {
        if (v.getId() == R.id.change_pin_enter_button) {
            UsageTrackerKeys.CHANGE_PIN_ENTER_NEXT.publish();
            if (mListener != null) {
                // The active length is passed on so the next step knows whether a 4 or 6 digit PIN
                // was chosen.
                mListener.onChangePinEnterSubmit(mInputPin.getText().toString(), mPinLength);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ChangePinEnterFragmentListener. The cast fails
        // otherwise, and requireNonNull rejects a missing activity.
        mListener = (ChangePinEnterFragmentListener) getActivity();
        CommonContracts.requireNonNull(mListener);
    }

    /**
     * This uses root and the switch link, so it only works after onCreateView has run.
     */
    public void onClickMinDialog(){
        changePinSwitchDigitLink.setVisibility(View.GONE);
        TextView changePinMessage = root.findViewById(R.id.change_pin_message);
        changePinMessage.setText(R.string.change_pin_message);
        mPinLength = M_INPUT_PIN_MIN_LENGTH;
    }
}
