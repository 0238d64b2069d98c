package com.paypal.android.carica.home.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.paypal.android.carica.Operators.Activity.CarrierActivity;
import com.paypal.android.carica.R;
import com.paypal.android.carica.animation.AnimationActivity;
import com.paypal.android.carica.animation.AnimationEnum;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.app.WebViewActivity;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.AppExitDialogFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.AppOnboardingModel;
import com.paypal.android.carica.commonFromBase.Events.CreateU18UserEvent;
import com.paypal.android.carica.commonFromBase.Events.GetCarriersEvent;
import com.paypal.android.carica.commonFromBase.UserType;
import vo.AppOnboardingVO;
import com.paypal.android.carica.commonFromBase.valueObject.Carriers;
import com.paypal.android.carica.commonFromBase.valueObject.CreateU18ResponseVO;
import vo.Name;
import vo.PhoneNumber;
import com.paypal.android.carica.home.Fragment.ActivityDatePickerFragment;
import com.paypal.android.carica.onboarding.activity.OnboardingActivity;
import com.paypal.android.carica.onboarding.activity.OnboardingSuccessActivity;
import com.paypal.android.carica.utils.DateUtils;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.i18n.DateFormatter;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * UserInfoActivity - Gets name, age and contact information - Three responsibilities
 */
@Deprecated
public class UserInfoActivity extends BaseActivity implements ActivityDatePickerFragment.CustomDatePickerListener, AlertDialogBoxFragment.OnClickAlertBox, View.OnTouchListener {

    Calendar dobCalender, u18dobCalender, u14dobCalender;
    int years = 0;
    int months = 0;
    int days = 0;
    private List<Carriers> carrList;
    private Button hasPaypal, newPaypalUser, next;
    private EditText firstName;
    private EditText lastName;
    private EditText email;
    private EditText phoneNumberEditText;
    private EditText operator_text;
    private RelativeLayout operator;
    private EditText dob;
    private TextView operator_text_prompt;
    private String simpleName;
    private TextView havePayPalAcc, helo_message, intro_message;
    private RelativeLayout appserviceLyt, serviceErrLyt;
    private CheckBox acceptAppServiceAgreement;
    private LinearLayout over18Case;
    private TextInputLayout emailLyt;
    private TextView appServiceAgreement;
    Date dobValue;
    Name name;
    private AppOnboardingVO appOnboardingVO;
    PhoneNumber phoneNumber;
    private TextView txtAgg;
    private boolean checkEmail = false;
    private static final int REQUEST_CODE_CARRIER_DETAILS = 12;


    /**
     * @param year
     * @param month
     * @param day
     *            parse the date chosen in the date picker and show them in the field
     */
    @Override
    public void populateSetDate(int year, int month, int day) {

        DateFormatter df = DateFormatter.getInstance();
        dobCalender = Calendar.getInstance();
        dobCalender.set(year, month, day);
        years = year;
        months = month;
        days = day;
        u18dobCalender = Calendar.getInstance();
        u14dobCalender = Calendar.getInstance();
        u18dobCalender.set(year, month, day);
        u14dobCalender.set(year, month, day);
        dobValue = u18dobCalender.getTime();
        String date = df.format(dobCalender.getTime(), DateFormatter.DateStyleEnum.DATE_yMd_STYLE);
        dob.setText(date);
        u18dobCalender.add(Calendar.YEAR, 18);
        u14dobCalender.add(Calendar.YEAR, 14);

        // check whether the user is at least 18 years old
        if (u18dobCalender.before(Calendar.getInstance())) {
            String link = "<a href='" + "http://www.wallet.example/it/webapps/mpp/topup-tcs" + "'>"
                + getString(R.string.AppOnboarding_appServiceLink) + "</a>";
            txtAgg.setText(Html.fromHtml(getString(R.string.AppOnboarding_appServiceText, link)));
            appserviceLyt.setVisibility(View.VISIBLE);
            emailLyt.setVisibility(View.GONE);
            checkEmail = false;
            over18Case.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);

        } else {
            String link = "<a href='" + "http://www.wallet.example/it/webapps/mpp/topup-tcs" + "'>"
                + getString(R.string.Under18_AppOnboarding_appServiceLink) + "</a>";
            txtAgg.setText(Html.fromHtml(getString(R.string.Under18_AppOnboarding_appServiceText, link)));
            appserviceLyt.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            over18Case.setVisibility(View.GONE);

            if (u14dobCalender.before(Calendar.getInstance())) {
                emailLyt.setVisibility(View.VISIBLE);
                checkEmail = true;

            } else {
                emailLyt.setVisibility(View.GONE);
                checkEmail = false;

            }

        }

    }

    /**
     * @param value
     *            whether the date entered is after current date
     */
    @Override
    public void setDateError(boolean value) {
        dob.setError(getResources().getString(R.string.Error_futureDate));
    }


    /**
     * This method is used to validate the fields
     */
    private boolean validateFields() {
        boolean valCheck = true;
        UsageData usageData = new UsageData();
        if (firstName.getText().toString().isEmpty()) {
            firstName.setError(getApplicationContext().getString(R.string.Error_Name_empty));
            usageData.put("error_field", "firstName");
            UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:field:error", usageData);
            valCheck = false;
        }
        if (!(firstName.getText().toString().matches("^([A-Za-z\\xAA\\xBA\\xC0-\\xD6\\xD8-\\xF6\\u00F8-\\u024F\\u02B0-\\u02DD\\u02E0-\\u02E4\\u0300-\\u0341\\u0357-\\u0361\\u1E00-\\u1EFF\\u2C60-\\u2C7F\\uFB00-\\uFB06\\u0020\\u0027\\u002D\\u002E'])*$"))) {
            firstName.setError(getApplicationContext().getString(R.string.Error_Name_error));
            usageData.put("error_field", "firstName");
            UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:field:error", usageData);
            valCheck = false;
        }
        if (lastName.getText().toString().isEmpty()) {
            lastName.setError(getApplicationContext().getString(R.string.Error_Name_empty));
            usageData.put("error_field", "lastName");
            UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:field:error", usageData);
            valCheck = false;
        }
        if (!(lastName.getText().toString().matches("^([A-Za-z\\xAA\\xBA\\xC0-\\xD6\\xD8-\\xF6\\u00F8-\\u024F\\u02B0-\\u02DD\\u02E0-\\u02E4\\u0300-\\u0341\\u0357-\\u0361\\u1E00-\\u1EFF\\u2C60-\\u2C7F\\uFB00-\\uFB06\\u0020\\u0027\\u002D\\u002E'])*$"))) {
            lastName.setError(getApplicationContext().getString(R.string.Error_Name_error));
            usageData.put("error_field", "lastName");
            UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:field:error", usageData);
            valCheck = false;
        }

        if (dobCalender == null) {
            dob.setError(getApplicationContext().getString(R.string.Error_Name_empty));
            usageData.put("error_field", "dob");
            UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:field:error", usageData);
            valCheck = false;
        } else if (dobCalender.after(Calendar.getInstance())) {
            dob.setError(getApplicationContext().getString(R.string.Error_futureDate));
            usageData.put("error_field", "dob");
            UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:field:error", usageData);
            valCheck = false;
        }

        if (!(phoneNumberEditText.length() >= 3)) {
            phoneNumberEditText.setError(getApplicationContext().getString(R.string.Error_Name_empty));
            usageData.put("error_field", "phoneNumber");
            UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:field:error", usageData);
            valCheck = false;
        }
        if (!PhoneUtils.isValidPhone(phoneNumberEditText.getText().toString(), "IT")) {
            phoneNumberEditText.setError(getResources().getString(R.string.Error_invalidNumber));
            usageData.put("error_field", "phoneNumber");
            UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:field:error", usageData);
            valCheck = false;
        }

        if (checkEmail) {
            if (email.getText().toString().isEmpty()) {
                email.setError(getApplicationContext().getString(R.string.Error_Name_empty));
                usageData.put("error_field", "email");
                UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:field:error", usageData);
                valCheck = false;
            }

            if (!(Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches())) {
                email.setError(getApplicationContext().getString(R.string.Error_Email_Invalid));
                usageData.put("error_field", "email");
                UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:field:error", usageData);
                valCheck = false;
            }

        }

        if (SharedPrefsUtils.getCarriers(this) == null) {
            operator_text.setError(getApplicationContext().getString(R.string.Error_Carriers));
            usageData.put("error_field", "carrier");
            UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:field:error", usageData);
            valCheck = false;
        }
        if(u18dobCalender != null && u18dobCalender.before(Calendar.getInstance()))
        {
            if(!acceptAppServiceAgreement.isChecked())
            {
                serviceErrLyt.setVisibility(View.VISIBLE);
                valCheck = false;
            }
         } return valCheck;
    }

    /**
     * Sends age and name to backend to create U18 user
     */
    private void createU18User() {
        SharedPrefsUtils.setUnderAgeUser(getApplicationContext(), true);
        name = new Name(null, firstName.getText().toString(), lastName.getText().toString(), null, null, null);
        appOnboardingVO = new AppOnboardingVO();
        appOnboardingVO.setName(name);
        appOnboardingVO.setEmail(email.getText().toString());
        appOnboardingVO.setDomainId("AT_IT");
        appOnboardingVO.setDateOfBirth(DateUtils.getFormattedDate(dobValue, "yyyy-MM-dd"));
        appOnboardingVO.setType(UserType.UserTypeEnum.U_18_USER.getUserTypeString());
        appOnboardingVO.setStatus("INITIATED");
        phoneNumber = new PhoneNumber("39", phoneNumberEditText.getText().toString().replace("+39", "").replaceAll("[^\\d]", ""));
        appOnboardingVO.setPhoneNumber(phoneNumber);
        final Context context = getApplicationContext();
        TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.WaitLoader_OTPVerificationTransition), false);

        doWithValidClientAccessToken(new OperationListener() {
            @Override
            public void onSuccess(Object accessToken) {

                mWalletService.createU18User(appOnboardingVO, "Bearer " + (String) accessToken, "AT_IT", context);
            }
            @Override
            public void onFailure(FailureMessage failureMessage) {
                TransitionProgressDialog.removeSimpleProgressDialog();
            }
        });
    }

    /**
     * Populate the values to App_Onboarding Model
     */
    public void populateToAppOnboardingModel() {


        SharedPrefsUtils.setAppOnboardingPending(getApplicationContext(), true);
        AppHandles.getInstance(getApplicationContext());
        AppOnboardingModel appOnboardingModel = AppHandles.getAppOnboardingModel(getApplicationContext());


        String phoneNumber = phoneNumberEditText.getText().toString().replaceAll("[^\\d]", "");
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber enteredPhoneNumber = null;
        try {
            enteredPhoneNumber = phoneUtil.parse(phoneNumber, "IT");
            System.out.println(phoneUtil.format(enteredPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

        appOnboardingModel.setFirstName(firstName.getText().toString());
        appOnboardingModel.setLastName(lastName.getText().toString());
        if ( checkEmail ) {
            appOnboardingModel.setEmail(email.getText().toString());
        }
        appOnboardingModel.setPhoneNumber(Long.toString(enteredPhoneNumber.getNationalNumber()));
        appOnboardingModel.setDob(dobValue);
        appOnboardingModel.setValueSet(true);

        SharedPrefsUtils.setOnboardingPhoneNumber(this, Long.toString(enteredPhoneNumber.getNationalNumber()));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        UsageData usageData = new UsageData();
        UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage", usageData);
        simpleName = getClass().getSimpleName();
        setContentView(R.layout.activity_user_info);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        emailLyt = (TextInputLayout) findViewById(R.id.userinfo_email_prompt);
        txtAgg = (TextView) findViewById(R.id.userinfo_agree_stmt);
        txtAgg.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        appserviceLyt = (RelativeLayout) findViewById(R.id.lyt_activity_user_info_service_agreement);
        serviceErrLyt = (RelativeLayout) findViewById(R.id.serviceErrLyt);
        setLinkifiedTextView(txtAgg);

        helo_message = (TextView) findViewById(R.id.textView2);
        helo_message.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));

        intro_message = (TextView) findViewById(R.id.textView4);
        intro_message.setTypeface(FontHelper.getBigLight(getApplicationContext()));

        havePayPalAcc = (TextView) findViewById(R.id.havePayPaltext);
        havePayPalAcc.setTypeface(FontHelper.getBigLight(getApplicationContext()));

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

            ClickableSpan loadWebViewTC= null;

            for (URLSpan span : urls) {
                loadWebViewTC = span;

                // the terms link opens in the in-app web view
                if("https://www.wallet.example/mx/webapps/mpp/ua/topupapp?locale.x=es_MX".equalsIgnoreCase(span.getURL())) {
                    loadWebViewTC = new LinkifiedTextClick(span.getURL(), getString(R.string.AppOnboarding_appServiceLink));
                }
                style.setSpan(loadWebViewTC, sp.getSpanStart(span), sp.getSpanEnd(span),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId())
            {
                case R.id.userinfo_email_input:
                    UsageData usageData2 = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:email", usageData2);
                    break;
                case R.id.userinfo_first_name_input:
                    UsageData usageData3 = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:fname", usageData3);
                    break;
                case R.id.userinfo_last_name_input:
                    UsageData usageData4 = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:lname", usageData4);
                    break;
                case R.id.userinfo_phonenumber_input:
                    UsageData usageData5 = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:telephone", usageData5);
                    break;

                default:
                    break;
            }



        }
        return false;
    }

    @Override
    protected void setCustomNavigationClickListener() {
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    @Override
    protected void setCustomToolbarNavIcon(int resID) {
        super.setCustomToolbarNavIcon(resID);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Click on date and date picker fragment is shown with the last chosen date values
     */
    public void showDatePickerDialog(View v, int year, int month, int day) {

        Log.i("date", "Clicked: " + year);
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        DialogFragment newFragment = new ActivityDatePickerFragment();
        newFragment.setArguments(bundle);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * All the UI elements are initialized and set to respective
     * actions
     */

    @Override
    public void onServiceConnected() {
        hasPaypal = (Button) findViewById(R.id.user_info_yes_button);
        hasPaypal.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));
        newPaypalUser = (Button) findViewById(R.id.user_info_no_button);
        newPaypalUser.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));
        next = (Button) findViewById(R.id.user_info_next_button);
        next.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));

        firstName = (EditText) findViewById(R.id.userinfo_first_name_input);
        firstName.setTypeface(FontHelper.getBigLight(this));
        firstName.setOnTouchListener(this);

        lastName = (EditText) findViewById(R.id.userinfo_last_name_input);
        lastName.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        lastName.setOnTouchListener(this);

        email = (EditText) findViewById(R.id.userinfo_email_input);
        email.setTypeface(FontHelper.getBigLight(this));
        email.setOnTouchListener(this);

        phoneNumberEditText = (EditText) findViewById(R.id.userinfo_phonenumber_input);
        phoneNumberEditText.setTypeface(FontHelper.getBigLight(this));
        phoneNumberEditText.setOnTouchListener(this);
        phoneNumberEditText.setText("+39");
        Selection.setSelection(phoneNumberEditText.getText(), phoneNumberEditText.getText().length());

        phoneNumberEditText.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        phoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!s.toString().contains("+39")) {
                    phoneNumberEditText.setText("+39");
                    Selection.setSelection(phoneNumberEditText.getText(), phoneNumberEditText.getText().length());

                }
            }
        });



        operator = (RelativeLayout) findViewById(R.id.operator_layout);
        operator_text = (EditText) findViewById(R.id.operator_text);
        operator_text.setInputType(InputType.TYPE_NULL);
        operator_text.setTypeface(FontHelper.getBigLight(getApplicationContext()));

        operator_text_prompt = (TextView) findViewById(R.id.operator_text_prompt);
        dob = (EditText) findViewById(R.id.userinfo_age_input);
        dob.setTypeface(FontHelper.getBigLight(getApplicationContext()));

        over18Case = (LinearLayout) findViewById(R.id.user_info_over_18);
        acceptAppServiceAgreement = (CheckBox) findViewById(R.id.user_info_checkBox);
        acceptAppServiceAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && dobValue != null) {
                    UsageData usageData1 = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:appServiceAgreement", usageData1);
                    acceptAppServiceAgreement.setError(null);
                    serviceErrLyt.setVisibility(View.GONE);
                    hasPaypal.setBackgroundColor(getResources().getColor(R.color.accent));
                    newPaypalUser.setBackgroundColor(getResources().getColor(R.color.accent));
                    next.setBackgroundColor(getResources().getColor(R.color.accent));

                } else {
                    serviceErrLyt.setVisibility(View.VISIBLE);
                    hasPaypal.setBackgroundColor(getResources().getColor(R.color.coolGrey));
                    newPaypalUser.setBackground(getResources().getDrawable(R.color.coolGrey));
                    next.setBackgroundColor(getResources().getColor(R.color.coolGrey));
                }

            }


        });

        /**
         * if user presses has paypal button, populate the values to App_Onboarding Model and send user to the onboarding success screen
         */

        hasPaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acceptAppServiceAgreement.isChecked()) {
                    SharedPrefsUtils.setFingerPrintStaus(UserInfoActivity.this, true);
                    UsageData usageData2Data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:withpaypalaccount", usageData2Data);
                    serviceErrLyt.setVisibility(View.GONE);
                    if (validateFields()) {
                        SharedPrefsUtils.setAppServiceAgreementDone(getApplicationContext(), true);
                        populateToAppOnboardingModel();
                        SharedPrefsUtils.setUnderAgeUser(getApplicationContext(), false);

                        Intent myIntent = new Intent(getApplicationContext(), OnboardingSuccessActivity.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(myIntent);
                        finish();
                    }
                } else {
                    UsageData usageDataError = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:appServiceAgreement:error", usageDataError);
                    serviceErrLyt.setVisibility(View.VISIBLE);
                }
            }
        });


        newPaypalUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (acceptAppServiceAgreement.isChecked())  {
                    serviceErrLyt.setVisibility(View.GONE);
                    SharedPrefsUtils.setFingerPrintStaus(UserInfoActivity.this, false);
                    UsageData usageData2Data = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:nopaypalaccount", usageData2Data);
                    if (validateFields()) {
                        SharedPrefsUtils.setAppServiceAgreementDone(getApplicationContext(), true);
                        populateToAppOnboardingModel();
                        SharedPrefsUtils.setUnderAgeUser(getApplicationContext(), false);

                        Intent myIntent = new Intent(getApplicationContext(), OnboardingActivity.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(myIntent);
                        finish();
                    }
                } else {
                    UsageData usageDataError = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:appServiceAgreement:error", usageDataError);
                    serviceErrLyt.setVisibility(View.VISIBLE);
                }
            }
        });

        /**
         * if user presses Next button, populate the values to App_Onboarding Model and send user to check if the user is U14 or U18
         */

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acceptAppServiceAgreement.isChecked()) {
                    serviceErrLyt.setVisibility(View.GONE);
                    if (validateFields()) {
                        SharedPrefsUtils.setAppServiceAgreementDone(getApplicationContext(), true);
                        populateToAppOnboardingModel();

                        if (u18dobCalender.before(Calendar.getInstance())) {
                            SharedPrefsUtils.setUnderAgeUser(getApplicationContext(), false);
                            Intent myIntent = new Intent(getApplicationContext(), Under18SuccessActivty.class);
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(myIntent);
                            finish();


                        }
                        else if (u14dobCalender.before(Calendar.getInstance())) {
                            UsageData usageData6Data = new UsageData();
                            UsageTracker.getUsageTracker().trackWithKey("onboarding:undereighteen:mainpage:okbutton", usageData6Data);
                            createU18User();
                        }
                        else
                        {

                                UsageData usage12Data = new UsageData();
                                UsageTracker.getUsageTracker().trackWithKey("onboarding:under14:mainpage:okbutton", usage12Data);
                                Intent myIntent = new Intent( getApplicationContext(), AnimationActivity.class);
                                myIntent.putExtra("anim_data",AnimationEnum.under14.getValue());
                                startActivity(myIntent);
                                finish();

                        }
                    }
                }
                else if (appserviceLyt.getVisibility() == View.VISIBLE) {
                    UsageData usageDataError = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:appServiceAgreement:error", usageDataError);
                    serviceErrLyt.setVisibility(View.VISIBLE);
                }
            }
        });


        operator_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( hasFocus )
                    hideKeyboard(UserInfoActivity.this);
            }
        });

        operator_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UsageData usageData8 = new UsageData();
                UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:operator", usageData8);
                Intent myIntent = new Intent(getApplicationContext(), CarrierActivity.class);
                myIntent.putExtra("CallingActivity", simpleName);
                myIntent.putExtra("SaveToPref", true);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(myIntent, REQUEST_CODE_CARRIER_DETAILS);
            }

        });


        dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    showDatePickerDialog(v, years, months, days);
                }
            }

        });

        dob.setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dob.setError(null);
                    UsageData usageData9 = new UsageData();
                    UsageTracker.getUsageTracker().trackWithKey("onboarding:mainpage:dob", usageData9);
                    showDatePickerDialog(v, years, months, days);
                }
                return true;
            }
        });

        OperatorInfo operatorInfo = new OperatorInfo();
        operatorInfo.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CARRIER_DETAILS:
                String temp = SharedPrefsUtils.getCarriersId(this);
                if (temp != null) {
                    operator_text = (EditText) findViewById(R.id.operator_text);
                    operator_text.setInputType(InputType.TYPE_NULL);
                    operator_text.setTypeface(FontHelper.getBigLight(getApplicationContext()));
                    operator_text.setText(temp);
                    operator_text_prompt.setVisibility(View.VISIBLE);
                    operator_text.setError(null);
                }
        }
    }

    public void onEvent(CreateU18UserEvent createU18UserEvent) {
        TransitionProgressDialog.removeSimpleProgressDialog();
        if (!createU18UserEvent.isError) {
            CreateU18ResponseVO createU18ResponseVO = createU18UserEvent.getCreateU18ResponseVO();
            SharedPrefsUtils.setFirstTimeUse(getApplicationContext(), false);
            SharedPrefsUtils.setEPN(getApplicationContext(), createU18ResponseVO.getEpn());
            SharedPrefsUtils.setPEPN(getApplicationContext(),createU18ResponseVO.getPepn());

            Intent myIntent = new Intent(getApplicationContext(), Under18SuccessActivty.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(myIntent);
            finish();
        }

    }
    @Override
    public void onPositiveClick() {
        finishAffinity();
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot() ) {
            new AppExitDialogFragment().show(getSupportFragmentManager(), null);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Hiding keyboard when touched outside
     * @param ev motionEvent
     * @return result of the default dispatch
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if(v != null &&
             (ev.getAction() == MotionEvent.ACTION_UP ||  ev.getAction() == MotionEvent.ACTION_MOVE) &&
             v instanceof EditText &&
            !v.getClass().getName().startsWith("android.webkit."))
        {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                hideKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }


public class OperatorInfo extends AsyncTask<Void, Void, Void>
{
    @Override
    protected Void doInBackground(Void... params) {
        doWithValidClientAccessToken(new OperationListener() {
            @Override
            public void onSuccess(Object obj) {
                mWalletService.getCarriers("Bearer " + (String) obj, UserInfoActivity.this);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {

            }
        });
        return null;
    }
}
    public void onEvent(GetCarriersEvent event){
        if(!event.isError()){
            carrList = event.getCarriersResponseVO().getCarriers();
            SharedPrefsUtils.setCarrierList(carrList,this);
            String imageURL = null;
            for(int x =0; x < carrList.size() ;x++) {
                imageURL = carrList.get(x).getCarrierImage();
                ImageLoader imageLoaderT = new ImageLoader();
                imageLoaderT.execute(carrList.get(x).getCarrierId(),imageURL);
            }
            TransitionProgressDialog.removeSimpleProgressDialog();
        }
    }
    class ImageLoader extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... params) {
            Bitmap bitmapTemp = getBitmap(params[1]);
            SharedPrefsUtils.setCarrierSImages(params[0],bitmapTemp,UserInfoActivity.this);
            return null;
        }


    }
    public Bitmap getBitmap(String urlms)
    {
        Bitmap bMap = null;
        try (InputStream is = new URL(urlms).openConnection().getInputStream()) {
            bMap = BitmapFactory.decodeStream(is);
        } catch(IOException e){
            System.out.println(e);
        }
        return bMap;


    }

    @Override
    protected boolean useNavigationDrawer() {
        return false;
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    private class LinkifiedTextClick extends ClickableSpan {
        private String mUrl;
        private String mTitle;

        LinkifiedTextClick(String mUrl, String mTitle) {
            this.mUrl = mUrl;
            this.mTitle = mTitle;
        }

        @Override
        public void onClick(View w) {
            Context context = UserInfoActivity.this;
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("WEBVIEW_URL", mUrl);
            intent.putExtra("WEBVIEW_TITLE", mTitle);
            intent.putExtra("WEBVIEW_SHOW_HOME_ICON", true);
            context.startActivity(intent);
        }
    }

}
