/*
 * Shows the create-PIN consent screen with an accept link and a reject link. Each tap publishes
 * its usage event and then calls the matching method on the host activity, which onAttach stores
 * as the listener. onResume calls bindView, which returns when there is no view and otherwise
 * binds nothing.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

/**
 * Fragment asking the user for consent to create a PIN.
 */
public class CreatePINConsentFragment extends FoundationBaseFragment {
    public static final String CREATE_PIN_CONSENT_FRAGMENT_TAG = "CREATE_PIN_CONSENT_FRAGMENT";

    /**
     * Set in onAttach; both click handlers call it without a null check.
     */
    private CreatePINConsentFragmentListener mListener;

    public interface CreatePINConsentFragmentListener {
        void onAcceptCreatePINConsent();
        void onRejectCreatePINConsent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_pin_consent_fragment, null);

        // Click of continue.
        TextView acceptPINLink = view.findViewById(R.id.create_pin_consent_accept_link);
        acceptPINLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTrackerKeys.CREATE_PIN_CONSENT_CONFIRM.publish();
                mListener.onAcceptCreatePINConsent();
            }
        });

        // Click of not now.
        TextView rejectPINLink = view.findViewById(R.id.create_pin_consent_reject_link);
        rejectPINLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTrackerKeys.CREATE_PIN_CONSENT_NOT_NOW.publish();
                mListener.onRejectCreatePINConsent();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CreatePINConsentFragmentListener, or this cast throws
        // ClassCastException.
        mListener = (CreatePINConsentFragmentListener) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after onCreateView has built the view.
        bindView();
    }

    private void bindView() {
        View view = getView();
        // getView() is null before onCreateView has run or after the view is destroyed.
        if (view == null) {
            return;
        }
        //nothing to bind currently.
    }
}
