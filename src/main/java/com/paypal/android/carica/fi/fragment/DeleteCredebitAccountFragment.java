/*
 * Shows a confirmation dialog for removing a linked card, with its front image, its partial number
 * and a formatted question. The card and listener come from setCredebitCardAndListener. The card
 * is also written to the saved state as JSON, so a recreated dialog can rebuild it. Each button
 * records a CardDetailTrackerPlugin usage key, and only the remove button calls the listener.
 */
package com.paypal.android.carica.fi.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.fi.usagetracker.CardDetailTrackerPlugin;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.android.foundation.wallet.model.CredebitCard;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCredebitAccountFragment extends DialogFragment {

	/**
	 * Implemented by the code that actually removes the card; the dialog only reports the choice.
	 */
	public interface DeleteConfirmListener{
		public void onDeleteCardConfirmed();
	}
	private DeleteConfirmListener mListener;
	private CredebitCard mCredebitCard;
	/**
	 * Bundle key under which onSaveInstanceState stores the card's JSON and onCreateDialog reads
	 * it back.
	 */
	private static final String KEY_CARD = "card";

	/**
	 * Must be called before the dialog is created. onCreateDialog dereferences the card, and the
	 * remove button calls the listener. A dialog that Android recreates takes the card from its
	 * saved state and its activity as the listener.
	 */
	public void setCredebitCardAndListener(CredebitCard card, DeleteConfirmListener listener){
		mCredebitCard = card;
		mListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			try {
				mCredebitCard = DataObject.deserialize(CredebitCard.class, new JSONObject(savedInstanceState.getString(KEY_CARD)), null);
			} catch (JSONException e) {
				// Not reached: the string is the JSON that onSaveInstanceState wrote.
			}
			// On recreation the host activity must implement DeleteConfirmListener, or this cast
			// throws.
			mListener = (DeleteConfirmListener) getActivity();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated with no parent because the AlertDialog builder attaches the view.
		View deletCardConfrimationView = inflater.inflate(R.layout.fragment_delete_card_confirm,null);
		ImageView cardImage = (ImageView) deletCardConfrimationView.findViewById(R.id.delete_cc_cardimage);
		AppHandles.getInstance(TopupApplication.getContext());
		AppHandles.getImageLoader(TopupApplication.getContext()).loadImage(this.mCredebitCard.getLargeImage().getFront().getUrl(), cardImage, R.drawable.card_bg_full);

		TextView partialCardNumber = (TextView) deletCardConfrimationView.findViewById(R.id.delete_cc_partialnumber);
		partialCardNumber.setText(this.mCredebitCard.getCardNumberPartial());

		TextView textCard = (TextView)deletCardConfrimationView.findViewById(R.id.delete_cc_text_format_card);
		// The format string receives the card type's short name and the partial number, the same
		// value shown in the field above.
		textCard.setText(getResources().getString(R.string.WalletHome_removeDialog_areYouSureText,this.mCredebitCard.getCardType().getShortName(),this.mCredebitCard.getCardNumberPartial()));
		builder.setView(deletCardConfrimationView);
		// The positive button is labelled keep: it only records the cancel key and dismisses the
		// dialog.
		builder.setPositiveButton(R.string.WalletHome_removeDialog_keepButton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				UsageTracker.getUsageTracker().trackWithKey(CardDetailTrackerPlugin.CARD_DETAIL_DELETE_CANCEL, new UsageData());
				DeleteCredebitAccountFragment.this.dismiss();
			}
		})
				.setNegativeButton(R.string.WalletHome_removeDialog_removeButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						UsageTracker.getUsageTracker().trackWithKey(CardDetailTrackerPlugin.CARD_DETAIL_DELETE_CONFIRM, new UsageData());
						mListener.onDeleteCardConfirmed();
					}
				});
		return builder.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored as a JSON string so that onCreateDialog can parse it with JSONObject and
		// DataObject.deserialize.
		outState.putString(KEY_CARD, mCredebitCard.serialize(null).toString());
	}
}
