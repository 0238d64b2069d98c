/*
 * Settings screen that builds its menu only after account data has been loaded. onServiceConnected
 * shows a progress dialog and then takes one of two paths. For most users it fetches the account
 * profile through a callback. For under-age users it requests user details and continues when a
 * GetUserDetailsEvent arrives on the event bus. Both paths end in the same check: if OTP
 * verification is recorded, initComponents builds the menu; otherwise VerificationActivity is
 * launched and onActivityResult either builds the menu or finishes the screen. populateSettings
 * chooses the rows, and the click handler routes taps by matching the label text against string
 * resources.
 */
package com.paypal.android.carica.settings.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.accountDetails.activity.AddressInformationActivity;
import com.paypal.android.carica.accountDetails.activity.PersonalInformationActivity;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.app.WebViewActivity;
import com.paypal.android.carica.common.fragment.LogoutDialogBoxFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.Events.GetUserDetailsEvent;
import com.paypal.android.carica.contactUs.Activity.ContactUsActivity;
import com.paypal.android.carica.faq.Activity.FAQActivity;
import com.paypal.android.carica.fi.activity.WalletHomeActivity;
import com.paypal.android.carica.home.Activity.AboutUsActivity;
import com.paypal.android.carica.legalAgreement.Activity.HelpAndLegalActivity;
import com.paypal.android.carica.notifications.activities.NotificationPreferencesActivity;
import com.paypal.android.carica.settings.Common.SettingsPageAdapter;
import com.paypal.android.carica.utils.NetworkUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.biometric.FoundationBiometric;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.mobile.onboarding.ui.VerificationActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity {

    /**
     * Request code that ties the verification launch to its branch in onActivityResult.
     */
    private static final int REQUEST_ONBOARDING_VERIFICATION = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The menu is not built here; it waits until account data has been loaded, starting from
        // onServiceConnected.
        setContentView(R.layout.activity_settings);

        //set up the toolbar
        useToolbar(getResources().getString(R.string.Settings_header));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscriber is registered only between onStart and onStop, so a GetUserDetailsEvent
        // posted while the activity is stopped does not reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initComponents() {
        // Each call builds a new list and adapter and replaces the previous adapter, so calling it
        // again after verification rebuilds the rows rather than adding duplicates.
        UsageTracker.getUsageTracker().trackWithKey("settingactivity:mainpage",new UsageData());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.settings_list);
        List<SettingsPageAdapter.MenuAdapterData> settingsList = new ArrayList<>();
        populateSettings(settingsList);
        // Clicks are routed by label text, so each comparison below has to use the same string
        // resource that populateSettings used for that row. The checks run top to bottom and the
        // first match wins.
        SettingsPageAdapter adapter = new SettingsPageAdapter(settingsList, new SettingsPageAdapter.IViewHolderClicks() {
            @Override
            public void onClick(String menuName) {

                if (menuName.equals(getResources().getString(R.string.Settings_profile))) {
                     UsageTracker.getUsageTracker().trackWithKey("settingactivity:mainpage:profile",new UsageData());
                    final Intent intent = new Intent(getBaseContext(), PersonalInformationActivity.class);
                    // SINGLE_TOP avoids stacking a second copy when the target is already on top.
                    // The FAQ and legal entries below start their activities without this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else if (menuName.equals(getResources().getString(R.string.PersonalInfo_Login_Security_FingerPrint))) {
                    UsageTracker.getUsageTracker().trackWithKey("settingactivity:mainpage:loginsecurity",new UsageData());
                    final Intent intent = new Intent(getBaseContext(), LoginSecurityActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else if (menuName.equals(getResources().getString(R.string.Settings_address))) {
                    // Address, payment and notifications need a connection. When offline,
                    // handleNoNetwork runs instead of navigating, and no usage event is tracked.
                    if (!NetworkUtils.checkNetworkConnection(SettingsActivity.this)) {
                        handleNoNetwork();
                    } else {
                        UsageTracker.getUsageTracker().trackWithKey("settingactivity:mainpage:address",new UsageData());
                        final Intent intent = new Intent(getBaseContext(),AddressInformationActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                } else if (menuName.equals(getResources().getString(R.string.Settings_payment))) {
                    if (!NetworkUtils.checkNetworkConnection(SettingsActivity.this)) {
                        handleNoNetwork();
                    } else {
                        UsageTracker.getUsageTracker().trackWithKey("settingactivity:mainpage:wallet",new UsageData());
                        final Intent intent = new Intent(getBaseContext(), WalletHomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                } else if (menuName.equals(getResources().getString(R.string.Settings_notifications))) {
                    if (!NetworkUtils.checkNetworkConnection(SettingsActivity.this)) {
                        handleNoNetwork();
                    } else {
                        UsageTracker.getUsageTracker().trackWithKey("settingactivity:mainpage:notification",new UsageData());
                        final Intent intent = new Intent(getBaseContext(), NotificationPreferencesActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                } else if (menuName.equals(getResources().getString(R.string.Settings_whoWeAre))) {
                    UsageTracker.getUsageTracker().trackWithKey("settingactivity:mainpage:aboutus",new UsageData());
                    final Intent intent = new Intent(getBaseContext(), AboutUsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else if (menuName.equals(getResources().getString(R.string.Settings_contact))) {
                    UsageTracker.getUsageTracker().trackWithKey("settingactivity:mainpage:contactus",new UsageData());
                    final Intent intent = new Intent(getBaseContext(), ContactUsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }else if (menuName.equals(getResources().getString(R.string.Settings_frequentQuestions))) {
                    UsageTracker.getUsageTracker().trackWithKey("settingactivity:mainpage:faq",new UsageData());
                    final Intent intent = new Intent(getBaseContext(),FAQActivity.class);
                    startActivity(intent);
                } else if (menuName.equals(getResources().getString(R.string.HelpAndLegal_LegalTitle))) {
                    UsageTracker.getUsageTracker().trackWithKey("settingactivity:mainpage:legal",new UsageData());
                    final Intent intent = new Intent(getBaseContext(), HelpAndLegalActivity.class);
                    startActivity(intent);
                } else if (menuName.equals(getResources().getString(R.string.Settings_marketingPrefs))) {
                    // Marketing preferences open in the generic web view, with the page address
                    // and title passed as extras; no usage event is tracked for this entry.
                    final Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
                    intent.putExtra("marketing-prefs", "markegin-prefs");
                    intent.putExtra("WEBVIEW_URL", "https://www.paypal.com/myaccount/settings/notifications/marketing");
                    intent.putExtra("WEBVIEW_TITLE", getResources().getString(R.string.Settings_marketingPrefs));
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    // Any label that matched none of the checks above, such as the exit entry,
                    // opens the logout confirmation dialog.
                    UsageTracker.getUsageTracker().trackWithKey("settingactivity:mainpage:logout",new UsageData());
                    final DialogFragment newFragment = new LogoutDialogBoxFragment();
                    Bundle args = new Bundle();
                    args.putString(LogoutDialogBoxFragment.TITLE, getResources().getString(R.string.LogoutDialog_logoutTitle));
                    args.putString(LogoutDialogBoxFragment.MESSAGE, getResources().getString(R.string.LogoutDialog_logoutMessage));
                    args.putString(LogoutDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.LogoutDialog_logout));
                    args.putString(LogoutDialogBoxFragment.NEGATIVE_BUTTON_TEXT, getResources().getString(R.string.LogoutDialog_cancel));
                    newFragment.setArguments(args);
                    newFragment.show(getSupportFragmentManager(), "otpCreateFailure");
                }
            }
        }, this);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Loads the profile through the base class helper. Both outcomes dismiss the progress dialog
     * opened in onServiceConnected.
     */
    private void retrieveAccountProfile() {
        retrieveAccountProfileWithCallBack(getApplicationContext(), new OperationListener() {
            @Override
            public void onSuccess(Object object) {
                TransitionProgressDialog.removeSimpleProgressDialog();
                // A successful load alone does not show the menu; without a recorded OTP
                // verification, the user is sent to verify first.
                if (SharedPrefsUtils.isOTPVerificationDone(SettingsActivity.this)) {
                    initComponents();
                } else {
                    startVerificationActivity();
                }
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // A failed profile load leaves no menu to show, so after dismissing the dialog the
                // screen closes itself.
                TransitionProgressDialog.removeSimpleProgressDialog();
                //On failure just close the activity
                finish();
            }
        });
    }

    private void startVerificationActivity() {
        final Intent intent = new Intent(this, VerificationActivity.class);
        // Requests only the OTP step, passed as a one-element int array of verification types.
        intent.putExtra("verification-arg1", new int[] {VerificationActivity.VERIFICATION_OTP});
        startActivityForResult(intent, REQUEST_ONBOARDING_VERIFICATION);
    }


    private void populateSettings (List<SettingsPageAdapter.MenuAdapterData> settingsList) {
        // Rows are added in display order. Under-age users lose address, payment, notifications,
        // marketing and exit, and the fingerprint row appears only when biometrics are available.
        // For example, an under-age user without biometrics gets five rows (profile, who we are,
        // contact, FAQ, legal), while an adult with biometrics gets eleven.
        settingsList.add(new SettingsPageAdapter.MenuAdapterData(getResources().getString(R.string.Settings_profile)));
        if (FoundationBiometric.getInstance().isBiometricAvailable()) {
            settingsList.add(new SettingsPageAdapter.MenuAdapterData(getResources().getString(R.string.PersonalInfo_Login_Security_FingerPrint)));
        }
        if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            settingsList.add(new SettingsPageAdapter.MenuAdapterData(getResources().getString(R.string.Settings_address)));
            settingsList.add(new SettingsPageAdapter.MenuAdapterData(getResources().getString(R.string.Settings_payment)));
            settingsList.add(new SettingsPageAdapter.MenuAdapterData(getResources().getString(R.string.Settings_notifications)));
        }
        settingsList.add(new SettingsPageAdapter.MenuAdapterData(getResources().getString(R.string.Settings_whoWeAre)));
        settingsList.add(new SettingsPageAdapter.MenuAdapterData(getResources().getString(R.string.Settings_contact)));
        settingsList.add(new SettingsPageAdapter.MenuAdapterData(getResources().getString(R.string.Settings_frequentQuestions)));
        settingsList.add(new SettingsPageAdapter.MenuAdapterData(getResources().getString(R.string.Settings_LegalAgreements)));
        if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            settingsList.add(new SettingsPageAdapter.MenuAdapterData(getResources().getString(R.string.Settings_marketingPrefs)));
        }
        if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            settingsList.add(new SettingsPageAdapter.MenuAdapterData(getResources().getString(R.string.Settings_exitPaypal)));
        }

    }

    @Override
    public void onServiceConnected() {
        // Both branches show the same non-cancellable progress dialog. It is dismissed in
        // retrieveAccountProfile's callbacks, in onEvent on success, or when the client token
        // fails.
        if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            TransitionProgressDialog.showSimpleProgressDialog(SettingsActivity.this, "",
                    this.getString(R.string.WaitLoader_OTPVerificationTransition), false);
            retrieveAccountProfile();
        } else {
            TransitionProgressDialog.showSimpleProgressDialog(SettingsActivity.this, "",
                    this.getString(R.string.WaitLoader_OTPVerificationTransition), false);
            getUserDetails();
        }
    }

    private void getUserDetails() {
        // The account-holder path sends the user access token and EPN with a null PEPN. The
        // under-age path uses a client access token and also sends the PEPN. This method gets no
        // callback for the details themselves; the screen continues when a GetUserDetailsEvent
        // reaches onEvent.
        if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object payPalAccessToken) {
                    // The bearer token is read from AccountState, not from the listener's
                    // argument.
                    mWalletService.getUserDetails("Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                            SharedPrefsUtils.getEPN(getApplicationContext()), null, "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {

                }
            });
        } else {
            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object clientAccessToken) {
                    mWalletService.getUserDetails("Bearer " + clientAccessToken, SharedPrefsUtils.getEPN(getApplicationContext()),
                            SharedPrefsUtils.getPEPN(getApplicationContext()), "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    // The progress dialog is dismissed before the partner error is shown, so the
                    // error is not hidden behind the blocking loader.
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    showGenericPartnerError();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the verification request is handled here; any other request code is handled only by
        // the superclass call above.
        switch (requestCode) {
            case REQUEST_ONBOARDING_VERIFICATION: {
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        // The menu is built only for RESULT_OK with a true success flag. A null
                        // intent, a missing or false flag, or any other result code, such as a
                        // cancel, finishes the screen.
                        if (null != data && data.getBooleanExtra("verification-otp-result-success", false)) {
                            //refresh the list
                            initComponents();
                        } else {
                            finish();
                        }
                        break;
                    }
                    default: {
                        finish();
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Follows the same steps as a successful profile load: dismiss the dialog, then build the menu
     * or start OTP verification. An error event only shows the partner error.
     */
    public void onEvent(final GetUserDetailsEvent event) {
        if (!event.isError()) {
            TransitionProgressDialog.removeSimpleProgressDialog();
            if (SharedPrefsUtils.isOTPVerificationDone(getApplicationContext())) {
                initComponents();
            } else {
                startVerificationActivity();
            }
        } else {
            showGenericPartnerError();
        }
    }

}
