/*
 * Deserializes an onboarding fields result from JSON and checks the validators attached to each
 * field. registerModels is first invoked by reflection, so that DataObject.deserialize can turn
 * each validator's objectType into its class. A helper then requires every validator of a field to
 * accept a value.
 */
package com.paypal.android.foundation.onboarding.model;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.onboarding.FoundationOnboarding;
import com.paypal.android.foundation.onboarding.model.validator.FieldValidator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnboardingFieldsTest {

    /**
     * True only if every validator accepts; it stops at the first rejection, and a field without
     * validators passes.
     */
    private static boolean allValid(FieldItem field, String text) {
        for (FieldValidator validator : field.getValidators()) {
            if (!validator.validate(text)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The sign-up fields carry their validators by objectType; a value that breaks any of them is
     * rejected.
     */
    @Test
    public void fieldValidatorsRejectBadValues() throws Exception {
        // The validator classes FoundationOnboarding.setup registers (its service set-up is left out).
        Method registerModels = FoundationOnboarding.class.getDeclaredMethod("registerModels");
        // The method is private, so access is opened; invoke takes null because the method is
        // static.
        registerModels.setAccessible(true);
        registerModels.invoke(null);
        // Single quotes are accepted by org.json, which keeps the JSON readable inside a Java
        // string.
        String json = "{'fields':[{'fieldId':'homeAddress.zipCode','fieldType':'Numeric','label':'CAP',"
                + "'validators':[{'objectType':'NonEmptyFieldValidator','error':'Obbligatorio'},"
                + "{'objectType':'RegexFieldValidator','error':'CAP non valido','regex':'^[0-9]{5}$'}]},"
                + "{'fieldId':'credentials.password','fieldType':'Password',"
                + "'validators':[{'objectType':'LengthFieldValidator','error':'Da 8 a 20 caratteri','min':8,'max':20}]}]}";

        List<FieldItem> fields = DataObject.deserialize(OnboardingFieldsResult.class, new JSONObject(json), null).getFields();

        FieldItem zipCode = fields.get(0);
        assertEquals(FieldItem.Type.Numeric, zipCode.getFieldType());
        assertTrue(allValid(zipCode, "20121"));
        // "2012A" is non-empty but fails the five-digit regex.
        assertFalse(allValid(zipCode, "2012A"));
        // A single space fails at least the five-digit regex, so the field rejects it.
        assertFalse(allValid(zipCode, " "));
        // Validators keep their JSON order, so index 1 is the regex validator with its own error
        // text.
        assertEquals("CAP non valido", zipCode.getValidators().get(1).getError());

        FieldItem password = fields.get(1);
        // "Password1" has 9 characters, within 8 to 20; "short" has 5, below the minimum.
        assertTrue(allValid(password, "Password1"));
        assertFalse(allValid(password, "short"));
    }
}
