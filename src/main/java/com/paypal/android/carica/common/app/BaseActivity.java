/*
 * Serves as the shared base screen: it wraps each subclass layout in a common drawer layout with a
 * toolbar, builds the navigation drawer, and binds to the wallet service. The service binding
 * starts in onCreate and ends in onDestroy. The service reference stays null until the connection
 * callback stores it, then calls the abstract onServiceConnected hook and posts a connection
 * event. Error input (code strings, FailureMessage, EventMessage) flows through the handleError
 * and showError overloads, which end in an alert dialog, or in a no-network screen when the device
 * is offline. The mFinishActivity flag is shared by all error overloads: it is set first and then
 * read by the next dialog. The static bisRunning flag is shared by every instance and gates the
 * no-network screen.
 */
package com.paypal.android.carica.common.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.DrawableRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.paypal.android.carica.R;
import com.paypal.android.carica.activityitems.activity.ActivityItemsSummaryActivity;
import com.paypal.android.carica.animation.AnimationActivity;
import com.paypal.android.carica.animation.AnimationEnum;
import com.paypal.android.carica.common.events.WalletServiceConnectionEvent;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.LogoutDialogBoxFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.common.navigation.DrawerFooterItem;
import com.paypal.android.carica.common.navigation.NavigationDrawerItem;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.EventMessage;
import com.paypal.android.carica.commonFromBase.Events.LogoutEvent;
import com.paypal.android.carica.commonFromBase.IWalletService;
import com.paypal.android.carica.commonFromBase.WalletService;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.requestTopup.activities.RequestTopUpActivity;
import com.paypal.android.carica.settings.Activity.SettingsActivity;
import com.paypal.android.carica.topUp.activities.TopupActivity;
import com.paypal.android.carica.utils.BaseOperationListener;
import com.paypal.android.carica.utils.NetworkUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.operations.AuthenticationOperationsFactory;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.android.foundation.wallet.model.MutableCredebitCard;
import com.paypal.common.DebugSettingsActivity;
import com.paypal.mobile.onboarding.ui.BillingAgreementActivity;
import com.paypal.mobile.onboarding.ui.BillingAgreementWebActivity;

import core.CommonHandle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Subclasses must implement onServiceConnected and get drawer clicks plus alert and logout dialog
 * callbacks routed to this class, with overridable no-op or generic-error defaults.
 */
public abstract class BaseActivity extends AppCompatActivity implements Drawer.OnDrawerItemClickListener,
        AlertDialogBoxFragment.OnClickAlertBox, LogoutDialogBoxFragment.OnLoginClickAlertBox {

    protected static final String ERROR_DIALOG_CODE = "ERROR_DIALOG_CODE";
    public static final String SETTINGS_BUNDLE = "SETTINGS_BUNDLE";


    /**
     * No-op defaults for the alert dialog buttons, so a subclass overrides only the button it
     * needs.
     */
    @Override
    public void onPositiveClick() {
    }

    @Override
    public void onNegativeClick() {
    }


    /**
     * This flag goes into the next error dialog as FINISH_ACTIVITY. Only the finishActivity
     * overloads set it, and each error dialog that is shown resets it after reading it.
     */
    boolean mFinishActivity = false;
    /**
     * Null until buildNavigationDrawer runs, which happens only when useNavigationDrawer() is
     * true; onBackPressed checks for null for that reason.
     */
    protected Drawer mDrawer;
    /**
     * Assigned only in buildNavigationDrawer, so updateProfile and getProfile need the drawer to
     * have been built first.
     */
    AccountHeader header;
    /**
     * Null before the connection callback, after a disconnect, or when the binder conversion
     * fails; most helpers below dereference it without a check, so call them only after
     * onServiceConnected.
     */
    public IWalletService mWalletService;
    /**
     * Holds the result of bindService, so bind and unbind each run at most once per binding.
     */
    private boolean mIsBoundToWalletService;
    /**
     * Static, so one value is shared across all instances; true from a BaseActivity's onResume to
     * its onPause, and read by the static handleNoNetwork.
     */
    private static boolean bisRunning;

    /**
     * Registered in onCreate for the local "auth_unbind" action and unregistered in onDestroy;
     * each broadcast switches the stored user state through SharedPrefsUtils.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPrefsUtils.switchUserSoftLogout(getApplicationContext());
        }
    };


    public void onActionablePositiveClick() {

    }

    public void onActionableNegativeClick() {
    }


    public void onEvent(String id) {
    }

    /**
     * Goes through logout(true): stored preferences are cleared and the login-conflict error is
     * shown, but the app is not closed after a successful logout.
     */
    public void onEvent(LogoutEvent event) {
        logout(true);

    }


    /**
     * Numeric identifiers for the drawer items; onItemClick compares the clicked item's identifier
     * against these values.
     */
    private enum NavigationItem {
        HOME(1),
        TOPUP(2),
        REQUESTTOPUP(3),
        WALLET(4),
        ACTIVITY(5),
        MORE(6),
        SETTINGS(7),
        LOGOUT(8),
        PROFILE(9),
        PAYPAL(10),
        FEEDBACK(11);

        /**
         * Kept as a long because drawer identifiers are compared as long values in onItemClick.
         */
        private final long value;

        NavigationItem(int value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }

    }


    /**
     * Passed to bindService and unbindService; setWalletServiceConnection replaces it, so a
     * replacement should happen before binding so that unbinding passes the same object.
     */
    private ServiceConnection mWalletServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The subclass hook runs inside setWalletServiceConnected before the event is posted,
            // so the subclass sees the service before event-bus subscribers do.
            setWalletServiceConnected(service);
            EventBus.getDefault().post(new WalletServiceConnectionEvent());

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Timber.v("IWalletService disconnected");
            // Only the reference is cleared; mIsBoundToWalletService stays true, so the binding is
            // still released in onDestroy and the framework can deliver a new connection later.
            mWalletService = null;
        }
    };


    /**
     * Called only once a non-null service is stored, so implementations can use mWalletService
     * directly.
     */
    public abstract void onServiceConnected();


    private void setWalletServiceConnected(IBinder service) {
        // A null conversion result logs an error and skips the hook, leaving mWalletService null.
        mWalletService = WalletService.getWalletService(service);
        if (mWalletService != null) {
            Timber.v("IWalletService connected");
            onServiceConnected();
        } else {
            Timber.e("Unable to connect to IWalletService.");
        }
    }

    /**
     * Same binding as bindToWalletService, but it does not check the network first.
     */
    protected final void bindWalletService() {
        if (!mIsBoundToWalletService) {
            Intent i = new Intent(getApplicationContext(), WalletService.class);

            // A false result leaves the flag false, so a later call tries to bind again.
            mIsBoundToWalletService = bindService(i, mWalletServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    /**
     * Returns whether to show navigation drawer
     *
     * @return <code>true</code> will show navigation drawer, default is <code>true</code> .
     */
    protected boolean useNavigationDrawer() {
        // Read once inside setContentView, so an override must get its answer from state that
        // exists before the subclass calls setContentView.
        return true;
    }

    /**
     * Returns whether to show tool bar
     *
     * @return <code>true</code> will show tool bar, default is <code>true</code> .
     */
    protected boolean useToolbar() {
        return true;
    }

    /**
     * Needs the base_toolbar view from activity_base, so it runs from setContentView after the
     * layout is in place.
     */
    protected void buildNavigationDrawer() {
        hideKeyboard(this);

        if(SharedPrefsUtils.isUnderAgeUser(getApplicationContext())){
        }

        ArrayList<NavigationDrawerItem> drawerItems = new ArrayList<>();

        // Under-age users get no top-up item and, further down, no logout item, so their drawer
        // shows only requests, activity and settings.
        if(!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())){
            drawerItems.add(new NavigationDrawerItem()
                    .withIdentifier(NavigationItem.TOPUP.getValue())
                    .withIcon(R.drawable.top_uplogowhite)
                    .withIconColorRes(R.color.colorAccent)
                    .withName(R.string.Navigation_topup)
                    .withTextColorRes(R.color.white)
                    .withSelectable(false)
                    .withOnDrawerItemClickListener(this)
            );
        }

        drawerItems.add(new NavigationDrawerItem()
                .withIdentifier(NavigationItem.REQUESTTOPUP.getValue())
                .withIcon(R.drawable.request_iconwhite)
                .withIconColorRes(R.color.colorAccent)
                .withName(R.string.Navigation_requests)
                .withTextColorRes(R.color.white)
                .withSelectable(false)
                .withOnDrawerItemClickListener(this)
        );

        drawerItems.add(new NavigationDrawerItem()
                .withIdentifier(NavigationItem.ACTIVITY.getValue())
                .withIcon(R.drawable.activity_iconwhite)
                .withIconColorRes(R.color.colorAccent)
                .withName(R.string.Navigation_activity)
                .withTextColorRes(R.color.white)
                .withSelectable(false)
                .withOnDrawerItemClickListener(this)
        );

        drawerItems.add(new NavigationDrawerItem()
                .withIdentifier(NavigationItem.SETTINGS.getValue())
                .withIcon(R.drawable.settings_iconwhite)
                .withIconColorRes(R.color.colorAccent)
                .withName(R.string.Navigation_settings)
                .withTextColorRes(R.color.white)
                .withSelectable(false)
                .withOnDrawerItemClickListener(this)
        );

        if(!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())){
            drawerItems.add(new NavigationDrawerItem()
                    .withIdentifier(NavigationItem.LOGOUT.getValue())
                     .withName(R.string.Settings_exitPaypal)
                    .withTextColorRes(R.color.white)
                    .withIcon(new ColorDrawable(Color.TRANSPARENT))
                    .withSelectable(false)
                    .withOnDrawerItemClickListener(this)
            );
        }

        // The footer uses the PAYPAL identifier, which has no branch in onItemClick, so tapping it
        // only closes the drawer.
        DrawerFooterItem footerItem = new DrawerFooterItem().withIdentifier(NavigationItem.PAYPAL.getValue()).
                     withName(R.string.Splash_poweredBy)
                    .withIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.menu_pp))
                .withOnDrawerItemClickListener(this);

        // Add account header with user profile name and icon.
        ProfileDrawerItem profileDrawerItem = buildProfileHeader();

        // Create the AccountHeader
        //noinspection ResourceType
        header = new AccountHeaderBuilder()
                .withActivity(this)
                .withCompactStyle(true)
                .withTranslucentStatusBar(true)
                .withHeaderBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.paypal_pattern_white))
                .withHeightDp(140)
                .withAccountHeader(R.layout.drawer_account_header)
                .withSelectionListEnabledForSingleProfile(false)
                .withTextColor(Color.WHITE)
                .withDividerBelowHeader(false)
                .addProfiles(profileDrawerItem)
                .build();
        header.getHeaderBackgroundView().setAlpha(160);

        // Converts the list to an array because addDrawerItems takes varargs.
        NavigationDrawerItem[] navigationDrawerItems = new NavigationDrawerItem[drawerItems.size()];
        drawerItems.toArray(navigationDrawerItems);
        Toolbar toolbar = getToolBar();

        // withSelectedItem(-1) opens the drawer with no item highlighted; all items are also
        // non-selectable.
        mDrawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(header)
                .withSliderBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.navbar_gradient))
                .withSelectedItem(-1)
                .withDrawerWidthDp(230)
                .addDrawerItems(navigationDrawerItems)
                .build();

        // The menu icon is set after the drawer builder has wired the toolbar, and the custom
        // listener then replaces the toolbar's navigation click handler, so tapping the icon calls
        // navigateToHome.
        toolbar.setNavigationIcon(R.drawable.menu_white);
        setCustomNavigationClickListener();
    }

    /**
     * Falls back field by field: the name is set only when non-null, the photo URL is used when
     * present, and the default photo is used otherwise, including when there is no profile at all.
     */
    private ProfileDrawerItem buildProfileHeader() {
        ProfileDrawerItem profileDrawerItem = new ProfileDrawerItem().withIdentifier(1);
        AccountProfile accountProfile = AppHandles.getProfileOrchestrator(this).getAccountProfile(this);
        if (accountProfile != null) {

            if (accountProfile.getUserName() != null) {
                profileDrawerItem.withName(accountProfile.getUserName());
            }

            if (accountProfile.getPhoto() != null) {
                profileDrawerItem.withIcon(accountProfile.getPhoto().getUrl());

            } else {
                profileDrawerItem.withIcon(getResources().getDrawable(R.drawable.photo_default));
            }
        } else {
            profileDrawerItem.withIcon(getResources().getDrawable(R.drawable.photo_default));
        }
        return profileDrawerItem;
    }

    /**
     * The header matches by identifier, so the passed item should carry identifier 1, as built in
     * buildProfileHeader.
     */
    public void updateProfile(ProfileDrawerItem profileDrawerItem) {
        header.updateProfileByIdentifier(profileDrawerItem);
    }

    public ProfileDrawerItem getProfile() {
        return (ProfileDrawerItem) header.getActiveProfile();
    }

    public IWalletService getWalletService() {
        return mWalletService;
    }

    /**
     * Takes effect only for binds made after the call, since bindToWalletService reads the field
     * at bind time.
     */
    public void setWalletServiceConnection(ServiceConnection serviceConnection) {
        mWalletServiceConnection = serviceConnection;
    }

    /**
     * Requires a connected service; check isServiceConnected or call after onServiceConnected.
     */
    protected void retrieveAccountBalance() {
        mWalletService.retrieveAccountBalance(getApplicationContext());
    }

    protected void retrieveFI() {
        mWalletService.retrieveFundingInstruments(getApplicationContext());
    }

    /**
     * Shared failure path. A RuntimeException wrapping the message is logged to Crashlytics. A
     * non-null code string is then shown verbatim as the dialog text; a null code gives the
     * generic dialog.
     */
    protected void onFailure(String code, String message) {
        // The progress dialog is removed first, so it never sits on top of the error dialog.
        showProgress(false);
        Exception ex = new RuntimeException(message);
        ex.printStackTrace();
        Crashlytics.logException(ex);
        if (code != null) {
            showError(code);
        } else {
            showGenericError();
        }
    }

    /**
     * Same order as onFailure: remove progress, log, then always the generic dialog.
     */
    protected void onException(Exception e) {
        showProgress(false);
        Crashlytics.logException(e);
        e.printStackTrace();
        showGenericError();
    }

    /**
     * Both branches go through TransitionProgressDialog's static methods with a fixed message and
     * an empty title.
     */
    protected void showProgress(boolean show) {
        if (show) {
            TransitionProgressDialog.showSimpleProgressDialog(this, "",
                    getString(R.string.WaitLoader_OTPVerificationTransition), false);
        } else {
            TransitionProgressDialog.removeSimpleProgressDialog();
        }
    }

    /**
     * Requires a connected service, as with the other mWalletService helpers.
     */
    protected void addFI(MutableCredebitCard credebitCard) {
        mWalletService.createCredebitAccount(credebitCard);
    }

    /**
     * Runs from onCreate; the service arrives later through mWalletServiceConnection, so subclass
     * onCreate code cannot use mWalletService yet.
     */
    public final void bindToWalletService() {
        if (!mIsBoundToWalletService) {

            if (!NetworkUtils.checkNetworkConnection(this)) {
                // With no return here, the no-network screen is shown and binding still goes
                // ahead.
                handleNoNetwork();
            }

            Intent i = new Intent(getApplicationContext(), WalletService.class);
            mIsBoundToWalletService = bindService(i, mWalletServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Resets the flag, so repeat calls, including the one in onDestroy, do nothing.
     */
    public final void unBindToWalletService() {
        if (mIsBoundToWalletService) {
            unbindService(mWalletServiceConnection);
            mIsBoundToWalletService = false;
        }
    }

    /**
     * The tracking key depends on the under-age flag. CLEAR_TOP with SINGLE_TOP brings an existing
     * MainActivity to the front and finishes the activities above it instead of stacking a new
     * one.
     */
    private void navigateToHome() {

        if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            UsageTracker.getUsageTracker().trackWithKey("navigation:mainpage:home", new UsageData());
        } else {
            UsageTracker.getUsageTracker().trackWithKey("navigation:mainpage:forunder18:home", new UsageData());
        }
        Intent homeIntent = new Intent(BaseActivity.this, MainActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(homeIntent);
    }

    /**
     * Returns null if the content view does not contain base_toolbar; setContentView(int) provides
     * it through activity_base.
     */
    protected Toolbar getToolBar() {
        return (Toolbar) findViewById(R.id.base_toolbar);
    }

    /**
     * Removes the icon, and with it the navigation tap that leads home.
     */
    protected void disableDrawerBackButton() {
        getToolBar().setNavigationIcon(null);
    }

    /**
     * Sets a custom icon for navigation icon on toolbar.
     */
    protected void setCustomToolbarNavIcon(@DrawableRes int iconRes) {
        getToolBar().setNavigationIcon(iconRes);
    }

    /**
     * Shows left image button on toolbar. User is responsible for adding a custom view on tool bar.
     */
    protected void showToolbarLeftButton(boolean show) {
        // Returns silently when the subclass layout has no such view; the same pattern holds for
        // the right and center images.
        ImageView toolbarLeftButton = (ImageView) findViewById(R.id.img_toolbar_left);
        if (toolbarLeftButton == null) {
            return;
        }

        if (show) {
            toolbarLeftButton.setVisibility(View.VISIBLE);
        } else {
            toolbarLeftButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows right image button on toolbar. User is responsible for adding a custom view on tool bar.
     */
    protected void showToolbarRightButton(boolean show) {
        ImageView toolbarRightButton = (ImageView) findViewById(R.id.img_toolbar_right);
        if (toolbarRightButton == null) {
            return;
        }

        if (show) {
            toolbarRightButton.setVisibility(View.VISIBLE);
        } else {
            toolbarRightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows center image button on toolbar. User is responsible for adding a custom view on tool bar.
     */
    protected void showToolbarCenterImage(boolean show) {
        ImageView toolbarCenterButton = (ImageView) findViewById(R.id.img_toolbar_center);
        if (toolbarCenterButton == null) {
            return;
        }

        if (show) {
            toolbarCenterButton.setVisibility(View.VISIBLE);
        } else {
            toolbarCenterButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows title label on toolbar.
     */
    protected void showToolbarTitle(boolean show) {
        // Null when no action bar was installed, for example when useToolbar() returned false and
        // setSupportActionBar was skipped.
        ActionBar actionToolbar = getSupportActionBar();
        if (actionToolbar != null) {
            actionToolbar.setDisplayShowTitleEnabled(show);
        }
    }

    protected void setCustomNavigationClickListener() {
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToHome();
            }
        });
    }

    /**
     * Sets the activity title.
     *
     * @return always <code>true</code>
     */
    protected boolean useToolbar(String title) {
        // An overload with a title, separate from the no-argument useToolbar that setContentView
        // reads; overriding one does not affect the other.
        setTitle(title);
        return true;
    }

    /**
     * This represents method to be called when you want to call any wallet service api without user context <p/>
     * It uses wrapper method of Wallet service to work
     */
    public void doWithValidClientAccessToken(OperationListener listener) {
        // No null check: the service must already be connected.
        mWalletService.doOperationWithValidClientAccessToken(listener, getApplicationContext());
    }

    /**
     * This represents method to be called when you want to call any wallet service api with user context <p/>
     */
    protected void doWithValidPayPalAccessToken(final OperationListener listener) {
        // Without a service the caller is told at once with a null FailureMessage, so listeners
        // must accept null.
        if (mWalletService == null) {
            listener.onFailure(null);
            return;
        }
        mWalletService.doOperationWithValidPayPalAccessToken(new OperationListener() {
            @Override
            public void onSuccess(Object o) {
                listener.onSuccess(o);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // An unrecognised error code string maps to Unknown, which goes to the default
                // branch and reaches the caller.
                ClientMessage.Code code = (ClientMessage.Code) EnumPropertyTranslator.enumFromString(
                        ClientMessage.Code.class, failureMessage.getErrorCode(), ClientMessage.Code.Unknown);
                switch (code) {
                    case AuthenticationChallengeCanceled:
                        //User cancelled login.  Close the app.
                        finishAffinity();
                        break;
                    // A user switch starts MainActivity without clear flags, and the caller's
                    // listener is not notified.
                    case UserSwitched:
                        //User has been switched.  Go back to home.
                        Intent homeIntent = new Intent(BaseActivity.this, MainActivity.class);
                        startActivity(homeIntent);
                        break;
                    default:
                        listener.onFailure(failureMessage);
                        break;
                }
            }
        });
    }

    /**
     * Same code mapping as doWithValidPayPalAccessToken, but with no null check on the service and
     * an extra NetworkUnavailable case.
     */
    protected void retrieveAccountProfileWithCallBack(Context context, final OperationListener listener) {
        mWalletService.retrieveAccountProfileWithCallBack(context, new OperationListener() {
            @Override
            public void onSuccess(Object o) {
                listener.onSuccess(o);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                ClientMessage.Code code = (ClientMessage.Code) EnumPropertyTranslator.enumFromString(
                        ClientMessage.Code.class, failureMessage.getErrorCode(), ClientMessage.Code.Unknown);
                switch (code) {
                    case AuthenticationChallengeCanceled:
                        finishAffinity();
                        break;
                    case UserSwitched:
                        //User has been switched.  Go back to home.
                        Intent homeIntent = new Intent(BaseActivity.this, MainActivity.class);
                        startActivity(homeIntent);
                        break;
                    // With no break here, the no-network screen is shown and the case then falls
                    // into default, so the listener also gets the failure.
                    case NetworkUnavailable:
                        handleNoNetwork();
                    default:
                        listener.onFailure(failureMessage);
                        break;
                }
            }
        });
    }

    protected void setToolbarTitle(String title) {
        getToolBar().setTitle(title);
    }

    public void showGenericPartnerError() {
        showError(getString(R.string.Topup_PARTNER_SYSTEM_ERROR));
    }

    /**
     * The flag is stored before showError reads it into the dialog arguments.
     */
    public void showGenericPartnerError(boolean finishActivity) {
        mFinishActivity = finishActivity;
        showError(getString(R.string.Topup_PARTNER_SYSTEM_ERROR));
    }

    protected boolean isServiceConnected() {
        return (mWalletService != null);
    }

    public void showGenericError(boolean finishActivity) {
        mFinishActivity = finishActivity;
        showGenericError();
    }

    /**
     * Online, it shows the generic dialog. Offline, it opens the no-network screen instead and
     * leaves mFinishActivity as it was, so a flag set by an overload carries over to the next
     * dialog.
     */
    public void showGenericError() {

        if (NetworkUtils.checkNetworkConnection(this)) {
            try {
                DialogFragment newFragment = new AlertDialogBoxFragment();

                Bundle mFragmentBundle = new Bundle();
                mFragmentBundle.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
                mFragmentBundle.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.unknown_message));
                mFragmentBundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
                mFragmentBundle.putBoolean("FINISH_ACTIVITY", mFinishActivity);
                mFinishActivity = false;
                newFragment.setArguments(mFragmentBundle);
                newFragment.show(getSupportFragmentManager(), "generic_error_dialog");
            }catch (IllegalStateException e){
                Log.e(" Error " , "showGenericError "+e.getMessage());
            }
        } else {
            handleNoNetwork();
        }
    }

    public void showError(String message, boolean finishActivity) {
        mFinishActivity = finishActivity;
        showError(message);
    }


    /**
     * Shows the string as given, with the same online check and flag handling as showGenericError;
     * error-code strings passed from onFailure appear verbatim.
     */
    public void showError(String message) {


        if (NetworkUtils.checkNetworkConnection(this)) {
            try {
                DialogFragment newFragment = new AlertDialogBoxFragment();

                Bundle mFragmentBundle = new Bundle();
                mFragmentBundle.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
                // The literal is the receiver, so a null message does not throw here; the match
                // ignores case and swaps in localized text.
                if ("INVALID_OTP_RESEND_REQUEST".equalsIgnoreCase(message)) {
                    message = getResources().getString(R.string.OTPResend_PleaseWaitError);
                }
                mFragmentBundle.putString(AlertDialogBoxFragment.MESSAGE, message);
                mFragmentBundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
                mFragmentBundle.putBoolean("FINISH_ACTIVITY", mFinishActivity);
                mFinishActivity = false;
                newFragment.setArguments(mFragmentBundle);
                newFragment.show(getSupportFragmentManager(), "error_dialog");
            }catch (IllegalStateException e){
                Log.e(" Error " , "showError "+e.getMessage());
            }
        } else {
            handleNoNetwork();
        }


    }


    protected void showError(FailureMessage failureMessage, boolean finishActivity) {

        mFinishActivity = finishActivity;
        showError(failureMessage);
    }

    /**
     * A null or empty message gives the generic dialog instead of an empty one.
     */
    protected void showError(FailureMessage failureMessage) {
        String message = failureMessage.getMessage();
        if ((message != null) && (message.length() > 0)) {
            showError(message);
        } else {
            showGenericError();
        }

    }

    protected void showError(EventMessage failureMessage) {
        String message = failureMessage.getErrorMessage();
        if ((message != null) && (message.length() > 0)) {
            showError(message);
        } else {
            showGenericError();
        }

    }

    /**
     * These handlers default to the generic dialog; subclasses override them to react to specific
     * partner errors reached from handlePartnerSystemError or handleError.
     */
    protected void handleUnknownError() {
        showGenericError();
    }

    protected void handlePartnerTimeoutError() {
        showGenericError();
    }

    protected void handleNumberUnknownError() {
        showGenericError();
    }

    /**
     * Resets the stored agreement flag to false and opens the agreement screen with flow type and
     * request code 3002, so a subclass sees the outcome in onActivityResult with that code.
     */
    protected void handleBillingAgreementRevokedError() {

        SharedPrefsUtils.setBADone(getApplicationContext(), false);
        Intent topupIntent = new Intent(this, BillingAgreementActivity.class);
        topupIntent.putExtra(BillingAgreementWebActivity.FLOW_TYPE, 3002);
        topupIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(topupIntent, 3002);
    }

    protected void handleInvalidAmountError() {
        showGenericError();
    }

    protected void handleBraintreeDeclinedError() {
        showGenericError();
    }

    protected void handleCustomerNotExistError() {
        showGenericError();
    }

    /**
     * Sets the flag first, so the dialog chosen by the two-argument overload carries it.
     */
    protected void handleError(EventMessage failureMessage, boolean showFailureMessage, boolean finishActivity) {
        mFinishActivity = finishActivity;
        handleError(failureMessage, showFailureMessage);
    }


    /**
     * The error code is checked only for null. The text is shown only when showFailureMessage is
     * true and the message is non-empty; every other case gets the generic dialog.
     */
    protected void handleError(EventMessage failureMessage, boolean showFailureMessage) {

        if (failureMessage == null || failureMessage.getErrorCode() == null) {
            showGenericError();
        } else {
            if (showFailureMessage) {
                String message = failureMessage.getErrorMessage();
                if ((message != null) && (message.length() > 0)) {
                    showError(message);
                } else {
                    showGenericError();
                }
            } else {
                showGenericError();
            }
        }

    }

    protected void handleError(FailureMessage failureMessage, boolean finishActivity) {
        mFinishActivity = finishActivity;
        handleError(failureMessage);
    }


    /**
     * Passes an empty details string, so BRAINTREE_ERROR checks in handlePartnerSystemError see ""
     * rather than null on this path.
     */
    protected void handleError(FailureMessage failureMessage) {
        if (null != failureMessage) {
            handleError(failureMessage.getErrorCode(), failureMessage.getMessage(), "");

        } else {
            showGenericError();
        }
    }


    protected void handleError(String errorCode, String errorMessage, String errorDetails, boolean finishActivity) {
        mFinishActivity = finishActivity;
        handleError(errorCode, errorMessage, errorDetails);
    }

    /**
     * Works in two steps: the code string maps to an int type, then the type picks the action.
     * Types 1 to 6 all show the partner error, type 0 forwards to partner handling, and unknown
     * codes go to the overridable handleUnknownError. Example: ("PARTNER_SYSTEM_ERROR",
     * "PARTNER_TIME_OUT", d) gives type 0, then handlePartnerSystemError("PARTNER_TIME_OUT", d),
     * then handlePartnerTimeoutError.
     */
    protected void handleError(String errorCode, String errorMessage, String errorDetails) {

        Timber.e("Error code " + errorCode + "  Handling: \n\tError Message: " + errorMessage + "\n\tError Details: " + errorDetails);
        int errorType = -1;

        if (null != errorCode) {
            // A switch on a String uses equals, so codes must match case exactly.
            switch (errorCode) {
                case "DATA_PERSISTENT_EXCEPTION":
                    errorType = 1;
                    break;
                case "TOPUP_USER_EXCEPTION":
                    errorType = 2;
                    break;
                case "AUTHORIZATION_EXCEPTION":
                    errorType = 3;
                    break;
                case "SECURITY_CONTEXT_EXCEPTION":
                    errorType = 4;
                    break;
                case "INTERNAL_SERVICE_EXCEPTION":
                    errorType = 5;
                    break;
                case "VALIDATION_ERROR":
                    errorType = 6;
                    break;
                case "PARTNER_SYSTEM_ERROR":
                    errorType = 0;
                    break;
                default:
                    errorType = -1;
                    break;
            }

            switch (errorType) {
                case 1:
                    showGenericPartnerError();
                    break;
                case 2:
                    showGenericPartnerError();
                    break;
                case 3:
                    showGenericPartnerError();
                    break;
                case 4:
                    showGenericPartnerError();
                    break;
                case 5:
                    showGenericPartnerError();
                    break;
                case 6:
                    showGenericPartnerError();
                    break;
                case 0:
                    // The caller's errorMessage acts as the partner sub-code and errorDetails as
                    // its extra text.
                    handlePartnerSystemError(errorMessage, errorDetails);
                    break;
                default:
                    handleUnknownError();

            }
        } else {
            showGenericError();
        }
    }


    /**
     * The first argument, the caller's message, is the value switched on; null becomes "" and
     * lands in the default branch.
     */
    private void handlePartnerSystemError(String errorCode, String errorMessage) {

        switch (errorCode == null ? "" : errorCode) {
            case "FORMAT_ERROR":
            case "PARTNER_SERVER_ERROR":
                showGenericPartnerError();
                break;
            case "NUMBER_UNKNOWN":
                handleNumberUnknownError();
                break;

            case "EXPIRED":
            case "ACCOUNT_NOT_ACTIVE":
            case "TRANSACTION_NOT_FOUND":
            case "ACCOUNT_NOT_FOUND":
            case "LIMIT_ERROR":
            case "PROVIDER_UNKNOWN":
            case "INVALID_REQUEST_DATA":
            case "DUPLICATE_REQUEST":
            case "OPERATOR_ERROR":
            case "AUTHENTICATE_ERROR":
            case "INTERNAL_ERROR":
            case "NOCONNECT_ERROR":
                showGenericPartnerError();
                break;

            case "PARTNER_TIME_OUT":
                handlePartnerTimeoutError();
                break;


            case "BRAINTREE_ERROR":
                // The second argument, the caller's details, is compared case-insensitively and
                // must be non-null on this path.
                if (errorMessage.equalsIgnoreCase("Declined")) {
                    handleBraintreeDeclinedError();
                } else {
                    showGenericPartnerError();
                }
                break;

            case "INVALID_AMOUNT":
                handleInvalidAmountError();
                break;
            case "CUSTOMER_NOT_EXIST":
                handleCustomerNotExistError();
                break;

            // The only partner code here that leaves the dialog flow: it opens the agreement
            // screen through handleBillingAgreementRevokedError.
            case "BA_REVOKED":
                handleBillingAgreementRevokedError();
                break;

            default:
                showGenericPartnerError();
        }
    }


    /**
     * Calls super.onBackPressed() only when navigation not open.
     * Sub class override and handle it accordingly
     */
    @Override
    public void onBackPressed() {
        if (mDrawer != null && mDrawer.isDrawerOpen()) {
            mDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * mExitApp receives the negation of logout's argument. A drawer logout calls logout(false),
     * which gives true, and the app closes once logout succeeds. A LogoutEvent gives false, and
     * the app stays open.
     */
    private class LogoutCompleteListener extends BaseOperationListener<com.paypal.android.foundation.core.model.Void> {

        private final boolean mExitApp;

        public LogoutCompleteListener(boolean exitApp) {

            mExitApp = exitApp;
        }

        @Override
        public void onSuccess(com.paypal.android.foundation.core.model.Void noDetails) {

            super.onSuccess(noDetails);

            Timber.v("Logout successful");

            if (mExitApp) {
                Timber.v("Exiting app..");
                // Close the app on logout
                finishAffinity();
            }
        }

        @Override
        public void onFailure(FailureMessage failureMessage) {

            super.onFailure(failureMessage);

            // A failed logout shows the generic dialog and keeps the app open in both modes.
            showGenericError();
        }
    }

    @Override
    public void onLogoutPositiveClick() {
        logout(false);
    }


    /**
     * For under-age users nothing happens. Otherwise, with exitApp true, stored state is cleared
     * and the login-conflict error is shown before the logout operation runs.
     */
    private void logout(boolean exitApp) {
        Timber.v("Logout called. Require OTP verification after next login: "+exitApp);
        if (SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
        } else {
            if(exitApp) {
                SharedPrefsUtils.clearEPNAndPEPNPreferences(this);
                SharedPrefsUtils.setOTPVerificationDone(this, false);
                showError(getString(R.string.Error_LoginConflict));
            }
            Operation logoutOperation = AuthenticationOperationsFactory.newLogoutOperation();
            // The negated flag decides whether LogoutCompleteListener closes the app on success.
            new OperationsProxy().executeOperation(logoutOperation, new LogoutCompleteListener(!exitApp));
        }
    }

    @Override
    public void onLogoutNegativeClick() {
        //Do nothing.
    }


    /**
     * Wraps the base context through Calligraphy so its font handling applies to every subclass.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Binds right after super.onCreate; the connection arrives later through the callback, not
        // during onCreate.
        bindToWalletService();

        // Bind Message receiver to handle the auth unbind event
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("com.paypal.android.event.auth_unbind"));

        // set default locale to Italy
        checkDefaultLocale();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregister because we don't need to handle this event anymore.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // The receiver is unregistered first, then the service binding is released through its
        // flag guard.
        unBindToWalletService();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so handleNoNetwork shows its screen only while a BaseActivity is in
        // the foreground.
        bisRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        bisRunning = false;
    }

    private void checkDefaultLocale() {

        Locale current = getResources().getConfiguration().locale;
        // Always applies the it_IT locale, whatever the device locale is.
        setDefaultLocale(new Locale("it","IT"));
    }

    /**
     * Sets the JVM default and updates the base context's resource configuration, so later string
     * lookups in this activity resolve for that locale.
     */
    private void setDefaultLocale(Locale locale) {
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Subclasses must use this int overload to get the shared frame. Their layout is inflated into
     * activity_content inside activity_base, and the toolbar and drawer are then set up from the
     * two use* hooks.
     */
    @Override
    public void setContentView(int layoutResID) {

        DrawerLayout drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
        FrameLayout preFContent = (FrameLayout) drawerLayout.findViewById(R.id.activity_content);
        getLayoutInflater().inflate(layoutResID, preFContent, true);
        super.setContentView(drawerLayout);

        // FLAG_SECURE stops the window content from appearing in screenshots and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        Toolbar toolbar = getToolBar();
        // The menu icon is set even when the toolbar is hidden or no drawer is built.
        toolbar.setNavigationIcon(R.drawable.menu_white);
        if (useToolbar()) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        if (useNavigationDrawer()) {
            // Runs after setSupportActionBar, so the drawer builder receives a toolbar that is
            // already installed.
            buildNavigationDrawer();
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    // empty
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // Hides any open soft keyboard whenever the drawer finishes opening.
                    hideKeyboard(BaseActivity.this);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // empty
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    // empty
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In a debug configuration, volume down opens the debug settings screen and consumes the
        // key; otherwise the key keeps its normal handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (CommonHandle.isDebugConfig()) {
                    Intent intent = new Intent(BaseActivity.this, DebugSettingsActivity.class);
                    startActivity(intent);
                    return true;
                } else
                    return super.onKeyDown(keyCode, event);

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        // Each branch logs a tracking key (with an under-age variant where shown) and starts its
        // screen. TOPUP does nothing for under-age users. LOGOUT shows a confirmation dialog whose
        // buttons come back through onLogoutPositiveClick or onLogoutNegativeClick.
        Timber.v("DrawerItem Clicked: " + drawerItem.getIdentifier());

        long id = drawerItem.getIdentifier();

        if (id == NavigationItem.HOME.getValue()) {
            navigateToHome();
        } else if (id == NavigationItem.REQUESTTOPUP.getValue()) {
            if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
                UsageTracker.getUsageTracker().trackWithKey("navigation:mainpage:requesttopup", new UsageData());
            } else {
                UsageTracker.getUsageTracker().trackWithKey("navigation:mainpage:forunder18:requesttopup", new UsageData());
            }
            Intent requestTopUpActivityIntent = new Intent(BaseActivity.this, RequestTopUpActivity.class);
            startActivity(requestTopUpActivityIntent);
        } else if (id == NavigationItem.ACTIVITY.getValue()) {
            if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
                UsageTracker.getUsageTracker().trackWithKey("navigation:mainpage:activity", new UsageData());
            } else {
                UsageTracker.getUsageTracker().trackWithKey("navigation:mainpage:forunder18:activity", new UsageData());
            }
            Intent activityListIntent = new Intent(BaseActivity.this, ActivityItemsSummaryActivity.class);
            startActivity(activityListIntent);
        } else if (id == NavigationItem.SETTINGS.getValue()) {
            if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
                UsageTracker.getUsageTracker().trackWithKey("navigation:mainpage:settings", new UsageData());
            } else {
                UsageTracker.getUsageTracker().trackWithKey("navigation:mainpage:forunder18:settings", new UsageData());
            }
            Intent settingsIntent = new Intent(BaseActivity.this, SettingsActivity.class);
            startActivity(settingsIntent);
        } else if (id == NavigationItem.TOPUP.getValue()) {

            if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {

                Intent topupIntent = new Intent(BaseActivity.this, TopupActivity.class);

                UsageTracker.getUsageTracker().trackWithKey("navigation:mainpage:topup", new UsageData());
                startActivity(topupIntent);
            }
        } else if (id == NavigationItem.LOGOUT.getValue()) {
            if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
                UsageTracker.getUsageTracker().trackWithKey("navigation:mainpage:logout", new UsageData());
            } else {
                UsageTracker.getUsageTracker().trackWithKey("navigation:mainpage:forunder18:logout", new UsageData());
            }
            DialogFragment newFragment = new LogoutDialogBoxFragment();
            Bundle mFragmentBundle = new Bundle();
            mFragmentBundle.putString(LogoutDialogBoxFragment.TITLE, getResources().getString(R.string.LogoutDialog_logoutTitle));
            mFragmentBundle.putString(LogoutDialogBoxFragment.MESSAGE, getResources().getString(R.string.LogoutDialog_logoutMessage));
            mFragmentBundle.putString(LogoutDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.LogoutDialog_logout));
            mFragmentBundle.putString(LogoutDialogBoxFragment.NEGATIVE_BUTTON_TEXT, getResources().getString(R.string.LogoutDialog_cancel));
            newFragment.setArguments(mFragmentBundle);
            newFragment.show(getSupportFragmentManager(), "otpCreateFailure");
        }
        // Runs for every identifier, including ones with no branch, so any item click closes the
        // drawer.
        mDrawer.closeDrawer();
        return false;
    }

    /**
     * Uses the focused view's window token, or a new unattached View when nothing has focus, so
     * there is always a view to pass.
     */
    private static void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Does nothing unless a BaseActivity is resumed. The screen is started from
     * TopupApplication.getContext() rather than an activity, so the intent carries
     * FLAG_ACTIVITY_NEW_TASK together with CLEAR_TOP.
     */
    public static void handleNoNetwork() {
        if (bisRunning) {
            Intent mOtpAnimLayoutIntent = new Intent(TopupApplication.getContext(), AnimationActivity.class);
            mOtpAnimLayoutIntent.putExtra("anim_data", AnimationEnum.nonetwork.getValue());
            mOtpAnimLayoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TopupApplication.getContext().startActivity(mOtpAnimLayoutIntent);
        }
    }
}
