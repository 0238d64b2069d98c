/*
 * Collects the phone number for OTP verification. The field is prefilled from the number saved in
 * preferences, or else from the "INTENT_DATA_OTP_PHONE_NO" argument, and links let the user edit
 * the number or pick a carrier. Editing swaps the confirm button for a save button that validates
 * the digits as an "IT" number. Confirming strips the text to digits and parses it with
 * libphonenumber for region "IT". It then stores the national number in preferences and the
 * onboarding model and calls AppOnboardingActivity.onOtpCreateRequested with a TopupOTPCreateVO.
 * The host must be AppOnboardingActivity. EventBus registration spans onViewCreated to
 * onDestroyView.
 */
package com.paypal.android.carica.appOnboarding.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.paypal.android.carica.Operators.Activity.CarrierActivity;
import com.paypal.android.carica.R;
import com.paypal.android.carica.appOnboarding.activity.AppOnboardingActivity;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import vo.AppOnboardingVO;
import vo.Locale;
import vo.PhoneNumber;
import vo.TopupOTPCreateVO;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class AppOnboardingFragment extends Fragment implements View.OnTouchListener {
    /**
     * The host activity; the invalid-number alert uses it for its builder and string resources.
     */
    private Activity activity;
    private AppOnboardingRequested mListener;
    /**
     * Time in epoch milliseconds after which the entered number counts as expired. It starts at -1
     * and is written to preferences both on view creation and on confirm.
     */
    private long valid_after = -1;
    /**
     * Added to the current time on confirm: 600000 ms is 10 minutes.
     */
    private long wait_for = 600000; //10 Minutes
    /**
     * Matched in onActivityResult to refresh the carrier label after the carrier picker closes.
     */
    private static final int REQUEST_CODE_CARRIER_DETAILS = 12;
    String ph_number;
    TextView operator;
    Dialog dialog;

    public AppOnboardingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast is to the concrete activity, not the interface. Any other host therefore
            // throws the rethrown ClassCastException with its message.
            mListener = (AppOnboardingActivity) context;
            activity = (Activity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement AppOnboardingRequested");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with register in onViewCreated, so a recreated view can register this fragment
        // again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_apponboarding_get_num, container, false);
        // Tags the page view with fltp set to "under18" or "over18" according to the stored age
        // flag.
        UsageData usageData = new UsageData();
        if (SharedPrefsUtils.isUnderAgeUser(getActivity())) {
            usageData.put("fltp", "under18");
        } else {
            usageData.put("fltp", "over18");
        }
        UsageTracker.getUsageTracker().trackWithKey("phoneverification:mainpage", usageData);
        return view;
    }

    Button submitButton, saveButton;
    RelativeLayout editLyt;
    EditText phoneNum;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);


        // Resets the stored enter time to valid_after, which is -1 unless confirm has already run
        // in this fragment instance.
        SharedPrefsUtils.setPhoneNumberEnterTime(getContext(), valid_after);
        // A number saved by an earlier confirm takes priority; the argument is used only when
        // preferences hold none.
        String phoneNumber = SharedPrefsUtils.getOnboardingPhoneNumber(getActivity());
        if (phoneNumber == null) {
            if (getArguments() != null && getArguments().containsKey("INTENT_DATA_OTP_PHONE_NO")) {
                phoneNumber = getArguments().getString("INTENT_DATA_OTP_PHONE_NO");
            }
        }
        submitButton = (Button) view.findViewById(R.id.confirm_button);
        saveButton = (Button) view.findViewById(R.id.save_button);
        editLyt = (RelativeLayout) view.findViewById(R.id.editLyt);
        phoneNum = (EditText) view.findViewById(R.id.phoneNumber);
        // The field starts read-only and becomes editable only through the edit link.
        phoneNum.setOnTouchListener(this);
        phoneNum.setEnabled(false);
        operator = (TextView) view.findViewById(R.id.operator);
        final TextView editPhone = (TextView) view.findViewById(R.id.editPhone);
        final TextView editCarrier = (TextView) view.findViewById(R.id.editCarrier);


        // Prefill branch. Without a number, the field, the confirm button and the edit links keep
        // their layout state.
        if (phoneNumber != null) {

            submitButton.setEnabled(true);
            addprefix();
            // addprefix runs first, so the text reads "+39" followed by the formatted number.
            phoneNum.append(PhoneUtils.formatToOriginal(phoneNumber, "IT"));
            setOperator();
            editPhone.setVisibility(View.VISIBLE);
            editPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    UsageTracker.getUsageTracker().trackWithKey("phoneverification:mainpage:changenumber", new UsageData());

                    // Editing resets the text to just "+39", discarding the prefilled number, and
                    // opens the keyboard.
                    addprefix();
                    phoneNum.setEnabled(true);
                    phoneNum.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(phoneNum, InputMethodManager.SHOW_IMPLICIT);
                    Log.d("len", String.valueOf(R.integer.phone_number_limit));
                    // Caps input at 13 characters, i.e. "+39" plus up to ten more.
                    phoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    saveButton.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    editLyt.setVisibility(View.GONE);

                }
            });

            editCarrier.setVisibility(View.VISIBLE);
            editCarrier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    UsageTracker.getUsageTracker().trackWithKey("phoneverification:mainpage:changeoperator", new UsageData());
                    // The picker gets the caller's class name and "SaveToPref" set to true. The
                    // chosen carrier is then read back from preferences in onActivityResult.
                    Intent intent = new Intent(getActivity(), CarrierActivity.class);
                    intent.putExtra("CallingActivity", getActivity().getClass().getSimpleName());
                    intent.putExtra("SaveToPref", true);
                    startActivityForResult(intent, REQUEST_CODE_CARRIER_DETAILS);
                }
            });

        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UsageTracker.getUsageTracker().trackWithKey("phoneverification:mainpage:confirm", new UsageData());
                long current_time = Calendar.getInstance().getTimeInMillis();
                valid_after = SharedPrefsUtils.getPhoneNumberEnterTime(getContext());
                // The value read from preferences is overwritten at once. Example: a current time
                // of 1,000,000 ms stores 1,600,000.
                valid_after = current_time + wait_for;
                SharedPrefsUtils.setPhoneNumberEnterTime(getContext(), valid_after);
                String phone = phoneNum.getText().toString();
                // Keeps digits only, so "+39 333 1234567" becomes "393331234567", prefix digits
                // included. That string is parsed with default region "IT".
                String digitsOnly = phone.replaceAll("[^\\d]", "");
                PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                Phonenumber.PhoneNumber phoneNumberProto = null;
                try {
                    phoneNumberProto = phoneNumberUtil.parse(digitsOnly, "IT");
                    System.out.println(phoneNumberUtil.format(phoneNumberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
                } catch (NumberParseException e) {
                    System.err.println("NumberParseException was thrown: " + e.toString());
                }
                String nationalNumber = Long.toString(phoneNumberProto.getNationalNumber());
                // Saved so the next time this view is created, the field is prefilled with it.
                SharedPrefsUtils.setOnboardingPhoneNumber(getActivity(), nationalNumber);


                // The progress dialog stays up through token and OTP creation. The activity
                // removes it on failure paths.
                TransitionProgressDialog.showSimpleProgressDialog(getActivity(), "", getString(R.string.WaitLoader_OTPVerificationTransition), false);
                PhoneNumber phoneNumber = new PhoneNumber();
                // The request always uses country code "39", whatever number was typed.
                phoneNumber.setCountryCode("39");
                phoneNumber.setNationalNumber(nationalNumber);

                TopupOTPCreateVO topupOTPCreateVO = new TopupOTPCreateVO();
                topupOTPCreateVO.setDomainId("AT_IT");
                topupOTPCreateVO.setExternalCustomerId("PayPalCarica");
                topupOTPCreateVO.setPhoneNumber(phoneNumber);

                Locale locale = new Locale();
                locale.setCountryCode("IT");
                locale.setLanguage("it-IT");
                topupOTPCreateVO.setLocale(locale);

                AppHandles.getInstance(getActivity().getApplicationContext());
                // The onboarding model receives the same national number that was saved to
                // preferences.
                AppHandles.getAppOnboardingModel(getActivity().getApplicationContext()).setPhoneNumber(Long.toString(phoneNumberProto.getNationalNumber()));
                ((AppOnboardingActivity) getContext()).onOtpCreateRequested(topupOTPCreateVO);

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a number valid for "IT" ends edit mode. An invalid one keeps the field
                // editable and shows an alert whose only button just closes it; that case is
                // tracked with the age tag.
                if (PhoneUtils.isValidPhone(phoneNum.getText().toString().replaceAll("[^\\d]", ""), "IT")) {
                    UsageTracker.getUsageTracker().trackWithKey("phoneverification:mainpage:changenumber:save", new UsageData());
                    saveButton.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    submitButton.setVisibility(View.VISIBLE);
                    editLyt.setVisibility(View.VISIBLE);
                    phoneNum.setEnabled(false);
                } else {
                    UsageData usageData = new UsageData();
                    if (SharedPrefsUtils.isUnderAgeUser(getActivity())) {
                        usageData.put("fltp", "under18");
                    } else {
                        usageData.put("fltp", "over18");
                    }
                    UsageTracker.getUsageTracker().trackWithKey("phoneverification:mainpage:changenumber:error", usageData);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(activity.getResources().getString(R.string.Error_invalidNumber)).setCancelable(false)
                            .setPositiveButton(activity.getResources().getString(R.string.ManageRequestReminderDialog_okButton), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int id) {
                                }
                            });
                    builder.create().show();
                }


            }
        });

    }

    /**
     * Sets "+39", moves the caret to the end and adds a watcher that restores "+39" whenever the
     * text stops starting with it. Example: deleting "9" leaves "+3", which becomes "+39". The
     * setText inside the watcher fires it again, but the new text passes the check, so it stops.
     */
    private void addprefix() {
        phoneNum.setText("+39");
        Selection.setSelection(phoneNum.getText(), phoneNum.getText().length());
        phoneNum.setTypeface(FontHelper.getBigLight(getActivity()));
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Check if edittext doesn't start with mobile number code.
                if (!s.toString().startsWith("+39")) {
                    phoneNum.setText("+39");
                    Selection.setSelection(phoneNum.getText(), phoneNum.getText().length());

                }

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The carrier label is refreshed for any result code, since the picker saves its choice to
        // preferences.
        if (requestCode == REQUEST_CODE_CARRIER_DETAILS) {
            setOperator();
        }
    }

    private void setOperator() {
        // Shows the carrier id stored in preferences.
        String operatorName = SharedPrefsUtils.getCarriersId(getActivity());
        operator.setText(operatorName);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves normal touch handling to the EditText.
        return false;
    }

    /**
     * Contract for the host activity. The confirm click calls through the concrete activity cast
     * rather than through mListener.
     */
    public interface AppOnboardingRequested {
        void onAppOnboardingRequested(AppOnboardingVO appOnboardingVO);

        void onOtpCreateRequested(TopupOTPCreateVO topupOTPCreateVO);
    }

    /**
     * An empty String handler. It also gives this class an onEvent method, which EventBus register
     * looks for.
     */
    public void onEvent(String b) {

    }

}
