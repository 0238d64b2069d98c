/*
 * Shows the invite-friend dialog fragment and shares a referral link through the app the user
 * picks. A click in the dialog arrives at onShareClick, which stores the app name and calls
 * getReffer. getReffer builds a request from a raw JSON resource, shows a progress dialog and asks
 * the wallet service for the referral, if an access token exists. The reply comes back as a
 * GetReferEvents on the EventBus, which only reaches this activity between onStart and onStop.
 * onEvent then removes the progress dialog and either sends the URL to the chosen app or shows an
 * error.
 */
package com.paypal.android.carica.inviteFriend.Activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.paypal.android.carica.utils.TextUtils;
import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.Events.GetReferEvents;
import com.paypal.android.carica.commonFromBase.valueObject.GetInviteFriendsReferralVO;
import com.paypal.android.carica.inviteFriend.fragments.InviteFriendsAlertDialogFragment;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.state.AccountState;

import de.greenrobot.event.EventBus;


/**
 * Implements Invite Friend alert dialog
 */

public class InviteFriendsAlertActivity extends BaseActivity implements InviteFriendsAlertDialogFragment.ShareClick {

    /**
     * Set to this activity in onCreate. It is used to start the share intent and is passed to the
     * wallet service.
     */
    Context context;
    /**
     * Written by onShareClick before the request goes out, and read when the reply arrives.
     */
    String sharingApp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getFragmentManager();
         final DialogFragment   alertDialog = new InviteFriendsAlertDialogFragment();
            // Uses the full-screen platform theme and is retained across configuration changes. It
            // is shown with an empty tag.
            alertDialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
            alertDialog.setRetainInstance(true);
            alertDialog.show(fm, "");

        context = this;
    }

    @Override
    public void onServiceConnected() {

    }

    @Override
    public void onShareClick(String sharingApp) {
        this.sharingApp = sharingApp;
        getReffer();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so a reply arriving while the activity is stopped is
        // not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(GetReferEvents event) {
        // Both branches remove the progress dialog that getReffer showed.
        if (!event.isError()) {
            TransitionProgressDialog.removeSimpleProgressDialog();

            shareViaThisApp(event.getinviteFriendsReferralPrefResponseVO().getReferrer_token_url());

        }
        else {
            // show generic partner error
            TransitionProgressDialog.removeSimpleProgressDialog();
            showGenericPartnerError();
        }
    }
    private void shareViaThisApp(String url) {
        Log.d("src", "sharingApp==========" + sharingApp);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Values other than the three cases start nothing.
        switch (sharingApp) {
            case "whatsapp":
                // Names a fixed component, so the target app must be installed for startActivity
                // to resolve it.
                intent.setClassName("com.whatsapp", "com.whatsapp.ContactPicker");
                intent.setType("text/plain");
                // The shared text is the bare referral URL.
                intent.putExtra(Intent.EXTRA_TEXT, url);
                ((Activity)context).startActivity(intent);
                break;
            case "mms":
                intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageRouterActivity");
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, url);
                ((Activity)context).startActivity(intent);
                break;
            case "facebook":
                intent.setClassName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, url);
                ((Activity)context).startActivity(intent);
                break;
        }
    }
    private void getReffer() {
        // The request body is read from a raw JSON resource and parsed with Gson.
        final GetInviteFriendsReferralVO getInviteFriendsReferralPrefRequestVO = new Gson().fromJson(
                TextUtils.getStringFromResources(this, R.raw.invitefriend_reffer), GetInviteFriendsReferralVO.class);

        TransitionProgressDialog.showSimpleProgressDialog(InviteFriendsAlertActivity.this, "", getString(R.string.WaitLoader_OTPVerificationTransition), false);

        // Without an access token no request is sent, and the progress dialog is removed before
        // the generic error shows.
        if (AccountState.getInstance().getUserAccessToken() != null ){
            // The Authorization value is "Bearer " followed by the token value.
            mWalletService.getReffer(getInviteFriendsReferralPrefRequestVO, SharedPrefsUtils.getEPN(getApplicationContext()), "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),"AT_IT", context);
        }else{
            TransitionProgressDialog.removeSimpleProgressDialog();
            showGenericError();
        }

    }


}
