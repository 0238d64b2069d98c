/*
 * Shows an alert dialog whose message embeds the app service agreement link as a tappable anchor.
 * Its allow and deny buttons call back into the host activity, which must implement
 * LoginAlertDialogClickListener. Any dismissal while the fragment is still attached also finishes
 * the host activity.
 */
package com.paypal.mobile.onboarding.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.paypal.mobile.onboarding.R;

import core.CommonHandle;

/**
 * This Dialog Fragment is displayed after login for updating the users agreement with the AppServiceAgreement
 */

public class LoginServiceAgreementFragment extends DialogFragment
{
	private static final String PAYPAL_USER_AGREEMENT_LINK = "http://www.paypal.com";
	/**
	 * Set in onAttach by casting the host context. A host that does not implement the interface
	 * fails there with a ClassCastException.
	 */
	private LoginAlertDialogClickListener mListener;
	
	/**
	 * Callback to handle Positive and Negative button click on fragment.
	 */
	public interface LoginAlertDialogClickListener
	{
		void onPositiveBtnClick();
		void onNegativeBtnClick();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		// isAdded guards getActivity, which returns null once the fragment is detached.
		if (isAdded())
		{
			getActivity().finish();
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String title = getString(R.string.login_service_agreement_fragment_title);

		TextView msg = new TextView(getActivity());
		msg.setMovementMethod(LinkMovementMethod.getInstance());
		msg.setTextSize(15.0f);
		// The configured agreement URL is wrapped in an anchor and spliced into the combined
		// message string. Html.fromHtml turns that anchor into a link span, and LinkMovementMethod
		// makes it tappable.
		String url = "<a href='" + CommonHandle.getCommonProperties().getAppServiceAgreementLink() +
				"'>" + getString(R.string.login_service_agreement_fragment_app_service_agg) + "</a>";
		msg.setMovementMethod(LinkMovementMethod.getInstance());
		msg.setText(Html.fromHtml(getString(R.string.login_service_agreement_fragment_combined, url)));

		String positive = getString(R.string.service_agreement_allow_text);
		String negative = getString(R.string.service_agreement_deny_text);
		final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle(title).setView
				(msg)
				.setCancelable(false)
				.setPositiveButton(positive, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						mListener.onPositiveBtnClick();
					}
				})
				.setNegativeButton(negative, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						mListener.onNegativeBtnClick();
					}
				})
				.create();
		// Converts 20dp to pixels; at a density of 2.0 this gives 40 px.
		int paddingDp = (int) (20.0f * getResources().getDisplayMetrics().density);

		// Replaces the unpadded view set on the builder with the same view, padded on all four
		// sides.
		dialog.setView(msg, paddingDp, paddingDp, paddingDp, paddingDp);

		// The buttons exist only once the dialog is shown, so the deny button's text color is
		// changed in the show listener.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface)
			{
				Button cancelButton = dialog.getButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE);
				cancelButton.setTextColor(getResources().getColor(R.color.onboarding_btn_txt_unselected));
			}
		});
		
		return dialog;
	}
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		mListener = (LoginAlertDialogClickListener) (Activity)context;
	}
}
