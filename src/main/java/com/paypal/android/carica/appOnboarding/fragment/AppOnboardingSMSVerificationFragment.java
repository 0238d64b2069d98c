/*
 * Runs the SMS code step of app onboarding. The user types the code from the text message, and
 * once four or more characters are in the field the fragment builds an OTP confirmation request
 * and hands it to the hosting AppOnboardingActivity through the AppOnboardingRequested callbacks.
 * The answer arrives later as a ConfirmOTPEvent on the default EventBus. On success, the returned
 * EPN and PEPN values are stored and the host is told. On error, the field is reset so the user
 * can retry. A resend link asks the host for a new code, throttled by valid_after and wait_for.
 */
package com.paypal.android.carica.appOnboarding.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.appOnboarding.activity.AppOnboardingActivity;
import com.paypal.android.carica.appOnboarding.usagetracker.AppOnboardingSMSVerificationTrackerPlugin;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.Events.ConfirmOTPEvent;
import vo.PhoneNumber;
import com.paypal.android.carica.commonFromBase.valueObject.TopupOTPConfirmVO;
import vo.TopupOTPCreateVO;
import com.paypal.android.carica.utils.AlertDialogSetFont;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.NetworkUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.android.foundation.presentationcore.utils.TextChangedListener;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class AppOnboardingSMSVerificationFragment extends Fragment {

    /**
     * Callbacks implemented by the host activity; the fragment gathers input and reports through
     * these instead of sending requests itself.
     */
    public interface AppOnboardingRequested {
        /**
         * Receives the built request together with the connectivity check taken just before the
         * call.
         */
        void onOTPConfirmationRequested(TopupOTPConfirmVO otpConfirmVO, boolean isNetworkAvailable);

        void onOTPConfirmed();

        void onOtpCreateRequested(TopupOTPCreateVO otpCreateVO);

        void otpResend();
    }

    private AppOnboardingRequested mListener;
    /**
     * Package-private so it is reachable from the anonymous listeners; read by verifyOtpPin and
     * cleared on a failed confirmation.
     */
    EditText otpPin;
    private Activity activity;
    private TextView verifymessage;
    private TextView AppOnboardingSMSVerification_sendTextAgain;
    private TextView verifycodetxt;
    private String phoneNumberValue;
    /**
     * Epoch milliseconds; a resend click is honoured only when the current time is strictly later
     * than this value.
     */
    private long valid_after;
    /**
     * 600000 ms is 10 × 60 × 1000, the wait added to valid_after after each honoured resend.
     */
    private long wait_for = 600000; // 10 mins for waiting

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppOnboardingActivity; any other host throws
        // ClassCastException at attach time.
        mListener = (AppOnboardingActivity) context;
        activity = (Activity) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Page-view tracking uses the under-18 key or the standard one, depending on the stored
        // under-age flag.
        if(SharedPrefsUtils.isUnderAgeUser(getActivity())){
            UsageTracker.getUsageTracker().trackWithKey(AppOnboardingSMSVerificationTrackerPlugin.UNDER18SMSVERIFICATION_MAIN_PAGE, new UsageData());
        }else{
            UsageTracker.getUsageTracker().trackWithKey(AppOnboardingSMSVerificationTrackerPlugin.SMSVERIFICATION_MAIN_PAGE, new UsageData());
        }
        // Registered here and unregistered in onDestroy, so ConfirmOTPEvent delivery continues
        // across view destruction and recreation for as long as the fragment exists.
        EventBus.getDefault().register(this);
        // Expects a "PhoneNumber" argument; verifyOtpPin later replaces this value with the number
        // saved in shared preferences.
        phoneNumberValue = getArguments().getString("PhoneNumber");
        showKeyboard();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Dismisses any progress dialog still showing when this view is built.
        TransitionProgressDialog.removeSimpleProgressDialog();
        // Starting valid_after at the current time lets the first resend through as soon as the
        // clock moves past this instant; for example, a click 1 ms later passes the strict check.
        valid_after = Calendar.getInstance().getTimeInMillis();
        return inflater.inflate(R.layout.fragment_apponboarding_sms_verification, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        verifymessage = (TextView) view.findViewById(R.id.textView7);
        verifymessage.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        AppOnboardingSMSVerification_sendTextAgain= (TextView) view.findViewById(R.id.AppOnboardingSMSVerification_sendTextAgain);
        AppOnboardingSMSVerification_sendTextAgain.setTypeface(FontHelper.getSmallMedium(getActivity().getApplicationContext()));

        verifycodetxt = (TextView) view.findViewById(R.id.verifycodetxt);
        verifycodetxt.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));


        AppOnboardingSMSVerification_sendTextAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey(AppOnboardingSMSVerificationTrackerPlugin.SMSVERIFICATION_MAIN_PAGE_RETRY_LINK, new UsageData());
                long time_now = Calendar.getInstance().getTimeInMillis();

                // Example: a resend honoured at T sets valid_after to T+600000. A click at
                // T+300000 fails the check and gets the wait dialog; a click at T+600001 passes.
                if(valid_after < time_now) {
                    valid_after = time_now + wait_for;
                    Log.d("MESSAGE", "TIME IS MORE THAN 10 MINSSSSS");
                    mListener.otpResend();
                }else{
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setMessage(getResources().getString(R.string.OTPResend_PleaseWaitError))
                            .setCancelable(true)
                            .setPositiveButton(R.string.TopupErrorDialog_okButton, new DialogInterface.OnClickListener() {
                                // The empty handler means the OK button only dismisses the dialog.
                                public void onClick(final DialogInterface dialog, final int id) {

                                }
                            }).create();
                    alertDialog.show();
                    AlertDialogSetFont.setFont(alertDialog, getActivity());
                }



            }
        });

         otpPin = (EditText) view.findViewById(R.id.AppOnboarding_OTPPin);

        otpPin.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Verification starts on its own once four or more characters are present.
                // Clearing the field after an error gives length 0, so it does not retrigger.
                if(s.length() >= 4){
                     verifyOtpPin();
                }
            }

        });

    }

    /**
     * Builds and submits the OTP confirmation. The progress dialog it opens is closed in the error
     * branch of onEventMainThread.
     */
    private void verifyOtpPin()
    {
        UsageTracker.getUsageTracker().trackWithKey(AppOnboardingSMSVerificationTrackerPlugin.SMSVERIFICATION_MAIN_PAGE_CONFIRM_LINK, new UsageData());

            if (otpPin.getText().length() >= 4) {

                TransitionProgressDialog.showSimpleProgressDialog(getActivity(),"",getString(R.string.WaitLoader_OTPVerificationTransition), false);
                // The number sent is the one saved during onboarding. It is also recorded as the
                // onboarded number before the server answers.
                phoneNumberValue = SharedPrefsUtils.getOnboardingPhoneNumber(getActivity());
                SharedPrefsUtils.setOnboardedPhoneNumber(getActivity(),phoneNumberValue);
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                // Hides the soft keyboard using this fragment's window token, so getView() must be
                // non-null at this point.
                inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                TopupOTPConfirmVO otpConfirmVO = new TopupOTPConfirmVO();
                // Domain id and country code are fixed strings; only the national number, the PIN
                // and the onboard type vary per request.
                otpConfirmVO.setDomainId("AT_IT");

                PhoneNumber phoneNumberObj = new PhoneNumber();
                phoneNumberObj.setCountryCode("39");
                phoneNumberObj.setNationalNumber(phoneNumberValue);
                otpConfirmVO.setPhoneNumber(phoneNumberObj);

                otpConfirmVO.setPin(otpPin.getText().toString());

                // The onboard type is NEW when the stored new-account-success flag is set, and
                // EXISTING otherwise.
                if(SharedPrefsUtils.getNewUserCreateAccountSuccess(getActivity())){
                    otpConfirmVO.setOnboardType("NEW");
                }else{
                    otpConfirmVO.setOnboardType("EXISTING");
                }

                boolean isNetworkAvailable = NetworkUtils.checkNetworkConnection(getActivity());
                mListener.onOTPConfirmationRequested(otpConfirmVO, isNetworkAvailable);

            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                // set dialog message
                alertDialogBuilder
                        .setMessage(activity.getResources().getString(R.string.Error_invalidPin))
                        .setCancelable(false)
                        .setPositiveButton(activity.getResources().getString(R.string.ManageRequestReminderDialog_okButton), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) { /* no op */ }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                AlertDialogSetFont.setFont(alertDialog, getActivity());
            }

    }

    /**
     * EventBus calls this on the main thread for each posted ConfirmOTPEvent, so the UI changes
     * below need no thread handoff.
     */
    public void onEventMainThread(ConfirmOTPEvent event) {
        if(!event.isError) {
            //clear the previous EPN and PEPN before new one gets set
            SharedPrefsUtils.clearEPNAndPEPNPreferences(getActivity().getApplicationContext());
            boolean otpVerificationDone = true;
            SharedPrefsUtils.setOTPVerificationDone(getActivity().getApplicationContext(),otpVerificationDone);

            // Each value is written only when the event carries it, so a null leaves the cleared
            // state rather than an older value.
            if(event.getEPN() != null){
                SharedPrefsUtils.setEPN(getActivity().getApplicationContext(),event.getEPN());
            }

            if(event.getPEPN() != null){
                SharedPrefsUtils.setPEPN(getActivity().getApplicationContext(),event.getPEPN());
            }
            mListener.onOTPConfirmed();
        }
        else {
            // On error, show the hint text, close the dialog opened by verifyOtpPin and empty the
            // field so a new code can be typed.
            verifycodetxt.setVisibility(View.VISIBLE);
            TransitionProgressDialog.removeSimpleProgressDialog();
            otpPin.setText("");

            if(SharedPrefsUtils.isUnderAgeUser(getActivity())){
                UsageTracker.getUsageTracker().trackWithKey(AppOnboardingSMSVerificationTrackerPlugin.UNDER18SMSVERFICATION_MAIN_PAGE_ERROR, new UsageData());
            }else{
                UsageTracker.getUsageTracker().trackWithKey(AppOnboardingSMSVerificationTrackerPlugin.SMSVERFICATION_MAIN_PAGE_ERROR, new UsageData());
            }
        }
    }

    /**
     * Shows the soft keyboard for whichever view in the activity currently has focus; does nothing
     * when no view is focused.
     */
    public void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();

        if (view != null) {
            imm.showSoftInput(view, 0);
        }
    }

}
