package com.paypal.android.foundation.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.MiscUtils;
import com.paypal.android.foundation.presentation.event.ChangePINFailureEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentationcore.utils.TextChangedListener;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickListener;
import com.paypal.android.foundation.presentationcore.views.RobotoButton;

public class ChangePINReEnterFragment  extends BasePINFragment {
    public static final  String CHANGE_PIN_REENTER_FRAGMENT_TAG = "CHANGE_PIN_REENTER_FRAGMENT";
    private ChangePinReEnterFragmentListener mListener;
    private EditText mReenterInputPin;
    private String mPin        = null;
    /**
     * This default is replaced by the length passed in the arguments.
     */
    private int mPinLength = SIX_DIGIT_MIN_LENGTH;
    private RobotoButton mSubmitButton;
    private TextChangedListener mTextChangedListener = new TextChangedListener() {
        @Override
        public void onTextChanged(CharSequence chars, int i, int i2, int i3) {
            validatePINEntry();
        }
    };
    // EventBus
    private EventSubscriber mEventSubscriber;

    // Argument keys.
    public static final String CHANGE_PIN_REENTER_FRAGMENT_KEY = "CHANGE_PIN_REENTER_FRAGMENT_KEY";
    public static final String CHANGE_PIN_REENTER_LENGTH_KEY = "CHANGE_PIN_REENTER_LENGTH_KEY";

    public interface ChangePinReEnterFragmentListener {
        void onChangePinReEnterSubmit(String pin, String retypepin);
    }

    /**
     * @param inflater           The {@code LayoutInflater} object that can be used to inflate
     *                           any views in the {@code Fragment}.
     * @param container          If non-{@code null}, this is the parent view that the fragment's
     *                           UI should be attached to. The fragment should not add the view itself,
     *                           but this can be used to generate the {@code LayoutParams} of the view.
     * @param savedInstanceState If non-{@code null}, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return the inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final SafeClickListener safeClickListener = new SafeClickListener(this);
        View view = inflater.inflate(R.layout.change_pin_reenter_fragment, null);

        mReenterInputPin = view.findViewById(R.id.renter_pin_input_label);
        mReenterInputPin.setOnClickListener(safeClickListener);
        mReenterInputPin.addTextChangedListener(mTextChangedListener);
        mReenterInputPin.requestFocus();
        mReenterInputPin.setFocusable(true);
        mReenterInputPin.setImeOptions(EditorInfo.IME_ACTION_DONE);

        Bundle bundle = getArguments();

        // The first PIN and its length come from the fragment that handled the first entry.
        mPin = bundle.getString(CHANGE_PIN_REENTER_FRAGMENT_KEY);
        // If the length key is missing, getInt gives 0, so any text change enables the button.
        mPinLength = bundle.getInt(CHANGE_PIN_REENTER_LENGTH_KEY);


        mSubmitButton = view.findViewById(R.id.change_pin_renter_button);
        mSubmitButton.setEnabled(false);
        mSubmitButton.setOnClickListener(safeClickListener);

        // Subscribe to the EventBus to clear the entry when changing the PIN fails
        if (mEventSubscriber != null) {
            mEventSubscriber.unregister();
        }
        mEventSubscriber = new EventSubscriber() {
            @SuppressWarnings("unused")
            public void onEvent(ChangePINFailureEvent event) {
                clearPINText();
            }
        };
        mEventSubscriber.register();

        UsageTrackerKeys.CHANGE_PIN_REENTER.publish();
        return view;
    }

    // Clears the PIN fields for reentry.
    private void clearPINText() {
        // Setting empty text fires the text watcher, which disables the button again (0 is below
        // the required length).
        mReenterInputPin.setText("");
    }

    // Enables the next button once the re-entered PIN reaches the required length.
    private void validatePINEntry() {

        String reentredPin = mReenterInputPin.getText().toString();

        // We must validate that it is of the this.mPinLength;
        boolean isEnabled = reentredPin.length() >= this.mPinLength;
        this.mSubmitButton.setEnabled(isEnabled);
    }

    @Override
    public void onSafeClick(View v) {
        if (v.getId() == R.id.change_pin_renter_button) {
            // The keyboard is dismissed before the result is handed off.
            MiscUtils.dismissKeyboard(v.getContext(), mReenterInputPin);
            UsageTrackerKeys.CHANGE_PIN_REENTER_NEXT.publish();
            if (mListener != null) {
                // prevent multiple clicks on pin.
                mSubmitButton.setEnabled(false);
                // Both values are passed as entered. Comparing them is left to the listener.
                mListener.onChangePinReEnterSubmit(mPin, mReenterInputPin.getText().toString());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (ChangePinReEnterFragmentListener) getActivity();
        CommonContracts.requireNonNull(mListener);
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops failure events from reaching this fragment once it is
        // destroyed.
        mEventSubscriber.unregister();
        super.onDestroy();
    }
}
