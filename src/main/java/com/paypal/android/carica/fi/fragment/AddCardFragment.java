/*
 * Handles the card-number step of adding a card. It reads a minimum and maximum length and a regex
 * from a FinancialInstrumentMetadataDefinition, limits the field to the maximum length, and checks
 * each edit. When the number has a valid length and matches the regex, one of two things happens:
 * if the minimum and maximum are equal, it goes straight to the host through CardNumberRequested;
 * otherwise it is armed on the scan button, whose icon changes so that a tap sends it. In every
 * other case the button asks for the camera. The host must be a NewAddCreditCard. The definition
 * comes from setDefinition, or from AppHandles when none was set.
 */
package com.paypal.android.carica.fi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.fi.activity.NewAddCreditCard;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.foundation.presentationcore.utils.TextChangedListener;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataAttribute;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataDefinition;

public class AddCardFragment extends Fragment {

	/**
	 * When true, the next text change skips all checks and sets this back to false, so exactly one
	 * edit is ignored.
	 */
	public boolean goneToCVV = false;

	public void setGoneToCVV(boolean val) {
		this.goneToCVV = val;
	}

	/**
	 * Callbacks to the host activity, which onAttach obtains by casting the context to
	 * NewAddCreditCard.
	 */
	public interface CardNumberRequested {
		void OnCardNumberRequested(String cardnumber); // happens when valid numbers have been entered

		void OnCameraRequested();

		void onError();
		
	}

	TextView cardmessage;
	EditText cardnumber;
	ImageView cardimage;
	ImageButton scanButton;
	/**
	 * True while the scan button shows icon_repeatoptions and sends the typed number; false while
	 * it requests the camera.
	 */
	boolean isScanButtonFlippedForCardNumber = false;
	private CardNumberRequested mListener;
	FinancialInstrumentMetadataDefinition mFinancialInstrumentMetadataDefinition;

	public AddCardFragment() {
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
	) {
		return inflater.inflate(R.layout.fragment_add_card_cardnumber, container, false);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a NewAddCreditCard; any other context throws ClassCastException here.
		mListener = (NewAddCreditCard) context;
	}

	public void setDefinition(FinancialInstrumentMetadataDefinition definition) {
		mFinancialInstrumentMetadataDefinition = definition;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A definition passed to setDefinition before the view is built takes priority. If neither
		// it nor AppHandles gives one, the error is logged, the host is told, and no views or
		// listeners are bound.
		if (mFinancialInstrumentMetadataDefinition == null) {
			mFinancialInstrumentMetadataDefinition = AppHandles.getSelectedFinancialMetadataDefinition(
					getActivity().getApplicationContext());
			if (mFinancialInstrumentMetadataDefinition == null) {
				Crashlytics.logException(new RuntimeException("FinancialInstrumentMetadataDefinition is null"));
				mListener.onError();
				return;
			}
		}
		int minCardNumberLength;
		int maxCardNumberLength;

		FinancialInstrumentMetadataAttribute accountNumber =
				mFinancialInstrumentMetadataDefinition.getAccountNumber();
		if (accountNumber != null) {
			minCardNumberLength = accountNumber.getMinimumLength();
			maxCardNumberLength = accountNumber.getMaximumLength();
		} else  {
			// defaults when the definition has no account number attribute
			minCardNumberLength = 3;
			maxCardNumberLength = 19;
		}


		cardimage = (ImageView)view.findViewById(R.id.addcard_imagecardfront);
		AppHandles.getInstance(getActivity().getApplicationContext());
		AppHandles.getImageLoader(getActivity().getApplicationContext()).loadImage(
				mFinancialInstrumentMetadataDefinition.getImageUrl(),
				cardimage,
				R.drawable.card_bg_full);
		cardmessage = (TextView)view.findViewById(R.id.addcard_letsStartCardMessage);
		cardmessage.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));

		cardnumber = (EditText)view.findViewById(R.id.addcard_card_number_field);
		cardnumber.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
		InputFilter[] filterArray = new InputFilter[1];
		// Typing stops at the maximum length, for example at 19 characters with the defaults.
		filterArray[0] = new InputFilter.LengthFilter(maxCardNumberLength);
		cardnumber.setFilters(filterArray);
		cardnumber.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Consuming the long press keeps the field's default long-press handling from
				// running.
				return true;
			}
		});

		cardnumber.addTextChangedListener(new TextChangedListener() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (!goneToCVV) {
					// Example with the defaults 3 and 19: 16 typed characters pass this check, and
					// because 3 differs from 19, the regex decides whether the button arms.
					if (arg0.length() >= minCardNumberLength && arg0.length() <= maxCardNumberLength) {
						Log.e(AddCardFragment.class.getName(), "card number reached correct length");
						if (maxCardNumberLength != minCardNumberLength) {
							final String cardString = arg0.toString();
							if (validateCardRegex(cardString)) {
								if (!isScanButtonFlippedForCardNumber) {
									isScanButtonFlippedForCardNumber = true;
									scanButton.setImageResource(R.drawable.icon_repeatoptions);
								}
								// A new click listener is set on every valid edit, so a tap sends
								// the current text rather than an earlier value.
								if (isScanButtonFlippedForCardNumber)
									scanButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mListener.OnCardNumberRequested(cardString);
										}
									});
							} else {
								cardnumber.setError(getString(R.string.AddCard_cardNumberError));
								restoreScanButton();
							}
						} else {
							// fixed-length numbers are requested right away once they match the regex
							if (validateCardRegex(arg0.toString()))
								mListener.OnCardNumberRequested(arg0.toString());

						}
					} else {
						restoreScanButton();
					}
				} else
					goneToCVV = false;
			}
		});

		// The scan button starts in camera mode, which matches the flag being reset below.
		scanButton = (ImageButton)view.findViewById(R.id.addcard_card_scan_icon);
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.OnCameraRequested();
			}
		});
		isScanButtonFlippedForCardNumber = false;
	}

	/**
	 * Does nothing unless the button is flipped; otherwise it restores the scan icon and the
	 * camera request.
	 */
	private void restoreScanButton() {
		if (isScanButtonFlippedForCardNumber) {
			isScanButtonFlippedForCardNumber = false;
			scanButton.setImageResource(R.drawable.icon_scancard);
			scanButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.OnCameraRequested();
				}
			});
		}
	}

	private void checkValidCard(String toString) {

	}

	/**
	 * String.matches needs the whole number to match, not just part of it. A missing attribute, or
	 * a null or empty regex, accepts any input.
	 */
	private boolean validateCardRegex(String cardNumberRaw) {
		FinancialInstrumentMetadataAttribute accountNumber =
				mFinancialInstrumentMetadataDefinition.getAccountNumber();
		if (accountNumber == null) {
			return true;
		}
		String regex = accountNumber.getRegex();
		if (regex != null && !regex.isEmpty()) {
			return cardNumberRaw.matches(regex);
		}
		return true; // default for no regex
	}

	/**
	 * Clearing the field runs the text listener with length 0. That is below any positive minimum,
	 * so the scan button reverts, unless goneToCVV is set, in which case this one edit is skipped.
	 */
	public void purgeData() {
		cardnumber.setText("");
	}
}
