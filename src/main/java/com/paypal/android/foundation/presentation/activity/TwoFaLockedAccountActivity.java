/*
 * Shows a locked-account screen by hosting TwoFaLockedAccountFragment, plus a call-us dialog built
 * from CommonDialogFragment whose views are bound here. Clicks from the dialog's buttons go
 * through SafeClickListener to onSafeClick, which dispatches by view id. isSafeToClick accepts
 * clicks only while the activity is resumed, using the flag kept by onResume and onPause.
 */
package com.paypal.android.foundation.presentation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.fragment.TwoFaLockedAccountFragment;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentationcore.fragment.CommonDialogFragment;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickListener;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickVerifierListener;
import com.paypal.android.foundation.presentationcore.views.RobotoTextView;

public class TwoFaLockedAccountActivity extends FoundationPresentationActivity implements TwoFaLockedAccountFragment.TwoFALockedAccountFragmentListener, CommonDialogFragment.CommonDialogFragmentListener, SafeClickVerifierListener {

	/**
	 * True between onResume and onPause; isSafeToClick returns it.
	 */
	private boolean mIsResumed;

	@Override
	public SafeClickListener getSafeClickListener() {
		// Each call builds a new listener with this activity as its verifier.
		return new SafeClickListener(TwoFaLockedAccountActivity.this);
	}

	private static final String CALL_US_FRAGMENT_TAG = "call_us";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fragmentManager = getSupportFragmentManager();
		TwoFaLockedAccountFragment twoFaLockedAccountFragment = TwoFaLockedAccountFragment.newInstance();

		// Runs on every creation, including recreation, replacing whatever fragment holds the
		// container.
		fragmentManager.beginTransaction()
				.replace(R.id.locked_account_fragment, twoFaLockedAccountFragment).commit();
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause so that clicks are refused as soon as pausing starts.
		mIsResumed = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsResumed = true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.twofa_locked_account;
	}

	@Override
	public void onCallUsClicked() {
		UsageTrackerKeys.LOGIN_CALLUSDIALOG.publish();
		CommonDialogFragment newFragment = CommonDialogFragment.newInstance(R.layout.callus_dialog_view);
		// The tag lets onSafeClick find this dialog again to dismiss it.
		newFragment.show(getSupportFragmentManager(), CALL_US_FRAGMENT_TAG);
	}

	@Override
	public void accessViewAndBindData(View view) {
		RobotoTextView callUSCancelButton = (RobotoTextView) view.findViewById(R.id.callus_button_cancel);
		RobotoTextView callUSButton = (RobotoTextView) view.findViewById(R.id.callus_button_call);
		TextView helpdeskNumberText = (TextView) view.findViewById(R.id.helpdesk_number);
		helpdeskNumberText.setText(getResources().getString(R.string.help_desk_contact_number_us));
		SafeClickListener safeClickListener = getSafeClickListener();
		callUSButton.setOnClickListener(safeClickListener);
		callUSCancelButton.setOnClickListener(safeClickListener);
	}

	private void dialHelpDeskNumber(final String helpDeskNumber) {
		CommonContracts.requireNonEmptyString(helpDeskNumber);
		String phoneNumber = "";
		// For a number N this builds "tel:N"; ACTION_DIAL opens the dialer with it and does not
		// place the call.
		phoneNumber = phoneNumber.concat("tel:").concat(helpDeskNumber);
		Intent dialIntent = new Intent(Intent.ACTION_DIAL);
		dialIntent.setData(Uri.parse(phoneNumber));
		if (dialIntent.resolveActivity(getPackageManager()) != null) {
			startActivity(dialIntent);
		}
	}

	@Override
	public void onSafeClick(View view) {
		// Any id not matched above, including the dialog's cancel button, falls to the last
		// branch, which dismisses the dialog found by tag.
		final int id = view.getId();
		if (id == R.id.call_us_message_label) {
			onCallUsClicked();
		}
		else if (id == R.id.twofa_account_unlock) {
			UsageTrackerKeys.TWOFA_ACCTLOCKED_UNLOCK.publish();
			finish();
		}
		else if (id == R.id.callus_button_call) {
			UsageTrackerKeys.LOGIN_CALLUSDIALOG_CALL.publish();
			dialHelpDeskNumber(getResources().getString(R.string.help_desk_contact_number_us));
		}
		else {
			CommonDialogFragment callUsDialog = (CommonDialogFragment) getSupportFragmentManager().findFragmentByTag(CALL_US_FRAGMENT_TAG);
			UsageTrackerKeys.LOGIN_CALLUSDIALOG_CANCEL.publish();
			callUsDialog.dismiss();
		}
	}

	@Override
	public boolean isSafeToClick() {
		// Clicks are accepted only while the activity is resumed.
		return mIsResumed;
	}
}
