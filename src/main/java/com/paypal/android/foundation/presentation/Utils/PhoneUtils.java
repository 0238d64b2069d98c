package com.paypal.android.foundation.presentation.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.MutablePhoneType;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.presentation.config.DeveloperConfigState;
import com.paypal.android.foundation.presentation.instrumentation.TrackerUtil;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentation.model.PhoneNumber;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PhoneUtils extends com.paypal.android.foundation.paypalcore.util.PhoneUtils {
    private static final DebugLogger LOGGER = DebugLogger.getLogger(PhoneUtils.class);

    public static PhoneNumber composePhone(String phone) {
        CommonContracts.requireNonEmptyString(phone);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        PhoneNumber phoneObject = null;
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, MiscUtils.getDefaultCountryCode());
            phoneObject = new PhoneNumber(Long.toString(phoneNumber.getNationalNumber()), Long.toString(phoneNumber.getCountryCode()));
        } catch (NumberParseException e) {
            LOGGER.logException(DebugLogger.LogLevel.WARNING, e);
        }
        return phoneObject;
    }

    public static String getMaskedPhoneNumber(PhoneNumber phone) {
        String phoneString = getFormattedDomesticPhoneNumber(phone.getNumber());
        if (!phoneString.contains("-")) {
            return null;
        }
        List<String> letters = new ArrayList<>();
        int phoneLength = phoneString.length();
        char[] phoneCharArray = new char[(phoneLength + 1)];
        phoneString.getChars(0, phoneLength, phoneCharArray, 0);
        for (int i = 0; i < phoneLength; i++) {
            letters.add(String.valueOf(phoneCharArray[i]));
        }
        // Masks digits, leaving the first two and the last four characters visible
        for (int idx = letters.size() - 5; idx > 1; idx--) {
            String letter = letters.get(idx);
            char item = '\u0000';
            try {
                item = URLEncoder.encode(letter, "UTF-8").charAt(0);
            } catch (UnsupportedEncodingException e) {
                // leaves the character unmasked
            }
            if (item >= '0' && item <= '9') {
                letters.set(idx, "*");
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String letter : letters) {
            sb.append(letter);
            sb.append("");
        }
        return sb.toString();
    }

    public static boolean isValidNumber(String phone) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            return phoneUtil.isValidNumber(phoneUtil.parse(phone, MiscUtils.getDefaultCountryCode()));
        } catch (NumberParseException e) {
            LOGGER.logException(DebugLogger.LogLevel.WARNING, e);
            return false;
        }
    }

    public static String getFormattedInternationalPhoneNumber(String phone) {
        return getFormattedPhoneNumberOfType(phone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    public static String getFormattedDomesticPhoneNumber(String phone) {
        return getFormattedPhoneNumberOfType(phone, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
    }

    public static String getFormattedPhoneNumberOfType(String phone, PhoneNumberUtil.PhoneNumberFormat format) {
        CommonContracts.requireNonNull(phone);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, MiscUtils.getDefaultCountryCode());
            phone = phoneUtil.format(phoneNumber, format);
        } catch (NumberParseException e) {
            LOGGER.logException(DebugLogger.LogLevel.WARNING, e);
        }
        return phone;
    }

    public static PhoneNumber getDevicePhoneNumber(Context ctx) {
        if (FoundationCore.appInfo().isDebuggable() && DeveloperConfigState.getInstance().isSkipReadDevicePhoneNumber()) {
            return null;
        }
        if (ContextCompat.checkSelfPermission(ctx, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            LOGGER.warning("To allow the app to read device phone number, add android.permission.READ_PHONE_STATE");
            TrackerUtil.trackFailure(UsageTrackerKeys.READ_PHONE_FAILURE, "NO_READ_PHONE_PERM", "No READ_PHONE_STATE permission");
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            LOGGER.debug("No TelephonyManager");
            TrackerUtil.trackFailure(UsageTrackerKeys.READ_PHONE_FAILURE, "NO_TELEPHONY_MGR", "No TelephonyManager");
            return null;
        }
        String phoneNumber = telephonyManager.getLine1Number();
        if (TextUtils.isEmpty(phoneNumber)) {
            LOGGER.debug("No phone number available");
            TrackerUtil.trackFailure(UsageTrackerKeys.READ_PHONE_FAILURE, "EMPTY_PHONE_NUM", "No phone number available");
            return null;
        }
        String countryCode = telephonyManager.getSimCountryIso();
        if (TextUtils.isEmpty(countryCode)) {
            LOGGER.debug("No phone country code");
            TrackerUtil.trackFailure(UsageTrackerKeys.READ_PHONE_FAILURE, "EMPTY_PHONE_CNTRY", "No phone country code");
            return null;
        }
        if (countryCode == null) {
            countryCode = MiscUtils.getDefaultCountryCode();
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        PhoneNumber devicePhoneNumber = null;
        try {
            Phonenumber.PhoneNumber phoneNumberDetail = phoneUtil.parse(phoneNumber, countryCode.toUpperCase());
            devicePhoneNumber = new PhoneNumber(Long.toString(phoneNumberDetail.getNationalNumber()), Long.toString(phoneNumberDetail.getCountryCode()));
        } catch (NumberParseException e) {
            LOGGER.warning("Failed to parse phone");
            TrackerUtil.trackFailure(UsageTrackerKeys.READ_PHONE_FAILURE, "PHONE_PARSE_EXCP", "Failed to parse phone");
        }
        if (devicePhoneNumber != null) {
            UsageTrackerKeys.READ_PHONE_SUCCESS.publish();
        }
        return devicePhoneNumber;
    }

    public static PhoneAttributeCount getTotalPhonesByType(List<Phone> phones) {
        if (phones == null) {
            return new PhoneAttributeCount();
        }
        int totalMobilePhones = 0;
        int totalNonMobilePhones = 0;
        int confirmedNonMobilePhones = 0;
        int confirmedMobilePhones = 0;
        for (Phone phone : phones) {
            if (phone.getPhoneType() != null && MutablePhoneType.PhoneTypeName.MOBILE.getValue().equalsIgnoreCase(phone.getPhoneType().getName())) {
                if (phone.isConfirmed()) {
                    confirmedMobilePhones++;
                }
                totalMobilePhones++;
            } else {
                if (phone.isConfirmed()) {
                    confirmedNonMobilePhones++;
                }
                totalNonMobilePhones++;
            }
        }
        PhoneAttributeCount phoneAttributeCount = new PhoneAttributeCount();
        phoneAttributeCount.setTotalMobilePhones(totalMobilePhones);
        phoneAttributeCount.setTotalNonMobilePhones(totalNonMobilePhones);
        phoneAttributeCount.setTotalConfirmedMobilePhones(confirmedMobilePhones);
        phoneAttributeCount.setTotalConfirmedNonMobilePhones(confirmedNonMobilePhones);
        return phoneAttributeCount;
    }

    public static Phone getConfirmedPrimaryMobilePhone(List<Phone> phones) {
        if (phones == null) {
            return null;
        }
        for (Phone phone : phones) {
            if (phone != null && phone.isPrimary() && phone.isConfirmed() && phone.getPhoneType() != null && MutablePhoneType.PhoneTypeName.MOBILE.getValue().equalsIgnoreCase(phone.getPhoneType().getName())) {
                return phone;
            }
        }
        return null;
    }

    public static Phone getConfirmedPrimaryNonMobilePhone(List<Phone> phones) {
        if (phones == null) {
            return null;
        }
        for (Phone phone : phones) {
            if (phone != null && phone.isPrimary() && phone.isConfirmed() && phone.getPhoneType() != null && !MutablePhoneType.PhoneTypeName.MOBILE.getValue().equalsIgnoreCase(phone.getPhoneType().getName())) {
                return phone;
            }
        }
        return null;
    }

    public static Phone getPrimaryNonMobilePhone(List<Phone> phones) {
        if (phones == null) {
            return null;
        }
        for (Phone phone : phones) {
            if (phone != null && phone.isPrimary() && phone.getPhoneType() != null && !MutablePhoneType.PhoneTypeName.MOBILE.getValue().equalsIgnoreCase(phone.getPhoneType().getName())) {
                return phone;
            }
        }
        return null;
    }
}
