/*
 * Runs the onboarding presenter: it picks a flow from the UI's flow type, creates either a full
 * account or an under-age record, then requests and confirms a one-time passcode and routes the
 * user to the next screen. Every screen change goes through mUi. State needed by later steps is
 * written to SharedPrefsUtils by earlier callbacks and read back by later ones: the onboarded
 * phone number, the OTP creation time, the EPN/PEPN values and the new-user and under-age flags.
 * Under-age and OTP requests first fetch a token, then send it with a "Bearer " prefix. The stored
 * under-age flag chooses between a client token and the base manager's account token. createOtp
 * has to succeed before confirmOtp can run, because only a successful creation sets the passcode
 * id.
 */
package com.paypal.mobile.onboarding.presentation;

import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.onboarding.model.MutableFieldItem;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.common.R;
import com.paypal.mobile.onboarding.core.IOnboardingManager;
import com.paypal.mobile.onboarding.core.IOtpManager;
import com.paypal.mobile.onboarding.core.OnboardingHandle;
import com.paypal.mobile.onboarding.core.OtpHandle;
import com.paypal.mobile.onboarding.ui.IOnboardingUi;
import com.paypal.mobile.onboarding.ui.OnboardingWebview;

import core.CommonHandle;
import core.SharedPrefsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import managers.IBaseManager;

import vo.AppOnboardingVO;
import vo.CreateU18ResponseVO;
import vo.Locale;
import vo.Name;
import vo.PhoneNumber;
import vo.TopupOTPConfirmVO;
import vo.TopupOTPCreateResponseVO;
import vo.TopupOTPCreateVO;

/**
 * Presenter bound to one IOnboardingUi for its whole life. Asynchronous listener callbacks call
 * back into mUi, so the UI object must still be usable when a network response arrives.
 */
public class OnboardingPresentation implements IOnboardingPresentation {

    /**
     * Log tag built from the simple class name, used for debug and error logs in the
     * create-account and OTP paths.
     */
    private static final String TAG = OnboardingPresentation.class.getSimpleName();
    private final IOnboardingUi mUi;
    /**
     * Id of the last passcode created on this instance, set only in the success callbacks of
     * proceedtoOtp. confirmOtp refuses to run while it is empty, so a failed or throttled creation
     * leaves whatever value an earlier success stored.
     */
    private String mOtpid;

    private OnboardingPresentation(final IOnboardingUi ui) {
        mUi = ui;
    }

    /**
     * Builds a new presenter on every call rather than caching one, so mOtpid is never shared
     * between two callers of getInstance.
     */
    public static IOnboardingPresentation getInstance(final IOnboardingUi ui) {
        return new OnboardingPresentation(ui);
    }

    @Override
    public void initialize() {
        // Flow type 1 opens the create-account webview without any network call. Types 2 and 3
        // both fetch the account profile, and onAccountProfileRetrieved later branches on the same
        // value. Any other value shows the generic error.
        switch (mUi.getOnboardingFlowType()) {
            case 1:
                mUi.loadCreateAccountWebview();
                break;

            case 2:
                // Only flow type 2 resets the stored new-user preferences before the profile
                // fetch. Flow type 3 keeps whatever flags and phone number are already stored.
                SharedPrefsUtils.newUserReset(mUi.getContext());
                retrieveAccountProfile();
                break;

            case 3:
                retrieveAccountProfile();
                break;

            default:
                mUi.showGenericError();
                break;
        }
    }

    //==================Create Account flow=================================


    @Override
    public void createAccount(String firstName, String lastName, String email, String pwd, String dob, String street, String addressLine2, String city, String state, String zipCode, String phone, String nationality, String taxId,  String marketingOptin) {
        // over18Calendar is birthday + 18 years, and under18Calendar is birthday + the configured
        // minimum age. A dob that does not parse shows the generic error and creates no account.
        Calendar over18Calendar = Calendar.getInstance();
        Calendar under18Calendar = Calendar.getInstance();
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date birthday = sdf.parse(dob);
            over18Calendar.setTime(birthday);
            over18Calendar.add(Calendar.YEAR, 18);
            under18Calendar.setTime(birthday);
            // The second offset comes from the common properties, so the under-age cutoff is
            // configurable while the adult cutoff stays at 18 years. If the configured age were 18
            // or more, the under-age branch below could never be reached.
            under18Calendar.add(Calendar.YEAR, CommonHandle.getCommonProperties().getMinimumAllowedAge());
        } catch (ParseException e) {
            e.printStackTrace();
            mUi.showGenericError();
            return;
        }

        // Both calendars are compared against the current time. Example with a configured minimum
        // of 13 and a 15-year-old: birthday + 18 is three years ahead and fails this test.
        // Birthday + 13 is two years past, so the second branch creates an under-age record. A
        // 10-year-old fails both tests and gets the under-age error.
        if (over18Calendar.before(Calendar.getInstance())){
            Log.d(TAG, "create Over18 User");
            createOver18User(firstName, lastName, email, pwd, dob, street, addressLine2, city, state, zipCode, phone, nationality, taxId, marketingOptin);
        } else if (under18Calendar.before(Calendar.getInstance())) {
            Log.d(TAG, "create Under18 User");
            createU18User(dob, email, phone, firstName, lastName);
        } else {
            Log.d(TAG, "Under age user. Exit App");
            mUi.showUnderAgeError();
        }

    }

    private void createOver18User(String firstName, String lastName, String email, String pwd, String dob, String street, String addressLine2, String city, String state, String zipCode, String phone, String nationality, String taxId,  String marketingOptin) {

        // Collects the form values as field-path/value pairs for the account manager. The password
        // travels only in this list; the under-age path sends no password.
        final List<MutableFieldItem> fields = new ArrayList<>();
        fields.add(new MutableFieldItem("legalName.firstName", firstName));
        fields.add(new MutableFieldItem("legalName.lastName", lastName));
        fields.add(new MutableFieldItem("credentials.email", email));
        fields.add(new MutableFieldItem("credentials.password", pwd));
        fields.add(new MutableFieldItem("nationality", nationality));
        fields.add(new MutableFieldItem("dateOfBirth", dob));
        fields.add(new MutableFieldItem("primaryPhone", phone));
        fields.add(new MutableFieldItem("marketingCommunicationsOptin", marketingOptin));

        // The tax identifier is sent only when the configured experience string matches this
        // literal, ignoring case. For every other experience the field is left out of the request.
        if (CommonHandle.getCommonProperties().getExperience().equalsIgnoreCase("claro")) {

            fields.add(new MutableFieldItem("taxIdentifier", taxId));
        }

        // Progress stays visible until one of the two listener callbacks hides it.
        mUi.showProgress(true);
        OnboardingHandle.getOnboardingManager().createAccount(CommonHandle.getCommonProperties().getCountryCode(), "buy", fields, CommonHandle.getCommonProperties().getExperience(), new IOnboardingManager.ListenerCreateAccount() {
            @Override
            public void onSuccess(final String uniqueID) {
                // The success branch stores the returned unique id and clears the first-time-use
                // flag before the UI is told about success.
                SharedPrefsUtils.setUserUniqueId(mUi.getContext(), uniqueID);
                SharedPrefsUtils.setFirstTimeUse(mUi.getContext(), false);

                mUi.showProgress(false);
                mUi.onCreateAccountSuccess();
                // Storing the phone number and the create-success flag has to come before
                // createOtp. createOtp reads the number back from preferences, and confirmOtp
                // later sends onboard type NEW because of this flag. This path does not set the
                // under-age flag, so the OTP request follows the account-token branch.
                SharedPrefsUtils.setOnboardedPhoneNumber(CommonHandle.getContext(), phone);
                SharedPrefsUtils.setNewUserCreateAccountSuccess(CommonHandle.getContext(), true);
                SharedPrefsUtils.setNewOnboardingFlow(CommonHandle.getContext(), true);


                // false marks this as the first request, not a resend. A throttled call therefore
                // stays silent, and a failure is reported through onFailure rather than
                // onCreateOtpFail.
                createOtp(false);

            }

            @Override
            public void onFailure(final String responseStatus, final String msg) {
                // Creation failures hide progress, tell the UI the creation failed, then pass on
                // the raw status and message.
                mUi.showProgress(false);
                mUi.onCreateAccountFail();
                mUi.onFailure(responseStatus, msg);
            }

        });
    }

    private void createU18User(final String dob, final String email, final String finalPhone, final String firstName, final String lastName) {

        // The under-age record carries only date of birth, email, phone and name, with fixed type
        // "U18" and status "INITIATED". The domain code from common properties identifies where it
        // is created.
        final AppOnboardingVO appOnboardingVO = new AppOnboardingVO();
        appOnboardingVO.setType("U18");
        appOnboardingVO.setDateOfBirth(dob);
        appOnboardingVO.setDomainId(CommonHandle.getCommonProperties().getDomainCode());
        appOnboardingVO.setEmail(email);

        final PhoneNumber phoneNumber = new PhoneNumber();
        // The number uses the phone country code, while getValidPhoneNo parses with the plain
        // country code. Both come from common properties and serve different purposes.
        phoneNumber.setCountryCode(CommonHandle.getCommonProperties().getPhoneCountryCode());
        phoneNumber.setNationalNumber(finalPhone);

        appOnboardingVO.setPhoneNumber(phoneNumber);
        appOnboardingVO.setStatus("INITIATED");

        final Name name = new Name();
        name.setGivenName(firstName);
        name.setSurname(lastName);
        appOnboardingVO.setName(name);

        mUi.showProgress(true);

        // Two chained asynchronous calls: a client access token is fetched first, and only its
        // success callback sends the under-age creation. A failure at either step produces the
        // same three UI calls.
        OnboardingHandle.getOnboardingManager().getClientAccessToken(new IBaseManager.ListenerGetClientAccessToken() {
            @Override
            public void onSuccess(final String clientAccessToken) {
                OnboardingHandle.getOnboardingManager().createU18User(appOnboardingVO, "Bearer " + clientAccessToken, CommonHandle.getCommonProperties().getDomainCode(), new IOnboardingManager.ListenerCreateU18User() {
                    @Override
                    public void onSuccess(final CreateU18ResponseVO createU18ResponseVO) {

                        // EPN and PEPN from the response are saved, because confirmOtp reads them
                        // back from preferences and sends them with the pin.
                        SharedPrefsUtils.setEPN(CommonHandle.getContext(), createU18ResponseVO.getEpn());
                        SharedPrefsUtils.setPEPN(CommonHandle.getContext(), createU18ResponseVO.getPepn());
                        SharedPrefsUtils.setOnboardedPhoneNumber(CommonHandle.getContext(), finalPhone);
                        SharedPrefsUtils.setNewUserCreateAccountSuccess(CommonHandle.getContext(), true);
                        // The under-age flag makes proceedtoOtp and confirmOtp take their
                        // client-token branches, and makes confirmOtp skip the add-card screen.
                        SharedPrefsUtils.setUnderAgeUser(CommonHandle.getContext(), true);
                        SharedPrefsUtils.setNewOnboardingFlow(CommonHandle.getContext(), true);
                        mUi.showProgress(false);
                        mUi.onCreateAccountSuccess();
                        createOtp(false);

                    }

                    @Override
                    public void onFailure(final String responseStatus, final String msg) {
                        mUi.showProgress(false);
                        mUi.onCreateAccountFail();
                        mUi.onFailure(responseStatus, msg);
                    }
                });

            }

            // Token fetch failed, so no under-age record was requested. The UI is told the same
            // way as for a creation failure.
            @Override
            public void onFailure(final String responseStatus, final String msg) {
                mUi.showProgress(false);
                mUi.onCreateAccountFail();
                mUi.onFailure(responseStatus, msg);
            }
        });
    }


    //=================Create account flow - end
    @Override
    public void legalAgreementCancelled() {
        // Declining the legal agreement closes the screen without any network call or preference
        // change.
        mUi.finish();
    }

    @Override
    public void legalAgreementAccepted() {

        // Reads the number stored by a creation or profile callback. A null or empty value is
        // passed to the OTP webview as an empty string.
        final String phoneNo = SharedPrefsUtils.getOnboardedPhoneNumber(mUi.getContext());
        mUi.loadOtpWebview(TextUtils.isEmpty(phoneNo) ? "" : phoneNo);

    }

    @Override
    public void baSuccess() {
        mUi.showSuccessFinish();
    }

    @Override
    public void baCancelled() {
        mUi.finish();
    }

    @Override
    public void baFail(int errorCode) {
        // Error code 1 sends the user to the add-card screen. Any other code closes the screen,
        // the same as a cancelled billing agreement.
        if (errorCode == 1) {
            mUi.showAddCardActivty();
        } else {
            mUi.finish();
        }

    }

    @Override
    public void onAgreementLinkClicked(final String url) {
        // The agreement link is handed to the UI unchanged; no check is made here.
        mUi.openWebLink(url);
    }

    //==================OTP Flow=================================
    @Override
    public void changePhoneNo(String phoneNo) {

        // A new number is accepted only if getValidPhoneNo parses it. Otherwise the invalid-number
        // error is shown and nothing stored changes.
        final Phonenumber.PhoneNumber phoneNoObj = this.getValidPhoneNo(phoneNo);
        if( null != phoneNoObj ) {
            //Phone Number entered is valid
            SharedPrefsUtils.setOtpCreateTime(CommonHandle.getContext(), 0);
            // Resetting the creation time to 0 lets createOtp skip the ten-minute wait for the new
            // number. Only the national part of the parsed number is stored. Example: "+1 555 123
            // 4567" parsed for region US is stored as "5551234567".
            SharedPrefsUtils.setOnboardedPhoneNumber(CommonHandle.getContext(), Long.toString(phoneNoObj.getNationalNumber()));
            createOtp(false);
        } else {
            //mobile phone entered is invalid
            mUi.showInvalidPhoneNoError();
        }
    }

    private Phonenumber.PhoneNumber getValidPhoneNo(String phoneNo) {
        // Every non-digit is removed first, including a leading plus. Example: "(555) 123-4567"
        // becomes "5551234567", so the number is parsed as a national number of the configured
        // region.
        phoneNo = phoneNo.replaceAll("[^\\d]", "");
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber;
        try {
            // The configured country code is the default region for parsing. When parsing succeeds
            // the parsed object is returned; the national-format string is only logged.
            phoneNumber = phoneUtil.parse(phoneNo, CommonHandle.getCommonProperties().getCountryCode());
            final String formattedNumber = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            Log.d(TAG, "Phone number: " + formattedNumber);
            return phoneNumber;
        } catch (NumberParseException e) {
            // A parse failure is reported to the UI without being treated as fatal, then null
            // tells callers to show their own invalid-number error.
            mUi.onException(e, false);
            return null;
        }
    }

    @Override
    public void createOtp(final boolean bResend) {
        // Creation always works from the number stored in preferences, never from a parameter.
        // That is why the create and profile callbacks store the number before calling here.
        final Phonenumber.PhoneNumber phoneNoObj = this.getValidPhoneNo(SharedPrefsUtils.getOnboardedPhoneNumber(CommonHandle.getContext()));
        if( null == phoneNoObj ) {
            //stored phone number is invalid
            mUi.showInvalidPhoneNoError();
            return;
        }

        // A stored creation time of 0 means no earlier request, or a number just changed by
        // changePhoneNo, so the request goes ahead at once.
        if(SharedPrefsUtils.getOtpCreateTime(CommonHandle.getContext()) == 0) {
            //First creation - proceed to create otp
            proceedtoOtp(bResend);
        } else {

            // The window is 10 × 60 × 1000 = 600000 ms. Example: a request made at time t and
            // another at t + 9 minutes is blocked; at t + 11 minutes it goes ahead. A blocked
            // first request does nothing at all, and a blocked resend shows the wait message.
            if (Calendar.getInstance().getTimeInMillis() > (SharedPrefsUtils.getOtpCreateTime(CommonHandle.getContext()) + (10 * 60 * 1000))) {
                //Otp created more than 10 mins - proceed to create otp
                proceedtoOtp(bResend);
            } else {
                // Otp created within last 10 minutes
                if(bResend) {
                    mUi.showError(CommonHandle.getContext().getResources().getString(R.string.OTPResend_PleaseWaitError));
                }
            }
        }
    }

    private void proceedtoOtp(final boolean bResend) {
        // The request body is built once, from the stored number and common properties, before the
        // token branch. Both branches send the same object.
        final PhoneNumber phoneNumber = new PhoneNumber();
        phoneNumber.setCountryCode(CommonHandle.getCommonProperties().getPhoneCountryCode());
        phoneNumber.setNationalNumber(SharedPrefsUtils.getOnboardedPhoneNumber(CommonHandle.getContext()));
        final TopupOTPCreateVO otpCreateVO = new TopupOTPCreateVO();
        otpCreateVO.setDomainId(CommonHandle.getCommonProperties().getDomainCode());
        otpCreateVO.setExternalCustomerId(CommonHandle.getCommonProperties().getExternalcustomerId());
        otpCreateVO.setPhoneNumber(phoneNumber);
        final Locale locale = new Locale();
        locale.setCountryCode(CommonHandle.getCommonProperties().getCountryCode());
        locale.setLanguage(CommonHandle.getCommonProperties().getLocale());
        otpCreateVO.setLocale(locale);

        mUi.showProgress(true);

        // The stored under-age flag chooses the token. Under-age users get a client token from the
        // onboarding manager; everyone else uses the base manager's validated account token.
        if (SharedPrefsUtils.isUnderAgeUser(CommonHandle.getContext())) {
            OnboardingHandle.getOnboardingManager().getClientAccessToken(new IBaseManager.ListenerGetClientAccessToken() {
                @Override
                public void onSuccess(final String clientAccessToken) {
                    OtpHandle.getOtpManger().createOtpRequest(otpCreateVO, "Bearer " + clientAccessToken, CommonHandle.getCommonProperties().getDomainCode(), new IOtpManager.ListenerCreateOtpRequest() {
                        @Override
                        public void onSuccess(final TopupOTPCreateResponseVO topupOTPCreateResponseVO) {
                            mUi.showProgress(false);
                            // Keeps the returned id for confirmOtp, then records the time, which
                            // starts the ten-minute window.
                            mOtpid = topupOTPCreateResponseVO.getId();
                            saveOTPCreateTime();
                            if(bResend) { mUi.onCreateOtpSuccess(); }
                        }

                        @Override
                        public void onFailure(final String responseStatus, final String msg) {
                            mUi.showProgress(false);
                            // The creation time is also saved on failure, so a failed request
                            // still blocks another attempt for ten minutes unless the number is
                            // changed.
                            saveOTPCreateTime();
                            if(bResend) {
                                // In this branch a failed resend goes only to onCreateOtpFail,
                                // while a failed first request goes to the general onFailure.
                                mUi.onCreateOtpFail(responseStatus);
                            } else {
                                mUi.onFailure(responseStatus, msg);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(final String responseStatus, final String msg) {
                    // Token failure also records the creation time, so the ten-minute wait applies
                    // even though no passcode was requested.
                    saveOTPCreateTime();
                    mUi.showProgress(false);
                    mUi.onFailure(responseStatus, msg);
                }
            });
        } else {

            try {
                mUi.showProgress(true);
                // The base manager can throw IllegalAccessException before any callback runs; the
                // catch below hides progress and reports it.
                CommonHandle.getBaseManager().doOperationWithValidPayPalAccessToken(new IBaseManager.ListenerGetPaypalAccessToken() {
                    @Override
                    public void onSuccess(final String paypalAccessToken) {

                        final String fullToken = "Bearer " + paypalAccessToken;

                        OtpHandle.getOtpManger().createOtpRequest(otpCreateVO, fullToken, CommonHandle.getCommonProperties().getDomainCode(), new IOtpManager.ListenerCreateOtpRequest() {
                            @Override
                            public void onSuccess(final TopupOTPCreateResponseVO topupOTPCreateResponseVO) {
                                mOtpid = topupOTPCreateResponseVO.getId();

                                saveOTPCreateTime();
                                // Only a resend reports success to the UI. A first request
                                // succeeds silently, because the OTP screen is already shown by
                                // its caller.
                                if(bResend) { mUi.onCreateOtpSuccess(); }
                                mUi.showProgress(false);
                            }

                            @Override
                            public void onFailure(final String responseStatus, final String msg) {
                                mUi.showProgress(false);
                                saveOTPCreateTime();
                                // In this branch a failed resend reaches the UI through both
                                // onFailure and onCreateOtpFail, while a first request uses
                                // onFailure alone.
                                if(bResend) {
                                    mUi.onFailure(responseStatus, msg);
                                    mUi.onCreateOtpFail(responseStatus);
                                } else {
                                    mUi.onFailure(responseStatus, msg);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(final String responseStatus, final String message) {
                        saveOTPCreateTime();
                        mUi.showProgress(false);
                        mUi.onFailure(responseStatus, message);

                    }
                });
            } catch (IllegalAccessException e) {
                // No callback will fire after this exception, so progress must be hidden here.
                mUi.showProgress(false);
                mUi.onException(e);
            }
        }
    }

    private void saveOTPCreateTime() {
        // Wall-clock milliseconds, compared in createOtp against the stored value plus 600000.
        final long creationTime = Calendar.getInstance().getTimeInMillis();
        SharedPrefsUtils.setOtpCreateTime(CommonHandle.getContext(), creationTime);
    }

    @Override
    public void confirmOtp(String otp) {

        // Needs both a pin and an id from an earlier successful creation. Confirming before any
        // OTP was created, or after only failed creations on this instance, ends here with the
        // generic error.
        if (TextUtils.isEmpty(otp) || TextUtils.isEmpty(mOtpid)) {
            Log.e(TAG, "Otp pin is empty");
            mUi.showGenericError();
            return;
        }


        final TopupOTPConfirmVO topupOTPConfirmVO = new TopupOTPConfirmVO();
        topupOTPConfirmVO.setDomainId(CommonHandle.getCommonProperties().getDomainCode());
        final PhoneNumber phoneNumber = new PhoneNumber();
        phoneNumber.setCountryCode(CommonHandle.getCommonProperties().getPhoneCountryCode());
        phoneNumber.setNationalNumber(SharedPrefsUtils.getOnboardedPhoneNumber(CommonHandle.getContext()));
        topupOTPConfirmVO.setPhoneNumber(phoneNumber);
        topupOTPConfirmVO.setPin(otp);

        // For creating new account, onboardType is NEW, else EXISTING
        if (SharedPrefsUtils.isNewUserCreateAccountSuccess(CommonHandle.getContext())) {
            topupOTPConfirmVO.setOnboardType("NEW");

        } else {
            topupOTPConfirmVO.setOnboardType("EXISTING");

        }

        // Each branch below hides progress in every callback and in its catch.
        mUi.showProgress(true);

        // Under-age users confirm with a client token from the base manager; others confirm with
        // the validated account token. Both send the same confirmation body and the stored
        // EPN/PEPN.
        if (SharedPrefsUtils.isUnderAgeUser(CommonHandle.getContext())) {
            try {
                CommonHandle.getBaseManager().getClientAccessToken(new IBaseManager.ListenerGetClientAccessToken() {
                    @Override
                    public void onSuccess(final String clientAccessToken) {
                        // The stored EPN and PEPN values go with the request alongside the
                        // passcode id kept by proceedtoOtp.
                        OtpHandle.getOtpManger().confirmOTP(mOtpid, topupOTPConfirmVO, SharedPrefsUtils.getEPN(CommonHandle.getContext()), SharedPrefsUtils.getPEPN(CommonHandle.getContext()), "Bearer " + clientAccessToken, CommonHandle.getCommonProperties().getDomainCode(), new IOtpManager.ListenerConfirmOtpRequest() {
                            @Override
                            public void onFailure(final String responseStatus, final String msg) {
                                mUi.showProgress(false);
                                mUi.onFailure(responseStatus, msg);
                            }

                            @Override
                            public void onSuccess(final String epn, final String pepn) {
                                // Verification is recorded, and the EPN/PEPN returned by the
                                // confirmation replace the stored values.
                                SharedPrefsUtils.setOTPVerificationDone(CommonHandle.getContext(), true);
                                SharedPrefsUtils.setEPN(CommonHandle.getContext(), epn);
                                SharedPrefsUtils.setPEPN(CommonHandle.getContext(), pepn);
                                mUi.showProgress(false);

                                // Inside onboarding, flow type 2 goes to the billing agreement.
                                // Other flow types go to the under-age success screen, since this
                                // branch runs only for under-age users. Outside onboarding the
                                // screen finishes with success.
                                if (mUi.isOnboardingFlow()) {
                                    if (mUi.getOnboardingFlowType() == 2) {
                                        mUi.startBillingAgreementActivity();
                                    } else {
                                        //go to card on file screen

                                        if (SharedPrefsUtils.isUnderAgeUser(CommonHandle.getContext())) {
                                            //U18 user should skip the add card flow and should go to success screen
                                            mUi.under18onboardingSuccess();
                                        }
                                        else {
                                        mUi.showAddCardActivty();
                                        }
                                    }
                                } else {
                                    mUi.onOtpConfimSuccessfinish();

                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(final String responseStatus, final String msg) {
                        mUi.showProgress(false);
                        mUi.onFailure(responseStatus, msg);
                    }
                });
            } catch (IllegalAccessException e) {
                mUi.showProgress(false);
                mUi.onException(e);
            }
        } else {
            try {
                // The listener parameter here holds the account access token despite its name; it
                // is still sent with the "Bearer " prefix.
                CommonHandle.getBaseManager().doOperationWithValidPayPalAccessToken(new IBaseManager.ListenerGetPaypalAccessToken() {
                    @Override
                    public void onSuccess(final String clientAccessToken) {
                        OtpHandle.getOtpManger().confirmOTP(mOtpid, topupOTPConfirmVO, SharedPrefsUtils.getEPN(CommonHandle.getContext()), SharedPrefsUtils.getPEPN(CommonHandle.getContext()), "Bearer " + clientAccessToken, CommonHandle.getCommonProperties().getDomainCode(), new IOtpManager.ListenerConfirmOtpRequest() {
                            @Override
                            public void onFailure(final String responseStatus, final String msg) {

                                mUi.onFailure(responseStatus, msg);
                                mUi.showProgress(false);
                            }

                            @Override
                            public void onSuccess(final String epn, final String pepn) {
                                // The unique id is read from the in-memory account profile, so an
                                // account profile must already be loaded when this callback runs.
                                SharedPrefsUtils.setUserUniqueId(CommonHandle.getContext(), AccountInfo.getInstance().getAccountProfile().getUniqueId().getValue());
                                SharedPrefsUtils.setOTPVerificationDone(CommonHandle.getContext(), true);
                                SharedPrefsUtils.setEPN(CommonHandle.getContext(), epn);
                                SharedPrefsUtils.setPEPN(CommonHandle.getContext(), pepn);
                                mUi.showProgress(false);
                                // Same routing as the under-age branch, except that flow types
                                // other than 2 always go to the add-card screen.
                                if (mUi.isOnboardingFlow()) {
                                    if (mUi.getOnboardingFlowType() == 2) {
                                        mUi.startBillingAgreementActivity();
                                    } else {
                                        //go to card on file screen
                                        mUi.showAddCardActivty();
                                    }
                                } else {
                                    mUi.onOtpConfimSuccessfinish();

                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(final String responseStatus, final String msg) {
                        mUi.showProgress(false);
                        mUi.onFailure(responseStatus, msg);
                    }
                });
            } catch (IllegalAccessException e) {
                // Thrown before any callback, so this is the only place progress is hidden for
                // that case.
                mUi.showProgress(false);
                mUi.onException(e);
            }
        }

    }
    //==================OTP Flow=================================

    //onboarding existing flow
    private void retrieveAccountProfile() {
        // Fetches the profile for flow types 2 and 3. Success hides progress and hands off to
        // onAccountProfileRetrieved.
        try {
            mUi.showProgress(true);
            OnboardingHandle.getOnboardingManager().retrieveAccountProfile(new IBaseManager.ListenerRetrieveAccountProfile() {
                @Override
                public void onSuccess(final AccountProfile accountProfile) {
                    mUi.showProgress(false);
                    onAccountProfileRetrieved(accountProfile);
                }

                @Override
                public void onFailure(final String responseStatus, final String message) {
                    // Failure is reported with the status and message; this callback does not hide
                    // progress.
                    mUi.onFailure(responseStatus, message);
                }
            });
        } catch (IllegalAccessException e) {
            mUi.onException(e);
        }
    }

    /*
    * Stores the primary phone number, then either preloads the OTP webview and shows the legal agreement,
    * or shows the OTP screen and creates an otp, depending on the onboarding flow type.
    * */
    private void onAccountProfileRetrieved(final AccountProfile accountProfile) {

        // The primary number is stored even when null, overwriting any earlier value, and
        // createOtp later reads it back.
        final String phoneNo = getPhoneNo(accountProfile);
        SharedPrefsUtils.setOnboardedPhoneNumber(mUi.getContext(), phoneNo);
        switch (mUi.getOnboardingFlowType()) {
            case 2:
                //Preload otp verification webview
                SharedPrefsUtils.setUserUniqueId(mUi.getContext(), accountProfile.getUniqueId().getValue());
                // Flow type 2 also stores the profile's unique id and clears the first-time-use
                // flag, as the create-account success path does.
                SharedPrefsUtils.setFirstTimeUse(mUi.getContext(), false);
                // The OTP webview is preloaded under a fixed tag with the stored number, empty if
                // none, before the legal agreement is shown. legalAgreementAccepted later loads
                // the OTP webview with the same stored number.
                CommonHandle.preloadWebView(OnboardingWebview.class, "onboarding-webview-tag", mUi.getContext(), "otp-verification", TextUtils.isEmpty(phoneNo) ? "" : phoneNo);



                // The OTP request for this flow waits for the legal agreement and billing steps;
                // none is sent here.
                mUi.showLegalAgreementActivity();
                break;

            case 3:
                //show otp screen
                mUi.loadOtpWebview(TextUtils.isEmpty(phoneNo) ? "" : phoneNo);
                // For flow type 3 the OTP screen is loaded first, then a first request is made,
                // which is subject to the ten-minute wait.
                createOtp(false);
                break;

            default:
                // Unreachable from initialize, which only calls retrieveAccountProfile for types 2
                // and 3, but a changed flow type would land here.
                mUi.showGenericError();
                break;
        }
    }

    /**
     * Returns the number of the first phone marked primary, in list order. If there are several
     * primaries, later ones are ignored.
     */
    private String getPhoneNo(final AccountProfile accountProfile) {
        final List<Phone> phoneList = accountProfile.getPhones();
        if (phoneList != null && phoneList.size() > 0) {
            for (final Phone phone : phoneList) {
                if (phone.isPrimary()) {
                    return phone.getPhoneNumber();
                }
            }
        }
        // Null when the list is null or empty or no phone is primary. The caller stores it anyway
        // and turns it into an empty string for the webview.
        return null;
    }

}
