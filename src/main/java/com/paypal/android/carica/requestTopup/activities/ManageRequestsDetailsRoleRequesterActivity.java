/*
 * Shows one top-up request from the requester's side and lets the user remind the other party or
 * cancel the request. Once the service connects, the request id from the launching intent is
 * fetched through mWalletService. The answer comes back as a GetTopupRequestEvent on the EventBus
 * and fills the views. The remind and cancel buttons send a status patch whose result comes back
 * as a PatchTopupRequestEvent, and mRemindStatus tells that handler which button started it.
 * Events reach this activity only between onStart and onStop, while it is registered.
 */
package com.paypal.android.carica.requestTopup.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.animation.AnimationActivity;
import com.paypal.android.carica.animation.AnimationEnum;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.Events.GetTopupRequestEvent;
import com.paypal.android.carica.commonFromBase.Events.PatchTopupRequestEvent;
import com.paypal.android.carica.commonFromBase.UserType;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestStatusVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsGetResponseVO;
import com.paypal.android.carica.utils.ContactBookUtil;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.i18n.CurrencyFormatter;
import com.paypal.android.foundation.i18n.DateFormatter;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class ManageRequestsDetailsRoleRequesterActivity extends BaseActivity {
    /**
     * The view fields are assigned in initComponents; onEventMainThread writes into topupamount
     * and imgSelfPic, so they must be bound before the fetch result is handled.
     */
    private TextView topupamount;
    private TextView date_text;
    private TextView month_text;
    private TextView selectnetwork;
    private ImageView imgSelfPic;
    /**
     * The sender's display name: the contact-book name when one is found, otherwise the national
     * number formatted for "IT".
     */
    private String mContactName;
    /**
     * Written by the click handlers just before patching (true for remind, false for cancel) and
     * read by onEvent(PatchTopupRequestEvent) to choose which animation screen to open.
     */
    private boolean mRemindStatus= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initComponents and the event handlers call
        // findViewById, or those lookups return null.
        setContentView(R.layout.activty_requester_details);
        useToolbar(getResources().getString(R.string.ManageRequestsSuccess_manageRequest));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The default bus delivers GetTopupRequestEvent and PatchTopupRequestEvent to this
        // activity only while it is registered, so results posted after onStop are not handled
        // here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceConnected() {
        // The fetch starts before initComponents binds the views and listeners; the handlers
        // depend on those fields being set by the time the result event is dispatched.
        getManageTopupDetails();
        initComponents();
    }

    private void getManageTopupDetails() {
        // The dialog stays up until the GetTopupRequestEvent handler or a token failure below
        // removes it.
        TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.Topup_PleaseWaitMessage), false);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras holding this key; getExtras returns null when
        // there are none, and getString returns null when the key is absent.
        final String id = bundle.getString("ID_MANAGEREQ_FLOW");
        // PayPal users authorize with their own user access token and send an empty string in the
        // PEPN slot; every other user type gets a client access token and sends the stored PEPN.
        if (UserType.getUserType() == UserType.UserTypeEnum.PAYPAL_USER) {
            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    // On this path the token is read from AccountState rather than from the
                    // listener argument o.
                    mWalletService.getTopupRequest(id, "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                            SharedPrefsUtils.getEPN(getApplicationContext()) , "", "AT_IT", getApplicationContext());
                }
                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(RequestTopUpActivity.class.getName(), "doWithValidPayPalAccessToken failed");
                    // No event will arrive after a token failure, so the dialog has to be removed
                    // here or it would block the screen.
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    showGenericPartnerError();
                }
            });
        } else {
            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    // The client token arrives as the listener argument and is used through its
                    // string form in the Bearer header.
                    mWalletService.getTopupRequest(id, "Bearer " + o,
                            SharedPrefsUtils.getEPN(getApplicationContext()) , SharedPrefsUtils.getPEPN(getApplicationContext()), "AT_IT", getApplicationContext());
                }
                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(RequestTopUpActivity.class.getName(), "doWithValidClientAccessToken failed");
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    showGenericPartnerError();
                }
            });
        }
    }

    /**
     * Sends one status change for the same request id, using the same token choice as
     * getManageTopupDetails. The callers disable both buttons before calling. On token failure, no
     * PatchTopupRequestEvent follows, so the buttons are re-enabled here.
     */
    private void patchTopupRequest(final TopupRequestStatusVO[] topupRequestStatusVO) {
        Bundle bundle = getIntent().getExtras();
        final String id = bundle.getString("ID_MANAGEREQ_FLOW");
        if (UserType.getUserType() == UserType.UserTypeEnum.PAYPAL_USER) {
            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    mWalletService.patchTopupRequest(id, topupRequestStatusVO, "Bearer "
                                    + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                            SharedPrefsUtils.getEPN(getApplicationContext()) , "", "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(RequestTopUpActivity.class.getName(), "doWithValidPayPalAccessToken failed");
                    findViewById(R.id.managereq_requester_cancel_request).setEnabled(true);
                    findViewById(R.id.managereq_requester_remind).setEnabled(true);
                    showGenericPartnerError();
                }
            });
        } else {
            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object object) {
                    mWalletService.patchTopupRequest(id, topupRequestStatusVO, "Bearer " + object
                            , SharedPrefsUtils.getEPN(getApplicationContext()) , SharedPrefsUtils.getPEPN(getApplicationContext()), "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(RequestTopUpActivity.class.getName(), "doWithValidClientAccessToken failed");
                    findViewById(R.id.managereq_requester_cancel_request).setEnabled(true);
                    findViewById(R.id.managereq_requester_remind).setEnabled(true);
                    showGenericPartnerError();
                }
            });
        }
    }

    private void initComponents() {
        // The page-view key gets an ":under18" suffix when the stored profile marks the user as
        // under age.
        if (SharedPrefsUtils.isUnderAgeUser(ManageRequestsDetailsRoleRequesterActivity.this)) {
            UsageTracker.getUsageTracker().trackWithKey("managerequestrequesterfragment:mainpage:under18",new UsageData());
        }else {
            UsageTracker.getUsageTracker().trackWithKey("managerequestrequesterfragment:mainpage",new UsageData());
        }
        topupamount = (TextView) findViewById(R.id.topupamount);
        date_text = (TextView) findViewById(R.id.date_text);
        date_text.setTypeface(FontHelper.getBigLight(this.getApplicationContext()));
        // The date tile shows the device's current day and month, not a date taken from the
        // request; on the 5th of a month it reads "5".
        Calendar calendar = Calendar.getInstance();
        int date = calendar.get(Calendar.DATE);
        date_text.setText(date + "");
        month_text = (TextView) findViewById(R.id.month_text);
        month_text.setTypeface(FontHelper.getSmallRegular(this.getApplicationContext()));
        // "MMM" gives the short month name in the default locale.
        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
        String month_name = month_date.format(calendar.getTime());
        month_text.setText(month_name);
        imgSelfPic = (ImageView) findViewById(R.id.txt_topup_main_fragment_self_pic);
        selectnetwork = (TextView) findViewById(R.id.selectnetwork);
        selectnetwork.setTypeface(FontHelper.getSmallRegular(this.getApplicationContext()));
        // The carrier label is taken from shared preferences, not from the fetched request.
        String carrierName = SharedPrefsUtils.getCarriersId(this);
        selectnetwork.setText(carrierName);
        final Button btnCancel= (Button) findViewById(R.id.managereq_requester_cancel_request);
        final Button btnRemind=(Button) findViewById(R.id.managereq_requester_remind);
        btnRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("managerequestrequesterfragment:mainpage:remindbutton",new UsageData());
                // Both buttons stay disabled while a patch is pending so a second patch cannot be
                // sent; only the failure paths turn them back on.
                btnCancel.setEnabled(false);
                btnRemind.setEnabled(false);
                // Set before patchTopupRequest so the result handler reads the intent of this
                // click.
                mRemindStatus=true;
                // The patch is a single "replace" operation on "status" carrying "REMIND" and
                // "INITIATED".
                TopupRequestStatusVO[] patchRequest = {new TopupRequestStatusVO
                        ("replace", "status",
                                "REMIND", "INITIATED")};
                patchTopupRequest(patchRequest);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("managerequestrequesterfragment:mainpage:cancelbutton",new UsageData());
                // Same shape as the remind patch, but with "CANCELLED" in place of "REMIND".
                TopupRequestStatusVO[] patchRequest = {new TopupRequestStatusVO
                        ("replace", "status",
                                "CANCELLED", "INITIATED")};
                btnCancel.setEnabled(false);
                btnRemind.setEnabled(false);
                mRemindStatus=false;
                patchTopupRequest(patchRequest);
            }
        });
    }

    /**
     * The MainThread suffix makes EventBus deliver this on the UI thread, so views can be changed
     * directly. It counts as success only when isError is false and a response object is present.
     */
    public void onEventMainThread(GetTopupRequestEvent getTopupRequestEvent) {
        TopupRequestsGetResponseVO topupRequestsGetResponseVO = null;

        if (getTopupRequestEvent.isError == false && getTopupRequestEvent.getTopupRequestsGetResponseVO() != null) {
            topupRequestsGetResponseVO = getTopupRequestEvent.getTopupRequestsGetResponseVO();
            // Without READ_CONTACTS permission, or when the contact book has no match, the name
            // falls back to the sender's national number formatted for "IT".
            if (ContextCompat.checkSelfPermission(ManageRequestsDetailsRoleRequesterActivity.this, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                mContactName = ContactBookUtil.getContactName(this, topupRequestsGetResponseVO.getSender().getPhoneNumber().getNationalNumber());
                if (mContactName == null) {
                    mContactName = PhoneUtils.formatToOriginal(topupRequestsGetResponseVO.getSender().getPhoneNumber().getNationalNumber(), "IT");
                }
            } else {
                mContactName = PhoneUtils.formatToOriginal(topupRequestsGetResponseVO.getSender().getPhoneNumber().getNationalNumber(), "IT");

            }
            TextView manage_req_choose_payee_name = (TextView) findViewById(R.id.manage_req_requester_topup_choose_payee_name);
            manage_req_choose_payee_name.setTypeface(FontHelper.getBigLight(this.getApplicationContext()));
            TextView payment = (TextView) findViewById(R.id.payment);
            payment.setTypeface(FontHelper.getSmallRegular(this.getApplicationContext()));
            // With the permission and a found photo, the photo is shown cropped to a circle. With
            // the permission but no photo, the image view is left as it was. Without the
            // permission, the noprofile drawable is shown.
            if (ContextCompat.checkSelfPermission(ManageRequestsDetailsRoleRequesterActivity.this, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                Bitmap bitmap = ContactBookUtil.getContactImage(this, topupRequestsGetResponseVO.getSender().getPhoneNumber().getNationalNumber());
                if (bitmap != null) {
                    RoundedBitmapDrawable roundedBmgDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    roundedBmgDrawable.setCircular(true);
                    imgSelfPic.setImageDrawable(roundedBmgDrawable);
                }
            } else {
                imgSelfPic.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.noprofile));
            }
            MutableMoneyValue moneyValue = new MutableMoneyValue();
            // The amount value is parsed with Long.valueOf, so a string that is not a whole number
            // throws NumberFormatException here.
            moneyValue.setValue(Long.valueOf(topupRequestsGetResponseVO.getTopupAmount().getValue()));
            moneyValue.setCurrencyCode(topupRequestsGetResponseVO.getTopupAmount().getCurrencyCode());
            String amountReq = CurrencyFormatter.getInstance().format(moneyValue, CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE);
            // Only the text before the first comma is shown in the amount field. A formatted
            // "€10,00" shows as "€10", and a string with no comma is shown whole.
            StringTokenizer tokens1 = new StringTokenizer(amountReq, ",");
            String valueWithUnits = tokens1.nextToken();
            topupamount.setText(valueWithUnits);
            // The dialog is removed only after the amount is filled in, so the request content
            // appears before the wait overlay goes.
            TransitionProgressDialog.removeSimpleProgressDialog();
            // The name line uses the full formatted amount, fractional part included, together
            // with mContactName.
            manage_req_choose_payee_name.setText(getString(R.string.ManageRequestdetails_requesterside,
                    CurrencyFormatter.getInstance().format(moneyValue, CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE), mContactName));
            TextView messageSent = (TextView) findViewById(R.id.manageRequestRequesterDetails_messageSent);
            messageSent.setTypeface(FontHelper.getSmallRegular(this.getApplicationContext()));
            String messagedate = topupRequestsGetResponseVO.getMessage();
            // the message holds '|'-separated fields; the third one is the text shown
            StringTokenizer tokens = new StringTokenizer(messagedate, "||");
            // StringTokenizer treats "||" as the single delimiter character '|' and skips empty
            // fields, so this reads the third non-empty field. A message with fewer than three
            // such fields shows an empty text.
            String message = "";
            if (tokens.countTokens() >= 3) {
                tokens.nextToken();
                tokens.nextToken();
                message = tokens.nextToken();
            }
            messageSent.setText(message);
        } else {
            // On error or an empty response, nothing is filled in; the dialog is removed and the
            // generic partner error is shown.
            topupRequestsGetResponseVO = null;
            TransitionProgressDialog.removeSimpleProgressDialog();
            showGenericPartnerError();
        }
        if (null != topupRequestsGetResponseVO) {
            Long dateTime = Long.valueOf(topupRequestsGetResponseVO.getTimeUpdated());
            Date date = new Date(dateTime * 1000);
            DateFormatter dateFormat = DateFormatter.getInstance();
        }
    }

    /**
     * A plain onEvent is delivered by EventBus in the thread that posted the event.
     */
    public void onEvent(PatchTopupRequestEvent patchTopupRequestEvent) {
        if (!patchTopupRequestEvent.isError) {
            Log.e(getClass().getSimpleName(), "patchTopupRequestEvent success");
            // After a successful remind, the processing animation opens with is_remind set, and
            // the stored successful top-up count goes up by one (for example, 3 becomes 4).
            if(mRemindStatus) {
                Intent i = new Intent(ManageRequestsDetailsRoleRequesterActivity.this, AnimationActivity.class);
                i.putExtra("anim_data", AnimationEnum.processing.getValue());
                i.putExtra("is_remind", true);
                int count = SharedPrefsUtils.getSuccessfulTopupCount(ManageRequestsDetailsRoleRequesterActivity.this);
                SharedPrefsUtils.setSuccessfulTopupCount(ManageRequestsDetailsRoleRequesterActivity.this, count + 1);
                startActivity(i);
                // finish removes this details screen, so going back from the animation does not
                // return to a request whose status has already changed.
                finish();

            } else {
                // After a successful cancel, the declined animation opens with purpose "cancel".
                Intent i = new Intent(ManageRequestsDetailsRoleRequesterActivity.this, AnimationActivity.class);
                i.putExtra("anim_data", AnimationEnum.declined.getValue());
                i.putExtra("purpose", "cancel");
                startActivity(i);
                finish();
            }
        } else {
            Log.e(getClass().getSimpleName(), "patchTopupRequestEvent error");
            // On a patch error, both buttons are re-enabled in the medium font so the user can try
            // again. mRemindStatus keeps its value until the next click overwrites it.
            final Button btnCancel= (Button) findViewById(R.id.managereq_requester_cancel_request);
            btnCancel.setTypeface(FontHelper.getSmallMedium(this.getApplicationContext()));
            btnCancel.setEnabled(true);
            final Button btnRemind=(Button) findViewById(R.id.managereq_requester_remind);
            btnRemind.setTypeface(FontHelper.getSmallMedium(this.getApplicationContext()));
            btnRemind.setEnabled(true);
            showGenericPartnerError();

        }

    }

}
