/*
 * Robolectric tests of the home screen against a local test server started once per class. Each
 * test begins from the logged-in session HomeSession.start sets up and a resumed MainActivity, and
 * waits until the profile name is filled. Tests then act as a user would, clicking drawer entries
 * and tiles and answering dialogs, and read the outcome from recorded intents, dialog fragments,
 * stored preferences or the library's token state. Changes on the server side, such as a session
 * ended by another login or a request sent by another user, are made by direct calls to the
 * server. Results that arrive asynchronously are polled with HomeSession.waitUntil instead of
 * assumed after one looper idle.
 */
package com.paypal.android.carica.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;
import com.paypal.android.carica.R;
import com.paypal.android.carica.activityitems.activity.ActivityItemsSummaryActivity;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.commonFromBase.RoleEnum;
import com.paypal.android.carica.eci.Activity.EciStoresActivity;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.home.Common.HomePageMenuAdapter;
import com.paypal.android.carica.inviteFriend.Activity.InviteFriendsShareActivity;
import com.paypal.android.carica.requestTopup.activities.RequestTopUpActivity;
import com.paypal.android.carica.settings.Activity.SettingsActivity;
import com.paypal.android.carica.topUp.activities.TopupActivity;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.model.AuthenticationTokens;
import com.paypal.android.foundation.auth.operations.AuthenticationChallengeManager;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.Image;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.ecistore.model.store.StoreCategory;
import com.paypal.android.foundation.paypalcore.model.AuthenticationTier;
import com.paypal.mobile.onboarding.ui.VerificationActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home: the user's name, the drawer and its items, log-out from it, a forced log-out, the in-store
 * tiles and the invite tile of an under-age user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TopupApplication.class)
// The JDK's TLS, which the stand-in server runs on, does not start with Conscrypt installed.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeTest {

    /**
     * Kept so a test can pause, stop, restart and resume the same home instance, as
     * aSessionEndedElsewhereLogsTheUserOut does.
     */
    private ActivityController<MainActivity> mHomeController;
    private MainActivity mHome;

    @BeforeClass
    public static void startServer() {
        // Started once for the class; the app and HomeSession reach it for every test.
        server.StandInServer.start();
    }

    @Before
    public void openHome() throws Exception {
        // Must run before the activity is built: it logs in, marks the phone check done and binds
        // the wallet service.
        HomeSession.start();
        mHomeController = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        mHome = mHomeController.get();
        final TextView name = (TextView) mHome.findViewById(R.id.home_profile_name);
        // The name comes from the server after setup, so every test below starts with the profile
        // loaded.
        HomeSession.waitUntil("the user's name", () -> name.getText().length() > 0);
    }

    @Test
    public void homeShowsTheUsersName() throws Exception {
        // The name belongs to the account HomeSession.start logged in.
        assertEquals("Mario Rossi", ((TextView) mHome.findViewById(R.id.home_profile_name)).getText().toString());

        // Giulia logs in next on the same phone: home sees another user and asks for her phone check.
        core.StandInSetup.logIn("giulia.rossi@example.com", "Password2");
        MainActivity home = HomeSession.open(MainActivity.class);
        // The check screen is started asynchronously, so the intent is polled for rather than read
        // once.
        Intent check = HomeSession.waitForNextActivity(home);
        assertEquals(VerificationActivity.class.getName(), check.getComponent().getClassName());

        // Her phone check passes.
        shadowOf(home).receiveResult(check, Activity.RESULT_OK, null);
        // receiveResult hands RESULT_OK to the activity's result handling; the new user's name
        // then loads, again asynchronously.
        final TextView name = (TextView) home.findViewById(R.id.home_profile_name);
        HomeSession.waitUntil("her name", () -> "Giulia Rossi".equals(name.getText().toString()));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        // The numbers are drawer identifiers, not positions; tapDrawerItem turns each into an
        // adapter position with getPosition.
        assertEquals(TopupActivity.class.getName(), tapDrawerItem(2).getComponent().getClassName());
        assertEquals(RequestTopUpActivity.class.getName(), tapDrawerItem(3).getComponent().getClassName());
        assertEquals(ActivityItemsSummaryActivity.class.getName(), tapDrawerItem(5).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), tapDrawerItem(7).getComponent().getClassName());
    }

    @Test
    public void exitWalletFromTheDrawerLogsOut() throws Exception {
        // Entry 8 raises a confirmation dialog, so the intent tapDrawerItem returns is ignored
        // here.
        tapDrawerItem(8);
        Dialog question = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) question).getButton(Dialog.BUTTON_POSITIVE).performClick();

        HomeSession.waitUntil("the app to close", () -> mHome.isFinishing());
        // Closing home alone would not pass; the library must also have left the user-token tier.
        assertFalse(AuthenticationChallengeManager.getInstance().isAuthenticatedAtTier(
                AuthenticationTier.UserAccessToken_AuthenticatedState));
    }

    /** Mario logs out on another phone; the server ends this app's session too, and the app logs out and says so. */
    @Test
    public void aSessionEndedElsewhereLogsTheUserOut() throws Exception {
        // A known EPN is stored first so the check below shows that the log-out emptied it.
        SharedPrefsUtils.setEPN(mHome, "EPN-MARIO");
        // A second session for the same user; ending it through the server's log-out endpoint ends
        // this app's session too.
        String elsewhere = HomeSession.logInAtServer("mario.rossi@example.com", "Password1");
        core.StandInSetup.call("POST", "/v1/mfsauth/proxy-auth/to_logout", null,
                "application/x-www-form-urlencoded", "userAccessToken=" + elsewhere, null);

        // The Activity tile: its profile call is refused, so it closes and home is in front again.
        mHomeController.pause().stop();
        // Home is paused and stopped first so the Activity screen runs in front, as after a tile
        // tap.
        ActivityItemsSummaryActivity activity = HomeSession.open(ActivityItemsSummaryActivity.class);
        HomeSession.waitUntil("Activity to close", activity::isFinishing);
        // Home back in the foreground is where the conflict message is awaited; it is found as a
        // dialog fragment, not a Dialog.
        mHomeController.restart().resume();

        HomeSession.waitUntil("the conflict message", () -> errorDialogMessages().contains(mHome.getString(R.string.Error_LoginConflict)));
        // The stored EPN reads as an empty string after the log-out.
        assertEquals("", SharedPrefsUtils.getEPN(mHome));
        HomeSession.waitUntil("the log-out", () -> AuthenticationTokens.getInstance().getUserAccessToken() == null);
        // The user is logged out but home stays open, unlike with the drawer's exit entry.
        assertFalse(mHome.isFinishing());
    }

    @Test
    public void aRefusedRequestListShowsThePartnerErrorDialog() throws Exception {
        // The app's client token names no user, so the server refuses the list (INVALID_USER),
        // which is no reason to log out.
        final String[] clientToken = new String[1];
        // The listener writes into a one-element array because anonymous classes and lambdas can
        // only capture effectively final locals; the same pattern is used throughout.
        mHome.mWalletService.doOperationWithValidClientAccessToken(new OperationListener() {
            @Override
            public void onSuccess(Object token) {
                clientToken[0] = (String) token;
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
            }
        }, mHome.getApplicationContext());
        HomeSession.waitUntil("the client token", () -> clientToken[0] != null);

        // The client token goes in with a Bearer prefix, so the call is authorised but carries no
        // user.
        mHome.mWalletService.getAllManageRequest(RoleEnum.APPROVER, null, "Bearer " + clientToken[0], "", "",
                "AT_IT", mHome.getApplicationContext());

        HomeSession.waitUntil("the error dialog", () -> !errorDialogMessages().isEmpty());
        // Exactly one dialog, with the partner-error text; a second dialog, such as a conflict
        // message, would make the lists differ.
        assertEquals(Arrays.asList(mHome.getString(R.string.Topup_PARTNER_SYSTEM_ERROR)), errorDialogMessages());
        // The phone check flag set by HomeSession.start is still true after the refusal.
        assertTrue(SharedPrefsUtils.isOTPVerificationDone(mHome));
    }

    /**
     * Collects the message argument of each AlertDialogBoxFragment added to home's support
     * fragment manager, in the manager's order; gives an empty list when none is shown.
     */
    private List<String> errorDialogMessages() {
        List<String> messages = new ArrayList<>();
        for (Fragment fragment : mHome.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlertDialogBoxFragment) {
                messages.add(fragment.getArguments().getString(AlertDialogBoxFragment.MESSAGE));
            }
        }
        return messages;
    }

    @Test
    public void aRequestWaitingForTheUserShowsOnTheBadge() throws Exception {
        // The request is posted under a second user's token before a fresh home is opened, so that
        // home's first load can include it.
        String giulia = HomeSession.logInAtServer("giulia.rossi@example.com", "Password2");
        HomeSession.post("/v1/wallet/topup-requests", giulia, "{\"instrument\":{\"type\":\"PHONE\",\"phone_number\":"
                + "{\"country_code\":\"39\",\"national_number\":\"3337654321\"}},\"sender\":{\"type\":\"PHONE\","
                + "\"phone_number\":{\"country_code\":\"39\",\"national_number\":\"3331234567\"}},"
                + "\"topup_amount\":{\"currency_code\":\"EUR\",\"value\":\"10\"},\"message\":\"Ciao\"}");

        MainActivity home = HomeSession.open(MainActivity.class);
        final RecyclerView tiles = (RecyclerView) home.findViewById(R.id.gridIcons);
        HomeSession.waitUntil("the request badge", () -> {
            // Measuring and laying out on each poll makes the RecyclerView bind its children,
            // which it does only during layout.
            tiles.measure(0, 0);
            tiles.layout(0, 0, 600, 2000);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                TextView badge = (TextView) tiles.getChildAt(i).findViewById(R.id.req_count);
                // Only the first visible badge is read: if it shows anything but 1 this poll
                // returns false and the wait goes on.
                if (badge.isShown()) {
                    return "1".equals(badge.getText().toString());
                }
            }
            return false;
        });
    }

    @Test
    public void anInStoreCategoryTileOpensItsStores() throws Exception {
        // tile polls until a bound tile shows this title.
        tile(mHome, "Carburante").performClick();

        Intent stores = HomeSession.waitForNextActivity(mHome);
        assertEquals(EciStoresActivity.class.getName(), stores.getComponent().getClassName());
        // The category id travels as a parcelable extra; its value must be the tapped tile's
        // category, FUEL.
        assertEquals("FUEL", ((StoreCategory.CategoryId) stores.getParcelableExtra("STORE_CATEGORY_ID")).getValue());
    }

    @Test
    public void anUnderAgeUsersInviteTileOpensTheInvite() throws Exception {
        // Set by the onboarding module at sign-up; home copies it into the app's settings.
        core.SharedPrefsUtils.setUnderAgeUser(mHome, true);
        // A fresh home is opened so the under-age flag set above is read during its setup.
        MainActivity home = HomeSession.open(MainActivity.class);

        // The tile is matched by the localized invite string, so the test follows resource
        // changes.
        tile(home, home.getString(R.string.Navigation_Invite_Friends)).performClick();

        assertEquals(InviteFriendsShareActivity.class.getName(), HomeSession.waitForNextActivity(home).getComponent().getClassName());
    }

    /** A tile rebound to another item before its logo arrives keeps the other item's icon. */
    @Test
    public void aTileReboundBeforeItsLogoArrivesKeepsItsNewIcon() throws Exception {
        // An Image built from JSON that holds only a url, through the library's own deserializer.
        Image logo = DataObject.deserialize(Image.class,
                new JSONObject().put("url", "https://www.paypal.com/airtime/carica/images/REBOUND.png"), null);
        // Position 0 is backed by a local drawable; position 1 has a remote logo and a category,
        // so binding it starts a download.
        HomePageMenuAdapter adapter = new HomePageMenuAdapter(new ArrayList<>(Arrays.asList(
                new HomePageMenuAdapter.MenuAdapterData("Ricarica", R.drawable.icon_topup),
                new HomePageMenuAdapter.MenuAdapterData("Carburante", logo, new StoreCategory.CategoryId("FUEL") {
                }))), null, mHome);
        RecyclerView tiles = (RecyclerView) mHome.findViewById(R.id.gridIcons);
        // Both holders are created and bound by hand; the grid serves only as parent for inflation
        // and the adapter is never attached to it.
        HomePageMenuAdapter.RecyclerGridViewHolder rebound = adapter.onCreateViewHolder(tiles, 0);
        HomePageMenuAdapter.RecyclerGridViewHolder other = adapter.onCreateViewHolder(tiles, 0);
        // rebound asks for the logo of item 1 and is then rebound to item 0 while that download is
        // pending; other asks for the same logo and is the holder that should receive it.
        adapter.onBindViewHolder(rebound, 1);
        adapter.onBindViewHolder(other, 1);
        adapter.onBindViewHolder(rebound, 0);

        final ImageView otherIcon = (ImageView) other.itemView.findViewById(R.id.grid_icon);
        // Picasso hands finished downloads over in batches, 200 ms apart.
        HomeSession.waitUntil("the logo", () -> {
            // Each poll advances the main looper by 100 ms so batched deliveries get handed over.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // -1 means the drawable was not made from a resource, so the downloaded logo has
            // reached other.
            return shadowOf(otherIcon.getDrawable()).getCreatedFromResId() == -1;
        });
        ImageView icon = (ImageView) rebound.itemView.findViewById(R.id.grid_icon);
        // A stale delivery to rebound would have replaced the topup resource drawable by now.
        assertEquals(R.drawable.icon_topup, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** Waits for the home tile with the title. */
    private static View tile(MainActivity home, String title) throws Exception {
        final RecyclerView tiles = (RecyclerView) home.findViewById(R.id.gridIcons);
        final View[] found = new View[1];
        // Each poll lays the grid out again, since tiles appear as data arrives.
        HomeSession.waitUntil("the tile " + title, () -> {
            tiles.measure(0, 0);
            tiles.layout(0, 0, 600, 4000);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                TextView text = (TextView) tiles.getChildAt(i).findViewById(R.id.grid_text);
                // The last match on a pass wins, and a match from an earlier pass is kept even if
                // a later pass finds none.
                found[0] = title.equals(text.getText().toString()) ? tiles.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the drawer entry with the identifier and gives the screen it started. */
    private Intent tapDrawerItem(long identifier) throws Exception {
        // mDrawer is a private field of BaseActivity, read by reflection; renaming that field
        // breaks every drawer test.
        Field field = BaseActivity.class.getDeclaredField("mDrawer");
        field.setAccessible(true);
        Drawer drawer = (Drawer) field.get(mHome);
        // Opening and idling lets the drawer's list get its items before it is laid out.
        drawer.openDrawer();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = drawer.getRecyclerView();
        list.measure(0, 0);
        // Laid out by hand so findViewHolderForAdapterPosition has a holder; an entry beyond the
        // 2000-pixel height would give null and a NullPointerException.
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(drawer.getPosition(identifier)).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Gives null when the entry started no screen, as with the exit entry.
        return shadowOf(mHome).getNextStartedActivity();
    }
}
