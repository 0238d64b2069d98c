/*
 * Collects a new payment card in two fragment steps and submits it along with the signed-in
 * account's profile details. onServiceConnected loads the selected instrument metadata, adds
 * AddCardFragment and decides which extra fields (issue number, start date, date of birth) are
 * shown. The card number then arrives either from typing, via OnCardNumberRequested, or from a
 * card.io scan, via onActivityResult, and both paths lead to moveToCVVFragment. The submit button
 * works only while the CVV step is on top. It runs addCardToPP, which merges CVV values, profile
 * name and address, and the extra fields into the shared mCredebit before calling addFI. The
 * outcome comes back as a CreateCredebitAccountEvent on EventBus, registered in onCreate and
 * unregistered in onDestroy.
 */
package com.paypal.android.carica.fi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.CreateCredebitAccountEvent;
import com.paypal.android.carica.fi.fragment.AddCardCVVFragment;
import com.paypal.android.carica.fi.fragment.AddCardFragment;
import com.paypal.android.carica.home.Fragment.ActivityDatePickerFragment;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.i18n.AddressFormatter;
import com.paypal.android.foundation.i18n.DateFormatter;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataDefinition;
import com.paypal.android.foundation.wallet.model.MutableCredebitCard;

import de.greenrobot.event.EventBus;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.Calendar;

/**
 * Implements the date picker listener and both card fragment callback interfaces, so the picker
 * and the two card steps report back to this activity.
 */
public class NewAddCreditCard extends BaseActivity implements ActivityDatePickerFragment.CustomDatePickerListener, AddCardFragment.CardNumberRequested, AddCardCVVFragment.CardCreateRequested {

    /**
     * These flags are set by bindFinancialInstrumentMetadataDefinition from the metadata's
     * isRequired values and read by addCardToPP to decide which extra fields must be filled. Each
     * flag keeps its previous value when the metadata lacks the matching entry.
     */
    boolean isIssuerNumberVisible = false;
    boolean isStartDateVisible = false;
    boolean isDateOfBirthVisible = false;
    private String TAG = NewAddCreditCard.class.getName();
    private EditText cardHolderFirstName;
    private EditText cardHolderLastName;
    private EditText cardHolderAddressFirst;
    private EditText cardHolderAddressSecond;
    private EditText city;
    private EditText state;
    private EditText postal_code;

    private EditText issuerNumber;
    private EditText startDateMM;
    private EditText startDateYYYY;
    private TextView dob;
    private TextInputLayout dobHolder;
    private LinearLayout innerLinearLayout;
    /** First screen of card adding.*/
    private AddCardFragment addCardFragment;
    /** Last 4 Digit and CVV of card for adding.*/
    private AddCardCVVFragment addCardCVVFragment;
    /**
     * Progress spinner shown by addCardToPP just before addFI. onEvent dismisses it on either
     * outcome.
     */
    public ProgressDialog dialog;

    /** RelativeLayout for displaying start Date.*/
    private RelativeLayout startDateLayout;
    private String mPendingCardText;
    private boolean pendingCard = false;
    /** Enabled only once the CVV screen is shown.*/
    private Button submitToPP;
    /**
     * Card built up across the flow: the number comes from typing or scanning, expiry and CVV from
     * the CVV step, then holder, address and extra fields from addCardToPP. OnCardNumberRequested
     * replaces it with a fresh instance, which drops earlier values.
     */
    private MutableCredebitCard mCredebit;

    private TextView resultTextView;
    private FinancialInstrumentMetadataDefinition mFinancialInstrumentMetadataDefinition;
    /**
     * Set once the profile request in onServiceConnected succeeds. Until then addCardToPP does
     * nothing.
     */
    AccountProfile accountProfile;
    FrameLayout frameLayout;
    private TextView addressField;
    /**
     * Null until a date is picked. addCardToPP rejects submission while it is null and a date of
     * birth is required.
     */
    private Calendar dobCalender;
    private View visualBar;
    private TextInputLayout PPAddcard_startDateYYYY_holder;
    TextInputLayout issuerNumberHolder;
    /**
     * Read from the launching intent's boolean extra. It only selects which usage-tracking keys
     * are sent on open and on success.
     */
    boolean isOnboardingflow = false;

    /**
     * Binds field visibility from the stored metadata first, then requests the account profile. On
     * success the profile is cached for addCardToPP and its primary address is formatted into
     * addressField. On failure a generic error is shown.
     */
    @Override
    public void onServiceConnected() {
        getOrRequestFinancialInstrumentMetadataCollection();
        retrieveAccountProfileWithCallBack(getApplicationContext(), new OperationListener() {
            @Override
            public void onSuccess(Object o) {
                AppHandles.getInstance(getApplicationContext());
                accountProfile = AppHandles.getProfileOrchestrator(getApplicationContext()).getAccountProfile(getApplicationContext());
                // A mutable copy of the primary address is what AddressFormatter formats for
                // display. At submit time the same primary address is read again field by field to
                // build the billing address.
                MutableAddress address = accountProfile.getPrimaryAddress().mutableCopy();
                addressField.setText(AddressFormatter.getInstance().format(address));
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                showGenericError();
            }
        });
    }

    /**
     * Sets up views and listeners only. The card fragment is created here but added to the
     * container later, in getOrRequestFinancialInstrumentMetadataCollection.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Created before super.onCreate, so mCredebit is already non-null while the base class
        // sets up.
        mCredebit = new MutableCredebitCard();
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so a CreateCredebitAccountEvent posted on the
        // default bus reaches onEvent.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            isOnboardingflow = intent.getBooleanExtra("isOnboardingflow", false);
        }
        if (isOnboardingflow) {
            UsageTracker.getUsageTracker().trackWithKey("cardlinkactivity:newaddcard:mainpage:onboarding", new UsageData());
        }
        else {
            UsageTracker.getUsageTracker().trackWithKey("cardlinkactivity:newaddcard:mainpage:settings", new UsageData());
        }
        setContentView(R.layout.new_add_credit_card);
        useToolbar(getResources().getString(R.string.WalletHome_addCard));

        frameLayout = (FrameLayout) findViewById(R.id.addcard_container);
        issuerNumberHolder = (TextInputLayout) findViewById(R.id.PPAddcard_issuerNumber_holder);
        issuerNumber = (EditText) findViewById(R.id.PPAddcard_issuerNumber);
        startDateMM = (EditText) findViewById(R.id.PPAddcard_startDateMM);
        startDateYYYY = (EditText) findViewById(R.id.PPAddcard_startDateYYYY);
        // Moves focus from month to year once two characters are typed and the value is at most
        // 12. For example, 07 jumps to the year field, while 13 shows the month error and keeps
        // focus.
        startDateMM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && s.length() == 2){
                    if(Integer.valueOf(startDateMM.getText().toString()) <= 12) {
                        startDateYYYY.requestFocus();
                    }
                    else {
                        startDateMM.setError(getResources().getString(R.string.AddCard_monthCheck));
                    }
                }
            }
        });
        // Once four characters are typed, a year up to the current calendar year moves focus to
        // the date of birth field. A later year shows the year error instead.
        startDateYYYY.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && s.length() == 4){
                    Calendar mCalendar = Calendar.getInstance();
                    int currentYear = mCalendar.get(mCalendar.YEAR);

                    if(Integer.valueOf(startDateYYYY.getText().toString()) <= currentYear ) {
                        dob.requestFocus();
                    }
                    else {
                        startDateYYYY.setError(getResources().getString(R.string.AddCard_yearCheck));
                    }
                }
            }
        });

        startDateLayout = (RelativeLayout) findViewById(R.id.PPAddCard_startDateContainer);
        addressField = (TextView)findViewById(R.id.add_card_address_result);
        dobHolder = (TextInputLayout) findViewById(R.id.PPAddcard_dob_holder);
        PPAddcard_startDateYYYY_holder = (TextInputLayout) findViewById(R.id.PPAddcard_startDateYYYY_holder);
        dob = (TextView) findViewById(R.id.PPAddcard_dob);
        // Opens the date picker on each press and clears any earlier date error. Returning true
        // consumes every touch event, so the view's own touch handling never runs.
        dob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    NewAddCreditCard.this.dob.setError(null);
                    DialogFragment mDateFragment = new ActivityDatePickerFragment();
                    mDateFragment.show(getSupportFragmentManager(), "datePicker");
                }
                return true;
            }
        });

        innerLinearLayout = (LinearLayout) findViewById(R.id.addcard_extraFields);
        // INVISIBLE keeps the extra fields' layout space while hiding them, until
        // bindFinancialInstrumentMetadataDefinition makes the container visible.
        innerLinearLayout.setVisibility(View.INVISIBLE);

        submitToPP = (Button) findViewById(R.id.PPAddcard_submitCard);
        // Submit stays disabled until moveToCVVFragment shows the CVV step. onBackPressed disables
        // it again when leaving that step.
        submitToPP.setEnabled(false);
        submitToPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("cardlinkactivity:newaddcard:mainpage:create", new UsageData());
                addCardToPP();
            }
        });
        // Created here because getOrRequestFinancialInstrumentMetadataCollection,
        // moveToCVVFragment and onBackPressed all use this one instance directly.
        addCardFragment = new AddCardFragment();
    }

    protected void onStart() {
        super.onStart();
        // Registered from onCreate until onDestroy, so a create result posted while the activity
        // is stopped is still delivered here.
    }

    protected void onStop() {
        super.onStop();
    }

    /** Add card to Paypal after fetching mandatory information.*/
    private void addCardToPP() {
        // Requires the CVV step to return values and the profile to be loaded; otherwise the click
        // does nothing. Holder name and billing address come from the account profile, not from
        // the form.
        if(fetchCVVDetails() && accountProfile != null) {
            mCredebit.setCardHolderFirstName(accountProfile.getFirstName());
            mCredebit.setCardHolderLastName(accountProfile.getLastName());
            MutableAddress address = new MutableAddress();
            address.setFullName(accountProfile.getFirstName() + " " + accountProfile.getLastName());
            address.setLine1(accountProfile.getPrimaryAddress().getLine1());
            address.setLine2(accountProfile.getPrimaryAddress().getLine2());
            address.setCountryCode(accountProfile.getCountryCode());
            address.setCity(accountProfile.getPrimaryAddress().getCity());
            address.setPostalCode(accountProfile.getPrimaryAddress().getPostalCode());
            address.setState(accountProfile.getPrimaryAddress().getState());
            // The card type is the brand of the selected metadata definition.
            mCredebit.setType(mFinancialInstrumentMetadataDefinition.getBrand());
            mCredebit.setBillingAddress(address);
            // Each extra field is checked only when its flag is set. The first failing check sets
            // an error on that field's holder and returns before the spinner and addFI, so nothing
            // is sent.
            if (isIssuerNumberVisible) {
                if (issuerNumber.getText().length() > 0) {
                    mCredebit.setIssueNumber(issuerNumber.getText().toString());
                }
                else {
                    issuerNumberHolder.setError(getResources().getString(R.string.Error_invalidNumber));
                    return;
                }
            }
            if (isStartDateVisible) {
                if (startDateMM.getText().length() == 0 || startDateYYYY.getText().length() == 0) {
                    PPAddcard_startDateYYYY_holder.setError(getString(R.string.Error_invalidIssuerDate));
                    return;
                }
                Calendar mCalendar = Calendar.getInstance();
                // Calendar months are zero-based, so 03 becomes MONTH 2. Day and time keep the
                // current moment, so a start date in the current month and year is accepted, while
                // any later month is rejected by the check below.
                mCalendar.set(mCalendar.MONTH, java.lang.Integer.valueOf(startDateMM.getText().toString()) - 1);
                mCalendar.set(mCalendar.YEAR, java.lang.Integer.valueOf(startDateYYYY.getText().toString()));
                if(mCalendar.compareTo(Calendar.getInstance()) > 0) {
                    PPAddcard_startDateYYYY_holder.setError(getString(R.string.Error_invalidIssuerDate));
                    return;
                }
                mCredebit.setIssueDate(mCalendar.getTime());
            }
            // The date of birth only comes from the picker callback, since touches on the field
            // open the picker instead of editing it.
            if (isDateOfBirthVisible) {
                if(dobCalender != null) {
                    mCredebit.setCardHolderBirthDate(dobCalender.getTime());
                }
                else {
                    dobHolder.setError(getResources().getString(R.string.Error_futureDate));
                    return;
                }
            }
            // ProgressDialog.show with these arguments gives an indeterminate spinner that the
            // user cannot cancel.
            dialog = ProgressDialog.show(this, "", getString(R.string.WaitLoader_AddCardWait), true);

            // addFI is inherited. Its result is handled in onEvent, not here.
            addFI(mCredebit);
        }
    }

    /** Reads expiry and CVV from the CVV fragment.*/
    private boolean fetchCVVDetails() {
        // Returns false when the CVV step has not been created yet or fetchValues returns null,
        // which blocks submission. Expiry is expected as month/year text: 07/25 splits into month
        // 7 and year 25.
        if(addCardCVVFragment != null) {
            Bundle b = addCardCVVFragment.fetchValues();
            if(b != null) {
                String expiry = b.getString(AddCardCVVFragment.EXPIRY);
                String cvv = b.getString(AddCardCVVFragment.CVV);
                mCredebit.setCvvNumber(cvv);
                mCredebit.setExpirationMonth(java.lang.Integer.valueOf(expiry.split("/")[0]));
                mCredebit.setExpirationYear(java.lang.Integer.valueOf(expiry.split("/")[1]));
                return true;
            }
        }
        return false;
    }

    /**
     * EventBus calls this for each posted CreateCredebitAccountEvent while the activity is
     * registered. On error it dismisses the spinner and shows an alert titled with the error code.
     * On success it clears both fragments' entered data, returns RESULT_OK to the caller and
     * closes.
     */
    public void onEvent(CreateCredebitAccountEvent event) {
        if (event.isError) {
            Log.e(TAG, "Create the Credebit Account failed");
            dialog.dismiss();
            DialogFragment errorDialog = new AlertDialogBoxFragment();
            Bundle b = new Bundle(3);
            b.putString(AlertDialogBoxFragment.TITLE, event.getErrorCode());
            b.putString(AlertDialogBoxFragment.MESSAGE, event.getErrorMessage());
            b.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.TopupErrorDialog_okButton));
            errorDialog.setArguments(b);
            errorDialog.show(getSupportFragmentManager(), "otpCreateFailure");
        } else {
            Log.e(TAG, "Create worked!!");
            if (isOnboardingflow) {
                UsageTracker.getUsageTracker().trackWithKey("cardlinkactivity:newaddcard:mainpage:success:onboarding", new UsageData());
            }
            else {
                UsageTracker.getUsageTracker().trackWithKey("cardlinkactivity:newaddcard:mainpage:success:settings", new UsageData());
            }
            // Purging before finish clears the entered card data held by both fragments.
            addCardCVVFragment.purgeData();
            addCardFragment.purgeData();
            dialog.dismiss();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Request code passed to the scanner. onActivityResult does not compare against it; it checks
     * for a scan result extra instead.
     */
    private int MY_SCAN_REQUEST_CODE = 100;
    public void onScanPress(Boolean requested) {
        Intent scanIntent = new Intent(this, CardIOActivity.class);

        // The scanner is asked for the number only: expiry, CVV and postal code are not required
        // from it, and its manual entry button is hidden.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);

        scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true);
        // hides the manual entry button
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);

        // MY_SCAN_REQUEST_CODE is only used within this activity.
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning result that carries a card.io scan result is handled, whatever its request
        // code.
        if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

            scanResult.getCardType().getDisplayName(null);

            // The formatted number has spaces between digit groups. Removing them gives digits
            // only, so 4111 1111 1111 1234 becomes 4111111111111234.
            mCredebit.setCardNumber(scanResult.getFormattedCardNumber().replace(" ",""));
            mCredebit.setExpirationMonth(scanResult.expiryMonth);
            mCredebit.setCvvNumber(scanResult.cvv);
            int expiryYear = scanResult.expiryYear;
            // Four-digit years are cut to two digits to match the typed expiry form: 2027 becomes
            // 27. A value of 2000 or below is kept as is.
            if(expiryYear > 2000) {
                expiryYear -= 2000;
            }
            mCredebit.setExpirationYear(java.lang.Integer.valueOf(expiryYear));
            // Re-binds the extra fields against the same stored metadata definition used at
            // startup.
            bindFinancialInstrumentMetadataDefinition(mFinancialInstrumentMetadataDefinition);
            Bundle b = new Bundle();
            b.putString(AddCardCVVFragment.LAST_4_DIGITS, scanResult.getLastFourDigitsOfCardNumber());
            // Months below 10 get a leading zero, so month 7 and year 27 give 07/27, the
            // month/year form that fetchCVVDetails splits again.
            if(scanResult.expiryMonth < 10) {
                b.putString(AddCardCVVFragment.EXPIRY, "0" + String.valueOf(scanResult.expiryMonth) + "/" + String.valueOf(expiryYear));
            }
            else {
                b.putString(AddCardCVVFragment.EXPIRY, String.valueOf(scanResult.expiryMonth) + "/" + String.valueOf(expiryYear));
            }


            b.putString(AddCardCVVFragment.CVV, scanResult.cvv);
            moveToCVVFragment(b);
        }
    }

    /** Move to Last 4 Digit and CVV fragment.*/
    private void moveToCVVFragment(Bundle b) {
        addCardFragment.setGoneToCVV(true);
        // The CVV fragment is created once, with the bundle as its arguments. Later visits merge
        // the new last digits, expiry and CVV into its existing arguments and reuse the same
        // instance.
        if(addCardCVVFragment == null) {
            addCardCVVFragment = new AddCardCVVFragment();
            addCardCVVFragment.setFinancialInstrumentMetadataDefinition(mFinancialInstrumentMetadataDefinition);
            addCardCVVFragment.setArguments(b);
        }
        else {
            addCardCVVFragment.getArguments().putAll(b);
        }
        // The step is pushed under its class name, which onBackPressed reads to tell which step is
        // on top.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.addcard_container, addCardCVVFragment, AddCardCVVFragment.class.getName())
                .addToBackStack(AddCardCVVFragment.class.getName())
                .commit();
        submitToPP.setEnabled(true);
    }

    /**
     * Reads the selected metadata definition from AppHandles and hands it to the card fragment. It
     * adds that fragment only if none with its tag exists yet, then binds the extra fields.
     */
    private void getOrRequestFinancialInstrumentMetadataCollection() {
        mFinancialInstrumentMetadataDefinition = AppHandles.getSelectedFinancialMetadataDefinition(getApplicationContext());
        addCardFragment.setDefinition(mFinancialInstrumentMetadataDefinition);
        // The tag check stops a second copy of the card fragment from being added when this method
        // runs again.
        if (getSupportFragmentManager().findFragmentByTag(AddCardFragment.class.getName()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.addcard_container, addCardFragment, AddCardFragment.class.getName())
                    .addToBackStack(AddCardFragment.class.getName()).commit();
        }
        bindFinancialInstrumentMetadataDefinition(mFinancialInstrumentMetadataDefinition);
    }

    /** Show only the extra fields that the card definition requires.*/
    private void bindFinancialInstrumentMetadataDefinition(FinancialInstrumentMetadataDefinition fieldsMetadata) {
        // Every optional field is hidden first, and only those the metadata marks as required are
        // shown again. The container itself becomes visible even if no field is shown.
        startDateLayout.setVisibility(View.GONE);
        issuerNumberHolder.setVisibility(View.GONE);
        issuerNumber.setVisibility(View.GONE);
        dob.setVisibility(View.GONE);
        dobHolder.setVisibility(View.GONE);
        innerLinearLayout.setVisibility(View.VISIBLE);

        if(fieldsMetadata != null) {

            if (fieldsMetadata.getIssuerNumber() != null) {
                isIssuerNumberVisible = fieldsMetadata.getIssuerNumber().isRequired();
            }
            if (isIssuerNumberVisible) {
                issuerNumber.setVisibility(View.VISIBLE);
                issuerNumberHolder.setVisibility(View.VISIBLE);
            }
            if (fieldsMetadata.getStartYear() != null) {
                isStartDateVisible = fieldsMetadata.getStartYear().isRequired();
            }
            if (isStartDateVisible) {
                startDateLayout.setVisibility(View.VISIBLE);
            }
            if (fieldsMetadata.getDobDay() != null) {
                // The date of birth is shown if any of day, month or year is required, but this is
                // only evaluated when the day entry exists.
                isDateOfBirthVisible = (fieldsMetadata.getDobDay().isRequired() || fieldsMetadata.getDobMonth().isRequired() || fieldsMetadata.getDobYear().isRequired());
            }
            if (isDateOfBirthVisible) {
                dob.setVisibility(View.VISIBLE);
                dobHolder.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Populate DOB field.*/
    @Override
    public void populateSetDate(int year, int monthOfYear, int dayOfMonth) {
        DateFormatter formatter = DateFormatter.getInstance();
        dobCalender = Calendar.getInstance();
        // monthOfYear is zero-based, as Calendar expects, so (1990, 0, 15) is 15 January 1990. The
        // time of day stays at the current moment.
        dobCalender.set(year, monthOfYear, dayOfMonth);
        String date = formatter.format(dobCalender.getTime(), DateFormatter.DateStyleEnum.DATE_yMd_STYLE);
        dob.setText(date);
    }

    @Override
    public void setDateError(boolean isFutureDate){
        // The isFutureDate flag is ignored: the future-date error is shown whatever is passed.
        dob.setError(getResources().getString(R.string.Error_futureDate));
    }
    /** Card number entered; moves on to the CVV fragment. */
    @Override
    public void OnCardNumberRequested(String number) {
        Bundle b = new Bundle();
        // Starts a fresh card so values from an earlier scan or attempt do not carry over, then
        // opens the CVV step with empty expiry and CVV. The last four characters come from the
        // unstripped input, so 4111 1111 1111 1234 gives 1234.
        mCredebit = new MutableCredebitCard();
        mCredebit.setCardNumber(number.replace(" ",""));
        b.putString(AddCardCVVFragment.LAST_4_DIGITS, number.substring(number.length() - 4));
        b.putString(AddCardCVVFragment.EXPIRY, "");
        b.putString(AddCardCVVFragment.CVV, "");
        moveToCVVFragment(b);
    }
    /** Hardware back button callback.*/
    @Override
    public void onBackPressed(){
        // With an empty back stack there is no step to return to, so the default back behaviour
        // applies.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
            return;
        }
        // The top entry's name is the fragment class name used when that step was pushed.
        String currentFragmentName =
                getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() -1).getName();
        if(currentFragmentName.equalsIgnoreCase(AddCardCVVFragment.class.getName())) {
            // Leaving the CVV step puts the card fragment back as a new back stack entry instead
            // of popping. Submit is disabled because the CVV step is no longer shown.
            submitToPP.setEnabled(false);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.addcard_container, addCardFragment, AddCardFragment.class.getName())
                    .addToBackStack(AddCardFragment.class.getName())
                    .commit();
        }
        else if(currentFragmentName.equalsIgnoreCase(AddCardFragment.class.getName())){
            // Back from the first step closes the activity directly. Popping that entry instead
            // would remove the card fragment and leave the container empty.
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    /** AddCardFragment callback.*/
    @Override
    public void OnCameraRequested() {
        // A camera request from the card fragment starts the card.io scan. The argument is not
        // used by onScanPress.
        onScanPress(true);
    }

    @Override
    public void OnCardCreateRequested() {

    }

    @Override
    public void onError() {
    }

    @Override
    public void onDestroy(){
        DialogFragment mDateFragment = new ActivityDatePickerFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(mDateFragment.isResumed()) {
            ft.remove(mDateFragment);
        }
        // Matches the registration in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
