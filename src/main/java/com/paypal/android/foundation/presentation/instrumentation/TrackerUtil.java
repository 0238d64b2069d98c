/*
 * Builds UsageData maps of string keys and values and publishes them under UsageTrackerKeys events
 * for login results, consent screens and biometric outcomes. Most track methods create a fresh
 * UsageData, fill it with values read through getInstance() accessors of AuthenticationTokens,
 * AccountInfo, DeviceState, FoundationBiometric and AuthRememberedStateManager, and publish it
 * once at the end. The login-success path adds phone summaries through two private helpers that
 * share a pipe-joined mobile and non-mobile format. The trackBiometric methods share
 * addBiometricStackDetails, so each of their events carries the protocol and external client name.
 * Every key comes from UsageTrackerDynamicKeys.getValue().
 */
package com.paypal.android.foundation.presentation.instrumentation;

import android.text.TextUtils;

import com.paypal.android.foundation.auth.AccountCredentials;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.paypalcore.AccountInfo;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.state.DeviceState;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.presentation.Utils.PhoneAttributeCount;
import com.paypal.android.foundation.presentation.Utils.PhoneUtils;
import com.paypal.android.foundation.presentation.state.AuthRememberedStateManager;

import java.util.List;

public class TrackerUtil {
    /**
     * Fallback code and message that trackBiometricFailure sends when the FailureMessage is null
     * or one of its fields is empty.
     */
    public static final String NOT_AVAILABLE = "NOT_AVAILABLE";
    /**
     * The four TRACK_ pair values are a mobile flag, a pipe, then a non-mobile flag, so "Y|N"
     * means only the mobile side was found.
     */
    public static final String TRACK_NO_PHONE = "N|N";
    public static final String TRACK_MOBILE_NON_MOBILE = "Y|Y";
    public static final String TRACK_MOBILE = "Y|N";
    public static final String TRACK_NON_MOBILE = "N|Y";
    /**
     * Single flags used for the device-confirmed and PIN-established fields.
     */
    public static final String TRACK_YES = "Y";
    public static final String TRACK_NO = "N";
    /**
     * Sent as clientCpt whenever the real value is null or empty, in both login success and login
     * error events.
     */
    public static final String DEFAULT_DEBUG_CLIENT_CPT = "dflt";
    /**
     * Fixed name that addBiometricStackDetails attaches to each biometric event.
     */
    public static final String BIOMETRIC_EXTERNAL_CLIENT_NAME_VALUE = "REMOTE CLIENT";

    public static void trackAuthFailure() {
    }

    /**
     * Publishes LOGIN_ERROR. errorCode is stored under the ERROR_CODE key, and a null or empty
     * clientCpt becomes "dflt".
     */
    public static void trackOnCredentialsError(String errorCode, String errorMessage, String clientCpt) {

        UsageData usageLoginErrorData = new UsageData();

        // Unlike trackFailure, code and message are stored as given with no non-empty check, so
        // either may be null or empty in the event.
        usageLoginErrorData.put(UsageTrackerDynamicKeys.ERROR_CODE.getValue(), errorCode);
        usageLoginErrorData.put(UsageTrackerDynamicKeys.ERROR_MESSAGE.getValue(), errorMessage);

        clientCpt = TextUtils.isEmpty(clientCpt) ? DEFAULT_DEBUG_CLIENT_CPT : clientCpt;
        usageLoginErrorData.put(UsageTrackerDynamicKeys.CLIENT_CPT.getValue(), clientCpt);

        UsageTrackerKeys.LOGIN_ERROR.publish(usageLoginErrorData);
    }

    /**
     * Maps a credentials type to the goal string of the login-success event, for example PHONE_PIN
     * gives "login_pin"; a type with no case falls to default and returns null.
     */
    public static String getFPTIFlowTypeForAccountCredentialsType(AccountCredentials.Type type) {

        String trackValue = null;

        // The type is checked before the switch, which would also fail on a null enum reference.
        CommonContracts.requireNonNull(type);
        switch (type) {
            case EMAIL_PASSWORD: {
                trackValue = "login_pwd";
                break;
            }
            case PHONE_PASSWORD: {
                trackValue = "login_phone_pwd";
                break;
            }
            case FIDO_BIOMETRIC: {
                trackValue = "login_fp";
                break;
            }
            case PHONE_PIN: {
                trackValue = "login_pin";
                break;
            }
            case PARTNER_PIN: {
                trackValue = "login_partner";
                break;
            }
            case NATIVE_BIOMETRIC: {
                trackValue = "login_native_fp";
                break;
            }
            default: {
                break;
            }
        }

        return trackValue;
    }

    /**
     * A null flowType publishes nothing; otherwise the event gathers goal, flow type, biometric
     * eligibility, client CPT, phone summaries, device confirmation and PIN state before a single
     * LOGIN_SUCCESS publish.
     */
    public static void trackAuthSuccess(AccountCredentials.Type flowType) {

        UsageData usageLoginSuccessData = new UsageData();
        if (flowType != null) {
            usageLoginSuccessData.put(UsageTrackerDynamicKeys.GOAL.getValue(), getFPTIFlowTypeForAccountCredentialsType(flowType));
            usageLoginSuccessData.put(UsageTrackerDynamicKeys.FLOW_TYPE.getValue(), FPTILoginFlowTypes.AUTH_INAPP.getValue());
            // Eligibility is written as the words "true" or "false", not as the Y/N flags used for
            // later fields.
            usageLoginSuccessData.put(UsageTrackerDynamicKeys.IS_FP_ELIGIBLE.getValue(),
                    FoundationBiometric.getInstance().isBiometricAvailable() ? "true" : "false");
            // Here clientCpt comes from the stored AuthenticationTokens rather than from a
            // parameter as in trackOnCredentialsError.
            String clientCpt = AuthenticationTokens.getInstance().getClientCpt();
            clientCpt = TextUtils.isEmpty(clientCpt) ? DEFAULT_DEBUG_CLIENT_CPT : clientCpt;
            usageLoginSuccessData.put(UsageTrackerDynamicKeys.CLIENT_CPT.getValue(), clientCpt);

            addPhoneAttributeCountTrackingData(usageLoginSuccessData);
            addPhonePrimaryConfirmedAttributeTrackingData(usageLoginSuccessData);

            String isDevConfirmed = DeviceState.getInstance().isDeviceConfirmed() ? TRACK_YES : TRACK_NO;
            usageLoginSuccessData.put(UsageTrackerDynamicKeys.DEVICE_CONFIRMED.getValue(), isDevConfirmed);

            AccountProfile accountProfile = AccountInfo.getInstance().getAccountProfile();
            // Without a profile or its permissions the PIN field is still sent, as "N", so the key
            // is present in every success event.
            if (accountProfile != null && accountProfile.getPermissions() != null){
                boolean pinEstablished = accountProfile.getPermissions().isPinEstablished();
                String isPinConfirmated = pinEstablished ? TRACK_YES : TRACK_NO;
                usageLoginSuccessData.put(UsageTrackerDynamicKeys.PIN_ESTABLISHED.getValue(), isPinConfirmated);
            } else {
                usageLoginSuccessData.put(UsageTrackerDynamicKeys.PIN_ESTABLISHED.getValue(), TRACK_NO);
            }

            UsageTrackerKeys.LOGIN_SUCCESS.publish(usageLoginSuccessData);
        }
    }


    /**
     * Counts phones from the account profile, passing null to PhoneUtils when there is no profile,
     * and writes two pipe-joined pairs; two mobile phones and one non-mobile with one mobile
     * confirmed give "2|1" and "1|0".
     */
    private static void addPhoneAttributeCountTrackingData(UsageData usageData) {

        PhoneAttributeCount phoneAttributeCount = PhoneUtils.getTotalPhonesByType(AccountInfo.getInstance().getAccountProfile() != null ?
                AccountInfo.getInstance().getAccountProfile().getPhones() : null);

        String totalByTypePhoneValues = phoneAttributeCount.getTotalMobilePhones() + "|" +
                phoneAttributeCount.getTotalNonMobilePhones();
        usageData.put(UsageTrackerDynamicKeys.TOTAL_BY_TYPE.getValue(), totalByTypePhoneValues);

        String totalConfirmedByTypePhoneValues = phoneAttributeCount.getTotalConfirmedMobilePhones()
                + "|" +
                phoneAttributeCount.getTotalConfirmedNonMobilePhones();
        usageData.put(UsageTrackerDynamicKeys.TOTAL_CONFIRMED_BY_TYPE.getValue(), totalConfirmedByTypePhoneValues);
    }

    /**
     * Writes HAS_PRIMARY and PRIMARY_CONFIRMED as mobile and non-mobile pairs. The mobile half of
     * HAS_PRIMARY is the profile's preferred mobile phone, while each other phone is found by
     * PhoneUtils in the profile's phone list.
     */
    private static void addPhonePrimaryConfirmedAttributeTrackingData(UsageData usageData) {

        List<Phone> phones = AccountInfo.getInstance().getAccountProfile() != null ?
                AccountInfo.getInstance().getAccountProfile().getPhones() : null;

        Phone preferredMobilePhone = AccountInfo.getInstance().getAccountProfile() != null ?
                AccountInfo.getInstance().getAccountProfile().getPreferredMobilePhone() : null;
        Phone primaryNonMobilePhone = PhoneUtils.getPrimaryNonMobilePhone(phones);
        String phonesHasPrimary = computeTrackingValueForPhonesWithMobileAndNonMobile(preferredMobilePhone,
                primaryNonMobilePhone);
        usageData.put(UsageTrackerDynamicKeys.HAS_PRIMARY.getValue(), phonesHasPrimary);

        Phone confirmedPrimaryMobilePhone =
                PhoneUtils.getConfirmedPrimaryMobilePhone(phones);
        Phone confirmedPrimaryNonMobilePhone =
                PhoneUtils.getConfirmedPrimaryNonMobilePhone(phones);
        String phonesPrimaryConfirmed = computeTrackingValueForPhonesWithMobileAndNonMobile(confirmedPrimaryMobilePhone,
                confirmedPrimaryNonMobilePhone);
        usageData.put(UsageTrackerDynamicKeys.PRIMARY_CONFIRMED.getValue(), phonesPrimaryConfirmed);

    }

    /**
     * Only null versus non-null matters: a mobile phone with no non-mobile phone gives "Y|N", and
     * two nulls give "N|N".
     */
    private static String computeTrackingValueForPhonesWithMobileAndNonMobile(Phone mobilePhone, Phone nonMobilePhone) {

        if (mobilePhone != null) {
            if (nonMobilePhone != null) {
                return TRACK_MOBILE_NON_MOBILE;
            } else {
                return TRACK_MOBILE;
            }
        } else {
            if (nonMobilePhone != null) {
                return TRACK_NON_MOBILE;
            } else {
                return TRACK_NO_PHONE;
            }
        }
    }

    /**
     * Reports the attempt about to be shown, one more than the stored reject count, so two earlier
     * rejections send "3".
     */
    public static void trackEnablePinConsentView() {
        int count = AuthRememberedStateManager.getInstance().getPinUserState().getEnablePinConsentRejectCount();
        UsageData usageData = new UsageData();
        usageData.put(UsageTrackerDynamicKeys.ATTEMPTS.getValue(), String.valueOf(count + 1));
        UsageTrackerKeys.TURNON_PIN_DECISION.publish(usageData);
    }

    /**
     * Counts attempts from the same enable-PIN reject counter, then picks the native fingerprint
     * event when the protocol is NATIVE_BIOMETRIC and the generic one otherwise.
     */
    public static void trackLinkFingerprintConsentView() {
        int count = AuthRememberedStateManager.getInstance().getPinUserState().getEnablePinConsentRejectCount();
        UsageData usageData = new UsageData();
        usageData.put(UsageTrackerDynamicKeys.ATTEMPTS.getValue(), String.valueOf(count + 1));
        if (FoundationBiometric.getInstance().getProtocol() == BiometricProtocol.NATIVE_BIOMETRIC) {
            UsageTrackerKeys.LINK_NATIVE_FINGERPRINT_DECISION.publish(usageData);
        } else {
            UsageTrackerKeys.LINK_FINGERPRINT_DECISION.publish(usageData);
        }
    }

    /**
     * Code and message each fall back to NOT_AVAILABLE on their own, so a FailureMessage with only
     * a code sends that code with "NOT_AVAILABLE" as the message.
     */
    public static void trackBiometricFailure(UsageTrackerKeys usageTrackerKeys, FailureMessage failureMessage) {
        String code = NOT_AVAILABLE;
        String message = NOT_AVAILABLE;

        if (failureMessage != null) {
            if (!TextUtils.isEmpty(failureMessage.getErrorCode())) {
                code = failureMessage.getErrorCode();
            }
            if (!TextUtils.isEmpty(failureMessage.getMessage())) {
                message = failureMessage.getMessage();
            }
        }
        // Passing null makes addBiometricStackDetails create the map, so the error fields join the
        // protocol and client name already in it.
        UsageData usageData = addBiometricStackDetails(null);
        usageData.put(UsageTrackerDynamicKeys.ERROR_CODE.getValue(), code);
        usageData.put(UsageTrackerDynamicKeys.ERROR_MESSAGE.getValue(), message);
        usageTrackerKeys.publish(usageData);
    }

    public static void trackBiometricPreUnbindServiceSuccess(int numberOfRegistrations) {
        UsageData usageData = addBiometricStackDetails(null);
        // The registration count is stored as its decimal string, so 3 becomes "3".
        usageData.put(UsageTrackerDynamicKeys.BIOMETRIC_NUMBER_OF_REGISTRATIONS.getValue(), String.valueOf(numberOfRegistrations));
        UsageTrackerKeys.BIOMETRIC_PREUNBIND_SERVICE_SUCCESS.publish(usageData);
    }

    public static void trackBiometricPreUnbindBasedDeregistrationSuccess(final int numberOfRegistrations) {
        UsageData usageData = addBiometricStackDetails(null);
        // The count is passed to put as an int.
        usageData.put(UsageTrackerDynamicKeys.BIOMETRIC_NUMBER_OF_REGISTRATIONS.getValue(), numberOfRegistrations);
        UsageTrackerKeys.BIOMETRIC_PREUNBIND_DEREGISTRATION_DEVICE_SUCCESS.publish(usageData);
    }

    public static void trackBiometricSuccess(UsageTrackerKeys usageTrackerKeys) {
        UsageData usageData = addBiometricStackDetails(null);
        usageTrackerKeys.publish(usageData);
    }

    /**
     * Creates the map when given null, which is how each caller here uses it, then adds the
     * protocol's toString() and the fixed external client name.
     */
    private static UsageData addBiometricStackDetails(UsageData usageData) {
        if (usageData == null) {
            usageData = new UsageData();
        }
        usageData.put(UsageTrackerDynamicKeys.BIOMETRIC_PROTOCOL.getValue(), FoundationBiometric.getInstance().getProtocol().toString());
        usageData.put(UsageTrackerDynamicKeys.BIOMETRIC_EXTERNAL_CLIENT_NAME.getValue(), BIOMETRIC_EXTERNAL_CLIENT_NAME_VALUE);
        return usageData;
    }

    /**
     * Sends a plain error event without biometric details; the key must be non-null and both
     * strings non-empty, as checked through CommonContracts before anything is built.
     */
    public static void trackFailure(UsageTrackerKeys usageTrackerKeys, String errorCode, String errorMessage) {
        CommonContracts.requireNonNull(usageTrackerKeys);
        CommonContracts.requireNonEmptyString(errorCode);
        CommonContracts.requireNonEmptyString(errorMessage);

        UsageData usageData = new UsageData();
        usageData.put(UsageTrackerDynamicKeys.ERROR_CODE.getValue(), errorCode);
        usageData.put(UsageTrackerDynamicKeys.ERROR_MESSAGE.getValue(), errorMessage);
        usageTrackerKeys.publish(usageData);
    }


}
