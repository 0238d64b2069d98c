/*
 * Collects a card's expiry date and CVV on the add-card flow, showing the card's last four digits
 * and image. It depends on setFinancialInstrumentMetadataDefinition being called before the view
 * is created, because onViewCreated reads the image URL and the CVV length limits from that
 * definition. Text watchers auto-insert the slash in MM/YY and move focus to the CVV field once
 * expiry is complete. onResume clears the fields and refills them from the arguments. fetchValues
 * validates both fields and returns them in a Bundle, or null if either fails.
 */
package com.paypal.android.carica.fi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.fi.activity.NewAddCreditCard;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.foundation.presentationcore.utils.TextChangedListener;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataDefinition;

public class AddCardCVVFragment extends Fragment {

    /**
     * Argument keys for prefilled values. fetchValues also uses these keys for its result Bundle.
     */
    public static String LAST_4_DIGITS = "last4Digits";
    public static String EXPIRY = "expiry";
    public static String CVV = "cvv";
    TextView cardLastFourDigits;
    EditText cvv;
    EditText expiry;
    TextView addCardMessage;
    ImageView cardimage;

    /**
     * Stay true until the user changes that field. While a flag is true, validation still returns
     * false but shows no error on its field.
     */
    Boolean cvvNull = true;
    Boolean expiryNull = true;
    /**
     * Records whether the watcher itself appended the slash, so that a following length-2 change
     * is treated as deleting that slash.
     */
    Boolean addedSlash;
    private FinancialInstrumentMetadataDefinition mFinancialInstrumentMetadataDefinition;
    String cvvValue;
    String expiryValue;
    String cardLastFourDigitsValue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onViewCreated, so the views exist. Clearing first stops stale input from a
        // previous visit from mixing with the argument values.
        purgeData();
        expiry.requestFocus();

        cardLastFourDigitsValue = getArguments().getString(LAST_4_DIGITS);

        expiryValue = getArguments().getString(EXPIRY);

        cvvValue = getArguments().getString(CVV);

        cardLastFourDigits.setText(cardLastFourDigitsValue);

        // A prefilled expiry or CVV is put back only if it passes validation. Invalid or missing
        // values leave the field empty.
        if(validateExpiry(expiryValue)){
            expiryNull=false;
            expiry.setText(expiryValue);
        }
        if( validateFieldCVV(cvvValue)){
            cvvNull=false;
            cvv.setText(cvvValue);
        }


    }

    private CardCreateRequested mListener;


    public interface CardCreateRequested {
        void OnCardCreateRequested();
    }

    public AddCardCVVFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_card_cvv, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be NewAddCreditCard, or this cast throws ClassCastException.
        mListener = (NewAddCreditCard) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addedSlash=false;
        cardLastFourDigits = (TextView) view.findViewById(R.id.add_card_lastFourDigits);
        cardLastFourDigits.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));

        addCardMessage = (TextView) view.findViewById(R.id.addcard_cvv_letsStartCardMessage);
        addCardMessage.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));

        cardimage = (ImageView) view.findViewById(R.id.addcard_cvv_imagecardfront);
        AppHandles.getInstance(getActivity().getApplicationContext());
        // mFinancialInstrumentMetadataDefinition must already be set at this point, or this line
        // throws NullPointerException.
        AppHandles.getImageLoader(getActivity().getApplicationContext()).loadImage(mFinancialInstrumentMetadataDefinition.getImageUrl(), cardimage, R.drawable.card_bg_full);

        cvv = (EditText) view.findViewById(R.id.add_card_cvv);
        cvv.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        expiry = (EditText) view.findViewById(R.id.add_card_expiry);
        expiry.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        // MM/YY is exactly five characters, so longer input is blocked.
        expiry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        expiry.requestFocus();

        expiry.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                expiryNull = false;
                // A first digit of 2 to 9 can only be a single-digit month, so "3" becomes "03/".
                // A first digit of 0 or 1 waits for a second digit.
                if (s.length() == 1 && s.charAt(s.length() - 1) > '1') {
                    expiry.setText("0" + s + "/");
                    addedSlash = true;
                    expiry.setSelection(expiry.getText().length());
                } else if (s.length() == 2 && !addedSlash) {
                    expiry.setText(s + "/");
                    addedSlash = true;
                    expiry.setSelection(expiry.getText().length());
                } else if (s.length() == 2 && addedSlash) {
                    expiry.setText(s.subSequence(0, s.length() - 1));
                    addedSlash = false;
                    expiry.setSelection(expiry.getText().length());
                } else if (s.length() < 2) {
                    addedSlash = false;
                }

                // A complete "MM/YY" moves focus straight to the CVV field and switches to the
                // almost-done message.
                if (s.length() == 5) {
                    addCardMessage.setText(R.string.AddCard_almostDoneMessage);
                    cvv.requestFocus();
                }
            }
        });

        expiry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving an expiry field the user has edited validates it, which shows an error
                // if it is malformed. Focus then moves to CVV whether or not it is valid.
                if (!hasFocus && !expiryNull) {
                    // code to execute when EditText loses focus

                    validateExpiry(expiry.getText().toString());
                    addCardMessage.setText(R.string.AddCard_almostDoneMessage);
                    cvv.requestFocus();
                }
            }
        });
        // The maximum CVV length from the card metadata also caps typing. For example, a limit of
        // 4 blocks a fifth digit.
        final int maxLengthOfCVV = mFinancialInstrumentMetadataDefinition.getCvv().getMaximumLength();
        cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthOfCVV)});
        cvv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !cvvNull) {
                    // code to execute when EditText loses focus
                    validateFieldCVV(cvv.getText().toString());
                }
            }
        });

        cvv.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cvvNull = false;

            }
        });

    }

    private boolean validateField(EditText field) {
        if (field.getText().toString().isEmpty()) {
            field.setError(getActivity().getApplicationContext().getString(R.string.Error_Name_empty));
            return false;
        }
        return true;
    }

    public Bundle fetchValues() {

        Bundle bundle = new Bundle();
        // Returns null rather than a partial Bundle when validation fails, so callers must check
        // for null.
        if (!validateFields()) {
            return null;
        }
        bundle.putString(LAST_4_DIGITS, cardLastFourDigits.getText().toString());
        bundle.putString(EXPIRY, expiry.getText().toString());
        bundle.putString(CVV, cvv.getText().toString());

        return (bundle);

    }

    private boolean validateFields() {

        // The && stops after a failing CVV, so in that case the expiry is not checked and shows no
        // error.
        return validateFieldCVV(cvv.getText().toString()) && validateExpiry(expiry.getText().toString());
    }

    private boolean validateFieldCVV(String field) {


        if (!TextUtils.isEmpty(field)) {//User has entered cvv no. of card
            int minimumLength = mFinancialInstrumentMetadataDefinition.getCvv().getMinimumLength();//Minimum number of digits for cvv
            int maximumLength = mFinancialInstrumentMetadataDefinition.getCvv().getMaximumLength();
            String regex = mFinancialInstrumentMetadataDefinition.getCvv().getRegex();

            // Valid only if the length is within the card's min and max and the whole string
            // matches its regex. For example, with min 3 and max 4, "12" fails and "123" passes if
            // the regex allows it. An empty string returns false with no error shown.
            if (field.length() < minimumLength || field.length() > maximumLength || !field.matches(regex)) {
                if (!cvvNull) {
                    cvv.setError(getString(R.string.AddCard_cvvError));
                }
            } else{

                return true;
            }
        }
        return false;
    }

    private boolean validateExpiry(String field) {

        if (!TextUtils.isEmpty(field)) {//User has entered expiry date of card

            // The pattern requires exactly two digits, a slash and two digits, so "7/25" or "0725"
            // fails before any number is parsed.
            if (!field.matches("\\d\\d/\\d\\d")) {
                if (!expiryNull) {
                    expiry.setError(getString(R.string.AddCard_expiryError));
                }
                return false;
            }

            int mm = Integer.valueOf(field.split("/")[0]);
            int year=Integer.valueOf(field.split("/")[1]);
            // Only the month range 1 to 12 is checked. "13/25" fails and "07/25" passes.
            if (mm < 1 || mm > 12) {
                if (!expiryNull) {
                    expiry.setError(getString(R.string.AddCard_expiryError));
                }
                return false;
            }
            return true;
        } else {//User hasn't entered expiry date of card; no error is shown for an empty field
            return false;
        }
    }

    /**
     * Must be called before the fragment's view is created, because onViewCreated and CVV
     * validation read this definition.
     */
    public void setFinancialInstrumentMetadataDefinition(final FinancialInstrumentMetadataDefinition financialInstrumentMetadataDefinition) {
        this.mFinancialInstrumentMetadataDefinition = financialInstrumentMetadataDefinition;
    }

    /**
     * Needs the views from onViewCreated, so calling it earlier throws NullPointerException.
     */
    public void purgeData() {
        cvvValue="";
        expiryValue="";
        cardLastFourDigitsValue = "";
        cardLastFourDigits.setText("");
        expiry.setText("");
        cvv.setText("");
    }
}
