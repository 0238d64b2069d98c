package com.paypal.android.carica.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Phone number checks and formats for a country (ISO region code such as "IT").
 */
public class PhoneUtils {

    public static boolean isValidPhone(String phoneNumber, String region) {
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            return phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(phoneNumber, region));
        } catch (NumberParseException e) {
            return false;
        }
    }

    /**
     * @return the national number in digits, without country code, spaces or signs; the number as
     * given when it can't be read.
     */
    public static String formatToOriginal(String phoneNumber, String region) {
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber number = phoneNumberUtil.parse(phoneNumber, region);
            return phoneNumberUtil.getNationalSignificantNumber(number);
        } catch (NumberParseException e) {
            return phoneNumber;
        }
    }
}
