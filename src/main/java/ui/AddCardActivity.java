/*
 * Collects a card number, expiry and CVV plus a billing address, and validates each field through
 * the presentation when it loses focus and again, all together, when Next is tapped. Next submits
 * only the address through AddAddressPresentation. The card itself is sent from
 * onAddAddressSuccess, so the address must succeed first. A scan result fills the card fields, and
 * the result of the billing-agreement screen decides whether this screen finishes or shows
 * onboarding success. The listeners share state through the fields: the slash flag, the card text
 * behind the agreement, and the chosen state value and position.
 */
package ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.paypal.android.foundation.presentationcore.utils.TextChangedListener;
import com.paypal.common.R;
import com.paypal.common.StateArrayAdapter;

import core.CommonHandle;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import presentation.AddAddressPresentation;
import presentation.AddCardPresentation;
import presentation.IAddCardPresentation;

import vo.AddressResponseVO;
import vo.OnboardingOption;

public class AddCardActivity extends BaseActivity implements IAddCardUi {

    /**
     * Request codes that onActivityResult uses to tell a scan result from a billing-agreement
     * result.
     */
    private static final int REQUEST_CODE_SCAN_CARD = 123;
    private static final int REQUEST_CODE_VERIFY_BA = 124;
    private static final Matrix ROTATE_MATRIX = new Matrix();
    /**
     * The expiry listener also reads this flag to decide whether a two-character value came from
     * typing forward or from deleting the slash.
     */
    private boolean mAddedSlash = false;// holds whether slash is added to exp
    // date edit text or not
    private IAddCardPresentation mPresentation;
    /**
     * Value of the chosen state option, sent as the state to addAddress. It stays null until an
     * item other than the placeholder is picked.
     */
    private String mStateValue;
    /**
     * Null until a CVV focus check passes. It then holds the presentation's card text, or an empty
     * string under the experience excluded at that check. enableExpAndCvv re-shows the agreement
     * only when this is not null.
     */
    private String mCardText = null;
    /**
     * Spinner position of the chosen state. 0 is the placeholder, and isFieldsValid passes this
     * value to isProvinceValid.
     */
    private int mPosition = 0;

    @Override
    public void showOnboardingSuccess() {
        // Opens a deep link for the onboarding success screen, then closes this one.
        startActivity(new Intent("com.paypal.android.AIRTIME", Uri.parse("paypal://onboarding_success?anim_data=signup")));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initComponents so that the presentation is set before any registered
        // listener can fire.
        mPresentation = AddCardPresentation.getInstance(this);
        initComponents();
    }

    @Override
    public void showBillingAgreement() {
        PackageManager pm = getPackageManager();
        Intent intent = new Intent("com.paypal.mobile.onboarding.activities.BillingAgreementActivity");
        // The agreement screen is started only if some activity resolves this action. Otherwise
        // nothing happens and this screen stays open.
        if (intent.resolveActivity(pm) != null) {
            startActivityForResult(intent, REQUEST_CODE_VERIFY_BA);
        }
    }

    @Override
    public void showScanCardActivity() {
        Intent scanIntent = new Intent(this, CardIOActivity.class);
        // The scanner is told not to ask for expiry, CVV or postal code, to keep the app theme and
        // to hide its manual entry. Its result comes back under REQUEST_CODE_SCAN_CARD.
        scanIntent.putExtra("io.card.payment.requireExpiry", false);
        scanIntent.putExtra("io.card.payment.requireCVV", false);
        scanIntent.putExtra("io.card.payment.requirePostalCode", false);
        scanIntent.putExtra("io.card.payment.keepApplicationTheme", true);
        scanIntent.putExtra("io.card.payment.suppressManual", true);
        startActivityForResult(scanIntent, REQUEST_CODE_SCAN_CARD);
    }

    @Override
    public void onAddAddressSuccess() {
        EditText edtCardNo = (EditText) findViewById(R.id.edt_activity_add_card_card_no);
        EditText edtExpDate = (EditText) findViewById(R.id.edt_activity_add_card_exp_date);
        EditText edtCvv = (EditText) findViewById(R.id.edt_activity_add_card_cvv);
        String cardNo = edtCardNo.getText().toString().trim();
        String expDate[] = edtExpDate.getText().toString().trim().split("/");
        String cvv = edtCvv.getText().toString().trim();
        // The expiry is split on the slash, so "07/27" gives month 7 and year 27. This relies on
        // isFieldsValid having accepted the expiry before the address was sent.
        mPresentation.addCard(cardNo, Integer.parseInt(expDate[0]), Integer.parseInt(expDate[1]), cvv);
    }

    @Override
    public void onAddAddressFail(final String errorCode,
                                 final String errorMessage) {
        onFailure(errorCode, errorMessage);
    }

    @Override
    public void onAddressFecthed(AddressResponseVO addressResponse) {

    }

    @Override
    public boolean isOnboardingFlow() {
        return getIntent().getBooleanExtra(
                "is-onboarding-flow", false);
    }

    @Override
    public boolean isExistingUserLoginFlow() {
        // Only flow type 2 counts as the existing-user login flow. Type 1, a missing extra (-1)
        // and any other value all give false.
        int flowType = getIntent().getIntExtra("onboarding-flow-type", -1);
        if (flowType == 1) {
            return false;
        } else if (flowType == 2) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAddCardSuccess() {

    }

    @Override
    public void onAddCardError(String errorCode, String errorMessage) {
        onFailure(errorCode, errorMessage);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SCAN_CARD:
                // The scan result code is not checked. Any return that lacks the scan extra, such
                // as a cancel, shows the generic error.
                if ((data != null)
                        && (data.hasExtra("io.card.payment.scanResult"))) {
                    CreditCard result = data.getParcelableExtra(
                            "io.card.payment.scanResult");
                    setCardFieldsWithScanData(result);
                } else {
                    showGenericError();
                }
                break;
            case REQUEST_CODE_VERIFY_BA:
                // On success, RESULT_OK is passed on to this screen's caller. Then the onboarding
                // flow shows the success link, which also finishes, and any other flow just
                // finishes.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    if (isOnboardingFlow()) {
                        showOnboardingSuccess();
                    } else {
                        finish();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // A cancel is passed on to the caller and the screen closes. Any other result
                    // code keeps the screen and shows the generic error.
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    showGenericError();
                }
        }
    }

    private void initComponents() {
        setContentView(R.layout.activity_add_card_expandable_lyt);
        ROTATE_MATRIX.reset();
        final EditText edtExpDate = (EditText) findViewById(R.id.edt_activity_add_card_exp_date);
        final EditText edtCardNo = (EditText) findViewById(R.id.edt_activity_add_card_card_no);
        final EditText edtCvv = (EditText) findViewById(R.id.edt_activity_add_card_cvv);
        final EditText edtCap = (EditText) findViewById(R.id.edt_activity_add_card_cap);
        final EditText edtAddress = (EditText) findViewById(R.id.edt_activity_add_card_address);
        final EditText edtCity = (EditText) findViewById(R.id.edt_activity_add_card_city);
        // The agreement checkbox and text stay hidden until a CVV focus check passes.
        enableAgreement(false);
        edtExpDate.addTextChangedListener(new TextChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A first digit above 1 can only start a month, so "3" becomes "03/". Two typed
                // digits such as "12" become "12/". When the flag is set, a length of 2 means the
                // slash was just deleted, so "12/" becomes "1" and the flag clears. The setText
                // calls fire this listener again, but the new lengths match no branch.
                if ((s.length() == 1)
                        && (s.charAt(s.length() - 1) > '1')) {
                    edtExpDate.setText(String.format("0%s/", s));
                    mAddedSlash = true;
                    edtExpDate.setSelection(edtExpDate.getText().length());
                } else if ((s.length() == 2) && !mAddedSlash) {
                    edtExpDate.setText(String.format("%s/", s));
                    mAddedSlash = true;
                    edtExpDate.setSelection(edtExpDate.getText().length());
                } else if ((s.length() == 2) && mAddedSlash) {
                    edtExpDate.setText(s.subSequence(0, s.length() - 1));
                    mAddedSlash = false;
                    edtExpDate.setSelection(edtExpDate.getText().length());
                }
                // A full MM/YY value such as "07/27" has five characters, which moves focus to the
                // CVV.
                if (s.length() == 5) {
                    edtCvv.requestFocus();
                }
            }
        });
        edtExpDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!mPresentation.isExpDateValid(edtExpDate.getText()
                            .toString().trim())) {
                        showError(edtExpDate);
                    }
                }
            }
        });
        edtCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // An invalid number disables and greys the expiry and CVV, and also hides the
                    // agreement through enableExpAndCvv.
                    if (!mPresentation.isCardNoValid(edtCardNo.getText()
                            .toString().trim())) {
                        enableExpAndCvv(false);
                        showError(edtCardNo);
                    } else {
                        enableExpAndCvv(true);
                    }
                }
            }
        });
        edtCardNo.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any edit to the number unlocks expiry and CVV again, so the lock lasts only
                // until the number changes.
                enableExpAndCvv(true);
            }

        });
        edtCvv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // On leaving the CVV, the number is checked first and then the CVV against
                    // that number. Either failure hides the agreement.
                    if (!mPresentation.isCardNoValid(edtCardNo.getText()
                            .toString().trim())) {
                        showError(edtCardNo);
                        enableAgreement(false);
                    } else if (!mPresentation.isCvvValid(edtCvv.getText()
                            .toString().trim(), edtCardNo.getText().toString()
                            .trim())) {
                        showError(edtCvv);
                        enableAgreement(false);
                    } else {
                        // The text is reset first. It stays empty under the excluded experience
                        // and otherwise comes from the presentation, and a null result leaves the
                        // agreement as it was.
                        mCardText = "";
                        if (!CommonHandle.getCommonProperties().getExperience().equals("telcel"))
                            mCardText = mPresentation.getCardText(edtCardNo.getText().toString());

                        if (mCardText != null) {
                            ((TextView) findViewById(R.id.onboarding_billing_agreement))
                                    .setText(String
                                            .format(getResources()
                                                    .getString(
                                                            R.string.onboarding_billing_agreement),
                                                    mCardText));
                            enableAgreement(true);
                        }
                    }
                }
            }

        });
        edtCap.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Only a postal code that passes the check is sent to the presentation for
                    // address suggestions.
                    if (!mPresentation.isCapValid(edtCap.getText()
                            .toString().trim())) {
                        showError(edtCap);
                    } else {
                        mPresentation.getaddressSuggests(edtCap
                                .getText().toString()
                                .trim());
                    }
                }
            }
        });
        edtAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!mPresentation.isAddressValid(edtAddress.getText()
                            .toString().trim())) {
                        showError(edtAddress);
                    }
                }
            }
        });
        edtCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!mPresentation.isCityValid(edtCity.getText()
                            .toString().trim())) {
                        showError(edtCity);
                    }
                }
            }
        });
        final Spinner spnState = (Spinner) findViewById(R.id.spn_add_card_province);
        Gson gson = new Gson();
        OnboardingOption[] optionsArray = gson.fromJson(getResources()
                .getString(R.string.onboarding_states),
                OnboardingOption[].class);
        // The parsed array is copied into a LinkedList because the list from Arrays.asList has a
        // fixed size, and the insert below would fail on it.
        List<OnboardingOption> stateOptionList = new LinkedList<OnboardingOption>(
                Arrays.asList(optionsArray));
        // A placeholder whose label and value are both the "select state" text goes first, at
        // position 0.
        stateOptionList.add(0, new OnboardingOption(
                getString(R.string.Select_State),
                getString(R.string.Select_State)));
        final StateArrayAdapter stateAdapter = new StateArrayAdapter(
                this, stateOptionList);
        spnState.setSelection(0);
        spnState.setAdapter(stateAdapter);
        stateAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapter,
                                       final View view, final int position, final long id) {
                // Picking the placeholder leaves mStateValue and mPosition as they were. On a
                // fresh screen they are null and 0, which isFieldsValid checks through
                // isProvinceValid.
                if (position == 0) {
                    // do nothing
                    return;
                }
                OnboardingOption option = (OnboardingOption) adapter
                        .getItemAtPosition(position);
                mStateValue = option.getValue();
                mPosition = position;
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapter) {
                // do nothing
            }
        });
        Button btnNext = (Button) findViewById(R.id.btn_activity_add_card_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the address is submitted here. The card fields are read and sent later in
                // onAddAddressSuccess.
                if (isFieldsValid()) {
                    EditText edtCap = (EditText) findViewById(R.id.edt_activity_add_card_cap);
                    EditText edtAddress = (EditText) findViewById(R.id.edt_activity_add_card_address);
                    EditText edtCity = (EditText) findViewById(R.id.edt_activity_add_card_city);
                    Spinner spnState = (Spinner) findViewById(R.id.spn_add_card_province);
                    String postalCode = edtCap.getText().toString().trim();
                    String address = edtAddress.getText().toString().trim();
                    String city = edtCity.getText().toString().trim();
                    AddAddressPresentation addAddressPresentation = AddAddressPresentation
                            .getInstance(AddCardActivity.this);
                    addAddressPresentation.addAddress(postalCode, address, city,
                            mStateValue);
                }
            }
        });
        // show add later button
        Button btnAddLater = (Button) findViewById(R.id.btn_activity_add_card_add_latter);
        // The Add later button exists only in the onboarding flow, where it asks the presentation
        // to skip adding a card.
        if (!isOnboardingFlow()) {
            btnAddLater.setVisibility(View.GONE);
        } else {
            btnAddLater
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            mPresentation.skipAddCard();
                        }
                    });
        }
        final ImageButton btnScanCard = (ImageButton) findViewById(R.id.img_activity_add_card_scan_card);
        btnScanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The scan request goes through the presentation rather than starting the scanner
                // activity directly.
                mPresentation.scanCard();
            }
        });
        final ImageView btnExpandBa = (ImageView) findViewById(R.id.img_activity_add_card_expand_ba);
        btnExpandBa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LinearLayout lytBa = (LinearLayout) findViewById(R.id.lyt_activity_add_card_ba);
                // The matrix is static but reset when the screen is built, so its rotation builds
                // up across taps on this screen only. Each tap adds 180 degrees about the
                // drawable's centre, which flips the arrow. The width and height are halved in
                // integer arithmetic before the cast.
                ROTATE_MATRIX.postRotate(
                        (float) 180,
                        (float) (btnExpandBa.getDrawable().getBounds()
                                .width() / 2),
                        (float) (btnExpandBa.getDrawable().getBounds()
                                .height() / 2));
                btnExpandBa.setImageMatrix(ROTATE_MATRIX);
                // The tag holds the expanded state: "1" means shown and anything else means
                // collapsed. Each tap flips the tag, the section's visibility and the arrow
                // together.
                if (btnExpandBa.getTag().equals("1")) {
                    lytBa.setVisibility(View.GONE);
                    btnExpandBa.setTag("0");
                } else {
                    lytBa.setVisibility(View.VISIBLE);
                    btnExpandBa.setTag("1");
                }
            }
        });
    }

    /**
     * Besides toggling expiry and CVV, this re-shows the agreement when the flag is true and a card
     * text has already been computed, and hides it when the flag is false.
     */
    private void enableExpAndCvv(boolean isCardNoValid) {
        TextInputLayout expDateWrapper = (TextInputLayout) findViewById(R.id.ti_activity_add_card_exp_date);
        TextInputLayout cvvWrapper = (TextInputLayout) findViewById(R.id.ti_activity_add_card_cvv);
        EditText edtExpDate = (EditText) findViewById(R.id.edt_activity_add_card_exp_date);
        EditText edtCvv = (EditText) findViewById(R.id.edt_activity_add_card_cvv);
        // Disabled fields get the dark background, and enabled ones have their background cleared.
        if (isCardNoValid) {
            expDateWrapper.setBackground(null);
            cvvWrapper.setBackground(null);
        } else {
            expDateWrapper.setBackground(getResources().getDrawable(
                    R.drawable.core_button_primary_dark_background));
            cvvWrapper.setBackground(getResources().getDrawable(
                    R.drawable.core_button_primary_dark_background));
        }
        // The edit texts and their wrappers are enabled or disabled together.
        edtExpDate.setEnabled(isCardNoValid);
        edtCvv.setEnabled(isCardNoValid);
        expDateWrapper.setEnabled(isCardNoValid);
        cvvWrapper.setEnabled(isCardNoValid);
        if (!isCardNoValid) {
            enableAgreement(false);
        } else if (mCardText != null) {
            ((TextView) findViewById(R.id.onboarding_billing_agreement))
                    .setText(String
                            .format(getResources()
                                            .getString(
                                                    R.string.onboarding_billing_agreement),
                                    mCardText));
            enableAgreement(true);
        }
    }

    private void setCardFieldsWithScanData(CreditCard result) {
        EditText edtCardNo = (EditText) findViewById(R.id.edt_activity_add_card_card_no);
        EditText edtExpDate = (EditText) findViewById(R.id.edt_activity_add_card_exp_date);
        EditText edtCvv = (EditText) findViewById(R.id.edt_activity_add_card_cvv);
        // Spaces are removed from the formatted number, so the field holds digits only.
        edtCardNo.setText(result.getFormattedCardNumber().replace(" ", ""));
        // An expiry or CVV that was not scanned (month 0, null CVV) leaves the typed one in place;
        // a scanned expiry is written as MM/YY, e.g. month 7 of 2027 gives "07/27".
        if (result.expiryMonth > 0) {
            edtExpDate
                    .setText(String.format("%02d/%02d", result.expiryMonth, result.expiryYear % 100));
        }
        if (result.cvv != null) {
            edtCvv.setText(result.cvv);
        }
    }

    /**
     * Shows or hides the agreement checkbox and its text together. The flag only sets their
     * visibility.
     */
    private void enableAgreement(boolean isValidCardNo) {
        CheckBox chkCvvAgg = (CheckBox) findViewById(R.id.chk_activity_add_card_with_agreement_cvv_agg);
        TextView txtAgreement = (TextView) findViewById(R.id.onboarding_billing_agreement);
        if (isValidCardNo) {
            chkCvvAgg.setVisibility(View.VISIBLE);
            txtAgreement.setVisibility(View.VISIBLE);
        } else {
            chkCvvAgg.setVisibility(View.GONE);
            txtAgreement.setVisibility(View.GONE);
        }
    }

    /**
     * Checks number, expiry, CVV, postal code, address, city, state and then the agreement
     * checkbox, in that order. It stops at the first failure, so an error appears only on that one
     * field.
     */
    private boolean isFieldsValid() {
        // card no
        EditText edtCardNo = (EditText) findViewById(R.id.edt_activity_add_card_card_no);
        EditText edtExpDate = (EditText) findViewById(R.id.edt_activity_add_card_exp_date);
        EditText edtCvv = (EditText) findViewById(R.id.edt_activity_add_card_cvv);
        EditText edtCap = (EditText) findViewById(R.id.edt_activity_add_card_cap);
        EditText edtAddress = (EditText) findViewById(R.id.edt_activity_add_card_address);
        EditText edtCity = (EditText) findViewById(R.id.edt_activity_add_card_city);
        Spinner spnState = (Spinner) findViewById(R.id.spn_add_card_province);

        String cardNo = edtCardNo.getText().toString().trim();
        String expDate = edtExpDate.getText().toString().trim();
        String cvv = edtCvv.getText().toString().trim();
        String cap = edtCap.getText().toString().trim();
        String address = edtAddress.getText().toString().trim();
        String city = edtCity.getText().toString().trim();
        String region = ((OnboardingOption) spnState.getSelectedItem())
                .getLabel().toString();
        if (!mPresentation.isCardNoValid(cardNo)) {
            showError(edtCardNo);
            return false;
        }
        if (!mPresentation.isExpDateValid(expDate)) {
            showError(edtExpDate);
            return false;
        }
        if (!mPresentation.isCvvValid(cvv, cardNo)) {
            showError(edtCvv);
            return false;
        }
        if (!mPresentation.isCapValid(cap)) {
            showError(edtCap);
            return false;
        }
        if (!mPresentation.isAddressValid(address)) {
            showError(edtAddress);
            return false;
        }
        if (!mPresentation.isCityValid(city)) {
            showError(edtCity);
            return false;
        }
        // The state is validated by spinner position, not by mStateValue.
        if (!mPresentation.isProvinceValid(mPosition)) {
            showError(spnState);
            return false;
        }
        CheckBox chkCvvAgg = (CheckBox) findViewById(R.id.chk_activity_add_card_with_agreement_cvv_agg);
        // Every field can pass and the screen still not proceed until the agreement checkbox is
        // ticked.
        if (!chkCvvAgg.isChecked()) {
            chkCvvAgg.setError(getResources().getString(R.string.add_card_activity_aggrement_error));
            return false;
        }
        return true;
    }

    /**
     * Picks the error text by view id. An EditText whose id matches none of these branches gets no
     * error.
     */
    private void showError(EditText editText) {
        int id = editText.getId();
        if (id == R.id.edt_activity_add_card_card_no) {
            editText.setError(getResources().getString(R.string.add_card_activity_card_no_error));
        } else if (id == R.id.edt_activity_add_card_exp_date) {
            editText.setError(getResources().getString(R.string.add_card_activity_exp_date_error));
        } else if (id == R.id.edt_activity_add_card_cvv) {
            editText.setError(getResources().getString(R.string.add_card_activity_cvv_error));
        } else if (id == R.id.edt_activity_add_card_cap) {
            editText.setError(getResources().getString(R.string.add_card_activity_cap_error));
        } else if (id == R.id.edt_activity_add_card_address) {
            editText.setError(getResources().getString(R.string.add_card_activity_address_error));
        } else if (id == R.id.edt_activity_add_card_city) {
            editText.setError(getResources().getString(R.string.add_card_activity_city_error));
        }
    }

    /**
     * The error is set on the spinner's currently selected item view, which is cast to a TextView.
     */
    private void showError(Spinner spinner) {
        ((TextView) spinner.getSelectedView()).setError(getResources().getString(R.string.add_card_activity_province_error));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The presentation is told after the default back handling has run.
        mPresentation.onBackPressed();
    }
}
