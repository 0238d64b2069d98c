/*
 * Entry screen for starting a top-up. Once the base class has verified the credentials,
 * onCredentialsVerified registers on the EventBus and requests the user details. The
 * GetUserDetailsEvent handler stores the full name and national number and requests the recent
 * top-ups. The TopupListEvent handler sorts that list and adds TopUpFragment with the name and
 * number as arguments. The fragment reads the list through getRecentList and reports a pick
 * through contactSelected, which checks the number for region "IT" and opens
 * TopupChoosePlanActivity.
 */
package com.paypal.android.carica.topUp.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.GetUserDetailsEvent;
import com.paypal.android.carica.commonFromBase.Events.TopupListEvent;
import com.paypal.android.carica.commonFromBase.valueObject.TopupTransactionsList;
import com.paypal.android.carica.commonFromBase.valueObject.UserDetailsVO;
import com.paypal.android.carica.topUp.fragments.TopUpFragment;
import com.paypal.android.carica.utils.AlertDialogSetFont;
import com.paypal.android.carica.utils.ContactBookUtil;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.carica.utils.TopupActivityListDescendingComparator;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * Class: TopupActivity
 * On success transition to TopupChoosePlanActivity
 */
public class TopupActivity extends TopupAbstractBaseActivity implements TopUpFragment.TopupListener {


    /**
     * Keys under which startTopupChoosePlanActivity passes the chosen name, the formatted number
     * and the photo to TopupChoosePlanActivity.
     */
    public static final String INTENT_DATA_CONTACT_NAME = "INST_NAME";
    public static final String INTENT_DATA_CONTACT_NUMBER = "INST_NUMBER";
    public static final String INTENT_DATA_PHOTO_URL = "INST_PHOTOURL";

    TopUpFragment fragment;
    private String mUserNationalNo;
    /**
     * Null until a TopupListEvent succeeds; getRecentList returns this same list, already sorted.
     */
    private List<TopupTransactionsList> mTopupTransactionsList;
    private String mUserGivenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic);
        // Uses the BaseActivity overload that sets up the toolbar with this header title.
        useToolbar(getResources().getString(R.string.TopupPlanSelection_header));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered guard avoids a second registration, because onCredentialsVerified also
        // registers this activity.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(GetUserDetailsEvent event) {
        TransitionProgressDialog.removeSimpleProgressDialog();
        // If the details are not cached, a generic error is shown, mUserGivenName and
        // mUserNationalNo keep their previous values, and the recent top-ups are still requested.
        if (!event.isError()) {
            if (AppHandles.getUserDetailsOrchestrator(this).isUserDetailsCached()) {
                UserDetailsVO userDetailsVO = AppHandles.getUserDetailsOrchestrator(this).getUserDetails(this);

                // The full name is the given name, a space and the surname; for example, given
                // name "A" and surname "B" give "A B".
                mUserGivenName = userDetailsVO.getName().getGivenName() + " " + userDetailsVO.getName().getSurname();
                mUserNationalNo = userDetailsVO.getPhoneNumber().getNationalNumber();
            } else {
                showGenericError();
            }
            getPreviousRequests();
        } else {
            showError(event);
        }
    }

    private void getPreviousRequests() {
        TransitionProgressDialog.showSimpleProgressDialog(this, "",
                getString(R.string.Topup_PleaseWaitMessage), false);

        // The request is sent only after a valid access token is available. On success the
        // progress dialog stays up, and onEvent(TopupListEvent) removes it.
        doWithValidPayPalAccessToken(new OperationListener() {
            @Override
            public void onSuccess(Object o) {
                // The current access token is passed as a "Bearer " header value together with the
                // EPN from shared preferences.
                mWalletService.getAllRecentTopup(null, null,
                        "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                        SharedPrefsUtils.getEPN(getApplicationContext()),
                        null, "AT_IT", getApplicationContext());
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                TransitionProgressDialog.removeSimpleProgressDialog();
                showGenericError();
            }
        });
    }


    public void onEvent(TopupListEvent event) {
        TransitionProgressDialog.removeSimpleProgressDialog();
        // On an error event the dialog closes, a generic error is shown and no fragment is added.
        // Otherwise the list is sorted in place, newest first, before the fragment reads it
        // through getRecentList.
        if (!event.isError) {
            mTopupTransactionsList = event.getTopupGetSummaryVOList();
            Collections.sort(mTopupTransactionsList, new TopupActivityListDescendingComparator());
            initComponents();
        } else {
            showGenericError();
        }
    }
    private void initComponents() {
        UsageTracker.getUsageTracker().trackWithKey("topup:mainpage", new UsageData());

        // Each call creates and adds a new fragment and overwrites the field, which onBackPressed
        // later checks.
        fragment = new TopUpFragment();

        Bundle bundle = new Bundle();
        // Both values can be null when the user details were not cached or were never loaded.
        bundle.putString("INTENT_DATA_USER_NAME", mUserGivenName);
        bundle.putString("INTENT_DATA_USER_PHONE_NO", mUserNationalNo);
        fragment.setArguments(bundle);

        // Transition to the fragment in this activity
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.lyt_activity_generic_fragment_container, fragment, TopUpFragment.class.getName())
                .commit();
    }


    private void getUserDetails() {

        boolean isUnderAgeUser = SharedPrefsUtils.isUnderAgeUser(getApplicationContext());
        // The details request, and its progress dialog, happen only for users who are not under
        // age; for under-age users this method does nothing.
        if(!isUnderAgeUser) {
            TransitionProgressDialog.showSimpleProgressDialog(TopupActivity.this,
                    "", getString(R.string.WaitLoader_RetrievingProfileInformation), false);

            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    mWalletService.getUserDetails("Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                            SharedPrefsUtils.getEPN(getApplicationContext()), null, "AT_IT", getApplicationContext());
                }
                @Override
                public void onFailure(FailureMessage failureMessage) {
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    showError(failureMessage);
                }
            });
        }
    }


    @Override
    public boolean isTopupRequestActivity() {
        // False makes onServiceConnected fetch the profile for every user before verification.
        return false;
    }

    @Override
    protected void onCredentialsVerified() {
        // The guard keeps this from double-registering if onStart has already registered the
        // activity.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        getUserDetails();
    }

    @Override
    public List<?> getRecentList() {
        return mTopupTransactionsList;
    }

    @Override
    public void contactSelected(String name, String number, String scaledPhoto) {
        // When READ_CONTACTS is granted and getContactName finds a match for the given name, that
        // contact name replaces it; otherwise the name is used unchanged. The usage event is
        // logged after the navigation or the error dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            String contactName = ContactBookUtil.getContactName(this, name);
            if( contactName != null ) {
                startTopupChoosePlanActivity(contactName, number, scaledPhoto);
            } else {
                startTopupChoosePlanActivity(name, number, scaledPhoto);
            }
        } else {
            startTopupChoosePlanActivity(name, number, scaledPhoto);
        }
        UsageTracker.getUsageTracker().trackWithKey("topup:mainpage:recentcontacts", new UsageData());
    }


    private void startTopupChoosePlanActivity(String name, String number, String scaledPhoto) {
        // The number must be a valid phone number for region "IT". It is then reformatted with
        // formatToOriginal before it is passed on, and an invalid number shows a dialog instead of
        // navigating.
        if (PhoneUtils.isValidPhone(number, "IT")) {
            String formattedNumber = PhoneUtils.formatToOriginal(number, "IT");
            Intent startTopupChoosePlanActivity = new Intent(this, TopupChoosePlanActivity.class);
            startTopupChoosePlanActivity.putExtra(INTENT_DATA_CONTACT_NAME, name);
            startTopupChoosePlanActivity.putExtra(INTENT_DATA_CONTACT_NUMBER, formattedNumber);
            startTopupChoosePlanActivity.putExtra(INTENT_DATA_PHOTO_URL, scaledPhoto);
            startActivity(startTopupChoosePlanActivity);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(TopupActivity.this);
            builder.setMessage(getResources().getString(R.string.Error_invalidNumber))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ManageRequestReminderDialog_okButton), new DialogInterface.OnClickListener() {
                        // Left empty because the dialog's positive button dismisses the dialog by
                        // itself; setCancelable(false) makes this button the only way to close it.
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Called after show(), when the dialog's views have been created, so the font can be
            // applied to them.
            AlertDialogSetFont.setFont(alertDialog, getApplicationContext());
        }
    }

    @Override
    public void onBackPressed() {
        // Back is forwarded only when a fragment exists and handleBackKey returns true. Before the
        // fragment is added, Back uses the default behaviour.
        if (fragment instanceof TopUpFragment) {
            if (fragment.handleBackKey())
                super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
