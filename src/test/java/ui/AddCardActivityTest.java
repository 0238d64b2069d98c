/*
 * Drives the add-card screen under Robolectric with a logged-in session opened through
 * StandInSetup, then checks the outcome through the views and through the base manager. setUp
 * builds the activity and waits until no progress dialog is showing, so each test starts after the
 * screen's first load. The tests fill fields with type, fake the card scanner's reply with scan
 * and read fields back with text. The first test then asks for profile and wallet asynchronously
 * and polls until both callbacks have filled their one-element arrays.
 */
package ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.paypal.android.foundation.core.model.Address;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.wallet.model.ArtifactsResult;
import com.paypal.android.foundation.wallet.model.CredebitCard;
import com.paypal.common.R;

import core.CommonHandle;
import core.StandInSetup;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import managers.IBaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a card on the add-card screen against the stand-in server: the address typed there is
 * saved to the profile first, then the card is created with it, then the billing agreement screen
 * is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCardActivityTest {

    /**
     * Used both as the context for the launch intent and as the context passed to
     * retrieveFundingInstruments.
     */
    private Application mApp;
    private AddCardActivity mActivity;

    @Before
    public void setUp() throws Exception {
        StandInSetup.startLoggedIn("mario.rossi@example.com", "Password1");
        mApp = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any test touches them.
        mActivity = Robolectric.buildActivity(AddCardActivity.class,
                new Intent(mApp, AddCardActivity.class)).setup().get();
        // The screen shows a progress dialog while loading; once it is gone the form can be filled
        // without racing that load.
        StandInSetup.waitUntil("the card rules to arrive", () -> !progressShowing());
    }

    @Test
    public void cardIsAddedWithItsAddress() throws Exception {
        type(R.id.edt_activity_add_card_card_no, "5555555555554444");
        type(R.id.edt_activity_add_card_exp_date, "12/30");
        type(R.id.edt_activity_add_card_cvv, "123");
        type(R.id.edt_activity_add_card_cap, "20122");
        type(R.id.edt_activity_add_card_address, "Via Dante 5");
        type(R.id.edt_activity_add_card_city, "Milano");
        ((Spinner) mActivity.findViewById(R.id.spn_add_card_province)).setSelection(56);
        ((CheckBox) mActivity.findViewById(R.id.chk_activity_add_card_with_agreement_cvv_agg)).setChecked(true);
        // Idling the main looper runs any work posted by the spinner selection and checkbox change
        // before the click reads the form.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        mActivity.findViewById(R.id.btn_activity_add_card_next).performClick();
        // The click only starts asynchronous work, so polling for a started activity keeps the
        // next line from reading null.
        StandInSetup.waitUntil("the billing agreement screen",
                () -> shadowOf(mActivity).peekNextStartedActivityForResult() != null);

        // Unlike peek in the wait above, get removes the entry it returns.
        Intent next = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals("com.paypal.mobile.onboarding.activities.BillingAgreementActivity", next.getAction());

        // One-element arrays let the anonymous listeners, which can only capture effectively final
        // locals, hand their results back.
        final AccountProfile[] profile = new AccountProfile[1];
        final ArtifactsResult[] wallet = new ArtifactsResult[1];
        IBaseManager manager = CommonHandle.getBaseManager();
        manager.retrieveAccountProfile(new IBaseManager.ListenerRetrieveAccountProfile() {
            @Override
            public void onSuccess(AccountProfile accountProfile) {
                profile[0] = accountProfile;
            }

            @Override
            public void onFailure(String errorMessage, String errorCode) {
                // Throwing from the callback turns an error reply into a test failure instead of
                // leaving the array empty.
                throw new AssertionError(errorCode);
            }
        });
        manager.retrieveFundingInstruments(mApp, new IBaseManager.ListenerRetrieveFundingInstruments() {
            @Override
            public void onSuccess(ArtifactsResult artifactsResult) {
                wallet[0] = artifactsResult;
            }

            @Override
            public void onFailure(String errorMessage, String errorCode) {
                throw new AssertionError(errorCode);
            }
        });
        // Both requests run at once; the poll returns only when both have answered, whatever their
        // order.
        StandInSetup.waitUntil("profile and wallet", () -> profile[0] != null && wallet[0] != null);

        // With |= a match on any one address passes, but all four fields must match on that same
        // address.
        boolean addressSaved = false;
        for (Address address : profile[0].getAddresses()) {
            addressSaved |= "Via Dante 5".equals(address.getLine1()) && "MI".equals(address.getState())
                    && "20122".equals(address.getPostalCode()) && address.isPrimary();
        }
        assertTrue(addressSaved);
        List<CredebitCard> cards = wallet[0].getArtifactsByType(CredebitCard.class);
        boolean added = false;
        for (CredebitCard card : cards) {
            // The number typed was 5555555555554444, so its last four digits, 4444, are what the
            // partial number must equal.
            added |= "4444".equals(card.getCardNumberPartial());
        }
        assertTrue(added);
    }

    /**
     * A scan fills the expiry as MM/YY; what the scanner was not asked for (expiry, CVV) leaves
     * the typed value in place.
     */
    @Test
    public void scanKeepsWhatWasNotScanned() {
        // Typed before scanning so the test can show that a scan, which carries no CVV, keeps it.
        type(R.id.edt_activity_add_card_cvv, "123");

        scan("5555555555554444", 7, 2030);
        // Month 7 and year 2030 become "07/30": the month is padded to two digits and only the
        // year's last two are kept.
        assertEquals("07/30", text(R.id.edt_activity_add_card_exp_date));
        assertEquals("123", text(R.id.edt_activity_add_card_cvv));

        // A zero month and year leave the "07/30" from the first scan in place.
        scan("4111111111111111", 0, 0);
        assertEquals("4111111111111111", text(R.id.edt_activity_add_card_card_no));
        assertEquals("07/30", text(R.id.edt_activity_add_card_exp_date));
    }

    /** Once the CVV has shown the agreement, a card number made invalid hides it again. */
    @Test
    public void invalidCardNumberHidesTheAgreement() {
        EditText cardNo = (EditText) mActivity.findViewById(R.id.edt_activity_add_card_card_no);
        EditText cvv = (EditText) mActivity.findViewById(R.id.edt_activity_add_card_cvv);
        View agreement = mActivity.findViewById(R.id.chk_activity_add_card_with_agreement_cvv_agg);
        type(R.id.edt_activity_add_card_card_no, "5555555555554444");
        type(R.id.edt_activity_add_card_cvv, "123");
        // setText does not move focus, so the listener is called by hand with false to act as
        // leaving the field.
        cvv.getOnFocusChangeListener().onFocusChange(cvv, false);
        assertEquals(View.VISIBLE, agreement.getVisibility());

        type(R.id.edt_activity_add_card_card_no, "1234");
        // The agreement is hidden only once the card field loses focus, so the same call is
        // repeated here.
        cardNo.getOnFocusChangeListener().onFocusChange(cardNo, false);

        assertEquals(View.GONE, agreement.getVisibility());
    }

    /** The scanner's answer, as its SDK parcels it: number, expiry month and year, no CVV or postal code. */
    private void scan(String number, int month, int year) {
        // The click starts the scanner for a result; the intent it starts is what receiveResult at
        // the end must answer.
        mActivity.findViewById(R.id.img_activity_add_card_scan_card).performClick();
        Parcel parcel = Parcel.obtain();
        parcel.writeString(number);
        parcel.writeInt(month);
        parcel.writeInt(year);
        parcel.writeString(null);
        parcel.writeString(null);
        // Rewinds to the start so createFromParcel reads the values in the order they were
        // written.
        parcel.setDataPosition(0);
        Intent data = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, CreditCard.CREATOR.createFromParcel(parcel));
        // The CreditCard is already built, so the parcel can go back to the pool.
        parcel.recycle();
        // Delivers RESULT_OK with the fake scan as the answer to the request the click started,
        // found through its intent.
        shadowOf(mActivity).receiveResult(shadowOf(mActivity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, data);
    }

    private String text(int id) {
        return ((EditText) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the field's text watchers but not its focus listener.
     */
    private void type(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    private static boolean progressShowing() {
        // getLatestDialog may return null or a dialog already dismissed, so both cases count as
        // not showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }
}
