/*
 * Account action alert that may carry a list of verification codes, delivered as one optional,
 * sensitive string property. After the parent parses the JSON, the constructor reads that string
 * and parses it only when it is longer than two characters. Parsing URL-decodes the string, strips
 * all whitespace, drops the first and last characters, removes double quotes and splits on commas.
 * The getter never returns null and substitutes an empty list instead.
 */
package com.paypal.android.foundation.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class AccountTpdLoginAlert extends AccountActionAlert {

    private static final DebugLogger log = DebugLogger.getLogger(AccountTpdLoginAlert.class);

    private final List<String> mTpdVerificationCodes;

    public AccountTpdLoginAlert(JSONObject json, ParsingContext context) {
        super(json, context);
        String tpdVerificationCode = (String) getObject("tpd_verification_codes");
        // A length above two leaves something between the two outer characters that are cut off
        // later. Shorter or absent input leaves the field null.
        if (tpdVerificationCode != null && tpdVerificationCode.length() > 2) {
            mTpdVerificationCodes = getCodesAsListFromString(tpdVerificationCode);
        }else {
            mTpdVerificationCodes = null;
        }
    }

    public List<String> getTpdVerificationCodes() {
        return mTpdVerificationCodes == null ? Collections.<String>emptyList() : mTpdVerificationCodes;
    }

    private List<String> getCodesAsListFromString(String codesStr) {
        String codesListString = codesStr;
        try {
            // If decoding fails, null is returned, so the field stays null and the getter yields
            // an empty list.
            codesListString = URLDecoder.decode(codesStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            log.debug("AccountTPDLoginCode: could not be decoded");
            return null;
        }

        // Example: %5B%22123%22%2C%20%22456%22%5D decodes to ["123", "456"], and whitespace
        // removal gives ["123","456"]. Dropping the outer characters and the quotes leaves
        // 123,456, which splits into [123, 456].
        codesListString = codesListString.replaceAll("\\s+", "");
        // The first and last characters are removed whatever they are.
        codesListString = codesListString.substring(1, codesListString.length()-1);
        codesListString = codesListString.replace("\"", "");

        String[] codes = codesListString.split(",");
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove codes through it.
        return Arrays.asList(codes);
    }

    @Override
    protected Class propertySetClass() {
        return AccountTpdLoginAlertPropertySet.class;
    }

    public static final Parcelable.Creator<AccountTpdLoginAlert> CREATOR = new Parcelable.Creator<AccountTpdLoginAlert>() {
        @Override
        public AccountTpdLoginAlert createFromParcel(Parcel in) {
            // The parcel is checked for null before it reaches the shared helper.
            CommonContracts.requireNonNull(in);
            return AccountTpdLoginAlert.createFromParcel(in, AccountTpdLoginAlert.class);
        }

        @Override
        public AccountTpdLoginAlert[] newArray(int size) {
            return new AccountTpdLoginAlert[0];
        }
    };

    /**
     * The property set for {@link AccountTpdLoginAlert} class.
     */
    public static class AccountTpdLoginAlertPropertySet extends AccountActionAlertPropertySet {

        @Override
        protected void defineProperties() {
            super.defineProperties();
            addProperty(Property.stringProperty("tpd_verification_codes", PropertyTraits.traits().optional().sensitive(), null));
        }
    }

}
