/*
 * Collects a card to add. The user scans it with card.io, and the scanned number selects the
 * brand's metadata, which decides which extra fields (issue number, start date, date of birth) are
 * shown. addCardToPP then turns the entered data into a MutableCredebitCard and hands it to addFI.
 * Metadata comes from the cached account model or, when that is absent, from a wallet-service
 * request whose answer arrives as an EventBus event. That event and the card-creation result reach
 * this activity only between onStart and onStop, while it is registered on the bus.
 */
package com.paypal.android.carica.fi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.CreateCredebitAccountEvent;
import com.paypal.android.carica.commonFromBase.Events.RetrieveFinancialInstrumentMetadataCollectionEvent;
import com.paypal.android.carica.home.Fragment.ActivityDatePickerFragment;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentActionType;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataCollection;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataDefinition;
import com.paypal.android.foundation.wallet.model.MutableCredebitCard;

import de.greenrobot.event.EventBus;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.Calendar;

/**
 * The date picker listener is used only to put the future-date error on the date-of-birth field.
 */
public class AddCreditCard extends BaseActivity implements ActivityDatePickerFragment.CustomDatePickerListener
{
    /**
     * Assigned only on the request path of getOrRequestFinancialInstrumentMetadataCollection,
     * where its country code is sent with the request.
     */
    AccountProfile accountProfile;
    private Button scanButton;
    private TextView resultTextView;
    /**
     * Built from the scan result in onActivityResult and completed by addCardToPP, so it is null
     * until a card has been scanned.
     */
    private MutableCredebitCard mCredebit;
    private EditText cardHolderFirstName, cardHolderLastName, dob, issuerNumber, cardHolderAddressFirst, cardHolderAddressSecond, city, state, postal_code, startDateMM, startDateYYYY;
    private Button submitToPP;
    private RelativeLayout startDateLayout;
    private LinearLayout innerLinearLayout;
    private FinancialInstrumentMetadataCollection mFinancialInstrumentMetadataCollection;
    private FinancialInstrumentMetadataDefinition mFinancialInstrumentMetadataDefinition;
    /**
     * When non-null, setFinancialInstrumentMetadataCollection rebinds the form as soon as a
     * collection arrives and then clears it.
     */
    private String mPendingCardText;
    private View visualBar;
    /**
     * Set by bindFinancialInstrumentMetadataDefinition, and addCardToPP copies the issue number
     * and start date only when their flags are true.
     */
    boolean isIssuerNumberVisible = false,isStartDateVisible = false ,isDateOfBirthVisible = false ;
    private String TAG = AddCreditCard.class.getName();
    private int MY_SCAN_REQUEST_CODE = 100; // arbitrary int
    /**
     * Shown by addCardToPP and dismissed by the create-result handler when the create fails.
     */
    public ProgressDialog dialog;
    @Override
    public void onServiceConnected()
    {
        // Runs on each service connection, but the call returns at once after a collection is
        // already held.
        getOrRequestFinancialInstrumentMetadataCollection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_credit_card);
        useToolbar(getResources().getString(R.string.WalletHome_addCard));
        resultTextView = (TextView) findViewById(R.id.addcard_scan_result);
        innerLinearLayout = (LinearLayout) findViewById(R.id.addcard_extraFields);
        startDateLayout = (RelativeLayout) findViewById(R.id.PPAddCard_startDateContainer);
        issuerNumber = (EditText) findViewById(R.id.PPAddcard_issuerNumber);
        dob = (EditText) findViewById(R.id.PPAddcard_dob);
    }

    @Override
    public void populateSetDate(int month, int day, int year){}
    @Override
    public void setDateError(final boolean isError)
    {

        // Marks the date-of-birth field with the future-date error text.
        dob.setError(getResources().getString(R.string.Error_futureDate));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the started
        // lifetime, so an event posted while the activity is stopped is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void addCardToPP()
    {
        //set required parameters
        //core parameters
        mCredebit.setCardHolderFirstName(cardHolderFirstName.getText().toString());
        // The brand definition is looked up again from the digits-only number stored at scan time,
        // and its brand becomes the card type further down.
        mFinancialInstrumentMetadataDefinition = mFinancialInstrumentMetadataCollection
                .getMetadataForCard(FinancialInstrumentActionType.Type.ADD, mCredebit.getCardNumber());

        //optional binded parameters
        mCredebit.setCardHolderLastName(cardHolderLastName.getText().toString());
        MutableAddress address = new MutableAddress();
        // The billing full name is the first and last name joined by a single space.
        address.setFullName(cardHolderFirstName.getText().toString() + " " + cardHolderLastName.getText().toString());
        address.setLine1(cardHolderAddressFirst.getText().toString());
        address.setLine2(cardHolderAddressSecond.getText().toString());
        // The country comes from accountProfile, which must therefore be loaded before a card is
        // submitted.
        address.setCountryCode(accountProfile.getCountryCode());
        address.setCity(city.getText().toString());
        address.setPostalCode(postal_code.getText().toString());
        address.setState(state.getText().toString());

        mCredebit.setType(mFinancialInstrumentMetadataDefinition.getBrand());
        mCredebit.setBillingAddress(address);

        //binded optional parameters
        if (isIssuerNumberVisible)
            mCredebit.setIssueNumber(issuerNumber.getText().toString());
        if (isStartDateVisible)
        {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, so the typed month is reduced by one: "03" becomes
            // 2, which is MARCH. Integer.parseInt throws NumberFormatException on an empty or
            // non-numeric field.
            calendar.set(Calendar.MONTH, Integer.parseInt(startDateMM.getText().toString()) - 1);
            calendar.set(Calendar.YEAR, Integer.parseInt(startDateYYYY.getText().toString()));
            // Only month and year are replaced, so the day and time of day stay at the moment
            // Calendar.getInstance was called.
            mCredebit.setIssueDate(calendar.getTime());
        }

        // The indeterminate dialog stays on screen until the CreateCredebitAccountEvent handler
        // reacts.
        dialog =  ProgressDialog.show(this,"", "Please wait Adding your card...", true);
        addFI(mCredebit);
    }

    public void onEvent(CreateCredebitAccountEvent event)
    {
        // On error only the dialog is dismissed, which leaves the form open for another try. On
        // success RESULT_OK goes back to the caller before the activity finishes.
        if (event.isError)
        {
            Log.e(TAG, "Retrieved the FI failed");
            dialog.dismiss();

        }
        else
        {
            Log.e(TAG, "Create worked!!");
            setResult(Activity.RESULT_OK);
            finish();

        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    public void onScanPress(View v)/* onScan if card.io card scanner function is required*/
    {
        // card.io must capture the expiry date and CVV but not a postal code, and manual entry
        // stays allowed.
        Intent scanIntent = new Intent(this, CardIOActivity.class);

        // customize these values to suit your needs.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);
        // MY_SCAN_REQUEST_CODE is arbitrary and is only used within this activity.
        scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, false);
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        String resultStr;
        // requestCode is not checked, so any returned intent that carries a scan result is treated
        // as a scan. A null intent, or one without that extra, counts as cancelled.
        if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT))
        {
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            // Brand metadata is matched on the formatted, spaced number, and binding it shows the
            // extra fields that brand requires.
            mFinancialInstrumentMetadataDefinition = mFinancialInstrumentMetadataCollection.getMetadataForCard(FinancialInstrumentActionType.Type.ADD,
                    scanResult.getFormattedCardNumber());
            bindFinancialInstrumentMetadataDefinition(mFinancialInstrumentMetadataDefinition);
            // Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
            resultStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";

            if (scanResult.isExpiryValid())
                resultStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
            // Only the CVV length is displayed, for example "CVV has 3 digits.", never its value.
            if (scanResult.cvv != null)
                resultStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
            if (scanResult.postalCode != null)
                resultStr += "Postal Code: " + scanResult.postalCode + "\n";

            scanResult.getCardType().getDisplayName(null);
            mCredebit = new MutableCredebitCard();
            // Spaces are stripped from the formatted number, so "1234 5678" becomes "12345678" and
            // the card holds digits only.
            mCredebit.setCardNumber(scanResult.getFormattedCardNumber().replace(" ", ""));
            mCredebit.setExpirationMonth(scanResult.expiryMonth);
            mCredebit.setExpirationYear(scanResult.expiryYear);
            mCredebit.setCvvNumber(scanResult.cvv);
            // The extra-fields container appears only after a successful scan.
            innerLinearLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            resultStr = "Scan was canceled.";
        }
        resultTextView.setText(resultStr);
    }


    public void onEvent(RetrieveFinancialInstrumentMetadataCollectionEvent event)
    {
        // An error is only logged, which leaves mFinancialInstrumentMetadataCollection null so
        // that the next service connection asks again.
        if (event.isError)
        {
            Log.e(TAG, "Retrieve Financial Instrument Metadata Collection failed because :" + event.errorMessage);
        }
        else
        {
            mFinancialInstrumentMetadataCollection = event.getFinancialInstrumentMetadataCollection();
            Log.e(TAG, "got Retrieve Financial Instrument Metadata Collection " + mFinancialInstrumentMetadataCollection);
        }
    }

    /**
     * Has three outcomes. A held collection ends the call, and a collection cached in the account
     * model is adopted through setFinancialInstrumentMetadataCollection. Otherwise a request goes
     * out for the profile's country, and its answer comes back as a
     * RetrieveFinancialInstrumentMetadataCollectionEvent.
     */
    private void getOrRequestFinancialInstrumentMetadataCollection()
    {
        if (mFinancialInstrumentMetadataCollection != null)
        {
            return;
        }
        // getInstance is called before the static AppHandles getters, and its return value is not
        // used.
        AppHandles.getInstance(this.getApplicationContext());
        FinancialInstrumentMetadataCollection financialInstrumentMetadataCollection = AppHandles.getAccountModel(this.getApplicationContext())
                .getFinancialInstrumentMetadataCollection();
        if (financialInstrumentMetadataCollection == null)
        {
            AppHandles.getInstance(this.getApplicationContext());
            accountProfile = AppHandles.getProfileOrchestrator(this.getApplicationContext()).getAccountProfile(this.getApplicationContext());
            mWalletService.retrieveFinancialInstrumentMetadataCollection(accountProfile.getCountryCode());
        }
        else
        {
            this.setFinancialInstrumentMetadataCollection(financialInstrumentMetadataCollection);
        }
    }

    void setFinancialInstrumentMetadataCollection(FinancialInstrumentMetadataCollection financialInstrumentMetadataCollection)
    {
        this.mFinancialInstrumentMetadataCollection = financialInstrumentMetadataCollection;
        // A card text left pending before the collection existed is applied once and then cleared,
        // so a later call does not reapply it.
        if (this.mPendingCardText != null)
        {
            this.updateFinancialInstrumentMetadataDefinition(this.mPendingCardText);
            this.mPendingCardText = null;
        }
    }

    public void updateFinancialInstrumentMetadataDefinition(String cardText)
    {
        // Rebinds the form to the definition already held in
        // mFinancialInstrumentMetadataDefinition.
        bindFinancialInstrumentMetadataDefinition(mFinancialInstrumentMetadataDefinition);
    }

    private void bindFinancialInstrumentMetadataDefinition(FinancialInstrumentMetadataDefinition fimd)
    {

        // All three optional inputs and their flags are reset first, so a null definition, or one
        // that requires none of them, leaves every extra field hidden.
        startDateLayout.setVisibility(View.GONE);
        issuerNumber.setVisibility(View.GONE);
        dob.setVisibility(View.GONE);
        isIssuerNumberVisible = isStartDateVisible = isDateOfBirthVisible = false;
        if (fimd != null)
        {
            // A missing metadata entry means the field is not required; otherwise visibility
            // follows isRequired.
            if (fimd.getIssuerNumber() != null)
            {
                isIssuerNumberVisible = fimd.getIssuerNumber().isRequired();
            }
            if (isIssuerNumberVisible)
            {
                issuerNumber.setVisibility(View.VISIBLE);
            }
            if (fimd.getStartYear() != null)
            {
                isStartDateVisible = fimd.getStartYear().isRequired();
            }
            if (isStartDateVisible)
            {
                startDateLayout.setVisibility(View.VISIBLE);
            }

            if (fimd.getDobDay() != null)
            {
                // Date of birth is shown if any of day, month or year is required. A non-null day
                // entry is taken to mean the month and year entries exist too, because they are
                // dereferenced without a check.
                isDateOfBirthVisible = fimd.getDobDay().isRequired() || fimd.getDobMonth().isRequired() || fimd.getDobYear().isRequired();
            }
            if (isDateOfBirthVisible)
            {
                dob.setVisibility(View.VISIBLE);
            }
        }
    }
}
