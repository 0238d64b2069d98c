/*
 * Shows the consent screen that offers to link a fingerprint. Both choices first publish a tracker
 * event whose key depends on whether FoundationBiometric reports the native biometric protocol.
 * They then hand the decision to the host activity through LinkFingerprintFragmentListener, which
 * getListener checks on every use. A security-key disclaimer is shown or blanked based on the
 * two-factor and protocol settings, and the consent view is tracked each time the view is created.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.config.PresentationConfig;
import com.paypal.android.foundation.presentation.instrumentation.TrackerUtil;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

public class LinkFingerprintFragment extends FoundationBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_link_finger_print, container, false);
        if (mainView != null) {
            TextView notNowText = (TextView) mainView.findViewById(R.id.finger_print_not_now);
            notNowText.setText(getString(R.string.finger_print_not_now));
            notNowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The protocol is read at tap time, so the native or other "not now" event
                    // matches the current biometric setup.
                    if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC) {
                        UsageTrackerKeys.LINK_NATIVE_FINGERPRINT_DECISION_NOTNOW.publish();
                    } else {
                        UsageTrackerKeys.LINK_FINGERPRINT_DECISION_NOTNOW.publish();
                    }

                    if (getListener() != null) {
                        getListener().cancelBindFingerprint();
                    }
                }
            });

            TextView bindButton = (TextView) mainView.findViewById(R.id.bind_button);
            bindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC) {
                        UsageTrackerKeys.LINK_NATIVE_FINGERPRINT_DECISION_TURNON.publish();
                    } else {
                        UsageTrackerKeys.LINK_FINGERPRINT_DECISION_TURNON.publish();
                    }

                    // Binding starts only when the host reports that none is in progress, so
                    // repeated taps during a bind do not start a second one.
                    if (getListener() != null && !getListener().isBinding()) {
                        getListener().bindFingerprint();
                    }
                }
            });

            showSecurityKeyDisclaimer(mainView);
        }
        // Runs outside the null check, so the consent view is tracked even if inflation returned
        // no view.
        TrackerUtil.trackLinkFingerprintConsentView();
        return mainView;
    }

    private void showSecurityKeyDisclaimer(View mainView) {
        TextView securityKeyDisclaimer = (TextView) mainView.findViewById(R.id.section_disclaimer_text);
        if (shouldShowSecurityDisclaimer()) {
            securityKeyDisclaimer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the disclaimer's space in the layout, unlike GONE, so the rest of
            // the screen does not shift between the two cases.
            securityKeyDisclaimer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up the host on each call. getActivity() must be non-null, so this is only used while
     * the fragment is attached, and a host that does not implement the interface ends in an
     * IllegalStateException.
     */
    private LinkFingerprintFragmentListener getListener() {
        //verify host Activity class implements the interface.
        DesignByContract.ensure(LinkFingerprintFragmentListener.class.isAssignableFrom(getActivity().getClass()),
                "The class does not implement the required interface LinkFingerprintFragmentListener");
        if (!LinkFingerprintFragmentListener.class.isAssignableFrom(getActivity().getClass())) {
            throw new IllegalStateException("The class does not implement the required interface LinkFingerprintFragmentListener");
        }
        return (LinkFingerprintFragmentListener) getActivity();
    }

    public interface LinkFingerprintFragmentListener {
        void cancelBindFingerprint();
        void bindFingerprint();
        /**
         * Lets the fragment ask whether a bind is already running before it calls bindFingerprint.
         */
        boolean isBinding();
    }

    /**
     * True only when the two-factor config does not mark the country as unsupported and the
     * protocol is not the native one; failing either condition hides the disclaimer.
     */
    private boolean shouldShowSecurityDisclaimer() {
        return !PresentationConfig.getInstance().getTwoFaConfig().isTwoFaUnSupportedCountry() &&
                !(FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC);
    }
}
