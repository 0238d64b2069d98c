/*
 * Builds the consent screen from challenge params in the host activity's intent and reports the
 * user's agree or decline tap to that activity. onAttach takes the activity as the listener, and
 * onCreateView inflates the layout, fills in the message and both links from the params, and wires
 * the two buttons. If the params are absent, the message and link views keep their layout
 * contents, but the buttons still report.
 */
package com.paypal.android.foundation.interapp.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paypal.android.foundation.interapp.presentation.R;
import com.paypal.android.foundation.presentation.FuturePaymentConsentChallengeParams;

/**
 * Asks the user to let another app take future payments from the account, naming the app and
 * its agreement and privacy pages; the answer goes to the host activity.
 */
public class FuturePaymentConsentFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView; the click handlers use it.
     */
    private AccountConsentFragmentListener mListener;

    public interface AccountConsentFragmentListener {
        void onConsentDecision(boolean accepted);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AccountConsentFragmentListener.
        mListener = (AccountConsentFragmentListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.future_payment_consent_fragment, container, false);

        FuturePaymentConsentChallengeParams params = null;
        // The params are two levels deep: a bundle extra under "challengeParamsBundle" holding a
        // parcelable under "challengeParams". If either level is missing, params stays null.
        Bundle paramsBundle = getActivity().getIntent().getBundleExtra("challengeParamsBundle");
        if (paramsBundle != null) {
            params = paramsBundle.getParcelable("challengeParams");
        }
        if (params != null) {
            // A null or empty display name becomes "", so the formatted message never contains the
            // text "null".
            String appName = TextUtils.isEmpty(params.getThirdPartyAppDisplayName()) ? "" : params.getThirdPartyAppDisplayName();
            ((TextView) view.findViewById(R.id.future_payment_consent_message))
                    .setText(getString(R.string.future_payment_consent_message, appName));
            // Each link is filled or hidden on its own, so one page can show while the other is
            // gone.
            setLink((TextView) view.findViewById(R.id.future_payment_consent_agreement_link), params.getMerchantUserAgreementUri());
            setLink((TextView) view.findViewById(R.id.future_payment_consent_privacy_link), params.getMerchantPrivacyPolicyUri());
        }

        // The fragment keeps no decision state, so every tap calls onConsentDecision again: true
        // for agree, false for decline.
        view.findViewById(R.id.future_payment_consent_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onConsentDecision(true);
            }
        });
        view.findViewById(R.id.future_payment_consent_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onConsentDecision(false);
            }
        });
        return view;
    }

    private static void setLink(TextView textView, String uri) {
        // TextUtils.isEmpty treats null and "" alike; GONE also removes the view's space from the
        // layout.
        if (TextUtils.isEmpty(uri)) {
            textView.setVisibility(View.GONE);
        } else {
            // The raw URI string becomes the visible text.
            textView.setText(uri);
        }
    }
}
