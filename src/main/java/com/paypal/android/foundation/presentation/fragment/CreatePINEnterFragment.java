package com.paypal.android.foundation.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

import java.lang.ref.WeakReference;

public class CreatePINEnterFragment extends BasePINFragment {
    public static final  String CREATE_PIN_ENTER_FRAGMENT_TAG = "CREATE_PIN_FRAGMENT";
    private CreatePinEnterFragmentListener mListener;
    private EditText                            mInputPin;
    /**
     * This starts at 6. It drops to 4 only when onClickMinDialog is called, which this class never
     * does itself.
     */
    private int pinLength                     = SIX_DIGIT_MIN_LENGTH;
    private WeakReference<Context> contextWeakReference;
    private TextView createPinSwitchDigitLink = null;
    private View root                         = null;

    private RobotoButton mSubmitButton;
    private TextChangedListener mTextChangedListener = new TextChangedListener() {
        @Override
        public void onTextChanged(CharSequence chars, int i, int i2, int i3) {
            validatePINEntry();
        }
    };

    public interface CreatePinEnterFragmentListener {
        void onCreatePinEnterSubmit(String pin, int pinSize);
    }

    /**
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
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
        root = inflater.inflate(R.layout.create_pin_enter_fragment, null);
        SafeClickListener safeClickListener = new SafeClickListener(this);

        //Gather resources
        final FragmentActivity activity = getActivity();
        contextWeakReference = new WeakReference<>(activity);
        mInputPin = root.findViewById(R.id.create_pin_input_label);
        mInputPin.setOnClickListener(safeClickListener);
        mInputPin.addTextChangedListener(mTextChangedListener);
        mInputPin.setImeOptions(EditorInfo.IME_ACTION_DONE);

        createPinSwitchDigitLink = root.findViewById(R.id.create_pin_min_length_label);
        createPinSwitchDigitLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTrackerKeys.CREATE_PIN_SWITCH_DIGIT.publish();
                // The switch link only tracks the tap and shows the dialog. The PIN length is not
                // changed here.
                showMinPinDialog();
            }
        });

        //Configure Next button
        mSubmitButton = root.findViewById(R.id.create_pin_enter_button);
        // The button stays disabled until validatePINEntry sees enough characters.
        mSubmitButton.setEnabled(false);
        mSubmitButton.setOnClickListener(safeClickListener);

        // Analytics user journey.
        UsageData usageData = new UsageData();
        usageData.put(UsageTrackerDynamicKeys.TRAFFIC_SOURCE.getValue(), trafficSource);
        UsageTrackerKeys.CREATE_PIN_ENTER.publish(usageData);
        return root;
    }

    private void showMinPinDialog() {
        UsageTrackerKeys.CREATE_PIN_SWITCH_DIGIT_ALERT.publish();
        showMinPinLengthDialog(R.layout.createpin_fourpin_dialog_view);
    }

    // Enables the next button once the entered PIN reaches the required length.
    private void validatePINEntry() {

        String enteredPin = mInputPin.getText().toString();

        // We must validate that it is of the this.pinLength;
        boolean isEnabled = enteredPin.length() >= this.pinLength;
        this.mSubmitButton.setEnabled(isEnabled);
    }

    @Override
    public void onSafeClick(View v) {
        if (v.getId() == R.id.create_pin_enter_button) {
            UsageTrackerKeys.CREATE_PIN_ENTER_NEXT.publish();
            if (mListener != null) {
                // pinLength is passed on so the next step knows whether a 4 or 6 digit PIN was
                // chosen.
                mListener.onCreatePinEnterSubmit(mInputPin.getText().toString(), this.pinLength);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CreatePinEnterFragmentListener. The cast fails
        // otherwise, and requireNonNull rejects a missing activity.
        mListener = (CreatePinEnterFragmentListener) getActivity();
        CommonContracts.requireNonNull(mListener);
    }

    /**
     * This uses root and the switch link, so it only works after onCreateView. It does not re-run
     * validation. If "12345" was typed while 6 was required, the button stays disabled until the
     * next edit.
     */
    public void onClickMinDialog() {
        createPinSwitchDigitLink.setVisibility(View.GONE);
        TextView createPinMessage = root.findViewById(R.id.create_pin_message);
        createPinMessage.setText(R.string.create_pin_message);
        this.pinLength = M_INPUT_PIN_MIN_LENGTH;
    }
}
