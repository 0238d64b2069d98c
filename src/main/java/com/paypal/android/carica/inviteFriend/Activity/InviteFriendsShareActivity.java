/*
 * Shows the invite-friend share screen, with a close icon and three buttons for WhatsApp, Facebook
 * and messaging. onCreate asks the package manager which apps handle plain-text ACTION_SEND. It
 * makes a button visible, with that app's icon, when a package name contains "mms", "whatsapp" or
 * "facebook". A button click stores the app name and calls getReffer, which shows a progress
 * dialog and requests the referral from the wallet service when an access token exists. The reply
 * arrives as a GetReferEvents on the EventBus while the activity is started, and onEvent either
 * launches the chosen app with the text or shows an error.
 */
package com.paypal.android.carica.inviteFriend.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.paypal.android.carica.utils.TextUtils;
import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.Events.GetReferEvents;
import com.paypal.android.carica.commonFromBase.valueObject.GetInviteFriendsReferralVO;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.state.AccountState;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Implements Invite Friend share screen
 */

public class InviteFriendsShareActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate. It is used for the package manager, for starting the share
     * intent and for the service call.
     */
    Context context;
    /**
     * One of "whatsapp", "facebook" or "mms", set by the button clicked. It is read again when the
     * reply event arrives.
     */
    String sharingApp;


    private ImageButton whatappbtn;
    private ImageButton facebookbtn;
    private ImageButton messagingbtn;
    private ImageView close_img;
    TextView invitefriend_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invitefriends);

        context = this;

        invitefriend_text=(TextView)findViewById(R.id.invitefriend_text);
        // Applies the typeface from FontHelper to the heading text.
        invitefriend_text.setTypeface(FontHelper.getBigLight(getApplicationContext()));

        close_img = (ImageView)findViewById(R.id.close);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen simply finishes the activity.
                finish();
            }
        });

        whatappbtn = (ImageButton)findViewById(R.id.whatapp_btn);
        whatappbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value must match a case label in shareViaThisApp, or the reply starts
                // nothing.
                sharingApp = "whatsapp";
                getReffer();
            }
        });

        facebookbtn = (ImageButton )findViewById(R.id.facebook_btn);
        facebookbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharingApp = "facebook";
                getReffer();
            }
        });

        messagingbtn = (ImageButton) findViewById(R.id.messaing_btn);
        messagingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharingApp = "mms";
                getReffer();
            }
        });

        // show a button with the app's icon for each supported installed share target
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Flag 0 returns every activity that accepts plain-text ACTION_SEND.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        if(!resInfo.isEmpty()){
            for (ResolveInfo info : resInfo) {
                Log.d("src", "ResolveInfo=========" + info.activityInfo.packageName);
                Log.d("src", "ResolveInfo=====name====" + info.activityInfo.name);
                // Matching is by substring of the package name, tested in the order mms, whatsapp,
                // facebook. When several packages match the same test, the icon of the last one
                // replaces the earlier ones. Buttons are only ever made visible here, never
                // hidden.
                if(info.activityInfo.packageName.contains("mms")) {
                    messagingbtn.setVisibility(View.VISIBLE);
                    // The button background becomes the icon of the matched app.
                    messagingbtn.setBackground(info.activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
                }
                else if(info.activityInfo.packageName.contains("whatsapp")){
                    whatappbtn.setVisibility(View.VISIBLE);
                    whatappbtn.setBackground(info.activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
                }
                else if(info.activityInfo.packageName.contains("facebook")){
                    facebookbtn.setVisibility(View.VISIBLE);
                    facebookbtn.setBackground(info.activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
                }
            }
        }


    }

    @Override
    public void onServiceConnected() {

    }

    @Override
    protected boolean useToolbar() {
        // This screen has no toolbar, and the next override turns off the navigation drawer.
        return false;
    }

    @Override
    protected boolean useNavigationDrawer() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so replies are only received while the activity is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(GetReferEvents event) {
        // Both branches remove the progress dialog shown by getReffer.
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
                // The text puts the app key before the URL, for example "whatsapp " followed by
                // the referral URL.
                intent.putExtra(Intent.EXTRA_TEXT, sharingApp + " " +url);
                ((Activity)context).startActivity(intent);
                break;
            case "mms":
                intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageRouterActivity");
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, sharingApp + " " +url);
                ((Activity)context).startActivity(intent);
                break;
            case "facebook":
                intent.setClassName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, sharingApp + " " +url);
                ((Activity)context).startActivity(intent);
                break;
        }
    }
    private void getReffer() {
        // The request body is read from a raw JSON resource and parsed with Gson.
        final GetInviteFriendsReferralVO getInviteFriendsReferralPrefRequestVO = new Gson().fromJson(
                TextUtils.getStringFromResources(this, R.raw.invitefriend_reffer), GetInviteFriendsReferralVO.class);

        // The progress dialog is shown before the token check; without a token it is removed
        // before the error shows.
        TransitionProgressDialog.showSimpleProgressDialog(InviteFriendsShareActivity.this, "", getString(R.string.WaitLoader_OTPVerificationTransition), false);

        if (AccountState.getInstance().getUserAccessToken() != null ){
            // The Authorization value is "Bearer " followed by the current token value.
            mWalletService.getReffer(getInviteFriendsReferralPrefRequestVO, SharedPrefsUtils.getEPN(getApplicationContext()), "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),"AT_IT", context);
        }else{
            TransitionProgressDialog.removeSimpleProgressDialog();
            showGenericError();
        }

    }


}
