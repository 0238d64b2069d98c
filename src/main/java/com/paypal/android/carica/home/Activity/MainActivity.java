/*
 * Runs the home screen of the wallet app: a tile menu, the user's name and photo, and a count of
 * pending top-up requests. onCreate copies the onboarding module's preferences and builds the tile
 * grid. When the wallet service connects, onServiceConnected obtains an access token: a PayPal
 * user token for adults and a client token for under-age users. It then checks the account
 * identity and the OTP state, which leads to getUserDetails. Results come back as EventBus events
 * to the onEvent overloads, which only receive them between onStart and onStop. The user-details
 * event then asks for pending requests, store categories and the product catalog, and
 * mUserInfoUpdated records that the details are loaded.
 */
package com.paypal.android.carica.home.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.paypal.android.carica.R;
import com.paypal.android.carica.activityitems.activity.ActivityItemsSummaryActivity;
import com.paypal.android.carica.animation.AnimationActivity;
import com.paypal.android.carica.animation.AnimationEnum;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.EciGetStoreCategoriesEvent;
import com.paypal.android.carica.commonFromBase.Events.GetAllManageRequestEvent;
import com.paypal.android.carica.commonFromBase.Events.GetCarriersEvent;
import com.paypal.android.carica.commonFromBase.Events.GetUserDetailsEvent;
import com.paypal.android.carica.commonFromBase.RoleEnum;
import com.paypal.android.carica.commonFromBase.StatusEnum;
import com.paypal.android.carica.commonFromBase.valueObject.Carriers;
import vo.ProductDetailsGetBody;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsList;
import com.paypal.android.carica.commonFromBase.valueObject.UserDetailsVO;
import com.paypal.android.carica.eci.Activity.EciStoresActivity;
import com.paypal.android.carica.home.Common.HomePageMenuAdapter;
import com.paypal.android.carica.inviteFriend.Activity.InviteFriendsShareActivity;
import com.paypal.android.carica.notifications.common.NotificationManager;
import com.paypal.android.carica.requestTopup.activities.RequestTopUpActivity;
import com.paypal.android.carica.settings.Activity.SettingsActivity;
import com.paypal.android.carica.topUp.activities.TopupActivity;
import com.paypal.android.carica.utils.CircleTransformation;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.GooglePlayServicesUtil;
import com.paypal.android.carica.utils.NetworkUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.message.ClientMessage;
import com.paypal.android.foundation.core.message.EnumPropertyTranslator;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.ecistore.model.store.StoreCategory;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;
import com.paypal.mobile.onboarding.core.OnboardingHandle;
import com.paypal.mobile.onboarding.ui.Over16ConfirmationActivity;
import com.paypal.mobile.onboarding.ui.VerificationActivity;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import managers.IBaseManager;

import timber.log.Timber;

public class MainActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult matches them and calls
     * getUserDetails again when either screen returns RESULT_OK.
     */
    private static final int REQUEST_ONBOARDING_VERIFICATION = 12;
    private static final int REQUEST_OVER16_CONFIRMATION = 15;

    /**
     * Created in onCreate; the event handlers later add store tiles and set the request badge on
     * it, so they rely on onCreate having run first.
     */
    private HomePageMenuAdapter mMenuAdapter;
    /**
     * Holds the full list from the last successful GetAllManageRequestEvent; onResume refreshes
     * the list only once this is non-null, which avoids repeating the first request that onStart
     * makes.
     */
    private List<TopupRequestsList> mTopupRequestsList;

    /**
     * Set by CarrierImageLoader once a carrier image has been stored. onServiceConnected skips the
     * carrier download while it is true; it lives only in memory, so a new activity instance
     * starts it over.
     */
    private boolean isOperatorCached;

    /**
     * Whether the user details have already been loaded into the UI.
     */
    private boolean mUserInfoUpdated;

    /** Whether the in-store categories have been asked for, so their tiles are added once. */
    private boolean mStoreCategoriesAsked;

    /**
     * Get user details.
     */
    private void getUserDetails() {
        // Takes one of three paths. Adults use the PayPal user token and pass no PEPN. An
        // under-age user who is not on the new onboarding flow and has not confirmed being over 16
        // is first sent to the confirmation screen. Any other under-age user uses the client token
        // with both EPN and PEPN. The answer arrives as a GetUserDetailsEvent.
        if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {

            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object data) {
                    // The bearer value is read from AccountState, not from the data handed to this
                    // listener.
                    mWalletService.getUserDetails(
                            "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                            SharedPrefsUtils.getEPN(getApplicationContext()),
                            null,
                            "AT_IT",
                            getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Timber.e("PayPal Access Token failed");
                    // A failed token request goes to the base error handler; no details event
                    // follows, so mUserInfoUpdated stays false and onStart asks again later.
                    MainActivity.this.handleError(failureMessage);
                }
            });

        } else if (!core.SharedPrefsUtils.isNewOnboardingFlow(this)
                && !core.SharedPrefsUtils.isOver16Confirmed(this)) {
            // No details are requested on this path; onActivityResult calls getUserDetails again
            // when the confirmation returns RESULT_OK.
            startActivityForResult(new Intent(this, Over16ConfirmationActivity.class),
                    REQUEST_OVER16_CONFIRMATION);

        } else {

            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object data) {
                    // The client token arrives as the listener's data and is sent with the "Bearer
                    // " prefix.
                    mWalletService.getUserDetails(
                            "Bearer " + data,
                            SharedPrefsUtils.getEPN(getApplicationContext()),
                            SharedPrefsUtils.getPEPN(getApplicationContext()),
                            "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Timber.e("Client Access token failed");
                    MainActivity.this.handleError(failureMessage);
                }

            });
        }
    }

    private void populateMenuList(List<HomePageMenuAdapter.MenuAdapterData> menuOptions) {
        // The top-up entry is offered only to users who are not under age, who get the invite
        // entry in its place. The click handler matches entries by these same title strings.
        if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            menuOptions.add(new HomePageMenuAdapter.MenuAdapterData(getResources().getString(R.string.PPHome_topup), R.drawable.icon_topup));
        } else {
            menuOptions.add(new HomePageMenuAdapter.MenuAdapterData(getResources().getString(R.string.Navigation_Invite_Friends), R.drawable.icon_contacts));
        }

        // These three tiles are the same for every user, and their order here is their order in
        // the grid.
        menuOptions.add(new HomePageMenuAdapter.MenuAdapterData(getResources().getString(R.string.PPHome_requests), R.drawable.icon_request));
        menuOptions.add(new HomePageMenuAdapter.MenuAdapterData(getResources().getString(R.string.PPHome_activity), R.drawable.icon_activity));
        menuOptions.add(new HomePageMenuAdapter.MenuAdapterData(getResources().getString(R.string.Navigation_settings), R.drawable.icon_settings));
    }

    /**
     * Marks the app as used and continues with the OTP verification process.
     */
    private void checkOTP() {
        // Clears the first-time flag on every route into verification: after a token success, a
        // user switch, a matching identity check and a new intent.
        SharedPrefsUtils.setFirstTimeUse(getApplicationContext(), false);
        startOtpVerification();
    }

    /**
     * If user already completed OTP process, load the user details directly. Otherwise start the OTP verification process.
     */
    private void startOtpVerification() {
        // The verified flag is the copy that setOnboardingModulePref made from the onboarding
        // module in onCreate.
        if (!SharedPrefsUtils.isOTPVerificationDone(getApplicationContext())) {
            Intent intent = new Intent(this, VerificationActivity.class);
            // Asks the verification screen for the OTP step alone; its result comes back through
            // onActivityResult under REQUEST_ONBOARDING_VERIFICATION.
            intent.putExtra("verification-arg1", new int[]{
                    VerificationActivity.VERIFICATION_OTP
            });
            startActivityForResult(intent, REQUEST_ONBOARDING_VERIFICATION);

        } else {
            getUserDetails();
        }
    }

    private void updateProductCatalog() {
        // onStart and the end of the user-details handler both call this. Until the details have
        // loaded it returns at once, so the fetch really happens from the details handler.
        if (!mUserInfoUpdated) {
            return;
        }
        // A catalog that is already cached is not fetched again; the response is handled outside
        // this activity.
        if (!AppHandles.getProductConfigOrchestrator(this).isProductCatalogCached()) {

            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object data) {
                    // A failed token request is ignored here. The catalog stays uncached, so the
                    // next call after details load tries again.
                    mWalletService.getProductCatalog(new ProductDetailsGetBody("IT"), "Bearer " + data, "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {

                }
            });
        }
    }

    public void onEvent(GetUserDetailsEvent getUserDetailsEvent) {

        // On error only the generic partner error is shown; mUserInfoUpdated stays false, so
        // onStart asks for details again.
        if (!getUserDetailsEvent.isError()) {

            ProfileDrawerItem item = getProfile();

            // The name comes from the orchestrator's stored details, not from the event object.
            UserDetailsVO userDetailsVO = AppHandles.getUserDetailsOrchestrator(getApplicationContext()).getUserDetails(getApplicationContext());

            TextView textView = (TextView) findViewById(R.id.home_profile_name);
            // Joins given name and surname with one space; for example "Anna" and "Rossi" give
            // "Anna Rossi", shown both on screen and in the drawer profile.
            String name = String.format("%s %s", userDetailsVO.getName().getGivenName(), userDetailsVO.getName().getSurname());
            textView.setText(name);
            item.withName(name);

            ImageView imageView = (ImageView) findViewById(R.id.home_profile_pic);

            AccountProfile userDetails = AppHandles.getProfileOrchestrator(this).getAccountProfile(this);
            // The photo is used only when a profile and its photo both exist; otherwise the image
            // view and drawer item keep their defaults.
            if (userDetails != null && userDetails.getPhoto() != null) {

                // Loads the photo into the header through a circle transformation, with menu_photo
                // as the placeholder.
                AppHandles.getImageLoader(this).loadImage(userDetails.getPhoto().getUrl(), imageView,
                        R.drawable.menu_photo, new CircleTransformation());
                item.withIcon(userDetails.getPhoto().getUrl());
            }
            // Set before the calls below, so that updateProductCatalog at the end of this handler
            // passes its guard.
            mUserInfoUpdated = true;

            // Pending requests and store categories are fetched for adults only; the pending
            // request count uses the APPROVER role.
            if (!SharedPrefsUtils.isUnderAgeUser(this)) {
                getRecentList(RoleEnum.APPROVER, null);
                // Asked once; the answer adds the in-store tiles in onEvent(EciGetStoreCategoriesEvent).
                if (!mStoreCategoriesAsked) {
                    mStoreCategoriesAsked = true;
                    mWalletService.getStoreCategories(AuthChallengePresenterFactory.createDefaultAuthChallenge(this));
                }
            }

            // Lets the drawer load profile images from a URI with Picasso, showing the placeholder
            // until the load ends; cancel stops a pending load for a reused view.
            DrawerImageLoader.init(new AbstractDrawerImageLoader() {
                @Override
                public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                    Picasso.with(imageView.getContext()).load(uri).placeholder(placeholder).into(imageView);
                }

                @Override
                public void cancel(ImageView imageView) {
                    Picasso.with(imageView.getContext()).cancelRequest(imageView);
                }
            });

            // Pushes the name and icon into the drawer profile before the catalog check runs.
            updateProfile(item);
            updateProductCatalog();
        } else {
            showGenericPartnerError();
        }
    }

    /**
     * Adds a tile for each in-store category; a tile's click opens the stores of its category.
     */
    public void onEvent(EciGetStoreCategoriesEvent eciGetStoreCategoriesEvent) {
        // An error response adds no tiles and shows nothing.
        if (!eciGetStoreCategoriesEvent.isError()) {
            List<HomePageMenuAdapter.MenuAdapterData> tiles = new ArrayList<>();
            // Each category becomes a tile with its display name, logo URL and id; a click on it
            // reaches the category onClick set up in onCreate.
            for (StoreCategory category : eciGetStoreCategoriesEvent.getStoreCategories()) {
                tiles.add(new HomePageMenuAdapter.MenuAdapterData(category.getCategoryDisplayName(),
                        category.getLogoUrl(), category.getCategoryId()));
            }
            // The new tiles are handed to the adapter after the fixed tiles that populateMenuList
            // built.
            mMenuAdapter.addToMenuList(tiles);
        }
    }

    /**
     * Role and status are passed straight to the service. onStart and onResume pass null for both,
     * and the details handler asks for APPROVER. The answer arrives as a GetAllManageRequestEvent.
     */
    private void getRecentList(final RoleEnum role, final StatusEnum status) {
        if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object data) {
                    // Adults send an empty string where the under-age path sends the PEPN.
                    mWalletService.getAllManageRequest(role, status, "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(), SharedPrefsUtils.getEPN(getApplicationContext()), "",
                            "AT_IT",
                            getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(RequestTopUpActivity.class.getName(), "doWithValidPayPalAccessToken failed");
                    // A token failure shows the generic error and no event follows, so the badge
                    // keeps its last count.
                    MainActivity.this.showGenericError();
                }
            });
        } else {

            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object data) {
                    mWalletService.getAllManageRequest(
                            role, status,
                            "Bearer " + data,
                            SharedPrefsUtils.getEPN(getApplicationContext()),
                            SharedPrefsUtils.getPEPN(getApplicationContext()),
                            "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(RequestTopUpActivity.class.getName(), "doWithValidClientAccessToken failed");
                    MainActivity.this.showGenericError();
                }

            });
        }
    }

    /**
     * Keeps only entries whose role matches APPROVER and whose status is INITIATED or REMIND,
     * ignoring case, in their original order. For example, APPROVER/INITIATED, APPROVER/APPROVED
     * and another role with REMIND give a list of one.
     */
    private List<TopupRequestsList> filterRequests(List<TopupRequestsList> topupHistoryList) {
        List<TopupRequestsList> temp = new LinkedList<>();
        for (TopupRequestsList topupStatusListResponseObj : topupHistoryList) {
            if ((topupStatusListResponseObj.getRole().equalsIgnoreCase(RoleEnum.APPROVER.getRole()) &&
                    (topupStatusListResponseObj.getStatus().equalsIgnoreCase("INITIATED") || topupStatusListResponseObj.getStatus().equalsIgnoreCase("REMIND")))) {
                temp.add(topupStatusListResponseObj);
            }
        }
        return temp;
    }

    public void onEvent(GetAllManageRequestEvent getAllManageRequestEvent) {

        if (!getAllManageRequestEvent.isError) {
            // The whole list is kept, and only its filtered size is used for display.
            mTopupRequestsList = getAllManageRequestEvent.getTopupRequestsGetAllResponseVO().getTopupRequestsList();
            // The filtered count is both tracked under "reqcount" and set as the request badge on
            // the adapter.
            int i = filterRequests(mTopupRequestsList).size();
            Timber.v("Manage Request count: " + i);

            UsageData data = new UsageData();
            data.put("reqcount", String.valueOf(i));
            UsageTracker.getUsageTracker().trackWithKey("homeactivity:mainpage", data);

            mMenuAdapter.setRequestCount(i);
        } else {
            showGenericPartnerError();
        }
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    /**
     * Runs once the wallet service binding is in place and starts the main flow: carrier download,
     * a token request, then identity or OTP checks.
     */
    @Override
    public void onServiceConnected() {
        if (isServiceConnected()) {
            if (!isOperatorCached) {
                // Carrier images are fetched only while none have been stored in this instance.
                new OperatorInfo().execute();
            }
            // The progress indicator stays on until the token request succeeds or fails.
            showProgress(true);

            if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
                mWalletService.doOperationWithValidPayPalAccessToken(new OperationListener() {
                    @Override
                    public void onSuccess(Object data) {
                        showProgress(false);
                        // For adults a valid user token leads to the account identity check before
                        // any details are loaded.
                        verifiyUserUniqueId();
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {

                        showProgress(false);
                        Timber.e("PayPal Access Token failed: ErrorCode:"
                                + failureMessage.getErrorCode() + "Message:" + failureMessage.getMessage());
                        // An error code that names no Code constant, or a null one, counts as Unknown.
                        switch ((ClientMessage.Code) EnumPropertyTranslator.enumFromString(ClientMessage.Code.class, failureMessage.getErrorCode(), ClientMessage.Code.Unknown)) {
                            // When the user cancels the authentication challenge, this activity
                            // and those below it in the task are closed.
                            case AuthenticationChallengeCanceled:
                                finishAffinity();
                                break;
                            case UserSwitched:
                                // A different user signed in: both preference stores are reset and
                                // cached details purged, then verification starts again with the
                                // flag cleared, so the new user's details are loaded afresh.
                                mUserInfoUpdated = false;
                                core.SharedPrefsUtils.newUserReset(MainActivity.this);
                                SharedPrefsUtils.newUserReset(MainActivity.this);
                                AppHandles.getUserDetailsOrchestrator(getApplicationContext()).purge();
                                checkOTP();
                                break;
                            default:
                                // Any other error code, including Unknown, shows only the generic
                                // error.
                                MainActivity.this.showGenericError();
                                break;
                        }
                    }
                });
            } else {
                // Under-age users skip the identity check and go straight to the OTP step.
                doWithValidClientAccessToken(new OperationListener() {
                    @Override
                    public void onSuccess(Object data) {
                        showProgress(false);
                        checkOTP();
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        showProgress(false);
                        // A failed client token is only logged; no details or requests are loaded.
                        Timber.e("Client Access token failed: " + failureMessage.getMessage());
                    }
                });
            }
        } else {
            // Without a connected service another instance of this activity is started.
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Shows a blocking progress dialog while the onboarding manager fetches the account profile,
     * then compares its unique id with the one stored by onboarding.
     */
    private void verifiyUserUniqueId() {
        try {
            TransitionProgressDialog.showSimpleProgressDialog(this,
                    null,
                    this.getString(R.string.WaitLoader_OTPVerificationTransition),
                    false);

            OnboardingHandle.getOnboardingManager().retrieveAccountProfile(
                    new IBaseManager.ListenerRetrieveAccountProfile() {
                        @Override
                        public void onSuccess(AccountProfile accountProfile) {

                            TransitionProgressDialog.removeSimpleProgressDialog();
                            // The same user clears the flag and goes through checkOTP, which loads
                            // details again if verification is already done.
                            if (accountProfile.getUniqueId().getValue().equals(core.SharedPrefsUtils.getUserUniqueId(MainActivity.this))) {
                                mUserInfoUpdated = false;
                                checkOTP();
                            } else {
                                // A different user resets both stores and purges cached details,
                                // then goes to startOtpVerification; unlike the same-user path,
                                // this one leaves the first-time flag as it is.
                                SharedPrefsUtils.newUserReset(MainActivity.this);
                                core.SharedPrefsUtils.newUserReset(MainActivity.this);
                                AppHandles.getUserDetailsOrchestrator(getApplicationContext()).purge();
                                startOtpVerification();
                            }
                        }

                        @Override
                        public void onFailure(String s, String s2) {
                            TransitionProgressDialog.removeSimpleProgressDialog();
                            // On failure the dialog is removed and the two strings go to the base
                            // class handler.
                            MainActivity.super.onFailure(s, s2);
                        }
                    });
        } catch (IllegalAccessException e) {
            // An IllegalAccessException from starting the profile request goes to the base class
            // handler.
            super.onException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before anything else so every later read of the app preferences, including the
        // under-age check in populateMenuList, sees the onboarding module's values.
        setOnboardingModulePref();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Window features must be requested before content is set, so this comes before
                // super.onCreate and setContentView.
                window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);

        //Set fonts on textview
        ((TextView) findViewById(R.id.home_welcome_message)).
                setTypeface(FontHelper.getSmallMedium(getApplicationContext()));

        ((TextView) findViewById(R.id.home_profile_name)).
                setTypeface(FontHelper.getBigLight(getApplicationContext()));

        // Tracking
        if (SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            // Under-age users are tracked under a separate page key.
            UsageTracker.getUsageTracker().trackWithKey("homeactivity:mainpage:forunder18", new UsageData());
        }

        RecyclerView gridIcons = (RecyclerView) findViewById(R.id.gridIcons);
        ArrayList<HomePageMenuAdapter.MenuAdapterData> menuOptions = new ArrayList<>();
        populateMenuList(menuOptions);
        // Clicks are routed by comparing the tile title with the same string resources
        // populateMenuList used, so changing a title in one place needs the other changed too.
        mMenuAdapter = new HomePageMenuAdapter(menuOptions, new HomePageMenuAdapter.IViewHolderClicks() {
            @Override
            public void onClick(String menuTitle) {

                // Without a network connection no screen is opened and the base no-network
                // handling runs.
                if (!NetworkUtils.checkNetworkConnection(MainActivity.this)) {

                    BaseActivity.handleNoNetwork();
                } else {

                    Intent intent = null;

                    // For under-age users any title that matches none of the checks opens invite
                    // friends, which covers the invite tile that replaces top-up.
                    if (SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {

                        if (menuTitle.equals(getResources().getString(R.string.PPHome_requests))) {
                            intent = new Intent(getBaseContext(), RequestTopUpActivity.class);
                            UsageTracker.getUsageTracker().trackWithKey("homeactivity:mainpage:forunder18:request", new UsageData());
                        } else if (menuTitle.equals(getResources().getString(R.string.Navigation_settings))) {
                            intent = new Intent(getBaseContext(), SettingsActivity.class);
                            UsageTracker.getUsageTracker().trackWithKey("homeactivity:mainpage:forunder18:settings", new UsageData());
                        } else if (menuTitle.equals(getResources().getString(R.string.PPHome_activity))) {
                            intent = new Intent(getBaseContext(), ActivityItemsSummaryActivity.class);
                            UsageTracker.getUsageTracker().trackWithKey("homeactivity:mainpage:forunder18:activity", new UsageData());
                        } else {
                            intent = new Intent(getBaseContext(), InviteFriendsShareActivity.class);
                            UsageTracker.getUsageTracker().trackWithKey("homeactivity:mainpage:activity", new UsageData());
                        }
                    } else {

                        // Adults have no fallback: an unmatched title leaves intent null and shows
                        // the generic error below.
                        if (menuTitle.equals(getResources().getString(R.string.PPHome_topup))) {
                            intent = new Intent(getBaseContext(), TopupActivity.class);
                            UsageTracker.getUsageTracker().trackWithKey("homeactivity:mainpage:topup", new UsageData());
                        } else if (menuTitle.equals(getResources().getString(R.string.PPHome_requests))) {
                            intent = new Intent(getBaseContext(), RequestTopUpActivity.class);
                            UsageTracker.getUsageTracker().trackWithKey("homeactivity:mainpage:request", new UsageData());
                        } else if (menuTitle.equals(getResources().getString(R.string.Navigation_settings))) {
                            intent = new Intent(getBaseContext(), SettingsActivity.class);
                            UsageTracker.getUsageTracker().trackWithKey("homeactivity:mainpage:settings", new UsageData());
                        } else if (menuTitle.equals(getResources().getString(R.string.PPHome_activity))) {
                            intent = new Intent(getBaseContext(), ActivityItemsSummaryActivity.class);
                            UsageTracker.getUsageTracker().trackWithKey("homeactivity:mainpage:activity", new UsageData());
                        }
                    }

                    if (intent != null) {
                        // SINGLE_TOP reuses the target activity if it is already on top, so
                        // repeated taps do not stack copies.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            startActivity(intent);
                        } else {
                            startActivity(intent);
                        }
                    } else {
                        showGenericError();
                    }

                }
            }

            @Override
            public void onManageRequestClicked() {
                // The adapter's manage-request control opens the request screen on its second tab,
                // through manageRequests.
                manageRequests();
            }

            @Override
            public void onClick(StoreCategory.CategoryId categoryId, String categoryTitle) {
                // Store tiles open the stores screen with the category id and title as extras,
                // whatever the user's age.
                Intent intent = new Intent(getBaseContext(), EciStoresActivity.class);
                intent.putExtra("STORE_CATEGORY_ID", categoryId);
                intent.putExtra("STORE_CATEGORY_TITLE", categoryTitle);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }, this);
        gridIcons.setAdapter(mMenuAdapter);
        // The tiles are laid out as a single vertical list.
        gridIcons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)) {
            // Registers for notifications only when Google Play services are available on the
            // device.
            NotificationManager.register(this);
        }
    }

    /**
     * Copy the values stored by the Onboarding module into the app preferences.
     */
    private void setOnboardingModulePref() {
        // Copies nine values from the onboarding module's store (core.SharedPrefsUtils) into the
        // app store, which the rest of this activity reads.
        SharedPrefsUtils.setInstallationGUID(this,
                core.SharedPrefsUtils.getInstallationGUID(this));
        SharedPrefsUtils.setOTPVerificationDone(this,
                core.SharedPrefsUtils.isOTPVerificationDone(this));
        SharedPrefsUtils.setEPN(this,
                core.SharedPrefsUtils.getEPN(this));
        SharedPrefsUtils.setPEPN(this,
                core.SharedPrefsUtils.getPEPN(this));
        SharedPrefsUtils.setOnboardedPhoneNumber(this,
                core.SharedPrefsUtils.getOnboardedPhoneNumber(this));
        SharedPrefsUtils.setUnderAgeUser(this,
                core.SharedPrefsUtils.isUnderAgeUser(this));
        SharedPrefsUtils.setNewUserCreateAccountSuccess(this,
                core.SharedPrefsUtils.isNewUserCreateAccountSuccess(this));
        SharedPrefsUtils.setBADone(this,
                core.SharedPrefsUtils.isBADone(this));
        SharedPrefsUtils.setFirstTimeUse(this,
                core.SharedPrefsUtils.isFirstTimeUse(this));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events that arrive while the activity
        // is stopped do not reach the onEvent handlers.
        EventBus.getDefault().register(this);

        // Details are requested only when the service is connected, OTP is done and this instance
        // has not loaded them yet.
        if (isServiceConnected() && SharedPrefsUtils.isOTPVerificationDone(getApplicationContext())) {
            if (!mUserInfoUpdated) { //If update not happened yet
                getUserDetails();
            }
        }

        /**
         * Update product catalog
         */
        if (isServiceConnected() && SharedPrefsUtils.isOTPVerificationDone(getApplicationContext())) {
            // This does nothing until the details have loaded, because of the guard in
            // updateProductCatalog.
            updateProductCatalog();
        }

        /**
         * Get list of Manage Request to display
         */
        if (isServiceConnected() && !SharedPrefsUtils.isUnderAgeUser(this) && SharedPrefsUtils.isOTPVerificationDone(getApplicationContext())) {

            // Fetches requests for every role and status on each start for adults who have
            // finished OTP.
            getRecentList(null, null);
        }


        // Shows a newly changed profile photo, for example after returning from settings, without
        // waiting for the details event.
        if (AppHandles.getProfileOrchestrator(this).isProfileImageNewlyUpdated()) {
            ImageView imageView = (ImageView) findViewById(R.id.home_profile_pic);
            AppHandles.getProfileOrchestrator(this).loadNewlyUpdatedProfileImageIntoImageView(this, imageView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mTopupRequestsList != null) {
            // Refreshes the badge when the screen comes back, but only after a first list has
            // loaded.
            getRecentList(null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Clearing the flag forces user details to be loaded again for the new intent.
        mUserInfoUpdated = false;

        if (isServiceConnected()) {
            checkOTP();
        } else {
            // Binding leads back to onServiceConnected, which starts the full flow.
            bindToWalletService();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ONBOARDING_VERIFICATION || requestCode == REQUEST_OVER16_CONFIRMATION) {
            if (resultCode == RESULT_OK) {
                // Both verification and over-16 confirmation continue to user details on success.
                getUserDetails();
            }
            // A result code of -2 from the confirmation screen shows the under14 animation and
            // closes the home screen.
            if (requestCode == REQUEST_OVER16_CONFIRMATION && resultCode == -2) {

                Intent intent = new Intent(this, AnimationActivity.class);
                intent.putExtra("anim_data", AnimationEnum.under14.getValue());
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it ends this activity and those below it in
        // the task.
        if (mDrawer != null && mDrawer.isDrawerOpen()) {
            mDrawer.closeDrawer();
        } else {
            finishAffinity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void manageRequests() {
        Intent intent = new Intent(this, RequestTopUpActivity.class);
        // Opens the request screen on tab index 1.
        intent.putExtra("INTENT_DATA_REQUEST_TOPUP_TAB_NO", 1);
        startActivity(intent);
    }

    public void onEvent(GetCarriersEvent getCarriersEvent) {

        if (!getCarriersEvent.isError()) {
            // Update the list
            List<Carriers> carrierData = getCarriersEvent.getCarriersResponseVO().getCarriers();
            // Stores the carrier list in preferences before the images are fetched.
            SharedPrefsUtils.setCarrierList(carrierData, this);

            for (int i = 0; i < carrierData.size(); i++) {
                String imagePath = carrierData.get(i).getCarrierImage();
                // Each carrier image downloads in its own task and is stored under that carrier's
                // id.
                new CarrierImageLoader().execute(carrierData.get(i).getCarrierId(), imagePath);
            }
            // Clears any progress dialog once the downloads have been started, without waiting for
            // them to finish.
            TransitionProgressDialog.removeSimpleProgressDialog();

        }
    }

    /**
     * Downloads one image off the UI thread: the first parameter is the carrier id and the second
     * the image URL. The bitmap may be null when getBitmap fails.
     */
    class CarrierImageLoader extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            SharedPrefsUtils.setCarrierSImages(params[0], getBitmap(params[1]), MainActivity.this);
            isOperatorCached = true;
            return null;
        }
    }

    /**
     * Opens a stream on the URL and decodes it into a bitmap. It returns null on an IOException,
     * and also when the data cannot be decoded, as BitmapFactory returns null then. The stream is
     * closed in every case.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bm;
        InputStream in = null;

        try {
            in = new URL(url).openConnection().getInputStream();
            bm = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            bm = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bm;
    }

    /**
     * Gets a client token, then asks the service for the carrier list, which comes back as a
     * GetCarriersEvent.
     */
    public class OperatorInfo extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object data) {
                    mWalletService.getCarriers("Bearer " + (String) data, MainActivity.this);
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {

                }
            });

            return null;
        }
    }

}
