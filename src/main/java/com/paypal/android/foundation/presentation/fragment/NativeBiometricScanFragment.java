/*
 * A dialog shown while a native fingerprint scan runs, either to link a fingerprint (registration
 * flow) or to log in again. It listens through Events for scan failure and success, turning the
 * status text red or green. On failure it also publishes a usage event with an error code and
 * message. The cancel button publishes a cancel event for the current flow, triggers
 * "nativeBiometricCancelEvent" for other code to react to, and dismisses the dialog.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerDynamicKeys;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

public class NativeBiometricScanFragment extends DialogFragment {

    private TextView mFingerprintstatus;
    private Button mCancelButton;
    /**
     * Chooses between the link and re-login tracker keys and sets the starting status text; set
     * through setRegistrationFlow before the view is created.
     */
    private boolean mIsRegistrationFlow = false;

    private BroadcastReceiver nativeBiometricLocalFailureEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            trackFingerprintScanFailure();
            setFingerprintNotRecognizedText();
        }
    };

    private BroadcastReceiver nativeBiometricLocalSuccessEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setFingerprintRecognizedText();
        }
    };


    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        // The instance is kept across configuration changes, so mIsRegistrationFlow and the
        // receivers survive a rotation.
        setRetainInstance(true);
        // Back presses and taps outside do not close the dialog; the cancel button is how the user
        // leaves it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("");

        View dialog = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        mCancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsRegistrationFlow) {
                    UsageTrackerKeys.LINK_NATIVE_FINGERPRINT_CANCEL.publish();
                } else {
                    UsageTrackerKeys.RELOGIN_NATIVE_FINGERPRINT_CANCEL.publish();
                }
                Events.trigger("nativeBiometricCancelEvent");
                dismiss();
            }
        });

        mFingerprintstatus = (TextView) dialog.findViewById(R.id.fingerprint_status);

        // Checked only here, so setRegistrationFlow must be called before the view is created for
        // the registration text to appear; otherwise the layout's own text stays.
        if (mIsRegistrationFlow) {
            mFingerprintstatus.setText(R.string.native_biometric_status_registration);
        }

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are added once the activity exists and removed in onDestroy, keyed by this
        // fragment and the event name.
        registerEventListeners();
    }

    @Override
    public void onDestroy() {
        unRegisterEventListeners();
        super.onDestroy();
    }

    public void setRegistrationFlow(boolean isRegistrationFlow) {
        mIsRegistrationFlow = isRegistrationFlow;
    }

    public void setFingerprintNotRecognizedText() {
        // Updates are ignored while the fragment is not added, since getResources needs an
        // attached activity.
        if (isAdded()) {
            mFingerprintstatus.setText(R.string.native_biometric_status_not_recognized);
            mFingerprintstatus.setTextColor(getResources().getColor(R.color.red));
        }
    }

    public void setFingerprintRecognizedText() {
        if (isAdded()) {
            mFingerprintstatus.setText(R.string.native_biometric_status_recognized);
            mFingerprintstatus.setTextColor(getResources().getColor(R.color.green));
        }
    }

    private void registerEventListeners() {
        Events.addObserver(this, "EVENT_NativeBiometricScanFailure", nativeBiometricLocalFailureEventReceiver);
        Events.addObserver(this, "EVENT_NativeBiometricScanSuccess", nativeBiometricLocalSuccessEventReceiver);
    }

    private void unRegisterEventListeners() {
        Events.removeObserver(this, "EVENT_NativeBiometricScanFailure");
        Events.removeObserver(this, "EVENT_NativeBiometricScanSuccess");
    }

    /**
     * Both flows send the same error code and message; only the tracker key differs.
     */
    private void trackFingerprintScanFailure() {
        UsageData data = new UsageData();
        data.put(UsageTrackerDynamicKeys.ERROR_CODE.getValue(), "ONDEVICE_FAILURE");
        data.put(UsageTrackerDynamicKeys.ERROR_MESSAGE.getValue(), "FINGERPRINT_NOT_RECOGNIZED");

        if (mIsRegistrationFlow) {
            UsageTrackerKeys.LINK_NATIVE_FINGERPRINT_ONDEVICE_FAILURE.publish(data);
        } else {
            UsageTrackerKeys.RELOGIN_NATIVE_FINGERPRINT_ONDEVICEFAIL.publish(data);
        }
    }
}
