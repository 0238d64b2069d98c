/*
 * Shows the details of one top-up transaction, which arrives as JSON in the launching intent and
 * is parsed in onCreate. Once the base activity reports its service connected, a pending
 * transaction is hidden and fetched again by id, and the refreshed copy delivered through a
 * TopupDetailsEvent fills the screen. Any other transaction is drawn at once while its top-up
 * request is fetched to overwrite the two date rows. Both fetches first get an access token, a
 * user token for PayPal users and a client token otherwise, and pass it to mWalletService as a
 * Bearer header. Results come back over the default EventBus, which this activity is registered
 * with only between onStart and onStop.
 */
package com.paypal.android.carica.activityitems.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.GetTopupRequestEvent;
import com.paypal.android.carica.commonFromBase.Events.TopupDetailsEvent;
import com.paypal.android.carica.commonFromBase.UserType;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsGetResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupTransactionsList;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.i18n.CurrencyFormatter;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TopupDetailsActivity extends BaseActivity {

    @Override
    public void onPositiveClick() {
    }

    /**
     * National number of the signed-in user, read in populateTheFields and compared with the
     * instrument's number to tell received top-ups apart from sent ones.
     */
    private String userPhoneNumber;
    /**
     * The view fields below stay null until populateTheFields binds them with findViewById, so any
     * code that writes to them must run after that method.
     */
    private TextView ActivityDetails_date_label;
    private TextView ActivityDetails_date_value;
    private TextView ActivityDetails_date2_label;
    private TextView ActivityDetails_date2_value;
    private TextView topUpText;
    private TextView amount_label;
    private TextView ActivityDetails_amount_value;
    private TextView operator_value;
    private TextView ActivityDetails_Operator_value;
    private TextView ActivityDetails_epay_id_value;
    private TextView ActivityDetails_epay_id_label;
    private LinearLayout epayTransactLyt;
    private LinearLayout paypalTransactLyt;
    private LinearLayout pendingLyt;
    private TextView ActivityDetails_trans_id_label;
    private TextView ActivityDetails_trans_id_value;
    private TextView ActivityDetails_status_value;
    private TextView infoText;
    private LinearLayout linearLayout;
    private TextView needMoreInfo;
    /**
     * Last top-up request response taken in onEventMainThread; only its created and updated times
     * are read.
     */
    private TopupRequestsGetResponseVO mTopupRequestsGetResponse;
    private TextView email;
    private ImageView topupDetailsIcon;
    /**
     * Transaction on screen: parsed from the intent JSON in onCreate, and replaced by the
     * refreshed copy in onEvent on the pending path.
     */
    private TopupTransactionsList topupTransaction;

    /**
     * Binds and styles every detail view and fills it from topupTransaction. The icon, tracking
     * key and visible rows are chosen from the parties' phone numbers and the request role. It
     * makes linearLayout visible itself, because the pending path hides that layout until fresh
     * data arrives.
     */
    private void populateTheFields() {
        linearLayout.setVisibility(View.VISIBLE);
        AppHandles.getInstance(this);
        userPhoneNumber = AppHandles.getUserDetailsOrchestrator(this).
                getUserDetails(this).getPhoneNumber().getNationalNumber();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, Integer.valueOf(topupTransaction.getTimeUpdated()));

        Date sentDate;
        // timeCreated holds whole seconds, so it is scaled to milliseconds for Date; a value of 90
        // becomes 90000 ms. A non-numeric value throws NumberFormatException.
        sentDate = new Date(Long.valueOf(topupTransaction.getTimeCreated()) * 1000);

        // Formats with the device's default locale and time zone, so the same timestamp can show a
        // different day on devices set to different zones.
        SimpleDateFormat formatterDate = new SimpleDateFormat("dd MMM yyyy");
        String sentDateString = formatterDate.format(sentDate);

        pendingLyt = (LinearLayout) findViewById(R.id.pendingLyt);
        epayTransactLyt = (LinearLayout) findViewById(R.id.epayTransactLyt);
        paypalTransactLyt = (LinearLayout) findViewById(R.id.paypalTransactLyt);
        ActivityDetails_date_label = (TextView) findViewById(R.id.ActivityDetails_date_label);
        ActivityDetails_date_label.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        ActivityDetails_date2_label = (TextView) findViewById(R.id.ActivityDetails_date2_label);
        ActivityDetails_date2_label.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        ActivityDetails_date_value = (TextView) findViewById(R.id.ActivityDetails_date_value);
        ActivityDetails_date_value.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        ActivityDetails_date2_value = (TextView) findViewById(R.id.ActivityDetails_date2_value);
        ActivityDetails_date2_value.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        // This first date row shows the transaction's creation day; for request-based transactions
        // onEventMainThread later replaces it with the request's creation day.
        ActivityDetails_date_value.setText(sentDateString);
        ActivityDetails_date_label.setText(R.string.ActivityDetails_date);
        ActivityDetails_date2_label.setText(R.string.Activity_initiated);
        amount_label = (TextView) findViewById(R.id.ActivityDetails_amount_label);
        amount_label.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        ActivityDetails_amount_value = (TextView) findViewById(R.id.ActivityDetails_amount_value);
        ActivityDetails_amount_value.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        topUpText = (TextView) findViewById(R.id.topupText);
        topUpText.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        topupDetailsIcon = (ImageView) findViewById(R.id.topupIcon);
        ActivityDetails_status_value = (TextView) findViewById(R.id.topup_activities_status);
        ActivityDetails_status_value.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        String status = getStatusString(topupTransaction.getStatus());
        ActivityDetails_status_value.setText(status);

        MutableMoneyValue myVal = new MutableMoneyValue();
        // The amount string is parsed as a whole long, so a value such as 12.50 would throw
        // NumberFormatException.
        myVal.setValue(Long.valueOf(topupTransaction.getTopupAmount().getValue()));
        myVal.setCurrencyCode(topupTransaction.getTopupAmount().getCurrencyCode());

        // Hidden first so that only the two request branches below, which set it visible again,
        // show the pending row.
        pendingLyt.setVisibility(View.GONE);

        // The name and number line comes from the launching intent, not from the transaction.
        topUpText.setText(getIntent().getStringExtra("ID_TOPUPDETAILS_NAME_NUMBER"));

        // Branch order matters: when sender and receiver share a national number, the transaction
        // is treated as a self top-up even if it carries a request id, and the second date row is
        // hidden.
        if (topupTransaction.getSender().getPhoneNumber().getNationalNumber().equals(topupTransaction.getReceiver().getPhoneNumber().getNationalNumber())) {//sender phone number = receiver phone no
            Log.d("hi", "1");
            topupDetailsIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_topup));
            UsageTracker.getUsageTracker().trackWithKey("activitydetails:details:self",new UsageData());
            ActivityDetails_date2_label.setVisibility(View.GONE);
            ActivityDetails_date2_value.setVisibility(View.GONE);

        } else if (null != topupTransaction.getTopupRequestId() && topupTransaction.getRole().equalsIgnoreCase("receiver")) {//A requested
            topupDetailsIcon.setImageDrawable(getResources().getDrawable(R.drawable.req_sent_activitiy));
            UsageTracker.getUsageTracker().trackWithKey("activitydetails:details:requestsent",new UsageData());
            pendingLyt.setVisibility(View.VISIBLE);
        } else if (null != topupTransaction.getTopupRequestId() && topupTransaction.getRole().equalsIgnoreCase("sender")) {//B received
            topupDetailsIcon.setImageDrawable(getResources().getDrawable(R.drawable.req_approved_activitiy));
            UsageTracker.getUsageTracker().trackWithKey("activitydetails:details:requestreceived",new UsageData());
            pendingLyt.setVisibility(View.VISIBLE);
        } else {
            // Plain top-ups have no second date. So do request-based ones whose role is neither
            // receiver nor sender.
            ActivityDetails_date2_label.setVisibility(View.GONE);
            ActivityDetails_date2_value.setVisibility(View.GONE);
            // Counts as received only when there is no request id, the instrument number is the
            // user's own and it differs from the sender's. For example, a top-up to the user's
            // phone paid from another number gets the received icon; every other case here gets
            // the sent icon.
            if (topupTransaction.getTopupRequestId() == null &&
                    topupTransaction.getInstrument().getPhoneNumber().
                            getNationalNumber().equals(userPhoneNumber) && !(
                            topupTransaction.getInstrument().getPhoneNumber().
                                    getNationalNumber().equalsIgnoreCase(topupTransaction.getSender().getPhoneNumber().getNationalNumber()))) {

                topupDetailsIcon.setImageDrawable(getResources().getDrawable(R.drawable.top_upicon_received));
            } else {
                topupDetailsIcon.setImageDrawable(getResources().getDrawable(R.drawable.top_upicon_sent));
            }
            UsageTracker.getUsageTracker().trackWithKey("activitydetails:details:others",new UsageData());
        }


        ActivityDetails_amount_value.setText(CurrencyFormatter.getInstance().format(myVal, CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE));
        operator_value = (TextView) findViewById(R.id.ActivityDetails_Operator);
        operator_value.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));

        ActivityDetails_Operator_value = (TextView) findViewById(R.id.ActivityDetails_Operator_value);
        ActivityDetails_Operator_value.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        // The operator text comes from SharedPrefsUtils.getCarriers, not from the transaction.
        ActivityDetails_Operator_value.setText(SharedPrefsUtils.getCarriers(this));

        ActivityDetails_epay_id_value = (TextView) findViewById(R.id.ActivityDetails_epay_id_value);
        ActivityDetails_epay_id_value.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        ActivityDetails_epay_id_label = (TextView) findViewById(R.id.ActivityDetails_epay_id_label);
        ActivityDetails_epay_id_label.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        ActivityDetails_epay_id_value.setText(topupTransaction.getMerchRefId());
        // TextUtils.isEmpty is true for both null and empty strings, so a missing merchant
        // reference hides its whole row; the transaction id row below follows the same rule.
        if (TextUtils.isEmpty(topupTransaction.getMerchRefId()))
            epayTransactLyt.setVisibility(View.GONE);

        ActivityDetails_trans_id_label = (TextView) findViewById(R.id.ActivityDetails_trans_id_label);
        ActivityDetails_trans_id_label.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        ActivityDetails_trans_id_value = (TextView) findViewById(R.id.ActivityDetails_trans_id_value);
        ActivityDetails_trans_id_value.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        infoText = (TextView) findViewById(R.id.infoText);
        infoText.setTypeface(FontHelper.getBigLight(getApplicationContext()));


        ActivityDetails_trans_id_value.setText(topupTransaction.getTransactionId());
        if (TextUtils.isEmpty(topupTransaction.getTransactionId()))
            paypalTransactLyt.setVisibility(View.GONE);
    }

    /**
     * Fetches the top-up request behind this transaction so that its dates can refine the display.
     * The progress dialog shown here is removed on token failure, and otherwise by
     * onEventMainThread when the GetTopupRequestEvent arrives.
     */
    private void getManageTopupDetails() {
        TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.Topup_PleaseWaitMessage), false);

        final String id = topupTransaction.getTopupRequestId();
        if (UserType.getUserType() == UserType.UserTypeEnum.PAYPAL_USER) {

            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object accessToken) {

                    // PayPal users send the token held by AccountState rather than the callback
                    // argument. They pass an empty string where the client path passes the PEPN
                    // value.
                    mWalletService.getTopupRequest(id, "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                            SharedPrefsUtils.getEPN(getApplicationContext()), "", "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    showError(failureMessage);
                }
            });
        } else {
            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object accessToken) {

                    mWalletService.getTopupRequest(id, "Bearer " + accessToken,
                            SharedPrefsUtils.getEPN(getApplicationContext()), SharedPrefsUtils.getPEPN(getApplicationContext()), "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    showError(failureMessage);
                }
            });

        }
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so the views can be updated
     * directly. The progress dialog is removed in every case; on error or a null response the
     * dates set by populateTheFields stay. Otherwise both times, in seconds, are scaled by 1000
     * and formatted: created goes into the first date row, updated into the second.
     */
    public void onEventMainThread(GetTopupRequestEvent topupRequestGetEvent) {
        TransitionProgressDialog.removeSimpleProgressDialog();
        if (!topupRequestGetEvent.isError) {
            if (topupRequestGetEvent.getTopupRequestsGetResponseVO() != null) {
                mTopupRequestsGetResponse = topupRequestGetEvent.getTopupRequestsGetResponseVO();

                Date sentDate;
                Date sentDate2;
                sentDate = new Date(Long.valueOf(mTopupRequestsGetResponse.getTimeCreated()) * 1000);
                sentDate2 = new Date(Long.valueOf(mTopupRequestsGetResponse.getTimeUpdated()) * 1000);

                SimpleDateFormat formatterDate = new SimpleDateFormat("dd MMM yyyy");
                String sentDateString = formatterDate.format(sentDate);
                String sentDateString2 = formatterDate.format(sentDate2);
                ActivityDetails_date_value.setText(sentDateString);
                ActivityDetails_date2_value.setText(sentDateString2);
            }

        }
    }

    @Override
    public void onServiceConnected() {
        // Matching ignores case, so PENDING and pending both take the refetch path; a null status
        // throws here.
        if (topupTransaction.getStatus().equalsIgnoreCase("PENDING")) {
            linearLayout.setVisibility(View.GONE);
            // Nothing is drawn here: populateTheFields runs from onEvent once the refreshed
            // transaction arrives, and it makes linearLayout visible again.
            getTopupDetails();
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            // The request fetch starts before populateTheFields binds the date views that
            // onEventMainThread later writes into.
            getManageTopupDetails();
            populateTheFields();
        }
    }

    /**
     * Maps the six known status codes, ignoring case, to localized strings. For example, COMPLETED
     * becomes the Activity_completed text, while an unknown code such as refunded is returned
     * unchanged. A null status throws NullPointerException.
     */
    private String getStatusString(String status) {
        if (status.equalsIgnoreCase("Completed"))
            status = getString(R.string.Activity_completed);
        else if (status.equalsIgnoreCase("pending"))
            status = getString(R.string.Activity_pending);
        else if (status.equalsIgnoreCase("rejected"))
            status = getString(R.string.Activity_rejected);
        else if (status.equalsIgnoreCase("cancelled"))
            status = getString(R.string.Activity_cancelled);
        else if (status.equalsIgnoreCase("initiated"))
            status = getString(R.string.Activity_initiated);
        else if (status.equalsIgnoreCase("failed"))
            status = getString(R.string.Activity_failed);
        return status;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering starts delivery of both result events; anything posted while this activity
        // is stopped does not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Handles the result of the detail fetch started by getTopupDetails. On success the refreshed
     * transaction replaces the intent copy and the screen is drawn; on error nothing changes and
     * linearLayout stays hidden.
     */
    public void onEvent(TopupDetailsEvent topupDetailsEvent) {
        if (!topupDetailsEvent.isError()) {
            topupTransaction = topupDetailsEvent.getTopupGetDetailsVO();
            populateTheFields();
        }

    }

    /**
     * Fetches one transaction again by its own id, not its request id, for the pending path;
     * unlike getManageTopupDetails it shows no progress dialog.
     */
    public void getTopupDetails() {

        if (UserType.getUserType() == UserType.UserTypeEnum.PAYPAL_USER) {

            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object accessToken) {

                    mWalletService.getTopupDetails(topupTransaction.getId(), "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                            SharedPrefsUtils.getEPN(getApplicationContext()), "", "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    // A failure here is logged and shown to the user as an error.
                    Log.e(TopupDetailsActivity.class.getName(), "doWithValidPayPalAccessToken failed");
                    showError(failureMessage);
                }
            });
        } else {
            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object accessToken) {
                    mWalletService.getTopupDetails(topupTransaction.getId(), "Bearer " + accessToken,
                            SharedPrefsUtils.getEPN(getApplicationContext()), SharedPrefsUtils.getPEPN(getApplicationContext()), "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(TopupDetailsActivity.class.getName(), "doWithValidClientAccessToken failed");
                    showError(failureMessage);
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_details);
        useToolbar(getResources().getString(R.string.ActivityDetails_header));

        linearLayout = (LinearLayout) findViewById(R.id.topup_details_full);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // onServiceConnected reads the parsed object's status, so the launching intent is expected
        // to carry the transaction JSON under this key.
        String transactionJson = extras.getString("ID_TOPUPDETAILS_FLOW");
        Gson gson = new Gson();
        topupTransaction = gson.fromJson(transactionJson, TopupTransactionsList.class);

    }
}
