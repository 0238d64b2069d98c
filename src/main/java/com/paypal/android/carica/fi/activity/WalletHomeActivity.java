/*
 * Shows the signed-in account's linked cards, bank accounts and balance, and lets the user start
 * adding a card or bank. onServiceConnected starts the first funding-instrument load and sets
 * mFiRequested, so each later onStart repeats the load while the first onStart does not. A
 * successful load fills both lists and asks the wallet service for the balance. The balance result
 * comes back as a RetrieveAccountBalanceEvent, which onEvent receives only while the activity is
 * registered on the EventBus between onStart and onStop.
 */
package com.paypal.android.carica.fi.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AccountModel;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.RetrieveAccountBalanceEvent;
import com.paypal.android.carica.fi.adapter.BankArrayAdapter;
import com.paypal.android.carica.fi.adapter.CreditCardArrayAdapter;
import com.paypal.android.carica.fi.fragment.AddBankDialogFragment;
import com.paypal.android.carica.notifications.common.NotificationManager;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.MoneyBalance;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.i18n.CurrencyFormatter;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.android.foundation.wallet.model.BankAccount;
import com.paypal.android.foundation.wallet.model.CredebitCard;

import de.greenrobot.event.EventBus;

import java.util.List;

import ui.AddCardActivity;

/**
 * Also receives the button callbacks of the add-bank dialog through the OnClickAlertBox interface.
 */
public class WalletHomeActivity extends BaseActivity implements AddBankDialogFragment.OnClickAlertBox {

	/**
	 * Both height flags are reset in onStart, so each list is sized once per start rather than on
	 * every refill.
	 */
	private boolean mBankListViewHeightset;
	private boolean mCreditCardListViewHeightset;
	/**
	 * Stays false until the service connection has triggered the first load; onStart only reloads
	 * once it is true.
	 */
	private boolean mFiRequested;

	/**
	 * Sets up the static parts of the screen: layout, toolbar title, the page-view usage event and
	 * fonts for the add-card button and card list title.
	 */
	private void initComponents() {
		// set the content view
		setContentView(R.layout.activity_wallet_home);

		useToolbar(getResources().getString(R.string.WalletHome_Wallet));
		UsageTracker.getUsageTracker().trackWithKey("wallethomeactivity:mainpage", new UsageData());

		Button addCardButton = (Button) findViewById(R.id.retrieve_fi_container_addcardbutton);
		TextView cardListTitle = (TextView) findViewById(R.id.debitCardsText);
		cardListTitle.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
		addCardButton.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));

		addCardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A profile with at least one address goes to AddCardBaseActivity (single-top, so
				// an existing top instance is reused); an empty address list goes to
				// AddCardActivity. Both get the "callingActivity" extra so the target can tell
				// where it was opened from.
				if(AppHandles.getProfileOrchestrator(WalletHomeActivity.this).getAccountProfile(WalletHomeActivity.this).getAddresses().size() != 0) {
					Intent intent = new Intent(WalletHomeActivity.this, AddCardBaseActivity.class);
					intent.putExtra("callingActivity", "WalletHomeActivity");
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} else {
					Intent intent = new Intent(WalletHomeActivity.this, AddCardActivity.class);
					intent.putExtra("callingActivity", "WalletHomeActivity");
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Offers a two-entry chooser whose order matters: index 0 is the bank entry and index 1 the
	 * card entry, matching the which check below.
	 */
	private void showFiSelectDialog() {
		CharSequence[] items = { getString(R.string.AddBankDialog_title),
				getString(R.string.retrieve_fi_container_addcard) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getTitle());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					dialog.dismiss();
					AddBankDialogFragment addBankDialog = new AddBankDialogFragment();
					Bundle bundle = new Bundle();
					bundle.putString(AddBankDialogFragment.TITLE, getResources().getString(R.string.AddBankDialog_title));
					bundle.putString(AddBankDialogFragment.MESSAGE, getResources().getString(R.string.AddBankDialog_message));
					bundle.putString(AddBankDialogFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.AddBankDialog_goToOurWebsite));
					bundle.putString(AddBankDialogFragment.NEGATIVE_BUTTON_TEXT, getResources().getString(R.string.AddBankDialog_notNow));
					addBankDialog.setArguments(bundle);
					// The dialog's buttons come back to onAddBankPositiveClick and
					// onAddBankNegativeClick, which this activity implements.
					addBankDialog.show(getSupportFragmentManager(), "addBankDialog");
				} else {
					Intent intent = new Intent(WalletHomeActivity.this, AddCardBaseActivity.class);
					intent.putExtra("callingActivity", "WalletHomeActivity");
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	private void cardClicked(CredebitCard card) {
		// The card is handed over through a static setter instead of an intent extra, so it must
		// be set before the activity starts.
		CardDetailsActivity.setCard(card);
		Intent intentObj = new Intent(this, CardDetailsActivity.class);
		startActivity(intentObj);
	}

	private void bankClicked(BankAccount bank) {
		BankDetailsActivity.setBank(bank);
		Intent intentObj = new Intent(this, BankDetailsActivity.class);
		startActivity(intentObj);
	}

	/**
	 * Reads the converted balance from the shared AccountModel; if the balance or its converted
	 * form is null, nothing on screen changes.
	 */
	private void onBalanceFetched() {
		// show balance info
		AccountModel accountModel = AppHandles.getAccountModel(this);
		if (accountModel.getAccountBalance() != null && accountModel.getAccountBalance().getConvertedBalance() != null) {
			MoneyBalance bal = accountModel.getAccountBalance().getConvertedBalance();

			TextView txtAvailableBalance = (TextView) findViewById(R.id.WalletHome_availableBalance);
			txtAvailableBalance.setTypeface(FontHelper.getBigLight(getApplicationContext()));

			TextView txtBalanceValue = (TextView) findViewById(R.id.WalletHome_availableBalanceValue);
			txtBalanceValue.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));

			if (bal.getAvailable() != null) {
				txtBalanceValue.setVisibility(View.VISIBLE);
				txtBalanceValue.setText(CurrencyFormatter.getInstance().format(bal.getAvailable()));
			} else {
				// INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
				// when no available amount is known.
				txtBalanceValue.setVisibility(View.INVISIBLE);
			}

			// With no total, the total row keeps whatever text it already had.
			if (bal.getTotal() != null) {
				// Set the balance
				TextView txtBalance = (TextView) findViewById(R.id.WalletHome_payPalBalance);
				txtBalance.setTypeface(FontHelper.getBigLight(getApplicationContext()));

				TextView txtBalanceValue2 = (TextView) findViewById(R.id.WalletHome_payPalBalanceValue);
				txtBalanceValue2.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
				txtBalanceValue2.setText(CurrencyFormatter.getInstance().format(bal.getTotal()));
			}
		}

	}


	/**
	 * Fills the card and bank lists from the AccountModel that the funding-instrument load has
	 * just updated.
	 */
	private void onDataFetched() {
		// set debit and credit card list
		final AccountModel accountModel = AppHandles.getAccountModel(this);

		// credit card
		List<CredebitCard> cardList = accountModel.getCredebitCards();
		final ListView ccListView = (ListView) findViewById(R.id.fi_cc_listview);
		final TextView noCardsText = (TextView) findViewById(R.id.noCardsText);
		noCardsText.setTypeface(FontHelper.getBigLight(getApplicationContext()));

		// An empty card list hides the list and shows the no-cards text; a non-empty one does the
		// reverse.
		if (cardList.size() > 0) {
			final CreditCardArrayAdapter ccAdapter = new CreditCardArrayAdapter(this, cardList);
			ccListView.setAdapter(ccAdapter);
			// to make sure we set list view height only once
			if (!mCreditCardListViewHeightset) {
				setDynamicHeight(ccListView);
				mCreditCardListViewHeightset = true;
			}
			ccListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					UsageTracker.getUsageTracker().trackWithKey("wallethomeactivity:mainpage:cardlistclick", new UsageData());
					// Items are resolved through this call's adapter, so a click maps to the card
					// list from the latest fill.
					CredebitCard card = ccAdapter.getItemAtPosition(position);
					cardClicked(card);
				}
			});
			ccListView.setVisibility(View.VISIBLE);
			noCardsText.setVisibility(View.GONE);
		} else {
			ccListView.setVisibility(View.GONE);
			noCardsText.setVisibility(View.VISIBLE);
		}

		// bank account
		List<BankAccount> bankList = accountModel.getBankAccounts();
		final ListView bankListView = (ListView) findViewById(R.id.fi_bankaccount_listview);
		final TextView addBankText = (TextView) findViewById(R.id.addbankaccounttext);

		if (bankList.size() > 0) {
			final BankArrayAdapter bankAdapter = new BankArrayAdapter(this, bankList);
			// The bank adapter is attached only on the first fill after onStart. setDynamicHeight
			// below measures whatever adapter the list currently holds.
			if (!mBankListViewHeightset) {
				bankListView.setAdapter(bankAdapter);
				mBankListViewHeightset = true;
			}
			setDynamicHeight(bankListView);

			bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

					BankAccount bank = bankAdapter.getItemAtPosition(position);
					bankClicked(bank);
				}
			});
			bankListView.setVisibility(View.VISIBLE);
			// The add-bank text is shown and hidden together with the bank list.
			addBankText.setVisibility(View.VISIBLE);
		} else {
			bankListView.setVisibility(View.GONE);
			addBankText.setVisibility(View.GONE);
		}
	}

	// sizes the list view to the summed height of all its items
	private void setDynamicHeight(ListView listView) {
		// Example: three rows 48 px tall with a 2 px divider give 144 + 2 × 2 = 148 px. This lets
		// the list show every row without scrolling.
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;

		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time. Measuring with
			// UNSPECIFIED gives the row's natural height, unconstrained by the list.
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Shows a progress dialog, then asks the wallet service asynchronously for the account's
	 * funding instruments. Exactly one of the two callbacks below removes that dialog again.
	 */
	private void getFundingInstruments() {
		// request the funding sources linked with the account
		TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.WaitLoader_OTPVerificationTransition), false);
		// The application context is passed, so the request itself holds no reference to this
		// activity.
		mWalletService.retrieveFundingInstrumentsWithCallback(getApplicationContext(), new OperationListener() {
			@Override
			public void onSuccess(Object result) {
				// FirstTimeUse = false
				SharedPrefsUtils.setFirstTimeUse(getApplicationContext(), false);
				if (!isFinishing()) {
					// fetch the balance only while the activity is not finishing
					mWalletService.retrieveAccountBalance(getApplicationContext());
				}

				// subscribe to notifications if a registration ID exists
				String notificationRegId = NotificationManager.getRegistrationId(getApplicationContext());
				if (notificationRegId != null && !notificationRegId.isEmpty()) {
					mWalletService.subscribeToNotifications(notificationRegId);
				}

				// The progress dialog is removed before the lists are filled from the updated
				// model.
				TransitionProgressDialog.removeSimpleProgressDialog();
				onDataFetched();
			}

			// Any failure is reported the same way: a fixed usage error entry and a generic dialog
			// tagged "FIHomeError". The lists keep their previous contents.
			@Override
			public void onFailure(FailureMessage failureMessage) {
				// treat it as unknown error and show a generic error dialog
				DialogFragment alertDialog = new AlertDialogBoxFragment();
				
				UsageData usageErrorData = new UsageData();
				usageErrorData.put("errorcode", "Service call failed");
				usageErrorData.put("errormessage", "Service call failed");
				UsageTracker.getUsageTracker().trackWithKey("wallethomeactivity:mainpage", usageErrorData);
				
				Bundle bundle = new Bundle();
				bundle.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
				bundle.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.unknown_message));
				bundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));

				alertDialog.setArguments(bundle);
				alertDialog.show(getSupportFragmentManager(), "FIHomeError");

				TransitionProgressDialog.removeSimpleProgressDialog();
			}
		});
	}

	@Override
	public void onServiceConnected() {
		// The load is started first and the flag is set after it, so onStart reloads only after
		// this first request.
		getFundingInstruments();
		mFiRequested = true;
	}

	/**
	 * EventBus delivers events to subscriber methods named onEvent. An error event is ignored, so
	 * the balance views keep their earlier values.
	 */
	public void onEvent(RetrieveAccountBalanceEvent event) {
		if (event.isError == false) {
			onBalanceFetched();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts false so that the first onStart, which runs before the service connects, does not
		// send a duplicate request.
		mFiRequested = false;
		initComponents();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// register for eventBus
		EventBus.getDefault().register(this);
		// Cleared on every start so that the refill triggered below sizes both lists again.
		mCreditCardListViewHeightset = mBankListViewHeightset = false;
		if (mFiRequested) {
			getFundingInstruments();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// unregister event bus
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onAddBankPositiveClick() {
		// Opens the add-bank web page in a browser. If no app can handle the intent, the
		// ActivityNotFoundException is only printed.
		try {
			Intent addBankIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wallet.example/myaccount/wallet/add/bank"));
			this.startActivity(addBankIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

		// The activity finishes whether or not the page could be opened.
		finish();
	}

	@Override
	public void onAddBankNegativeClick() {
		// Declining the add-bank dialog also closes this screen.
		finish();
	}
}
