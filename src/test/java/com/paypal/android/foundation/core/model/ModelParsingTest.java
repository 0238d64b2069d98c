/*
 * Reads hand-written JSON into models with DataObject.deserialize and checks field values and
 * typed ids. It also checks that deserialize answers null when a required value is missing or
 * empty, has the wrong JSON type, or fails a validator. Other tests cover enum translation with an
 * UNKNOWN fallback, a list of subtypes chosen by objectType, the JSON produced for new and edited
 * mutable copies, and a Parcel round trip of a Paydiant editable copy. phoneJson builds a fresh
 * valid phone on each call, so a test can remove or overwrite keys without affecting another.
 */
package com.paypal.android.foundation.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.paypal.android.foundation.core.message.FailureMessageWithResourceInfo;
import com.paypal.android.foundation.ecistore.model.paydiant.MutablePaydiantCashAccessTicket;
import com.paypal.android.foundation.ecistore.model.paydiant.MutablePaydiantPaymentAccount;
import com.paypal.android.foundation.ecistore.model.paydiant.PaydiantCashAccessTicket;
import com.paypal.android.foundation.ecistore.model.paydiant.PaydiantPaymentAccount;
import com.paypal.android.foundation.wallet.model.AutoTransfer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Models read from JSON through their property sets: nested models, typed ids, required fields,
 * validators, enum translators, lists of registered subtypes, and editable copies.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {

    /**
     * This is the baseline valid phone: every key it carries lets the model parse, and phoneType
     * is a nested model with its own uniqueId.
     */
    private static JSONObject phoneJson() throws Exception {
        return new JSONObject("{\"uniqueId\":\"ph-1\",\"phoneNumber\":\"4085551234\",\"countryCode\":\"1\","
                + "\"linked\":true,\"primary\":true,\"confirmed\":false,"
                + "\"phoneType\":{\"uniqueId\":\"pt-1\",\"name\":\"Mobile\"}}");
    }

    @Test
    public void phoneIsReadWithItsNestedTypeAndTypedId() throws Exception {
        // Every deserialize call in this class passes null as the third argument.
        Phone phone = DataObject.deserialize(Phone.class, phoneJson(), null);

        assertNotNull(phone);
        assertEquals("4085551234", phone.getPhoneNumber());
        // The JSON key countryCode is read back through getCountryCallingCode.
        assertEquals("1", phone.getCountryCallingCode());
        assertTrue(phone.isPrimary());
        assertFalse(phone.isConfirmed());
        assertEquals("Mobile", phone.getPhoneType().getName());
        // The id string is wrapped in the model's own Phone.Id type, and the raw text is read back
        // with getValue.
        assertTrue(phone.getUniqueId() instanceof Phone.Id);
        assertEquals("ph-1", phone.getUniqueId().getValue());
    }

    @Test
    public void missingRequiredOrInvalidValuesFailTheModel() throws Exception {
        JSONObject noNumber = phoneJson();
        noNumber.remove("phoneNumber");
        // A missing required field fails the whole model, so the answer is null and not a phone
        // with an empty number.
        assertNull(DataObject.deserialize(Phone.class, noNumber, null));

        JSONObject emptySurname = new JSONObject("{\"givenName\":\"Ann\",\"surname\":\"\"}");
        // The surname key is present but empty, and that still fails the model.
        assertNull(DataObject.deserialize(PersonName.class, emptySurname, null));

        JSONObject wrongType = phoneJson();
        // A string where a boolean belongs is a type mismatch, so the model is null.
        wrongType.put("linked", "yes");
        assertNull(DataObject.deserialize(Phone.class, wrongType, null));

        // An explicit null is accepted for an optional value.
        JSONObject nullOptional = phoneJson();
        // JSONObject.NULL is not the same as a missing key; for an optional field, null is
        // accepted and the getter returns null.
        nullOptional.put("countryCode", JSONObject.NULL);
        Phone phone = DataObject.deserialize(Phone.class, nullOptional, null);
        assertNotNull(phone);
        assertNull(phone.getCountryCallingCode());
    }

    @Test
    public void validatorsRejectBadValues() throws Exception {
        // The currency validator rejects "XQZ", so the whole MoneyValue is null.
        assertNull(DataObject.deserialize(MoneyValue.class, new JSONObject("{\"currencyCode\":\"XQZ\",\"value\":100}"), null));

        MoneyValue yen = DataObject.deserialize(MoneyValue.class, new JSONObject("{\"currencyCode\":\"JPY\",\"value\":500}"), null);
        assertNotNull(yen);
        // The scale depends on the currency and not on the amount: the same value of 500 gives a
        // scale of 1 for JPY and 100 for USD.
        assertEquals(1, yen.getScale());
        assertEquals(100, DataObject.deserialize(MoneyValue.class,
                new JSONObject("{\"currencyCode\":\"USD\",\"value\":500}"), null).getScale());

        // Each address check fills %s with a different country and keeps the other parts the same.
        String address = "{\"uniqueId\":\"a-1\",\"countryCode\":\"%s\",\"line1\":\"1 Main St\",\"city\":\"San Jose\","
                + "\"state\":\"CA\",\"postalCode\":\"95131\",\"primary\":true}";
        // The country code validator rejects "USA" and accepts "US" in the same template.
        assertNull(DataObject.deserialize(Address.class, new JSONObject(String.format(address, "USA")), null));
        assertNotNull(DataObject.deserialize(Address.class, new JSONObject(String.format(address, "US")), null));

        // The country decides which parts are required: a US address needs a state.
        JSONObject noState = new JSONObject(String.format(address, "US"));
        noState.remove("state");
        assertNull(DataObject.deserialize(Address.class, noState, null));
        // The same object without a state is read again with "GB"; this time it parses, because
        // that country does not require a state.
        noState.put("countryCode", "GB");
        assertNotNull(DataObject.deserialize(Address.class, noState, null));
    }

    @Test
    public void enumTranslatorMapsNamesAndFallsBackToUnknown() throws Exception {
        // "KILOMETER" matches exactly, "mile" in lower case still maps to MILE, and an unmatched
        // "parsec" becomes UNKNOWN instead of failing the model.
        assertEquals(DistanceUnit.KILOMETER,
                DataObject.deserialize(Distance.class, new JSONObject("{\"value\":2.5,\"unit\":\"KILOMETER\"}"), null).getUnit());
        assertEquals(DistanceUnit.MILE,
                DataObject.deserialize(Distance.class, new JSONObject("{\"value\":1,\"unit\":\"mile\"}"), null).getUnit());
        assertEquals(DistanceUnit.UNKNOWN,
                DataObject.deserialize(Distance.class, new JSONObject("{\"value\":1,\"unit\":\"parsec\"}"), null).getUnit());
    }

    @Test
    public void listOfRegisteredSubtypesIsRead() throws Exception {
        // Without this registration, the objectType in each list entry could not be resolved to
        // FailureMessageWithResourceInfo.
        Property.registerObject(FailureMessageWithResourceInfo.class);
        JSONObject json = new JSONObject("{\"failureMessagesWithResourceInfo\":["
                + "{\"objectType\":\"FailureMessageWithResourceInfo\",\"failureMessage\":{\"code\":\"CARD_DECLINED\",\"message\":\"Declined\"}},"
                + "{\"objectType\":\"FailureMessageWithResourceInfo\",\"failureMessage\":{\"code\":\"EXPIRED\"}}]}");

        PartialResult result = DataObject.deserialize(PartialResult.class, json, null);

        assertNotNull(result);
        List<FailureMessageWithResourceInfo> failures = result.getFailureMessagesWithResourceInfo();
        assertEquals(2, failures.size());
        assertEquals("CARD_DECLINED", failures.get(0).getFailureMessage().getErrorCode());
        assertEquals("Declined", failures.get(0).getFailureMessage().getMessage());
        // The second entry has no message text, yet it still parses and keeps its code.
        assertEquals("EXPIRED", failures.get(1).getFailureMessage().getErrorCode());
    }

    @Test
    public void editableCopiesSerializeNewObjectsAndDifferences() throws Exception {
        MutablePhone newPhone = new MutablePhone();
        newPhone.setPhoneNumber("4085550000");
        newPhone.setPrimary(false);
        MutablePhoneType type = new MutablePhoneType();
        type.setName(MutablePhoneType.PhoneTypeName.HOME);
        newPhone.setPhoneType(type);

        // A phone to be created has no id yet.
        JSONObject created = newPhone.serialize(null);
        assertNotNull(created);
        assertEquals("4085550000", created.getString("phoneNumber"));
        // The HOME constant is written as the string "Home" inside the nested phoneType object.
        assertEquals("Home", created.getJSONObject("phoneType").getString("name"));
        assertFalse(created.has("uniqueId"));

        MutablePhone edited = DataObject.deserialize(Phone.class, phoneJson(), null).mutableCopy();
        edited.setPhoneNumber("4085559999");
        // serializeDifference writes only the keys that changed since the copy was made, so one
        // changed number gives a single-key object.
        JSONObject difference = edited.serializeDifference(null);
        assertEquals(1, difference.length());
        assertEquals("4085559999", difference.getString("phoneNumber"));
    }

    @Test
    public void autoTransferAndItsDetailsHaveTheirOwnIds() throws Exception {
        AutoTransfer transfer = DataObject.deserialize(AutoTransfer.class, new JSONObject("{\"uniqueId\":\"at-1\",\"valid\":true,"
                + "\"fiDetails\":{\"uniqueId\":\"fi-1\",\"currencyCode\":\"EUR\",\"transferType\":\"WITHDRAWALS\","
                + "\"frequency\":\"DAILY\",\"status\":\"ACTIVE\"}}"), null);

        assertNotNull(transfer);
        assertEquals("at-1", transfer.getUniqueId().getValue());
        // The nested fiDetails model carries its own uniqueId, separate from the transfer's
        // "at-1".
        assertEquals("fi-1", transfer.getDetails().getUniqueId().getValue());
    }

    @Test
    public void editableCopiesOfPaydiantModelsKeepTheParsedValues() throws Exception {
        PaydiantCashAccessTicket ticket = DataObject.deserialize(PaydiantCashAccessTicket.class, new JSONObject(
                "{\"type\":\"CASH_WITHDRAWAL\",\"originalAmount\":{\"currencyCode\":\"EUR\",\"value\":2000},"
                + "\"originalSurcharge\":{\"currencyCode\":\"EUR\",\"value\":150}}"), null);
        assertNotNull(ticket);

        // The copy constructor keeps both parsed amounts, 2000 and 150.
        MutablePaydiantCashAccessTicket editable = new MutablePaydiantCashAccessTicket(ticket);
        assertEquals(2000, editable.getOriginalAmount().getValue());
        assertEquals(150, editable.getOriginalSurcharge().getValue());

        Parcel parcel = Parcel.obtain();
        editable.writeToParcel(parcel, 0);
        // The read position is set back to 0 after writing; without this, createFromParcel would
        // start reading at the end of the data.
        parcel.setDataPosition(0);
        MutablePaydiantCashAccessTicket restored = MutablePaydiantCashAccessTicket.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy has been read out of it.
        parcel.recycle();
        assertEquals(2000, restored.getOriginalAmount().getValue());
        assertEquals(150, restored.getOriginalSurcharge().getValue());

        PaydiantPaymentAccount account = DataObject.deserialize(PaydiantPaymentAccount.class,
                new JSONObject("{\"product\":\"CARDLESS_CASH\",\"uri\":\"pa-1\"}"), null);
        // Building an editable copy from the parsed account keeps its uri.
        assertEquals("pa-1", new MutablePaydiantPaymentAccount(account).getUri());
    }
}
