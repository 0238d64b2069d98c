/*
 * Shows a security-check alert for an AccountActionAlert passed in the fragment arguments and
 * routes the user's choice to the host activity. Arguments are built with
 * TPDActionFragmentBundleBuilder.createBundle and read back in onCreateView, which stores the
 * alert before binding fixed title text and three click handlers. Each handler (approve, ignore
 * and the "not me" footer link) publishes a tracking event carrying the alert's doc id and web doc
 * id, then calls the listener with the doc id. onResume also reads the stored alert, so
 * onCreateView must run first; the host must implement AccountActionAlertFragmentListener.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.foundation.auth.model.AccountActionAlert;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.activity.AccountAlertActivity;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentationcore.views.SplitButton;

public class TpdAlertActionFragment extends FoundationBaseFragment {

    public static final String TPD_ACTION_FRAGMENT_TAG = "TPD_ALERT_ACTION_FRAGMENT";
    private static final DebugLogger L = DebugLogger.getLogger(TpdAlertActionFragment.class);


    public static class TPDActionFragmentBundleBuilder {
        public static final String KEY_TPD_ACTION_ALERT = "KEY_TPD_ACTION_ALERT";

        public static Bundle createBundle(AccountActionAlert alert) {
            // The alert is checked with requireNonNull and stored under KEY_TPD_ACTION_ALERT, the
            // same key getAccountActionAlert reads back.
            CommonContracts.requireNonNull(alert);
            final Bundle fragmentArgs = new Bundle();
            fragmentArgs.putParcelable(KEY_TPD_ACTION_ALERT, alert);
            return fragmentArgs;
        }

        public static AccountActionAlert getAccountActionAlert(Bundle arguments) {
            CommonContracts.requireNonNull(arguments);
            // Bundle.getParcelable returns null when the key is absent, so arguments not built by
            // createBundle yield a null alert.
            return arguments.getParcelable(KEY_TPD_ACTION_ALERT);
        }
    }

    /**
     * Controller block
     */
    private AccountActionAlert mReceivedAccountActionAlert;
    private AccountActionAlertFragmentListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement
        // AccountActionAlertFragmentListener, which all three buttons call.
        mListener = (AccountActionAlertFragmentListener) getActivity();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Uses the alert stored in onCreateView, which the fragment lifecycle runs before
        // onResume.
        UsageTrackerKeys.TPD_SECURITYCHECK_ALERT.publish(AccountAlertActivity.addDocIdWebFraudnetIdInTrackingRequest(mReceivedAccountActionAlert.getDocId(),mReceivedAccountActionAlert.getWebDocId()));

    }

    /**
     * View Block
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.full_title_screen_two_button_with_footer_link, null);
        // Stored in a field because the tracking calls and all three click handlers read it later.
        mReceivedAccountActionAlert = TPDActionFragmentBundleBuilder.getAccountActionAlert(getArguments());
        bindTPDActionMessage(fragmentView);
        bindButtonListeners(fragmentView);
        return fragmentView;
    }

    private void bindButtonListeners(View fragmentView) {
        CommonContracts.requireNonNull(fragmentView);
        SplitButton splitButton = (SplitButton)fragmentView.findViewById(R.id.full_screen_split_button);
       //"yes that's me" button
        Button approveButton = splitButton.getRightButton();
        approveButton.setText(getString(R.string.tpd_action_approve));
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageTrackerKeys.TPD_SECURITYCHECK_YESTHATSME.publish(AccountAlertActivity.addDocIdWebFraudnetIdInTrackingRequest(mReceivedAccountActionAlert.getDocId(), mReceivedAccountActionAlert.getWebDocId()));
                // Approve, cancel and deny all pass only the doc id to the listener; the web doc
                // id goes only into tracking.
                mListener.onClickApprove(mReceivedAccountActionAlert.getDocId());
            }
        });

        Button ignoreButton = splitButton.getLeftButton();
        ignoreButton.setText(getString(R.string.tpd_action_footer_ignore_link));
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageTrackerKeys.TPD_SECURITYCHECK_CANCEL_CLICK.publish(AccountAlertActivity.addDocIdWebFraudnetIdInTrackingRequest(mReceivedAccountActionAlert.getDocId(), mReceivedAccountActionAlert.getWebDocId()));
                mListener.onClickCancel(mReceivedAccountActionAlert.getDocId());
            }
        });

       // The footer link is the third choice, reporting that the activity was not the user's.
       TextView								bottomFooterTextView		= (TextView)fragmentView.findViewById(R.id.full_screen_footer_link);
		bottomFooterTextView.setText(getString(R.string.tpd_action_footer_not_me_link));
		bottomFooterTextView.setOnClickListener( new View.OnClickListener()
			{
			@Override
			public void onClick(
				View argView																	)
				{
				UsageTrackerKeys.TPD_SECURITYCHECK_NOTME_CLICK.publish(AccountAlertActivity.addDocIdWebFraudnetIdInTrackingRequest(mReceivedAccountActionAlert.getDocId(), mReceivedAccountActionAlert.getWebDocId()));
				mListener.onClickDeny(mReceivedAccountActionAlert.getDocId());
				}
			} );
    }


    private void bindTPDActionMessage(final View fragmentView) {
        CommonContracts.requireNonNull(fragmentView);

        ImageView titleImage = (ImageView)fragmentView.findViewById(R.id.full_screen_image);
        // Image, title and subtitle come only from fixed resources; none of the alert's fields
        // appear in the message.
        titleImage.setImageDrawable(getResources().getDrawable(R.drawable.img_laptop96));

        TextView titleTextView = (TextView)fragmentView.findViewById(R.id.full_screen_title);
        titleTextView.setText(getString(R.string.tpd_action_alert_title_summary));

        TextView subtitleTextView = (TextView)fragmentView.findViewById(R.id.full_screen_subtitle);
        subtitleTextView.setText(getString(R.string.tpd_action_alert_sub_title));
    }

    /**
     * Returns the alert's device name, or the default device-name string when the alert has none
     * (null).
     */
    private String getDeviceNameToLogin() {
        Resources resource = getResources();
        String defaultDeviceName = resource.getString(R.string.tpd_login_alert_action_default_device_name);
        return (mReceivedAccountActionAlert.getDeviceName() != null) ? mReceivedAccountActionAlert.getDeviceName() : defaultDeviceName;
    }
}
