/*
 * Runs the top-up request screen: two tabs where a user asks a contact for a top-up or manages
 * requests they sent or received, with approvals carried through to a paid top-up. Service calls
 * go through mWalletService after a token check, and each reply comes back as an EventBus event
 * handled by an onEvent or onEventMainThread method, so most flows span a request method and a
 * separate handler. The first successful request-list reply builds the tabs; later replies refresh
 * the badge and the manage tab. Approving a request runs getManageTopupDetails, acceptTopup,
 * fetchBraintreeClientToken, the client-token and ProceedToTopup handlers and then createTopup in
 * that order, passing state through mCreateTopupVO, id and productCatalogMap.
 */
package com.paypal.android.carica.requestTopup.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.paypal.android.carica.Operators.Activity.CarrierActivity;
import com.paypal.android.carica.R;
import com.paypal.android.carica.animation.AnimationActivity;
import com.paypal.android.carica.animation.AnimationEnum;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.common.events.ProceedToTopup;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.BraintreeClientTokenResponseEvent;
import com.paypal.android.carica.commonFromBase.Events.CreateTopupEvent;
import com.paypal.android.carica.commonFromBase.Events.GetAllManageRequestEvent;
import com.paypal.android.carica.commonFromBase.Events.GetTopupRequestEvent;
import com.paypal.android.carica.commonFromBase.Events.GetUserDetailsEvent;
import com.paypal.android.carica.commonFromBase.Events.PatchTopupRequestEvent;
import com.paypal.android.carica.commonFromBase.RoleEnum;
import com.paypal.android.carica.commonFromBase.StatusEnum;
import com.paypal.android.carica.commonFromBase.UserType;
import com.paypal.android.carica.commonFromBase.valueObject.Amount;
import vo.BraintreeClientTokenResponseVO;
import vo.BraintreeClientTokenVO;
import com.paypal.android.carica.commonFromBase.valueObject.CreateTopupVO;
import vo.DeviceData;
import com.paypal.android.carica.commonFromBase.valueObject.Instrument;
import vo.PartnerDetails;
import vo.PhoneNumber;
import vo.Product;
import com.paypal.android.carica.commonFromBase.valueObject.ProductDetails;
import vo.ProductLine;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestStatusVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsGetResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsList;
import com.paypal.android.carica.requestTopup.common.SwipeRecyclerViewAdapter;
import com.paypal.android.carica.requestTopup.fragments.ManageRequestFragment;
import com.paypal.android.carica.topUp.activities.TopupAbstractBaseActivity;
import com.paypal.android.carica.topUp.fragments.TopUpFragment;
import com.paypal.android.carica.under18contacts.Under18RequestTopupFragment;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import timber.log.Timber;

/**
 * Implements the three fragment listener interfaces, so the tab fragments read the shared request
 * list through this activity and hand back contact picks and request actions to it.
 */
public class RequestTopUpActivity extends TopupAbstractBaseActivity implements TopUpFragment.TopupListener, ManageRequestFragment.ReqTopUpMainListener, Under18RequestTopupFragment.Under18TopupListener {

    /**
     * Both request codes are 12, and the animation screens are also started with 12.
     * onActivityResult therefore handles all these returns in one branch: it selects page 1 and
     * reloads the list.
     */
    private static final int REQUEST_CODE_APPROVE_DETAILS = 12;
    private static final int REQUEST_CODE_MANAGE_REQUEST_DETAILS = 12;
    /**
     * Built by acceptTopup, then given device data in the ProceedToTopup handler before
     * createTopup sends it.
     */
    private CreateTopupVO mCreateTopupVO;
    private BraintreeFragment mBraintreeFragment;
    private TopupRequestsGetResponseVO mTopupRequestsGetResponse;
    private String mTopupAppToken;
    private Product mSelectedProduct;
    TabLayout tabLayout;
    TabLayout.Tab tabitem1;
    TabLayout.Tab tabitem2;
    TextView badgetext;
    /**
     * Original title colors, saved on the first restyle in changeTabsFont.
     */
    private ColorStateList mTabTitle1Color;
    private ColorStateList mTabTitle2Color;
    /**
     * Fragment now in the container; the next replaceFragment removes it.
     */
    private Fragment currentFragment;
    private TopUpFragment topUpFragment;
    private ManageRequestFragment manageRequestFragment;
    private Under18RequestTopupFragment under18RequestTopupFragment;
    /**
     * Latest list from GetAllManageRequestEvent. It stays null until the first successful reply,
     * and onResume and onEvent(GetUserDetailsEvent) use that as a loaded check.
     */
    private List<TopupRequestsList> mTopupRequestsList;
    /**
     * Tab selected when the tabs are first built. It must be 0 or 1, because setupTabLayout
     * selects by index.
     */
    private int mDefaultPage = 0;
    private int REQUEST_CODE_UNDER18_TOPUP = 18;

    /**
     * Received requests still waiting for an answer, shown on the second tab's badge.
     */
    private int requestCount = 0;

    /**
     * Product lines keyed by description. acceptTopup fills it and fetchBraintreeClientToken reads
     * it again, so the token fetch has to come after it.
     */
    final HashMap<String, ProductLine> productCatalogMap = new HashMap<String, ProductLine>();
    private int REQUEST_CODE_CARRIER_SELECTION = 17;
    /**
     * True until the first successful list reply builds the tabs.
     */
    private boolean isFirst = true;


    /**
     * Keeps entries whose role matches case-insensitively and whose status is not CANCELLED, in
     * their original order; a null list gives an empty list. Example: with role REQUESTER, the
     * entries REQUESTER/INITIATED and REQUESTER/cancelled yield only the first.
     */
    private List<TopupRequestsList> filterByRole(RoleEnum role, List<TopupRequestsList> requestList) {
        List<TopupRequestsList> manageRequestList = new LinkedList<>();

        if (requestList != null) {


            for (TopupRequestsList manageRequestVO : requestList) {
                if (manageRequestVO.getRole().equalsIgnoreCase(role.getRole())

                        && !manageRequestVO.getStatus().equalsIgnoreCase("CANCELLED")
                        ) {
                    manageRequestList.add(manageRequestVO);
                }
            }
        }

        return manageRequestList;
    }


    /**
     * Asks the service for the request list; the reply arrives as GetAllManageRequestEvent, not as
     * a return value. Under-age users send the client token plus the PEPN value, others send their
     * own access token with an empty string in that slot. Every caller here passes null role and
     * status, and the local filter methods split the returned list.
     */
    private void getRecentList(final RoleEnum role, final StatusEnum status) {

        if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    // The user's current access token is read from AccountState once the token
                    // check has succeeded.
                    mWalletService.getAllManageRequest(role, status, "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(), SharedPrefsUtils.getEPN(getApplicationContext()), "", "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(RequestTopUpActivity.class.getName(), "doWithValidPayPalAccessToken failed");
                    showGenericError();
                }
            });
        } else {
            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    // On this path the operation result o is itself the client token.
                    mWalletService.getAllManageRequest(role, status, "Bearer " + o, SharedPrefsUtils.getEPN(getApplicationContext()), SharedPrefsUtils.getPEPN(getApplicationContext()), "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(RequestTopUpActivity.class.getName(), "doWithValidClientAccessToken failed");
                    showGenericError();
                }
            });
        }

    }

    /**
     * Uses the same token choice as getRecentList; the reply comes back as GetUserDetailsEvent.
     * Token failures here are only logged, with no message to the user.
     */
    private void getUserDetails() {

        if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    mWalletService.getUserDetails("Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(), SharedPrefsUtils.getEPN(getApplicationContext()), null, "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(RequestTopUpActivity.class.getName(), "doWithValidPayPalAccessToken failed");
                }
            });
        } else {
            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    mWalletService.getUserDetails("Bearer " + o, SharedPrefsUtils.getEPN(getApplicationContext()), SharedPrefsUtils.getPEPN(getApplicationContext()), "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(RequestTopUpActivity.class.getName(), "doWithValidClientAccessToken failed");
                }
            });
        }

    }

    //Map list to recent list
    @Override
    public List<?> getUnder18RecentList() {
        // Starts a refresh but returns the list from the previous reply; the fresh list arrives
        // later through GetAllManageRequestEvent. Returns null, not an empty list, while nothing
        // has loaded yet.
        getRecentList(null, null);
        return mTopupRequestsList != null ? filterByRole(RoleEnum.REQUESTER, mTopupRequestsList) : null;
    }

    /**
     * Contact picked in either fragment. It is kept here because the carrier-selection path reads
     * it again in onActivityResult.
     */
    String mName;
    String mPhotoUrl;
    String mContactNumber;

    @Override
    public void under18ContactSelected(String name, String number, String photoUrl) {
        mName = name;
        mContactNumber = number;
        mPhotoUrl = photoUrl;
        handleContactSelected();
    }

    //Initialize the components
    private void initComponents() {
        // Tracks a different page key for under-age users.
        if (SharedPrefsUtils.isUnderAgeUser(this)) {
            UsageTracker.getUsageTracker().trackWithKey("reqtopup:mainpage:under18", new UsageData());
        } else {
            UsageTracker.getUsageTracker().trackWithKey("reqtopup:mainpage", new UsageData());
        }
        // The listener has to be bound before the tabs are added and selected, because that
        // selection fires it and puts the first fragment into the container.
        bindWidgetsWithAnEvent();
        setupTabLayout();


    }

    private void setupTabLayout() {
        tabitem1 = tabLayout.newTab();
        tabitem2 = tabLayout.newTab();
        tabitem1.setCustomView(R.layout.request_custom_tab);
        tabitem2.setCustomView(R.layout.custom_tab);
        badgetext = (TextView) tabitem2.getCustomView().findViewById(R.id.tv_count);
        // Under-age users never see the badge: it is hidden here, and the count branch below sets
        // only the text, never visibility.
        if (SharedPrefsUtils.isUnderAgeUser(this)) {
            badgetext.setVisibility(View.GONE);
        }
        // Example: requestCount 3 shows "3"; 0 hides the badge.
        if (requestCount > 0) {
            badgetext.setText("" + requestCount);
        } else {
            badgetext.setVisibility(View.GONE);
        }

        tabLayout.addTab(tabitem1, 0);
        tabLayout.addTab(tabitem2, 1);
        // The index comes from the launching intent, so a value other than 0 or 1 returns a null
        // tab here.
        tabLayout.getTabAt(mDefaultPage).select();
    }

    //Binds component TabLayouts with an Event
    void bindWidgetsWithAnEvent() {
        // Only a new selection switches fragments; reselecting the current tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    //Sets the current tab fragment
    private void setCurrentTabFragment(int tabPosition) {
        // Tab 0 shows the request form chosen by age: the under-18 fragment for under-age users,
        // TopUpFragment otherwise. Tab 1 always shows the manage list. Any other position switches
        // no fragment and only restyles the titles.
        switch (tabPosition) {
            case 0:
                UsageTracker.getUsageTracker().trackWithKey("reqtopup:mainpage:reqtopup", new UsageData());
                if (SharedPrefsUtils.isUnderAgeUser(this)) {
                    replaceFragment(under18RequestTopupFragment);
                } else {
                    replaceFragment(topUpFragment);
                }
                break;
            case 1:
                UsageTracker.getUsageTracker().trackWithKey("reqtopup:mainpage:managerequests", new UsageData());
                replaceFragment(manageRequestFragment);
                break;
        }
        changeTabsFont(tabPosition);
    }

    //change the font of the Tabitems
    private void changeTabsFont(int tabPosition) {

        View tabOne = tabitem1.getCustomView();
        View tabSecond = tabitem2.getCustomView();
        TextView txtTitle1 = (TextView) tabOne.findViewById(R.id.tv_title);
        TextView txtTitle2 = (TextView) tabSecond.findViewById(R.id.tv_title);
        // Captures each title's own color once, before the first restyle sets one of them to grey;
        // read any later, it could already be grey.
        if (mTabTitle1Color == null) {
            mTabTitle1Color = txtTitle1.getTextColors();
            mTabTitle2Color = txtTitle2.getTextColors();
        }
        // The selected title becomes bold in its own color, and the other becomes normal and grey.
        if (tabPosition == 0) {
            txtTitle1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtTitle1.setTextColor(mTabTitle1Color);
            txtTitle2.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtTitle2.setTextColor(getResources().getColor(R.color.coolGrey));
        } else {
            txtTitle1.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtTitle2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtTitle2.setTextColor(mTabTitle2Color);
            txtTitle1.setTextColor(getResources().getColor(R.color.coolGrey));
        }
    }

    //To replace the fragment to the framelayout
    public void replaceFragment(Fragment newFragment) {
        // Removes the shown fragment and adds the new one in a single transaction, so the
        // container holds one fragment at a time. The instances created in onCreate are reused, so
        // switching back re-adds an existing fragment. commit schedules the change rather than
        // running it at once.
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = mFragmentManager.beginTransaction();
        if (currentFragment != null) {
            tx.remove(currentFragment);
        }
        tx.add(R.id.frame_container, newFragment, "TAG_FRAGMENT");
        currentFragment = newFragment;
        tx.commit();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolbar(getResources().getString(R.string.PPHome_requests));

        SharedPrefsUtils.setFirstTimeUse(getApplicationContext(), false);

        // An extra value of -1 means no tab was passed, which keeps page 0.
        int passedFlow = getIntent().getIntExtra("INTENT_DATA_REQUEST_TOPUP_TAB_NO", -1);
        if (passedFlow != -1) {
            mDefaultPage = passedFlow;
        }
        setContentView(R.layout.activity_request_top_up);
        tabLayout = (TabLayout) findViewById(R.id.activity_request_tabs);
        // The three fragments are created once and reused. The tabs themselves are built only
        // after the first list reply arrives.
        topUpFragment = new TopUpFragment();
        manageRequestFragment = new ManageRequestFragment();
        under18RequestTopupFragment = new Under18RequestTopupFragment();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Handlers get events only between onStart and onStop; a reply posted while the screen is
        // stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_MANAGE_REQUEST_DETAILS) {
            mDefaultPage = 1;
            getRecentList(null, null);
        }

        // Any return from the under-age plan screen relaunches this activity with CLEAR_TOP. The
        // existing instance is finished and a new one reloads its list from scratch.
        if (requestCode == REQUEST_CODE_UNDER18_TOPUP) {
            Intent topupIntent = new Intent(this, RequestTopUpActivity.class);
            topupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(topupIntent);
        }

        if (requestCode == REQUEST_CODE_MANAGE_REQUEST_DETAILS) {
            getRecentList(null, null);
        }

        // Resumes a contact pick that needed a carrier first, using the contact stored by
        // handleContactSelected. A carrier screen that returns without RESULT_OK ends the flow.
        if ((requestCode == REQUEST_CODE_CARRIER_SELECTION) && (resultCode == RESULT_OK)) {

            Intent intent = new Intent(this, RequestChoosePlanActivity.class);
            intent.putExtra("NAME_REQUEST_CHOOSE_PLAN", mName);
            intent.putExtra("PHONE_NUM_REQUEST_CHOOSE_PLAN", mContactNumber);
            intent.putExtra("Photourl", mPhotoUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (SharedPrefsUtils.isUnderAgeUser(this)) {
                startActivityForResult(intent, REQUEST_CODE_UNDER18_TOPUP);
            } else {
                startActivity(intent);
            }

        }

    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
    }

    /**
     * Acts only on error replies; a success changes nothing here, and the event is ignored until
     * the first list has loaded.
     */
    public void onEvent(GetUserDetailsEvent event) {
        if (mTopupRequestsList == null) {
            Log.e(RequestTopUpActivity.class.getName(), " TopupRequestsList is null");
            return;
        }
        if (event.isError()) {
            showGenericPartnerError();
        }
    }


    /**
     * Counts received requests awaiting action: APPROVER entries whose status is INITIATED or
     * REMIND, in any case. Example: APPROVER/INITIATED, APPROVER/remind, APPROVER/APPROVED and
     * REQUESTER/INITIATED give two. The list must not be null.
     */
    private List<TopupRequestsList> filterRequests(List<TopupRequestsList> requestList) {
        List<TopupRequestsList> manageRequestList = new LinkedList<>();
        for (TopupRequestsList manageRequestVO : requestList) {
            if (manageRequestVO.getRole().equalsIgnoreCase(RoleEnum.APPROVER.getRole())) {
                if ((manageRequestVO.getStatus().equalsIgnoreCase("INITIATED")) ||
                        (manageRequestVO.getStatus().equalsIgnoreCase("REMIND"))) {
                    manageRequestList.add(manageRequestVO);
                }
            }
        }
        return manageRequestList;
    }

    /**
     * By the EventBus naming rule, onEvent handlers run on the posting thread, while the
     * onEventMainThread handlers below run on the main thread.
     */
    public void onEvent(GetAllManageRequestEvent event) {

        Log.d("src", "getAllManageRequestEvent============");

        // The count is reset first, so an error reply leaves it at zero.
        requestCount = 0;
        if (!event.isError) {
            mTopupRequestsList = event.getTopupRequestsGetAllResponseVO().getTopupRequestsList();
            requestCount = this.filterRequests(mTopupRequestsList).size();
            Timber.v("Manage Request count: " + requestCount);

            // The first reply builds the tabs, so the badge starts with the loaded count. Later
            // replies update the badge and the manage tab in place.
            if (isFirst) {
                initComponents();
                isFirst = false;
            } else {
                if (requestCount > 0) {
                    badgetext.setText("" + requestCount);
                    // Under-age users get the updated text, but their badge stays hidden.
                    if (!SharedPrefsUtils.isUnderAgeUser(this)) {
                        badgetext.setVisibility(View.VISIBLE);
                    }
                } else {
                    badgetext.setVisibility(View.GONE);
                }
                manageRequestFragment.updateManageRequest();
            }
            // TopUpFragment refreshes its recent list after every successful reply, and then user
            // details are requested.
            topUpFragment.showRecentList();
            getUserDetails();
        } else {
            showGenericPartnerError();
        }

    }

    /**
     * Loads the list once the base class reports verified credentials; the first successful reply
     * builds the tabs.
     */
    @Override
    protected void onCredentialsVerified() {
        getRecentList(null, null);
    }

    //Recent list
    @Override
    public List<?> getRecentList() {
        // Sent requests that are not cancelled; a list that has not loaded gives an empty result.
        return filterByRole(RoleEnum.REQUESTER, mTopupRequestsList);
    }

    @Override
    public void contactSelected(String name, String number, String photoUrl) {
        mName = name;
        mContactNumber = number;
        mPhotoUrl = photoUrl;
        handleContactSelected();
    }

    /**
     * Checks the number as Italian and blocks requests to the user's own onboarded number.
     * Otherwise it opens plan selection, going through carrier selection first when no carrier
     * name is saved.
     */
    private void handleContactSelected() {
        if (PhoneUtils.isValidPhone(mContactNumber, "IT")) {
            AlertDialog alert;

            // Strips every character except digits and dots, so "333 123-4567" becomes
            // "3331234567".
            String cleansedPhoneNumber = mContactNumber.replaceAll("[^0-9.]", "");
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber numberProto = null;
            try {
                numberProto = phoneUtil.parse(cleansedPhoneNumber, "IT");
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
            // The national number as plain digits; for "3331234567" it is "3331234567".
            String finalphonenumber = Long.toString(numberProto.getNationalNumber());

            // The onboarded number is cleaned the same way, so both sides compare as bare digits.
            if (SharedPrefsUtils.getOnboardedPhoneNumber(this).replaceAll("[^0-9.]", "").equalsIgnoreCase(finalphonenumber)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.ManageRequests_requestOnSelfNum))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.ManageRequestReminderDialog_okButton), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });
                alert = builder.create();
                alert.show();
                // The message view is looked up only after show(), once the dialog's views exist,
                // so its font can be set.
                TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                messageText.setTypeface(FontHelper.getBigLight(getApplicationContext()));
            } else {
                if (SharedPrefsUtils.getTopupCarriersName(this) != null) {
                    Intent intent = new Intent(this, RequestChoosePlanActivity.class);
                    intent.putExtra("NAME_REQUEST_CHOOSE_PLAN", mName);
                    intent.putExtra("PHONE_NUM_REQUEST_CHOOSE_PLAN", mContactNumber);
                    intent.putExtra("Photourl", mPhotoUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Under-age users open plan selection for a result, so their return relaunches
                    // this screen through onActivityResult.
                    if (SharedPrefsUtils.isUnderAgeUser(this)) {
                        startActivityForResult(intent, REQUEST_CODE_UNDER18_TOPUP);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    // With no saved carrier, the user picks one first; onActivityResult continues
                    // the flow on RESULT_OK.
                    Intent intent = new Intent(this, CarrierActivity.class);
                    intent.putExtra("CallingActivity", RequestTopUpActivity.class.getSimpleName());
                    startActivityForResult(intent, REQUEST_CODE_CARRIER_SELECTION);

                }
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The empty handler still closes the dialog, because an AlertDialog button dismisses
            // it after its listener runs.
            builder.setMessage(getResources().getString(R.string.Error_invalidNumber)).setCancelable(false).setPositiveButton(getResources().getString(R.string.ManageRequestReminderDialog_okButton), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
            messageText.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        }
    }


    //Return all recent list items
    @Override
    public List<TopupRequestsList> getAllRecentList() {
        // The unfiltered list from the last reply, or null before any load.
        return mTopupRequestsList;
    }

    /**
     * Request id of the latest swipe action. The asynchronous callbacks in patchTopupRequest and
     * getManageTopupDetails read it later, so it must stay unchanged until they run.
     */
    String id;
    /**
     * Set for a remind action so onEvent(PatchTopupRequestEvent) shows the remind animation; that
     * handler clears it.
     */
    private boolean remindStatus = false;

    //Start ManageRequest Details Activity
    @Override
    public void startManageRequestDetailsActivity(TopupRequestsList topupRequest, RoleEnum role) {
        // The adapter's static swipe state picks the action. For sent requests, remind or cancel
        // patches the status, and anything else opens the requester details. For received
        // requests, reject patches the status, approve starts the full top-up chain, and anything
        // else opens the sender details.
        if (role == RoleEnum.REQUESTER) {
            if (SwipeRecyclerViewAdapter.swipelayoutstatus == "remind") {
                TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.Topup_PleaseWaitMessage), false);


                Log.d("src", "v====remind===");
                remindStatus = true;
                id = topupRequest.getId();

                // A single replace operation on the status field, setting it to REMIND; the reply
                // arrives as PatchTopupRequestEvent.
                patchTopupRequest(new TopupRequestStatusVO[]{new TopupRequestStatusVO("replace",
                        "status", "REMIND", "INITIATED")});
            } else if (SwipeRecyclerViewAdapter.swipelayoutstatus == "cancel") {
                TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.Topup_PleaseWaitMessage), false);

                Log.d("src", "v====cancel===");

                id = topupRequest.getId();

                patchTopupRequest(new TopupRequestStatusVO[]{new TopupRequestStatusVO("replace",
                        "status", "CANCELLED", "INITIATED")});
            } else {
                Intent intent = new Intent(this, ManageRequestsDetailsRoleRequesterActivity.class);
                intent.putExtra("ID_MANAGEREQ_FLOW", topupRequest.getId());
                intent.putExtra("ROLE_MANAGEREQ_FLOW", role);
                startActivityForResult(intent, REQUEST_CODE_MANAGE_REQUEST_DETAILS);
            }
        } else {
            if (SwipeRecyclerViewAdapter.swipelayoutstatus == "reject") {
                TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.Topup_PleaseWaitMessage), false);

                Log.d("src", "v====reject===");
                id = topupRequest.getId();
                TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.Topup_PleaseWaitMessage), false);

                patchTopupRequest(new TopupRequestStatusVO[]{new TopupRequestStatusVO("replace",
                        "status", "REJECTED", "INITIATED")});
            } else if (SwipeRecyclerViewAdapter.swipelayoutstatus == "approve") {
                Log.d("src", "v====approve===");
                id = topupRequest.getId();
                // Fetches the full request; its reply continues in
                // onEventMainThread(GetTopupRequestEvent) and then in acceptTopup.
                getManageTopupDetails();
            } else {
                Intent intent = new Intent(this, ManageRequestsDetailsRoleSenderActivity.class);
                intent.putExtra("ID_MANAGEREQ_FLOW", topupRequest.getId());
                intent.putExtra("ROLE_MANAGEREQ_FLOW", role);
                startActivityForResult(intent, REQUEST_CODE_APPROVE_DETAILS);
            }
        }
    }

    /**
     * PAYPAL_USER users send their own access token; others send the client token plus the PEPN
     * value. The progress dialog closes as soon as the request is handed off, and the outcome
     * arrives as PatchTopupRequestEvent. On failure, the user-token path shows the service's
     * message and the client path shows a generic partner error.
     */
    private void patchTopupRequest(final TopupRequestStatusVO[] topupRequestStatusVO) {

        if (UserType.getUserType() == UserType.UserTypeEnum.PAYPAL_USER) {

            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object o) {

                    mWalletService.patchTopupRequest(id, topupRequestStatusVO,
                            "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(), SharedPrefsUtils.getEPN(getApplicationContext()), "", "AT_IT", getApplicationContext());
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    getAllRecentList();
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    Log.e(RequestTopUpActivity.class.getName(), "doWithValidPayPalAccessToken failed");
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    showError(failureMessage);
                }
            });

        } else {

            doWithValidClientAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    mWalletService.patchTopupRequest(id, topupRequestStatusVO,
                            "Bearer " + o, SharedPrefsUtils.getEPN(getApplicationContext()), SharedPrefsUtils.getPEPN(getApplicationContext()), "AT_IT", getApplicationContext());

                    TransitionProgressDialog.removeSimpleProgressDialog();
                    getAllRecentList();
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
     * Turns a fetched request into mCreateTopupVO: the partner comes from the carrier named in the
     * request message, then the recipient phone, the amount and the matching product id are added,
     * and the flow moves on to the client token.
     */
    private void acceptTopup(TopupRequestsGetResponseVO topupRequest, Product selectedProduct) {


        mCreateTopupVO = new CreateTopupVO();
        AppHandles.getInstance(this);

        // Rebuilds productCatalogMap keyed by each line's description; when two lines share a
        // description, the last one wins.
        List<ProductLine> productLineList = AppHandles.getProductConfigOrchestrator(this).getProductCatalog(this).getProductLines();

        for (int i = 0; i < productLineList.size(); i++) {
            productCatalogMap.put(productLineList.get(i).getDescription(), productLineList.get(i));
        }

        // StringTokenizer splits on each '|' and skips empty tokens, so "note||CarrierX" gives
        // "note" and then "CarrierX". The second token must be a description in productCatalogMap,
        // and a message with fewer than two tokens throws NoSuchElementException.
        StringTokenizer tokenizer = new StringTokenizer(topupRequest.getMessage(), "||");
        tokenizer.nextToken();
        String mno = tokenizer.nextToken();
        mCreateTopupVO.setPartnerDetails(new PartnerDetails(productCatalogMap.get(mno).getName(), productCatalogMap.get(mno).getIdentifier()));
        mCreateTopupVO.setTopupRequestId(topupRequest.getRequestId());

        PhoneNumber phoneNumberRequest = new PhoneNumber();
        phoneNumberRequest.setCountryCode(topupRequest.getInstrument().getPhoneNumber().getCountryCode());
        phoneNumberRequest.setNationalNumber(topupRequest.getInstrument().getPhoneNumber().getNationalNumber());

        Instrument instrument = new Instrument();
        instrument.setPhoneNumber(phoneNumberRequest);
        instrument.setType("PHONE");
        mCreateTopupVO.setInstrument(instrument);


        Map<String, Product> productMap = new HashMap<>();
        menuList = productCatalogMap.get(mno).getProducts();


        for (Product product : menuList) {
            // Keys products by price in whole cents: "5.00" becomes 500.0 and then "500". The value
            // is rounded to the nearest cent.
            productMap.put(Integer.toString((int) Math.round(Double.parseDouble(product.getPrice().getAmount().getAmount()) * 100)), product);
        }

        String topupAmount = topupRequest.getTopupAmount().getValue();

        Amount amount = new Amount(topupAmount, topupRequest.getTopupAmount().getCurrencyCode());
        mCreateTopupVO.setTopupAmount(amount);

        ProductDetails productDetails = new ProductDetails();


        // The request's amount value is used directly as the key, so it must have the whole-cents
        // form built above, for example "500".
        productDetails.setPartnerProductId(productMap.get(topupRequest.getTopupAmount().getValue()).getIdentifier());
        productDetails.setCountryCode("IT");
        mCreateTopupVO.setProductDetails(productDetails);

        fetchBraintreeClientToken();
    }

    List<Product> menuList;

    /**
     * Requests a Braintree client token for the carrier saved in preferences, looked up in
     * productCatalogMap, so acceptTopup must already have filled the map. It reads the user access
     * token directly, without a token check, and the reply arrives as
     * BraintreeClientTokenResponseEvent.
     */
    private void fetchBraintreeClientToken() {
        BraintreeClientTokenVO braintreeClientTokenVO = new BraintreeClientTokenVO();
        braintreeClientTokenVO.setCountryCode("IT");


        AppHandles.getInstance(getApplicationContext());
        AppHandles.getProductConfigOrchestrator(getApplicationContext()).getProductCatalog(getApplicationContext());
        braintreeClientTokenVO.setPartnerDetails(new PartnerDetails(productCatalogMap.get(SharedPrefsUtils.getCarriers(this)).getName(), productCatalogMap.get(SharedPrefsUtils.getCarriers(this)).getIdentifier()));

        mWalletService.fetchBraintreeClientToken(braintreeClientTokenVO, SharedPrefsUtils.getEPN(getApplicationContext()),
                "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(), "AT_IT", this);
    }

    /**
     * A valid token creates the BraintreeFragment, shares it through AppHandles and posts
     * ProceedToTopup to continue. A token the library rejects, or an error reply, closes the
     * progress dialog and shows an error.
     */
    public void onEventMainThread(BraintreeClientTokenResponseEvent event) {
        if (!event.isError) {
            BraintreeClientTokenResponseVO btClientTokenResponseVO = event.getBraintreeClientTokenResponseVO();
            try {
                mBraintreeFragment = BraintreeFragment.newInstance(this, btClientTokenResponseVO.getClientToken());

                AppHandles.getInstance(getApplicationContext());

                AppHandles.setBraintreeFragment(getApplicationContext(), mBraintreeFragment);
                EventBus.getDefault().post(new ProceedToTopup());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                TransitionProgressDialog.removeSimpleProgressDialog();
                showGenericError();
            }
        } else {
            TransitionProgressDialog.removeSimpleProgressDialog();
            DialogFragment dialog = new AlertDialogBoxFragment();
            Bundle args = new Bundle();
            args.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
            args.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.unknown_message));
            args.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "otpCreateFailure");
        }


    }

    /**
     * Collects device data through the BraintreeFragment made from the client token and adds it to
     * mCreateTopupVO. It then creates the top-up with a fresh app token, and the result arrives as
     * CreateTopupEvent.
     */
    public void onEventMainThread(ProceedToTopup topup) {

        String applicationId = "YOUR_DATA_COLLECTOR_MERCHANT_ID";

        DataCollector.collectDeviceData(mBraintreeFragment, applicationId, new BraintreeResponseListener<String>() {
            @Override
            public void onResponse(String deviceData) {
                Gson gson = new Gson();
                // Gson maps the collector's JSON string onto DeviceData.
                DeviceData request = gson.fromJson(deviceData, DeviceData.class);
                mCreateTopupVO.setDeviceData(request);

                doWithValidPayPalAccessToken(new OperationListener() {
                    @Override
                    public void onSuccess(Object o) {

                        // A new app token is made for each create call and kept in mTopupAppToken.
                        mTopupAppToken = TopupApplication.createAppToken();

                        mWalletService.createTopup(mCreateTopupVO, SharedPrefsUtils.getEPN(getApplicationContext()),
                                "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(), "AT_IT", mTopupAppToken, getApplicationContext());
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        TransitionProgressDialog.removeSimpleProgressDialog();
                        showError(failureMessage);
                    }
                });
            }
        });

    }


    /**
     * Always closes the progress dialog. On success, the successful-top-up count goes up by one
     * and the confirmation animation opens with code 12, whose return reloads the list.
     */
    public void onEvent(CreateTopupEvent res) {
        TransitionProgressDialog.removeSimpleProgressDialog();
        if (!res.isError) {
            Intent intentAnimation = new Intent(this, AnimationActivity.class);
            SharedPrefsUtils.setSuccessfulTopupCount(this, SharedPrefsUtils.getSuccessfulTopupCount(this) + 1);
            intentAnimation.putExtra("anim_data", AnimationEnum.confirmation.getValue());
            intentAnimation.putExtra("purpose", "accept");
            startActivityForResult(intentAnimation, REQUEST_CODE_MANAGE_REQUEST_DETAILS);

        } else {
            res.getErrorCode();
            showGenericPartnerError();
        }
    }

    /**
     * A remind success shows the remind animation and clears remindStatus. A cancel or reject
     * success reloads the list and shows the declined animation.
     */
    public void onEvent(PatchTopupRequestEvent response) {
        TransitionProgressDialog.removeSimpleProgressDialog();
        if (!response.isError) {

            if (remindStatus) {
                Intent intentAnimation = new Intent(this, AnimationActivity.class);
                intentAnimation.putExtra("anim_data", AnimationEnum.remind.getValue());
                startActivityForResult(intentAnimation, REQUEST_CODE_MANAGE_REQUEST_DETAILS);
                remindStatus = false;

            } else {
                Log.e(this.getClass().getSimpleName(), "patchTopupRequestEvent success");
                getRecentList(null, null);
                Intent intentAnimation = new Intent(this, AnimationActivity.class);
                intentAnimation.putExtra("purpose", "cancel");
                intentAnimation.putExtra("anim_data", AnimationEnum.declined.getValue());
                startActivityForResult(intentAnimation, REQUEST_CODE_MANAGE_REQUEST_DETAILS);
            }

        } else {
            showGenericPartnerError();
        }
    }

    /**
     * The reply arrives as GetTopupRequestEvent. The progress dialog opened here stays until the
     * top-up is created or a failure closes it.
     */
    private void getManageTopupDetails() {

        TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.Topup_PleaseWaitMessage), false);

        // Uses the same token choice as patchTopupRequest; either failure closes the dialog opened
        // above.
        if (UserType.getUserType() == UserType.UserTypeEnum.PAYPAL_USER) {

            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    mWalletService.getTopupRequest(id, "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(), SharedPrefsUtils.getEPN(getApplicationContext()), "", "AT_IT", getApplicationContext());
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
                public void onSuccess(Object o) {

                    mWalletService.getTopupRequest(id, "Bearer " + o, SharedPrefsUtils.getEPN(getApplicationContext()), SharedPrefsUtils.getPEPN(getApplicationContext()), "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    showGenericPartnerError();
                }
            });
        }
    }


    /**
     * Only a non-null payload moves on to acceptTopup, and mTopupRequestsGetResponse keeps it.
     */
    public void onEventMainThread(GetTopupRequestEvent event) {
        if (!event.isError) {
            if (event.getTopupRequestsGetResponseVO() != null) {
                mTopupRequestsGetResponse = event.getTopupRequestsGetResponseVO();

                acceptTopup(mTopupRequestsGetResponse, mSelectedProduct);
            }
        } else {
            TransitionProgressDialog.removeSimpleProgressDialog();
            showGenericPartnerError();
        }
    }

    @Override
    public void onPositiveClick() {

    }

    @Override
    public void onBackPressed() {
        // The form fragment for the user's age decides first, whichever tab is showing: if its
        // handleBackKey returns true, the default back action runs; if false, the screen stays.
        if (SharedPrefsUtils.isUnderAgeUser(this)) {
            if (under18RequestTopupFragment != null) {
                if (under18RequestTopupFragment.handleBackKey()) {
                    super.onBackPressed();
                }
            }
        } else {
            if (topUpFragment != null) {
                if (topUpFragment.handleBackKey()) {
                    super.onBackPressed();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on return only after a list has loaded; the first load comes from
        // onCredentialsVerified.
        if (mTopupRequestsList != null) {
            getRecentList(null, null);
        }
    }

    /**
     * Both of these overrides answer true for this activity.
     */
    @Override
    public boolean isTopupRequestActivity() {
        return true;
    }

    @Override
    public boolean isUnder18TopupRequestActivity() {
        return true;
    }
}
