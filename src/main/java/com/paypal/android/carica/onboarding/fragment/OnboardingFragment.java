package com.paypal.android.carica.onboarding.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.paypal.android.carica.R;
import com.paypal.android.carica.common.events.PopulateSetDate;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.AppOnboardingModel;
import com.paypal.android.carica.commonFromBase.Events.OnboardingCreateAccountEvent;
import vo.OnboardingOption;
import com.paypal.android.carica.home.Fragment.ActivityDatePickerFragment;
import com.paypal.android.carica.onboarding.activity.OnboardingActivity;
import com.paypal.android.carica.onboarding.activity.OnboardingSuccessActivity;
import com.paypal.android.carica.onboarding.common.StateArrayAdapter;
import com.paypal.android.carica.utils.DataObjectResultResourceUtil;
import com.paypal.android.carica.utils.DateUtils;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.MaskedEditText;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.carica.utils.TextUtils;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.i18n.DateFormatter;
import com.paypal.android.foundation.onboarding.model.MutableFieldItem;
import com.paypal.android.foundation.onboarding.model.OnboardingFieldsResult;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

@Deprecated
public class OnboardingFragment extends Fragment {
    private static final String LOG_TAG = OnboardingFragment.class.getSimpleName();

    EditText firstName;
    TextInputLayout firstNameHolder;
    EditText lastName;
    TextInputLayout lastNameHolder;
    EditText email;
    TextInputLayout emailHolder;
    EditText password;
    TextInputLayout passwordHolder;
    EditText confirmPassword;
    TextInputLayout confirmPasswordHolder;
    EditText line1;
    TextInputLayout line1Holder;
    EditText line2;
    TextInputLayout line2Holder;
    EditText city;
    TextInputLayout cityHolder;
    Spinner state;
    Spinner nationality;
    String stateValue, nationalityValue;
    private MaskedEditText postalCode;
    TextInputLayout postalCodeHolder;
    private MaskedEditText mobilePhone;
    TextInputLayout mobilePhoneHolder;
    private MaskedEditText taxID;
    TextInputLayout taxIDHolder;
    EditText dob;
    TextInputLayout dobHolder;
    Date date;
    private Calendar dobCalender;
    Button submitButton;
    OnboardingFieldsResult mResult;
    CreateAccountListener mListener;
    private TextView appServiceAgreement;
    String dobString;
    int years = 0;
    int months = 0;
    int days = 0;
    private String taxIdentifierString;
    private static final String FIELD_ID = "fieldId";
    private static final String VALUE = "value";
    private Activity activity;
    CheckBox checkBox;
    TextView showPassword;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UsageData data = new UsageData();
        UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage", data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_onboarding, container, false);
    }

    private void setLinkifiedTextView(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            LinkifiedTextClick clickActionListener = null;
            for (URLSpan span : urls) {
                if ("https://www.paypal.com/it/webapps/mpp/ua/useragreement-full".equalsIgnoreCase(span.getURL())) {
                    clickActionListener = new LinkifiedTextClick(span.getURL(), getString(R.string.Registration_UserAgreement));
                } else if ("https://www.paypal.com/it/webapps/mpp/ua/privacy-full".equalsIgnoreCase(span.getURL())) {
                    clickActionListener = new LinkifiedTextClick(span.getURL(), getString(R.string.Registration_PrivacyPolicy));
                } else if ("http://www.paypal.com/it/webapps/mpp/paypal-carica-tcs".equalsIgnoreCase(span.getURL())) {
                    clickActionListener = new LinkifiedTextClick(span.getURL(), getString(R.string.Registration_TermsConditions));
                }
                style.setSpan(clickActionListener, sp.getSpanStart(span), sp.getSpanEnd(span),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstNameHolder = (TextInputLayout) view.findViewById(R.id.AppOnboarding_firstName_holder);
        firstNameHolder.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        lastNameHolder = (TextInputLayout) view.findViewById(R.id.AppOnboarding_lastName_holder);
        lastNameHolder.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        passwordHolder = (TextInputLayout) view.findViewById(R.id.AppOnboarding_password_holder);
        passwordHolder.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        confirmPasswordHolder = (TextInputLayout) view.findViewById(R.id.AppOnboarding_confirmPassword_holder);
        confirmPasswordHolder.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        emailHolder = (TextInputLayout) view.findViewById(R.id.AppOnboarding_email_holder);
        emailHolder.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        line1Holder = (TextInputLayout) view.findViewById(R.id.AppOnboarding_lineOne_holder);
        line1Holder.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        line2Holder = (TextInputLayout) view.findViewById(R.id.AppOnboarding_lineTwo_holder);
        line2Holder.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        cityHolder = (TextInputLayout) view.findViewById(R.id.AppOnboarding_city_holder);
        cityHolder.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        postalCodeHolder = (TextInputLayout) view.findViewById(R.id.AppOnboarding_postalCode_holder);
        postalCodeHolder.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        mobilePhoneHolder = (TextInputLayout) view.findViewById(R.id.AppOnboarding_mobilePhone_holder);
        mobilePhoneHolder.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        dobHolder = (TextInputLayout) view.findViewById(R.id.AppOnboarding_dateOfBirth_holder);
        dobHolder.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        TextView agreementText = (TextView) view.findViewById(R.id.PPOnboarding_agreementText);
        agreementText.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        agreementText.setText(Html.fromHtml(getString(R.string.PPOnboarding_agreementMessage2,
                "<a href=" + "'" + "https://www.paypal.com/it/webapps/mpp/ua/useragreement-full" + "'" + ">" +
                        getString(R.string.Registration_UserAgreement) + "</a>",
                "<a href=" + "'" + "https://www.paypal.com/it/webapps/mpp/ua/privacy-full" + "'" + ">" +
                        getString(R.string.Registration_PrivacyPolicy) + "</a>")));
        setLinkifiedTextView(agreementText);
        showPassword = (TextView) view.findViewById(R.id.PPOnboarding_showPassword);
        firstName = (EditText) view.findViewById(R.id.AppOnboarding_firstName);
        firstName.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    firstName.setError(null);
                    validateNameField(firstName, firstNameHolder);
                } else {
                    firstName.setError(null);
                    firstNameHolder.setErrorEnabled(false);
                    firstNameHolder.setError(null);
                    UsageData data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:fname", data);
                }
            }
        });
        lastName = (EditText) view.findViewById(R.id.AppOnboarding_lastName);
        lastName.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        lastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateNameField(lastName, lastNameHolder);
                } else {
                    lastNameHolder.setError(null);
                    lastNameHolder.setErrorEnabled(false);
                    lastName.setError(null);

                    UsageData data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:lname", data);
                }
            }
        });
        email = (EditText) view.findViewById(R.id.AppOnboarding_email);
        email.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateEmail();
                } else {
                    email.setError(null);
                    emailHolder.setErrorEnabled(false);
                    emailHolder.setError(null);

                    UsageData data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:email", data);
                }
            }
        });
        password = (EditText) view.findViewById(R.id.PPOnboarding_password);
        password.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validatePwdStrength();
                } else {
                    password.setError(null);
                    passwordHolder.setErrorEnabled(false);
                    passwordHolder.setError(null);
                    UsageData data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:password", data);
                }

            }
        });
        confirmPassword = (EditText) view.findViewById(R.id.PPOnboarding_confirmPassword);
        confirmPassword.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        confirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validatePwds();
                } else {
                    confirmPassword.setError(null);
                    confirmPasswordHolder.setErrorEnabled(false);
                    confirmPasswordHolder.setError(null);
                }

            }
        });
        dob = (EditText) view.findViewById(R.id.AppOnboarding_dateOfBirth);
        dob.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateField(dob, dobHolder);
                } else {
                    dobHolder.setError(null);
                    dobHolder.setErrorEnabled(false);
                    dob.setError(null);
                    UsageData data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:dob", data);
                }

            }
        });
        line1 = (EditText) view.findViewById(R.id.PPOnboarding_lineOne);
        line1.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        line1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateField(line1, line1Holder);
                } else {
                    line1Holder.setError(null);
                    line1Holder.setErrorEnabled(false);
                    line1.setError(null);
                    UsageData data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:address", data);
                }

            }
        });
        line2 = (EditText) view.findViewById(R.id.PPOnboarding_lineTwo);
        line2.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        city = (EditText) view.findViewById(R.id.PPOnboarding_city);
        city.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateField(city, cityHolder);
                } else {
                    cityHolder.setError(null);
                    cityHolder.setErrorEnabled(false);
                    city.setError(null);
                    UsageData data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:citta", data);
                }

            }
        });

        postalCode = (MaskedEditText) view.findViewById(R.id.PPOnboarding_postalCode);
        postalCode.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        postalCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateZipField(postalCode, postalCodeHolder);
                } else {
                    postalCodeHolder.setError(null);
                    postalCodeHolder.setErrorEnabled(false);
                    postalCode.setError(null);
                    UsageData data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:cap", data);
                }
            }
        });
        mobilePhone = (MaskedEditText) view.findViewById(R.id.PPOnboarding_mobilePhone);
        mobilePhone.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        mobilePhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateField(mobilePhone, mobilePhoneHolder);
                } else {
                    mobilePhoneHolder.setError(null);
                    mobilePhoneHolder.setErrorEnabled(false);
                    mobilePhone.setError(null);
                    UsageData data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:telephone", data);
                }

            }
        });
        state =  (Spinner) view.findViewById(R.id.PPOnboarding_province);
        state.setFocusable(true);
        state.setFocusableInTouchMode(true);
        nationality = (Spinner) view.findViewById(R.id.PPOnboarding_Nationality);
        submitButton = (Button) view.findViewById(R.id.PPOnboarding_createAccountButton);
        submitButton.setTypeface(FontHelper.getSmallMedium(getActivity().getApplicationContext()));
        checkBox = (CheckBox) view.findViewById(R.id.PPOnboarding_agreementMessage);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox.setError(null);
                    UsageData data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:terms", data);
                    submitButton.setBackgroundColor(getResources().getColor(R.color.accent));
                } else
                    submitButton.setBackgroundColor(getResources().getColor(R.color.coolGrey));
            }
        });
        dob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    dob.setError(null);
                    showDatePickerDialog(v, years, months, days);
                }
                return true;
            }
        });

        // Pre-fill the fields already stored in the onboarding model
        populateFromSharedPrefs();

        showPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    password.setTransformationMethod(null);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    password.setTransformationMethod(new PasswordTransformationMethod());
                }
                return true;
            }
        });

        submitButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    UsageData data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:continue", data);
                    validateAndSubmit();
                } else {
                    UsageData data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:appServiceAgreement:error", data);
                    Toast.makeText(getActivity(), R.string.Error_Accept_Service_Agreement, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // StateArrayAdapter shows the hint as the 0th item in the spinner
        List<OnboardingOption> mOptionList = new ArrayList<OnboardingOption>();
        String onboardingData = TextUtils.getStringFromResources(getContext(), R.raw.onboarding_province);
        OnboardingOption[] options = new Gson().fromJson(onboardingData, OnboardingOption[].class);
        mOptionList = new LinkedList<>(Arrays.asList(options));
        mOptionList.add(0, new OnboardingOption(getString(R.string.Select_State), getString(R.string.Select_State)));

        StateArrayAdapter mStateAdapter = new StateArrayAdapter(getActivity(), mOptionList);
        state.setSelection(0);
        state.setAdapter(mStateAdapter);
        mStateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos != 0) {
                    OnboardingOption stateObject = (OnboardingOption) parent.getItemAtPosition(pos);
                    stateValue = stateObject.getValue();
                    UsageData data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:province", data);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Default value set to IT
        nationalityValue = "IT";
    }

    private void loadFieldsFromJSON() {
        ParsingContext.makeParsingContext(LOG_TAG, null);
        mResult = (OnboardingFieldsResult) new DataObjectResultResourceUtil(OnboardingFieldsResult.class)
                .get(getContext(), R.raw.onboarding_fields);
    }

    private void populateFromSharedPrefs() {
        AppOnboardingModel onboardingModel = AppHandles.getAppOnboardingModel(getActivity().getApplicationContext());
        if (onboardingModel.isValueSet()) {
            if (!android.text.TextUtils.isEmpty(onboardingModel.getFirstName())) {
                firstName.setText(onboardingModel.getFirstName());
                firstName.setVisibility(View.GONE);
            }
            if (!android.text.TextUtils.isEmpty(onboardingModel.getLastName())) {
                lastName.setText(onboardingModel.getLastName());
                lastName.setVisibility(View.GONE);
            }
            if (!android.text.TextUtils.isEmpty(onboardingModel.getEmail())) {
                email.setText(onboardingModel.getEmail());
            }
            if (!android.text.TextUtils.isEmpty(onboardingModel.getPhoneNumber())) {
                mobilePhone.setText(onboardingModel.getPhoneNumber());
            }
            date = onboardingModel.getDob();
            if (date != null) {
                dobString = DateUtils.getFormattedDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                DateFormatter.getInstance().format(date, DateFormatter.DateStyleEnum.DATE_yMd_STYLE);
                dobCalender = Calendar.getInstance();
                dobCalender.setTime(date);
                setDobString(dobCalender.get(Calendar.YEAR), (dobCalender.get(Calendar.MONTH) + 1), dobCalender.get(Calendar.DAY_OF_MONTH));
                if (dobString.length() > 1) {
                    dob.setText(DateUtils.getFormattedDate(date, "yyyy-MM-dd"));
                    dob.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean validateAndSubmit() {
        boolean submit = false;
        submit = validateAllConditions();
        if (!submit)
            return false;
        else {
            Log.e("Onboarding", "All validation success");
            submitForm();
            return true;
        }
    }

    private void submitForm() {
        // Field keys and their values for the create account request
        List<MutableFieldItem> fieldValueList = new ArrayList<MutableFieldItem>();

        // core fields from UI
        MutableFieldItem firstNameKey = new MutableFieldItem("legalName.firstName", firstName.getText().toString());
        fieldValueList.add(firstNameKey);
        MutableFieldItem lastNameKey = new MutableFieldItem("legalName.lastName", lastName.getText().toString());
        fieldValueList.add(lastNameKey);
        MutableFieldItem emailKey = new MutableFieldItem("credentials.email", email.getText().toString());
        fieldValueList.add(emailKey);
        MutableFieldItem pwdKey = new MutableFieldItem("credentials.password", password.getText().toString());
        fieldValueList.add(pwdKey);

        MutableFieldItem nationalityKey = new MutableFieldItem("nationality", nationalityValue);
        fieldValueList.add(nationalityKey);

        MutableFieldItem dateOfBirthKey = new MutableFieldItem("dateOfBirth", dobString);
        fieldValueList.add(dateOfBirthKey);

        MutableFieldItem core_field_homeAddress_line1 = new MutableFieldItem("homeAddress.addressLine1", line1.getText().toString());
        fieldValueList.add(core_field_homeAddress_line1);
        MutableFieldItem core_field_homeAddress_line2 = new MutableFieldItem("homeAddress.addressLine2", line2.getText().toString());
        fieldValueList.add(core_field_homeAddress_line2);
        MutableFieldItem core_field_homeAddress_city = new MutableFieldItem("homeAddress.city", city.getText().toString());
        fieldValueList.add(core_field_homeAddress_city);
        MutableFieldItem core_field_homeAddress_state = new MutableFieldItem("homeAddress.state", stateValue);
        fieldValueList.add(core_field_homeAddress_state);
        String formattedPostalCode = postalCode.getText().toString().replaceAll("[^\\d]", "");
        MutableFieldItem core_field_homeAddress_zipCode = new MutableFieldItem("homeAddress.zipCode", formattedPostalCode);
        fieldValueList.add(core_field_homeAddress_zipCode);
        String phoneNumber = mobilePhone.getText().toString().replaceAll("[^\\d]", "");
        MutableFieldItem mobilePhoneKey = new MutableFieldItem("primaryPhone", phoneNumber);
        fieldValueList.add(mobilePhoneKey);

        mListener = (OnboardingActivity) activity;
        SharedPrefsUtils.setOnboardingPhoneNumber(getActivity(), phoneNumber);
        submitButton.setEnabled(false);
        mListener.onSubmit(fieldValueList);
    }

    private boolean validateAllConditions() {
        if( !validateCheckBox() ) {
            return false;
        }
        if( !validateFields() ){
            return false;
        }
        if( !validateEmail() ){
            email.requestFocus();
            email.setError(getResources().getString(R.string.Error_Email_Invalid));
            return false;
        }
        if( !validatePwdStrength() ){
            password.requestFocus();
            return false;
        }
        if( validatePwds() ){
            confirmPassword.requestFocus();
            confirmPasswordHolder.setError(getResources().getString(R.string.Error_PasswordDontMatch));

            return false;
        }
        return true;
    }

    private boolean validateCheckBox() {
        if( checkBox.isChecked() ) {
            return true;
        }

        checkBox.requestFocus();
        return false;
    }

    // Returns true when the two passwords do not match
    private boolean validatePwds(){
        if (!(password.getText().toString().equals(confirmPassword.getText().toString()))) {
            confirmPasswordHolder.setErrorEnabled(true);
            confirmPasswordHolder.setError(getResources().getString(R.string.Error_PasswordDontMatch));
            UsageData data = new UsageData();
            data.put("error_field", "password");
            UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:field:error", data);
            return true;
        }
        return false;
    }

    private boolean validateFields() {

        UsageData data = new UsageData();
        boolean firstNameValidation = validateNameField(firstName, firstNameHolder);
        boolean lastNameValidation = false;
        boolean emailIdValidation = false;
        boolean firstPwdValidation = false;
        boolean secondPwdValidation = false;
        boolean address1Validation = false;
        boolean address2Validation = false;
        boolean address3Validation = false;
        boolean address4Validation = false;
        boolean address5Validation = false;
        boolean mobileValidation = false;
        boolean dobValidation = false;

        boolean errorSet = false;

        if (firstNameValidation)
            lastNameValidation = validateNameField(lastName, lastNameHolder);
        else {
            if (!errorSet) {
                errorSet = true;
                firstName.requestFocus();
                data.put("error_field", "firstName");
                UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:field:error", data);
            }
        }
        if (lastNameValidation)
            emailIdValidation = validateEmail();
        else {
            if (!errorSet) {
                errorSet = true;
                lastName.requestFocus();
                data.put("error_field", "lastName");
                UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:field:error", data);
            }
        }
        if (emailIdValidation)
            firstPwdValidation = validateField(password, passwordHolder);
        else {
            if (!errorSet) {
                errorSet = true;
                email.requestFocus();
                data.put("error_field", "email");
                UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:field:error", data);
            }
        }
        if (firstPwdValidation)
            secondPwdValidation = validateField(confirmPassword, confirmPasswordHolder);
        else {
            if (!errorSet) {
                errorSet = true;
                password.requestFocus();
                data.put("error_field", "password");
                UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:field:error", data);
            }
        }
        if (secondPwdValidation)
            address1Validation = validateField(line1, line1Holder);
        else { if( !errorSet ) {
                errorSet = true;
                confirmPassword.requestFocus();

                data.put("error_field", "confirm_password");
                UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:field:error", data);
            }
        }
        if (address1Validation)
            address2Validation = validateZipField(postalCode, postalCodeHolder);
        else {
            if( !errorSet ) {
                errorSet = true;
                line1.requestFocus();
            }
        }
        if (address2Validation)
            address3Validation = validateField(postalCode, postalCodeHolder);
        else {
            if( !errorSet ) {
                errorSet = true;
                postalCode.requestFocus();
                data.put("error_field", "zip");

                UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:field:error", data);
            }
        }
        if (address3Validation)
            address4Validation = validateField(city, cityHolder);
        else {
            if( !errorSet ) {
                errorSet = true;
                postalCode.requestFocus();

            }
        }
        if (address4Validation)
            address5Validation = validateState();
        else {
            if( !errorSet ) {
                errorSet = true;
                city.requestFocus();

                data.put("error_field", "city");

                UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:field:error", data);
            }
        }
        if (address5Validation)
            mobileValidation= validateMobileField(mobilePhone, mobilePhoneHolder);
        else {
            if( !errorSet ) {
                errorSet = true;
                state.requestFocus();
            }
        }
        if (mobileValidation)
            dobValidation = validateField(dob, dobHolder);
        else{
        	if( !errorSet ) {
                errorSet = true;
                mobilePhone.requestFocus();

                data.put("error_field", "phoneNumber");

                UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:field:error", data);
            }
        }
        if (!dobValidation && !errorSet) {
            dob.requestFocus();

            data.put("error_field", "dob");

            UsageTracker.getUsageTracker().trackWithKey("startinfo:mainpage:field:error", data);
        }

        return dobValidation;
    }

    private boolean validateState(){
        if (state.getSelectedItemPosition() == 0) {
            StateArrayAdapter stateAdapter = (StateArrayAdapter) state.getAdapter();
            stateAdapter.setErrorFlag(true);
            stateAdapter.notifyDataSetChanged();
            return false;
        } else {
            StateArrayAdapter stateAdapter = (StateArrayAdapter) state.getAdapter();
            stateAdapter.setErrorFlag(false);
            stateAdapter.notifyDataSetChanged();
            return true;
        }
    }

    private boolean validateZipField(EditText mField,TextInputLayout fieldLayout){
        String enteredText = mField.getText().toString().replaceAll("[^\\d]", "");
        String postalCodeRegex = "^\\d{5}$";
        if(enteredText != null && enteredText.matches(postalCodeRegex))
            return true;
        else{
            fieldLayout.setErrorEnabled(true);
            fieldLayout.setError(getResources().getString(R.string.Error_Name_empty));
            return false;
        }
    }

    private  boolean validateNameField(EditText mField,TextInputLayout fieldLayout){
        if( mField.getText().toString() == null || mField.getText().toString().isEmpty() ) {
            fieldLayout.setErrorEnabled(true);
            fieldLayout.setError(getResources().getString(R.string.Error_Name_empty));
            return false;
        } else if( !mField.getText().toString().matches("^([A-Za-z\\xAA\\xBA\\xC0-\\xD6\\xD8-\\xF6\\u00F8-\\u024F\\u02B0-\\u02DD\\u02E0-\\u02E4\\u0300-\\u0341\\u0357-\\u0361\\u1E00-\\u1EFF\\u2C60-\\u2C7F\\uFB00-\\uFB06\\u0020\\u0027\\u002D\\u002E'])*$") ) {
            fieldLayout.setErrorEnabled(true);
            fieldLayout.setError(getResources().getString(R.string.Error_Name_empty));
            return false;
        }
        return true;
    }

    private boolean validateField(EditText mField, TextInputLayout fieldLayout) {
        if (mField.getText().toString().isEmpty()) {
            fieldLayout.setErrorEnabled(true);
            fieldLayout.setError(getString(R.string.Error_Name_empty));
            return false;
        }
        return true;
    }

    private boolean validateTaxIdField(EditText mField, TextInputLayout fieldLayout) {
        if (mField.getText().toString().replaceAll("[^\\d]", "").isEmpty()) {
            fieldLayout.setErrorEnabled(true);
            fieldLayout.setError(getString(R.string.Error_Name_empty));
            return false;
        }
        return true;
    }

    private boolean validateMobileField(EditText mField, TextInputLayout fieldLayout) {
        if (mField.getText().toString().replaceAll("[^\\d]", "").isEmpty()) {
            fieldLayout.setErrorEnabled(true);
            fieldLayout.setError(getString(R.string.Error_Name_empty));
            return false;
        }
        return true;
    }

    private boolean validatePwdStrength() {
        String passwordErrorMessage = TextUtils.passwordValidation(getActivity(), password.getText().toString());
        if (!passwordErrorMessage.isEmpty()) {
            passwordHolder.setErrorEnabled(true);
            passwordHolder.setError(passwordErrorMessage);
            return false;
        }
        return true;
    }

    private boolean validateEmail() {

        boolean validated = Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches();
        if (!validated) {
            emailHolder.setErrorEnabled(true);
            emailHolder.setError(getActivity().getApplicationContext().getString(R.string.Error_Email_Invalid));
        }
        return validated;
    }

    public void showDatePickerDialog(View v, int year, int month, int day) {
        Log.i("date", "Clicked: " + year);
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        DialogFragment newFragment = new ActivityDatePickerFragment();
        newFragment.setArguments(bundle);
        newFragment.show(getFragmentManager(), "datePicker");
    }

    public void onEvent(PopulateSetDate populateSetDate) {
        dobCalender = Calendar.getInstance();
        dobCalender.set(populateSetDate.year, populateSetDate.month, populateSetDate.day);
        years = populateSetDate.year;
        months = populateSetDate.month;
        days = populateSetDate.day;
        String dateString = DateFormatter.getInstance().format(dobCalender.getTime(), DateFormatter.DateStyleEnum.DATE_yMd_STYLE);
        dob.setText(dateString);
        setDobString(populateSetDate.year, populateSetDate.month + 1, populateSetDate.day);
    }

    private void setDobString(int year, int monthOfYear, int dayOfMonth) {
        String monthString = String.format(Locale.US, "%02d", monthOfYear);
        String dayString = String.format(Locale.US, "%02d", dayOfMonth);
        dobString = year + "-" + monthString + "-" + dayString + "T00:00:00.000Z";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public interface CreateAccountListener {
        void onSubmit( List<MutableFieldItem> fieldVals);
        void showAgreementView(String url,String title);
    }

    private class LinkifiedTextClick extends ClickableSpan {

        private String mUrl, mTitle;

        LinkifiedTextClick(String url, String title) {
            mUrl = url;
            mTitle = title;
        }

        @Override
        public void onClick(View widget) {
            mListener = (OnboardingActivity) activity;
            mListener.showAgreementView(mUrl,mTitle);
        }
    }

    public void onEvent(OnboardingCreateAccountEvent onboardingCreateAccountEvent) {
        if (!onboardingCreateAccountEvent.isError) {
            TransitionProgressDialog.removeSimpleProgressDialog();
            SharedPrefsUtils.setNewUserCreateAccountSuccess(getActivity(), true);
            Intent intent = new Intent(getActivity(), OnboardingSuccessActivity.class);
            startActivity(intent);
        }else {
            submitButton.setEnabled(true);
            DialogFragment alertfragment = new AlertDialogBoxFragment();
            Bundle bundle = new Bundle();
            bundle.putString(AlertDialogBoxFragment.TITLE, onboardingCreateAccountEvent.errorCode.toString());
            bundle.putString(AlertDialogBoxFragment.MESSAGE, onboardingCreateAccountEvent.errorMessage.toString());
            bundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.TopupErrorDialog_okButton));
            alertfragment.setArguments(bundle);
            TransitionProgressDialog.removeSimpleProgressDialog();
            alertfragment.show(getFragmentManager(), "ERROR");
        }
    }

}
