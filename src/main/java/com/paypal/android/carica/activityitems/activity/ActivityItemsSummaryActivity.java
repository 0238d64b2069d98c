/*
 * Drives the top-up activity summary screen. Once the wallet service connects, an adult user first
 * has the account profile loaded and notifications subscribed, while an under-age user skips that
 * step. Either user then needs OTP verification, done through VerificationActivity if it is not
 * yet recorded. User details are then requested with a PayPal user token for adults, or with a
 * client token plus PEPN for under-age users. A successful GetUserDetailsEvent installs
 * TopupItemSummaryHolderTabFragment, which then receives filter choices, and item taps open
 * ActivityItemsDetailsActivity.
 */
package com.paypal.android.carica.activityitems.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.paypal.android.carica.R;
import com.paypal.android.carica.activityitems.adapter.ActivityItemsSummaryRVAdapter;
import com.paypal.android.carica.activityitems.common.ActivityFilterSelector;
import com.paypal.android.carica.activityitems.fragment.ActivitiesFilterFragment;
import com.paypal.android.carica.activityitems.fragment.TopupItemSummaryHolderTabFragment;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.commonFromBase.Events.GetUserDetailsEvent;
import com.paypal.android.carica.commonFromBase.RoleEnum;
import com.paypal.android.carica.commonFromBase.StatusEnum;
import com.paypal.android.carica.commonFromBase.UserType;
import com.paypal.android.carica.notifications.common.NotificationManager;
import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.mobile.onboarding.ui.VerificationActivity;

import core.SharedPrefsUtils;

import de.greenrobot.event.EventBus;

public class ActivityItemsSummaryActivity extends BaseActivity implements ActivityItemsSummaryRVAdapter.ActivityItemClickListener,
        TopupItemSummaryHolderTabFragment.TopupActivityItemsListener,ActivitiesFilterFragment.ActivityFilterListener {

    /**
     * Request code that lets onActivityResult tell the verification result apart from other
     * results.
     */
    private static final int REQUEST_ONBOARDING_VERIFICATION = 13;
    /**
     * Set only when a GetUserDetailsEvent succeeds; setSelectedFilter casts it, so a filter must
     * not arrive before that event.
     */
    private Fragment mFragment;

    @Override
    protected boolean useToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_items_summary);
        useToolbar(getResources().getString(R.string.Activity_header));
        // Logs the page view on every creation, including recreation after a configuration change.
        UsageTracker.getUsageTracker().trackWithKey("activitydetails:mainpage", new UsageData());
     }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void retrieveAccountProfile() {
        // The spinner is hidden in both callbacks, so every outcome of the profile call clears it.
        showProgress(true);
        retrieveAccountProfileWithCallBack(getApplicationContext(), new OperationListener() {
            @Override
            public void onSuccess(Object o) {
                showProgress(false);
                String regId = NotificationManager.getRegistrationId(ActivityItemsSummaryActivity.this.getApplicationContext());
                // The push registration id is sent before the OTP check, so the subscription
                // happens whether or not verification follows.
                mWalletService.subscribeToNotifications(regId);

                // OTP state is read from core.SharedPrefsUtils, while the age flag, EPN and PEPN
                // come from the separate com.paypal.android.carica.utils.SharedPrefsUtils.
                if (SharedPrefsUtils.isOTPVerificationDone(ActivityItemsSummaryActivity.this)) {
                    fetchUserDetails();
                } else {
                    startVerificationActivity();
                }
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                showProgress(false);
                // A failed profile load closes the screen instead of showing an error.
                finish();
            }
        });
    }

    private void startVerificationActivity() {
        Intent i = new Intent(this, VerificationActivity.class);
        // The verification screen receives an array of modes, which here holds only the OTP mode.
        int[] verificationArgs = new int[]{VerificationActivity.VERIFICATION_OTP};
        i.putExtra("verification-arg1", verificationArgs);
        startActivityForResult(i, REQUEST_ONBOARDING_VERIFICATION);
    }

    private void fetchUserDetails() {
        // Adults use the user access token and send a null PEPN; under-age users use a client
        // token and also send their PEPN.
        if (!com.paypal.android.carica.utils.SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object accessToken) {
                    // Takes the token from AccountState rather than from the callback argument,
                    // and sends it with the Bearer prefix.
                    mWalletService.getUserDetails("Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(), com.paypal.android.carica.utils.SharedPrefsUtils.getEPN(getApplicationContext()),
                            null, "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(ActivityItemsSummaryActivity.class.getName(), "doWithValidPayPalAccessToken failed");
                    showGenericPartnerError();
                }
            });
        } else {
            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object accessToken) {
                    // Uses the callback's accessToken directly, appended after the Bearer prefix.
                    mWalletService.getUserDetails("Bearer " + accessToken, com.paypal.android.carica.utils.SharedPrefsUtils.getEPN(getApplicationContext()),
                            com.paypal.android.carica.utils.SharedPrefsUtils.getPEPN(getApplicationContext()), "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(ActivityItemsSummaryActivity.class.getName(), "doWithValidClientAccessToken failed");
                    showGenericPartnerError();
                }
            });
        }

    }

    @Override
    public void onServiceConnected() {
        // On this path under-age users skip retrieveAccountProfile, so they never subscribe to
        // notifications here.
        if (!com.paypal.android.carica.utils.SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            retrieveAccountProfile();
        } else if (SharedPrefsUtils.isOTPVerificationDone(ActivityItemsSummaryActivity.this)) {
            fetchUserDetails();
        } else {
            startVerificationActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ONBOARDING_VERIFICATION:
                if (resultCode == Activity.RESULT_OK) {
                    // Details are fetched only when the result is RESULT_OK and the extra is true;
                    // a cancel, null data or a false flag all fall through to finish.
                    if (data != null && data.getBooleanExtra("verification-otp-result-success", false)) {
                        fetchUserDetails();
                        return;
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityItemClickListener(ActivityItem.Id v) {
        // Stores the id under trasactionID, the key that ActivityItemsDetailsActivity reads.
        UsageTracker.getUsageTracker().trackWithKey("activitydetails:mainpage:itemclick", new UsageData());
        Bundle transactionDetailBundle = new Bundle();
        transactionDetailBundle.putParcelable("trasactionID", v);
        Intent transactionDetailIntent = new Intent(this, ActivityItemsDetailsActivity.class);
        transactionDetailIntent.putExtras(transactionDetailBundle);
        startActivity(transactionDetailIntent);
    }

    @Override
    public void getallRecentTopupActivities(final RoleEnum role, final StatusEnum status) {
        // The token choice here follows UserType, not the under-age flag, and PayPal users send an
        // empty PEPN. A failure is only logged, and no error is shown to the user.
        if (UserType.getUserType() == UserType.UserTypeEnum.PAYPAL_USER) {
            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object accessToken) {
                    mWalletService.getAllRecentTopup(role, status,"Bearer "+AccountState.getInstance().getUserAccessToken().getTokenValue(),com.paypal.android.carica.utils.SharedPrefsUtils.getEPN(getApplicationContext()),"","AT_IT",getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(ActivityItemsSummaryActivity.class.getName(), "doWithValidPayPalAccessToken failed");
                }
            });
        } else {
            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object accessToken) {
                    mWalletService.getAllRecentTopup(role,status,"Bearer "+accessToken,com.paypal.android.carica.utils.SharedPrefsUtils.getEPN(getApplicationContext()),com.paypal.android.carica.utils.SharedPrefsUtils.getPEPN(getApplicationContext()),"AT_IT",getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(ActivityItemsSummaryActivity.class.getName(), "doWithValidClientAccessToken failed");
                }
            });
        }
    }

    /**
     * The MainThread variant makes EventBus deliver on the UI thread, which the fragment
     * transaction needs. Using replace keeps repeated events from stacking fragments.
     */
    public void onEventMainThread(GetUserDetailsEvent getUserDetailsEvent) {
        if (!getUserDetailsEvent.isError()) {
            mFragment = new TopupItemSummaryHolderTabFragment();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.TopupContactSelection_recentTopup, mFragment, getString(R.string.TopupContactSelection_recentTopups));
            transaction.commit();
        } else
            showGenericPartnerError();
    }

    @Override
    public void setSelectedFilter(ActivityFilterSelector mActivityFilterSelector) {
        ((TopupItemSummaryHolderTabFragment) mFragment).retrieveTopupActivity(mActivityFilterSelector);
    }
    @Override
    public void setFilterCancelled() {

    }
}
