/*
 * Exercises ManageRequestFragment inside a small host activity under Robolectric, with no server
 * involved. setUp sets up the core library and usage tracker, gives the host four hand-built
 * requests through getAllRecentList, adds the fragment and idles the main looper so the list is
 * bound. The tests then read rows from the RecyclerView, click row actions, the sort dialog or a
 * row body, or dispatch touch events. They check what the host's startManageRequestDetailsActivity
 * recorded, or each row's SwipeLayout status. settle follows every step that slides a row, so time
 * has passed and a frame has been drawn before anything is asserted.
 */
package com.paypal.android.carica.requestTopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.RoleEnum;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsList;
import com.paypal.android.carica.requestTopup.common.SwipeRecyclerViewAdapter;
import com.paypal.android.carica.requestTopup.fragments.ManageRequestFragment;
import com.paypal.android.carica.requestTopup.swipelayout.SwipeLayout;
import com.paypal.android.carica.requestTopup.usagetracker.ManageRequestFragmentTrackerPlugin;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.FoundationServiceConfig;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Manage requests (RequestTopUpActivity tab 1): the pending list, the swipe rows and the actions
 * they hand to the host.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageRequestsTest {

    /**
     * Plays the owning activity: it supplies the list the fragment reads and records the last
     * request-details call in plain fields, so the tests assert on those fields instead of on a
     * started activity.
     */
    public static class Host extends FragmentActivity implements ManageRequestFragment.ReqTopUpMainListener {
        /**
         * Filled in setUp before the fragment is added and returned as-is by getAllRecentList, so
         * its indexes are the ones assertSame compares against.
         */
        List<TopupRequestsList> requests;
        TopupRequestsList opened;
        RoleEnum openedRole;
        /**
         * Read from the adapter's static swipelayoutstatus at the moment of the call, because that
         * shared static can be overwritten by a later row action.
         */
        String action;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // setUp adds the fragment into this id, so the frame must carry it before that
            // transaction commits.
            frame.setId(R.id.frame_container);
            setContentView(frame);
        }

        @Override
        public void startManageRequestDetailsActivity(TopupRequestsList requestDetails, RoleEnum role) {
            opened = requestDetails;
            openedRole = role;
            action = SwipeRecyclerViewAdapter.swipelayoutstatus;
        }

        @Override
        public List<TopupRequestsList> getAllRecentList() {
            return requests;
        }
    }

    private Host mHost;
    private RecyclerView mList;

    /**
     * Builds a request by parsing JSON with Gson, so the value object is filled the same way a
     * server reply would fill it. Sender and instrument share one phone, and amount and time are
     * the same for every request, so only id, role, status and number tell the rows apart.
     */
    private static TopupRequestsList request(String id, String role, String status, String number) {
        String phone = "{\"country_code\":\"39\",\"national_number\":\"" + number + "\"}";
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"role\":\"" + role + "\",\"status\":\"" + status + "\","
                + "\"sender\":{\"type\":\"PHONE\",\"phone_number\":" + phone + "},"
                + "\"instrument\":{\"type\":\"PHONE\",\"phone_number\":" + phone + "},"
                + "\"topup_amount\":{\"currency_code\":\"EUR\",\"value\":\"1000\"},"
                + "\"time_updated\":\"1500000000\"}", TopupRequestsList.class);
    }

    @Before
    public void setUp() {
        // The core library and the fragment's tracker plugin are set up first, because the
        // fragment created later in this method runs with them in place.
        FoundationServiceConfig config = new FoundationServiceConfig.FoundationServiceConfigBuilder(
                "device-app-id", "app-guid-1", "app-id", "proxy-client", "first-party-client",
                "http://127.0.0.1:9/api", "app://return").build();
        FoundationPayPalCore.setup(RuntimeEnvironment.getApplication(), config);
        UsageTracker.getUsageTracker().registerPlugin(new ManageRequestFragmentTrackerPlugin(RuntimeEnvironment.getApplication()));

        mHost = Robolectric.buildActivity(Host.class).setup().get();
        // The order matters: index 0 is a cancelled sent request, 1 a pending received one, 2 an
        // approved received one and 3 a pending sent one. The tests rely on indexes 1 and 3 being
        // the only pending requests.
        mHost.requests = Arrays.asList(
                request("R-sent-cancelled", "REQUESTER", "CANCELLED", "3334444444"),
                request("R-received", "APPROVER", "INITIATED", "3331111111"),
                request("R-received-approved", "APPROVER", "APPROVED", "3332222222"),
                request("R-sent", "REQUESTER", "REMIND", "3333333333"));
        // commitNow attaches the fragment synchronously, and the idle that follows runs what it
        // posted, so the RecyclerView exists and its rows are bound when mList is looked up.
        mHost.getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_container, new ManageRequestFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        mList = (RecyclerView) mHost.findViewById(R.id.managereq_recyclerview);
    }

    /**
     * Lets a sliding row finish: time passes and the list draws a frame, as the screen would.
     */
    private void settle() {
        // Advances the main looper by one second of simulated time, enough for a row's slide to
        // run its course.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing into an off-screen 480x800 bitmap runs a real draw pass over the list, which the
        // sliding rows go through on a device.
        mList.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    private SwipeLayout row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this only reaches rows already on screen; each row view holds its SwipeLayout under the
        // id swipe.
        return (SwipeLayout) mList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.swipe);
    }

    /**
     * Only pending requests (INITIATED or REMIND) are listed, received ones first; each row reveals
     * the actions of its side, and a tapped action reaches the host with the row's request, the
     * role the host acts on and the action's name.
     */
    @Test
    public void pendingRequestsAreListedWithTheActionsOfTheirSide() {
        // Of the four requests, only R-received (INITIATED) and R-sent (REMIND) are pending, so
        // there are two rows.
        assertEquals(2, mList.getAdapter().getItemCount());

        // Row 0 is the received request and shows only the sender layout; row 1, the sent one,
        // shows only the requester layout.
        SwipeLayout received = row(0);
        assertEquals(View.VISIBLE, received.findViewById(R.id.managereq_sender_layout).getVisibility());
        assertEquals(View.GONE, received.findViewById(R.id.managereq_requester_layout).getVisibility());
        SwipeLayout sent = row(1);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.managereq_requester_layout).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.managereq_sender_layout).getVisibility());

        // Approving the received request reports index 1 with RoleEnum.SENDER, although the
        // request's own role is APPROVER: the host is told which side it acts as.
        received.findViewById(R.id.managereq_sender_approve_request).performClick();
        assertSame(mHost.requests.get(1), mHost.opened);
        assertEquals(RoleEnum.SENDER, mHost.openedRole);
        assertEquals("approve", mHost.action);

        // Reminding on the sent row reports index 3 with RoleEnum.REQUESTER and the action name
        // remind.
        sent.findViewById(R.id.managereq_requester_remind).performClick();
        assertSame(mHost.requests.get(3), mHost.opened);
        assertEquals(RoleEnum.REQUESTER, mHost.openedRole);
        assertEquals("remind", mHost.action);
    }

    /**
     * After the sent filter, a refresh shows all pending requests again under the "all" header,
     * and a tap on a row opens that row's request.
     */
    @Test
    public void aRefreshAfterAFilterOpensTheTappedRequest() {
        // The fragment is looked up so that updateManageRequest can be called on it directly later
        // in the test.
        ManageRequestFragment fragment = (ManageRequestFragment) mHost.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container);
        // The sort button shows a dialog, and ShadowDialog.getLatestDialog hands it back so its
        // radio buttons can be set.
        mHost.findViewById(R.id.topup_sort_button).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        ((RadioButton) sort.findViewById(R.id.rdo_sent)).setChecked(true);
        // Confirming the Sent choice leaves one row, the pending REMIND request at index 3.
        sort.findViewById(R.id.confirm_button).performClick();
        settle();
        assertEquals(1, mList.getAdapter().getItemCount());

        // After the refresh both pending rows are back, and the header reads the All label instead
        // of the Sent one.
        fragment.updateManageRequest();
        settle();
        assertEquals(2, mList.getAdapter().getItemCount());
        assertEquals(mHost.getString(R.string.ManageRequest_Sort_All),
                ((TextView) mHost.findViewById(R.id.manageReqFilterTextHeader)).getText().toString());
        // Tapping the row body rather than an action opens row 0, the received request, again
        // reported with RoleEnum.SENDER.
        row(0).findViewById(R.id.manage_req_layout).performClick();
        assertSame(mHost.requests.get(1), mHost.opened);
        assertEquals(RoleEnum.SENDER, mHost.openedRole);
    }

    /**
     * Drags a row from right to left across the list, as a finger would.
     */
    private void swipeLeft(View row) {
        // Touch points are in list coordinates: y is the row's vertical middle, and x starts 10 px
        // in from the row's right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        int from = row.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        mList.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves, 20 ms apart, go in equal steps from `from` to x = 10. For a 480 px row,
        // `from` is 470, so each step moves 46 px left.
        for (int step = 1; step <= 10; step++) {
            mList.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
                    from - step * (from - 10) / 10f, y, 0));
        }
        // The up event at 220 ms ends the drag at x = 10, just after the last move at 200 ms.
        mList.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 10, y, 0));
        settle();
    }

    /**
     * A swipe opens a row to its actions; in Single mode opening another row closes the first.
     */
    @Test
    public void onlyOneRowStaysOpen() {
        SwipeLayout first = row(0);
        SwipeLayout second = row(1);
        swipeLeft(first);
        assertEquals(SwipeLayout.Status.Open, first.getOpenStatus());
        // A negative left edge on the surface view shows the surface really moved left to uncover
        // the actions, not only that the status reads Open.
        assertTrue(first.getSurfaceView().getLeft() < 0);

        // The second row is opened through the SwipeLayout API rather than a drag.
        second.open(false, true);
        settle();
        // Both rows are looked up again after settle, so the check reads the view holders now
        // bound at positions 0 and 1.
        assertEquals(SwipeLayout.Status.Close, row(0).getOpenStatus());
        assertEquals(SwipeLayout.Status.Open, row(1).getOpenStatus());
    }
}
