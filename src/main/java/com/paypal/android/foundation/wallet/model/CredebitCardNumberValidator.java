package com.paypal.android.foundation.wallet.model;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.PropertyValidator;

/**
 * Validates credit or debit card numbers.
 *
 */
public class CredebitCardNumberValidator implements PropertyValidator {

    /**
     * @hide
     */
    public CredebitCardNumberValidator() {
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public boolean isValidObject(Object objectToValidate, ParsingContext context) {
        boolean result = false;

        CommonContracts.requireAny(objectToValidate);

        // A null input fails here without a cast. Only an exact String passes to the checksum,
        // because only String is assignable from String.
        result = objectToValidate != null && objectToValidate.getClass().isAssignableFrom(String.class);

        if (result) {
            result = isCardNumberChecksumValid((String)objectToValidate);
        }
        return result;
    }

    /**
     * Validates a credit or debit card number using the Luhn algorithm.
     *
     * @param cardNumberString  The credit or debit card number.
     *
     * @return  True if the supplied credit/debit card number is valid, false if not.
     */
    public static boolean isCardNumberChecksumValid(String cardNumberString) {
        // Returns false for null or empty input, or input with a non-digit character. Otherwise
        // it returns true when the Luhn sum is a multiple of 10. Example: "59" reversed is "95",
        // giving 9 + (5*2 - 9) = 10, which is valid.
        boolean cardNumberValid = false;

        if (TextUtils.isEmpty(cardNumberString)) {
            return false;
        }

        // This method implements the Luhn algorithm to test the sum.
        int sum = 0;
        // Reversing puts the check digit first. Doubling then starts from the second-to-last
        // digit, whether the number has an odd or even length.
        String reversedCardNumberString = new StringBuilder(cardNumberString).reverse().toString();
        int len = reversedCardNumberString.length();

        // The index is 1-based so that even positions are the doubled ones. The check digit at i =
        // 1 is never doubled.
        for (int i = 1; i <= len; i++) {
            char c = reversedCardNumberString.charAt(i - 1);

            // Get the numerical value of the character.
            int digit = Character.digit(c, 10);
            if (digit < 0) {
                return false;
            }

            // Double every second digit
            if ((i % 2) == 0) {
                digit *= 2;

                // If the result of this multiplication is greater than 9,
                // add the digits of the product together to yield a single digit.
                // This is equivalent to subtracting 9 from the product.
                if (digit > 9) {
                    digit -= 9;
                }
            }

            sum += digit;
        }

        // The Luhn algorithm specifies that the credit card number is valid
        // if the sum of the digits is evenly divisible by 10.
        if ((sum % 10) == 0) {
            cardNumberValid = true;
        }

        return cardNumberValid;
    }
}
