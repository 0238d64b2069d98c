/*
 * Inflates the PIN consent layout, records the consent-view tracking event and forwards each of
 * its three links to the host activity, which onAttach takes as the listener; the fragment keeps
 * no other state.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.instrumentation.TrackerUtil;

/**
 * Fragment asking the user to turn on login with the PIN, or to change the PIN first.
 */
public class EnablePINConsentFragment extends FoundationBaseFragment {

    private EnablePINConsentFragmentListener mListener;

    /**
     * There is one callback per link, each called directly from that link's click handler, and
     * what each choice leads to is up to the host.
     */
    public interface EnablePINConsentFragmentListener {
        void onAcceptPINConsent();
        void onRejectPINConsent();
        void onChangePin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enable_pin_consent_fragment, container, false);
        // Recorded each time the view is created, so a screen rebuilt from the back stack counts
        // again.
        TrackerUtil.trackEnablePinConsentView();

        TextView acceptLink = view.findViewById(R.id.enable_pin_consent_accept_link);
        acceptLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAcceptPINConsent();
            }
        });

        TextView rejectLink = view.findViewById(R.id.enable_pin_consent_reject_link);
        rejectLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRejectPINConsent();
            }
        });

        TextView changePinLink = view.findViewById(R.id.enable_pin_consent_change_pin_link);
        changePinLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onChangePin();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement EnablePINConsentFragmentListener.
        mListener = (EnablePINConsentFragmentListener) getActivity();
    }
}
