/*
 * Shows a prompt built from an AccountActionAlert and reports the user's approve or deny choice to
 * the host activity. The nested builder puts the alert into the fragment's arguments, and
 * onCreateView reads it back before binding the text and buttons. onAttach stores the host
 * activity as the listener, and the click handlers use it without a null check. Each tap publishes
 * a usage event and then passes the alert's doc id to the listener.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paypal.android.foundation.auth.model.AccountActionAlert;
import com.paypal.android.foundation.auth.model.AccountLoginAlert;
import com.paypal.android.foundation.auth.model.AccountPurchaseAlert;
import com.paypal.android.foundation.auth.model.AccountTpdLoginAlert;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;

/**
 * Fragment asking the user to approve or deny a flagged account action.
 */
public class AccountAlertActionFragment extends FoundationBaseFragment{
    public static final String ATO_ACTION_FRAGMENT_TAG = "ACCOUNT_ALERT_ACTION_FRAGMENT";
    private static final DebugLogger L = DebugLogger.getLogger(AccountAlertActionFragment.class);
    private AccountActionAlertFragmentListener mListener;
    /**
     * Read from the arguments in onCreateView; both binding methods and both click handlers read
     * it.
     */
    private AccountActionAlert mReceivedAccountActionAlert;

    /**
     * static utility to allow caller to create the required bundle arguments when
     * creating this fragment's instance.
     */
    public static class ATOActionFragmentBundleBuilder {

        public static final String KEY_ATO_ACTION_ALERT = "KEY_ATO_ACTION_ALERT";

        /**
         * Rejects a null alert and stores it as a Parcelable under KEY_ATO_ACTION_ALERT, the key
         * getAccountActionAlert reads.
         */
        public static Bundle createBundle(AccountActionAlert accountActionAlert) {
            CommonContracts.requireNonNull(accountActionAlert);
            Bundle arguments = new Bundle();
            arguments.putParcelable(KEY_ATO_ACTION_ALERT, accountActionAlert);
            return arguments;
        }

        public static AccountActionAlert getAccountActionAlert(Bundle accountActionAlertFragmentBundleArguments) {
            // A fragment created without arguments fails here; a bundle that lacks the key gives
            // null, and bindATOActionMessage then takes its unknown-type branch.
            CommonContracts.requireNonNull(accountActionAlertFragmentBundleArguments);
            return accountActionAlertFragmentBundleArguments.getParcelable(KEY_ATO_ACTION_ALERT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ato_action_fragment, null);
        Bundle arguments = getArguments();
        // The alert must be stored before the next two calls, because both of them use it.
        mReceivedAccountActionAlert = ATOActionFragmentBundleBuilder.getAccountActionAlert(arguments);
        bindATOActionMessage(view);
        bindButtonListeners(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement AccountActionAlertFragmentListener, or this cast throws
        // ClassCastException.
        mListener = (AccountActionAlertFragmentListener) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Publishes on every resume, so returning to this screen records the event again.
        UsageTrackerKeys.ATO_AUTHORIZATION.publish();
    }

    private void bindButtonListeners(View view) {
        CommonContracts.requireNonNull(view);
        TextView approveLink = view.findViewById(R.id.ato_action_approve);
        approveLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTrackerKeys.ATO_AUTHORIZATION_YES.publish();
                //if approved, send back to listener, we're done!
                mListener.onClickApprove(mReceivedAccountActionAlert.getDocId());
            }
        });

        TextView denyLink = view.findViewById(R.id.ato_action_deny);
        denyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageTrackerKeys.ATO_AUTHORIZATION_NOTME.publish();
                mListener.onClickDeny(mReceivedAccountActionAlert.getDocId());
            }
        });
    }

    private void bindATOActionMessage(View view) {
        CommonContracts.requireNonNull(view);
        Resources resources = getResources();

        String promptMessage;
        TextView atoActionPromptText = view.findViewById(R.id.ato_action_message);
        // Only purchase alerts put data into the message: the formatted amount fills the first
        // format argument and the merchant name fills the second.
        if (mReceivedAccountActionAlert instanceof AccountPurchaseAlert) {
            AccountPurchaseAlert accountPurchaseAlert = (AccountPurchaseAlert) mReceivedAccountActionAlert;
            String merchantName = accountPurchaseAlert.getMerchantName();
            String formattedAmount = accountPurchaseAlert.getAmount().getFormatted();
            promptMessage = resources.getString(R.string.ato_purchase_alert_action_message, formattedAmount, merchantName);
            atoActionPromptText.setText(promptMessage);
        } else if (mReceivedAccountActionAlert instanceof AccountLoginAlert) {
            promptMessage = resources.getString(R.string.ato_login_alert_action_message);
            atoActionPromptText.setText(promptMessage);
        } else if (mReceivedAccountActionAlert instanceof AccountTpdLoginAlert) {
            promptMessage = resources.getString(R.string.ato_login_alert_action_message);
            atoActionPromptText.setText(promptMessage);
        } else {
            // Any other type, null included, leaves the message view's text unchanged and only
            // logs a warning.
            L.warning("ATO::showATOActionDenyFragment::unknown alert type.");
        }
    }
}
