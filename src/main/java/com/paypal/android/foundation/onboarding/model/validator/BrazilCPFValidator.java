/*
 * Validates a Brazilian CPF by stripping every non-digit and requiring exactly eleven digits that
 * are not all the same. It then recomputes the two mod-11 check digits and compares them with the
 * last two digits.
 */
package com.paypal.android.foundation.onboarding.model.validator;

import com.paypal.android.foundation.core.model.ParsingContext;

import org.json.JSONObject;

/**
 * Brazilian CPF validator. This class only validates the CPF in its current form.
 * It does not verify if the CPF is assigned to a real person or what may be the issue and source
 */
public class BrazilCPFValidator extends FieldValidator {

    protected BrazilCPFValidator(JSONObject jsonObjectRepresentation, ParsingContext context) {
        super(jsonObjectRepresentation, context);
    }

    @Override public boolean validate(CharSequence text) {
        if (text == null) {
            return false;
        }

        // Drops punctuation, so "111.444.777-37" becomes "11144477737".
        CharSequence cpf = text.toString().replaceAll("[^\\d]", "");

        if (cpf.length() != 11) {
            return false;
        }
        else if ((cpf.equals("00000000000")) ||
                (cpf.equals("11111111111")) ||
                (cpf.equals("22222222222")) ||
                (cpf.equals("33333333333")) ||
                (cpf.equals("44444444444")) ||
                (cpf.equals("55555555555")) ||
                (cpf.equals("66666666666")) ||
                (cpf.equals("77777777777")) ||
                (cpf.equals("88888888888")) ||
                (cpf.equals("99999999999"))) {
            // Strings of one repeated digit pass both checksums, so they are rejected here.
            return false;
        }

        int[] num = new int[11];

        for (int i = 0; i < cpf.length(); i++) {
            num[i] = Character.getNumericValue(cpf.charAt(i));
        }

        int sum = 0;
        int weight = 10;

        for (int i = 0; i < 9; i++) {
            sum += num[i] * weight;
            weight--;
        }

        // For 111444777 the weighted sum is 162, 162 % 11 is 8, and r is 3, matching the tenth
        // digit; remainders of 0 or 1 give 11 or 10, which count as 0.
        int r = 11 - (sum % 11);

        if ((r == 10) || (r == 11)) {
            r = 0;
        }

        if (r != num[9]) {
            return false;
        }

        sum = 0;
        weight = 11;

        // The second pass weights the first ten digits, including the first check digit, from 11
        // down to 2; 1114447773 sums to 224, giving 7.
        for (int i = 0; i < 10; i++) {
            sum += num[i] * weight;
            weight--;
        }

        r = 11 - (sum % 11);

        if ((r == 10) || (r == 11)) {
            r = 0;
        }

        return (r == num[10]);
    }
}
