/*
 * Drives the top-up screen: it shows who is being topped up, lets the user pick a carrier and a
 * plan, and then submits the top-up. initComponents reads the recipient from the intent,
 * normalises the numbers and decides whether the recipient is the user's own number.
 * onServiceConnected then starts two requests at once, the uncached product catalog and a top-up
 * token. Their results arrive as EventBus events while the activity is started. The confirm button
 * runs validateFields, then createNewTopupRequest, fetchBraintreeClientToken, the Braintree
 * device-data callback, proceedToTopup and finally the CreateTopupEvent handler. Carrier choices
 * travel through CarrierActivity and shared preferences, and productCatalogMap turns a carrier
 * name into its product line.
 */
package com.paypal.android.carica.topUp.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.paypal.android.carica.Operators.Activity.CarrierActivity;
import com.paypal.android.carica.R;
import com.paypal.android.carica.animation.AnimationActivity;
import com.paypal.android.carica.animation.AnimationEnum;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.ProductPlanFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.BraintreeClientTokenResponseEvent;
import com.paypal.android.carica.commonFromBase.Events.CreateTopupEvent;
import com.paypal.android.carica.commonFromBase.Events.GetCarriersEvent;
import com.paypal.android.carica.commonFromBase.Events.GetProductCatalogEvent;
import com.paypal.android.carica.commonFromBase.Events.GetTopupTokenEvent;
import com.paypal.android.carica.commonFromBase.ImageLoader;
import com.paypal.android.carica.commonFromBase.valueObject.Amount;
import vo.BraintreeClientTokenResponseVO;
import vo.BraintreeClientTokenVO;
import com.paypal.android.carica.commonFromBase.valueObject.CreateTopupVO;
import vo.DeviceData;
import com.paypal.android.carica.commonFromBase.valueObject.GetCarriersResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.Instrument;
import vo.PartnerDetails;
import vo.PhoneNumber;
import vo.Product;
import com.paypal.android.carica.commonFromBase.valueObject.ProductDetails;
import vo.ProductDetailsGetBody;
import com.paypal.android.carica.commonFromBase.valueObject.ProductInfoResponseVO;
import vo.ProductLine;
import com.paypal.android.carica.utils.CircleTransformation;
import com.paypal.android.carica.utils.ContactBookUtil;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.i18n.CurrencyFormatter;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the ProductPlanCatalogListener for the ProductPlanFragment it adds. The fragment pulls
 * products through getProductList and reports the user's pick through setSelectedProduct.
 */
public class TopupChoosePlanActivity extends BaseActivity implements ProductPlanFragment.ProductPlanCatalogListener {

    /**
     * Loader taken from AppHandles in initComponents; the self-picture branch uses its own local
     * loader instead.
     */
    ImageLoader imageLoader;
    /**
     * National number of the recipient, parsed from the INST_NUMBER extra with libphonenumber for
     * region "IT". It is the number that is topped up and shown as the payee.
     */
    private String mInstNumber;
    /**
     * Display name from the INST_NAME extra. When it starts with a digit, initComponents replaces
     * it with the national number parsed from it.
     */
    private String mInstName;
    private String mPhNumber;
    /**
     * Loaded only when the recipient is the user's own number, so the profile photo can be shown.
     */
    AccountProfile accountProfile;
    /**
     * Onboarded phone number with every character except digits and dots removed. Each "is this my
     * own number" check compares it with phoneNum.
     */
    String selfPhoneNum;
    String phoneNum;
    /**
     * Set in initComponents by comparing mInstNumber with the formatted onboarded number. It picks
     * the analytics keys and is passed to CarrierActivity as the "Self" extra.
     */
    boolean selftopup;
    /**
     * Static, so it is shared by every instance: true from onStart/onResume until onStop.
     */
    public static boolean active=false;

    /**
     * Sent to CarrierActivity as the "CallingActivity" extra.
     */
    String simpleName;
    private ImageView arrow_imageView;
    private ImageView operator_imageView;
    private Context context;

        private RelativeLayout selectoperator_layout;
        private RelativeLayout operator_layout;
        private TextView operatorText;
    private TextView selectnetwork;
    private TextView topupamount;
    private TextView transaction;
     /**
      * Starts as an empty object and is replaced by the response carried in a GetCarriersEvent.
      */
     GetCarriersResponseVO getCarriersResponseVO;
    ArrayList<GetCarriersResponseVO> carrierslist;

    /**
     * Reset to false before each CarrierActivity launch and sent as its "SaveToPref" extra.
     */
    boolean carriersstatus = false;
    /**
     * Request code that links CarrierActivity launches to the branch in onActivityResult.
     */
    private static final int REQUEST_CARRIER_DETAILS=12;

    /**
     * Created when a product catalog event succeeds. carriersSelectedname calls updateProudctMap
     * on it, so that call depends on the catalog having loaded.
     */
    private ProductPlanFragment fragment;

    /**
     * Plan reported by the fragment. The confirm click, createNewTopupRequest and
     * handlePartnerTimeoutError all read its price.
     */
    private Product mSelProduct;

    /**
     * Correlation value made for each token fetch; GetTopupTokenEvent handlers drop events that
     * carry any other value.
     */
    private String mTopupTokenFetchAppToken;

    /**
     * Products of the active carrier that the fragment displays. It is replaced when the catalog
     * arrives and when a carrier is chosen.
     */
    private List<Product> mProductList;
    /**
     * Stays null until a GetTopupTokenEvent succeeds; createNewTopupRequest refuses to go on while
     * it is null.
     */
    private String mTopupToken;
    /**
     * Fresh app token made for each createTopup call and passed with it.
     */
    private String mTopupAppToken;
    private List<ProductLine> mProductlineList;

    //Braintree
    private void fetchBraintreeClientToken() {

        // Builds the client-token request for the Braintree step that follows
        // createNewTopupRequest. The country code is fixed to "IT".
        BraintreeClientTokenVO mBraintreeClientTokenVO = new BraintreeClientTokenVO();

            mBraintreeClientTokenVO.setCountryCode("IT");

        AppHandles.getInstance(
                getApplicationContext());
        // Reads the cached catalog and indexes its product lines by description, so the carrier
        // names kept in shared preferences can be looked up as keys.
        ProductInfoResponseVO productInfoResponseVO =  AppHandles.getProductConfigOrchestrator(getApplicationContext()).getProductCatalog(
                getApplicationContext());

        List<ProductLine> productLines = productInfoResponseVO.getProductLines();
        for (int i = 0; i < productLines.size(); i++) {
            productCatalogMap.put(productLines.get(i).getDescription(),productLines.get(i));
        }

        // Picks the partner carrier. For the user's own number with a saved own carrier, that
        // carrier is used. Otherwise the carrier picked for this top-up is used, if there is one.
        // When neither is set, the request is sent without partner details.
        if(selfPhoneNum.equalsIgnoreCase(phoneNum) && SharedPrefsUtils.getCarriers(this) != null) {


            mBraintreeClientTokenVO.setPartnerDetails(new PartnerDetails(productCatalogMap.get(SharedPrefsUtils.getCarriers(this)).getName(),productCatalogMap.get(SharedPrefsUtils.getCarriers(this)).getIdentifier()));
        }else if(SharedPrefsUtils.getTopupCarriersName(this) != null){
            mBraintreeClientTokenVO.setPartnerDetails(new PartnerDetails(productCatalogMap.get(SharedPrefsUtils.getTopupCarriersName(this)).getName(),productCatalogMap.get(SharedPrefsUtils.getTopupCarriersName(this)).getIdentifier()));
        }

        // Sent with the stored EPN and the user's access token as a Bearer header. The answer
        // comes back as a BraintreeClientTokenResponseEvent, handled just below.
        mWalletService.fetchBraintreeClientToken(
                mBraintreeClientTokenVO,
                SharedPrefsUtils.getEPN(getApplicationContext()),
                "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                "AT_IT",
                this);
    }
    /**
     * Built from the client token and also handed to AppHandles, so later Braintree work can use
     * it.
     */
    private BraintreeFragment mBraintreeFragment;

    /**
     * Runs on the main thread for the Braintree client-token reply. On success it creates the
     * BraintreeFragment and collects device data. Only the device-data callback moves the flow on,
     * to proceedToTopup.
     */
    public void onEventMainThread(BraintreeClientTokenResponseEvent event) {

        if(! event.isError) {
            BraintreeClientTokenResponseVO vo = event.getBraintreeClientTokenResponseVO();
            mBraintreeFragment = null;
            String mBrainTreeClientToken = vo.getClientToken();
            // Kept in the field so the anonymous callback below can pass it to AppHandles.
            context = getApplicationContext();
            try {
                mBraintreeFragment = BraintreeFragment.newInstance(this, mBrainTreeClientToken);
                // mBraintreeFragment is ready to use!
            } catch (InvalidArgumentException e) {
                // There was an issue with your authorization string.
                e.printStackTrace();
                // A rejected client token ends the flow here: the progress dialog is removed and a
                // partner error is shown.
                TransitionProgressDialog.removeSimpleProgressDialog();
                showGenericPartnerError(true);
                return;
            }
            // Device data is collected asynchronously. The top-up request is built only inside
            // this callback, using the JSON string it receives.
            DataCollector.collectDeviceData(mBraintreeFragment, "YOUR_BRAINTREE_MERCHANT_ID",new BraintreeResponseListener<String>() {
                @Override
                public void onResponse(String deviceData) {
                    // send deviceData to your server
                    AppHandles.getInstance(
                            getApplicationContext());
                    AppHandles.setBraintreeFragment(context, mBraintreeFragment);

                    proceedToTopup(deviceData);
                }
            });

        } else {
            // Error path: the server's message is shown when it is non-empty; a null or empty
            // message falls back to the generic partner error.
            TransitionProgressDialog.removeSimpleProgressDialog();
            String errorMsg = event.getErrorMessage();
            if(errorMsg != null && errorMsg.length()>0)
                showError(errorMsg, true);
            else
                showGenericPartnerError(true);
        }
    }

    /**
     * Requests a top-up token using a client access token rather than the user's token. The result
     * is delivered as a GetTopupTokenEvent.
     */
    private void fetchTopupToken() {
        // The correlation value is created before the request is sent, so the reply can be matched
        // against it.
        mTopupTokenFetchAppToken = TopupApplication.createAppToken();
        doWithValidClientAccessToken(new OperationListener() {
            @Override
            public void onSuccess(final Object o) {
                mWalletService.getTopupToken(
                        "Bearer " + o,
                        getApplicationContext(),
                        mTopupTokenFetchAppToken);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // If no client access token can be obtained, the progress dialog from
                // onServiceConnected is removed and the error is handled.
                TransitionProgressDialog.removeSimpleProgressDialog();
                handleError(failureMessage, true);
            }
        });
    }

    /**
     * Stores the top-up token when the event belongs to the latest fetch made by this screen.
     */
    public void onEventMainThread(GetTopupTokenEvent event) {
        // Events for any other app token, for example from an earlier fetch, are ignored.
        if(! event.getAppToken().equals(mTopupTokenFetchAppToken)) {
            return;
        }

        if(! event.isError()) {
            mTopupToken = event.getToken();

        } else {
            // On failure mTopupToken keeps its old value, so createNewTopupRequest shows a generic
            // error if it is still null.
            handleError(event, false, true);
        }
    }

    /**
     * Handles the uncached catalog. It always removes the progress dialog shown in
     * onServiceConnected, and on success it adds the plan fragment and chooses the products to
     * list.
     */
    public void onEventMainThread(GetProductCatalogEvent event) {

        TransitionProgressDialog.removeSimpleProgressDialog();
        if (!event.isError) {
            if(event.getProductInfoResponseVO() != null && event.getProductInfoResponseVO().getProductLines()!=null) {
                fragment = new ProductPlanFragment();
                // commit only schedules the transaction, so mProductList is assigned below before
                // the fragment is attached on a later pass.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.lyt_activity_top_up_choose_plan, fragment).commit();

                mProductlineList = event.getProductInfoResponseVO().getProductLines();
                for (int i = 0; i < mProductlineList.size(); i++) {
                    // Entries with the same description replace earlier ones, so the map holds the
                    // last product line for each carrier name.
                    productCatalogMap.put(mProductlineList.get(i).getDescription(), mProductlineList.get(i));
                }
                // Product list choice. For the user's own number it is the saved own carrier's
                // products, or an empty list if none is saved. For another number it is the
                // carrier picked for this top-up, and without one it falls back to the saved own
                // carrier.
                if(selfPhoneNum.equalsIgnoreCase(phoneNum))
                    mProductList = SharedPrefsUtils.getCarriers(this) != null ? productCatalogMap.get(SharedPrefsUtils.getCarriers(this)).getProducts() : new ArrayList<Product>();
                else if(SharedPrefsUtils.getTopupCarriersName(this)!=null)
                    mProductList = productCatalogMap.get(SharedPrefsUtils.getTopupCarriersName(this)).getProducts();
                else
                    mProductList = productCatalogMap.get(SharedPrefsUtils.getCarriers(this)).getProducts();

            }

        } else {
            // Passes the error code, message and details of a failed catalog fetch to the shared
            // handler.
            handleError(event.getErrorCode(), event.getErrorMessage(), event.getErrorDetails(), true);
        }
    }

    /**
     * Formats a product price with its currency symbol. The amount text is read with Long.valueOf,
     * so it must be a whole number, and it is multiplied by 100: "10" becomes 1000.
     */
    private String getFormatedMoney(Product selectedProduct) {
        MutableMoneyValue mutableMoneyValue = new MutableMoneyValue();
        mutableMoneyValue.setValue(Long.valueOf(selectedProduct.getPrice().getAmount().getAmount()) * 100L);
        mutableMoneyValue.setCurrencyCode(selectedProduct.getPrice().getAmount().getCurrencyCode());
        return CurrencyFormatter.getInstance().
                format(mutableMoneyValue, CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE);
    }

    /**
     * Second half of the submit. It adds the device data and token to mCreateTopupVO, which
     * createNewTopupRequest has already filled, and sends the top-up.
     */
    private void proceedToTopup(String data) {

        Gson gson = new Gson();
        // The device-data JSON from the Braintree DataCollector is mapped onto DeviceData with
        // Gson.
        DeviceData deviceData = gson.fromJson(data, DeviceData.class);
        mCreateTopupVO.setDeviceData(deviceData);
        mCreateTopupVO.setTopupToken(mTopupToken);

        // A valid PayPal access token is ensured first, but the header is read from AccountState
        // rather than taken from the callback argument.
        doWithValidPayPalAccessToken(new OperationListener() {
            @Override
            public void onSuccess(final Object o) {

                mTopupAppToken = TopupApplication.createAppToken();
                // The outcome arrives as a CreateTopupEvent.
                mWalletService.createTopup(mCreateTopupVO,
                        SharedPrefsUtils.getEPN(getApplicationContext()),
                        "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                        "AT_IT",
                        mTopupAppToken,
                        getApplicationContext()
                );
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                TransitionProgressDialog.removeSimpleProgressDialog();
                showGenericPartnerError(true);
            }
        });
    }

    /**
     * Asks for the product catalog of the recipient's number, bypassing the cache. The answer
     * comes back as a GetProductCatalogEvent.
     */
    private void getUncachedProductDetails(final String number) {
        doWithValidClientAccessToken(new OperationListener() {
            @Override
            public void onSuccess(final Object o) {
                // Keeps digits only, so "333 123-4567" is sent as "3331234567", with country code
                // "39" in its own field.
                String mobileNumber = number.replaceAll("[^\\d]", "");
                PhoneNumber phoneNumber = new PhoneNumber();
                phoneNumber.setCountryCode("39");
                phoneNumber.setNationalNumber(mobileNumber);
                ProductDetailsGetBody productDetailsGetBody = new ProductDetailsGetBody("IT",  phoneNumber);
                mWalletService.getProductCatalogUnCached(
                        productDetailsGetBody,
                        "Bearer " + o,
                        "AT_IT",
                        getApplicationContext());
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // If no client token is available, a generic error is shown.
                showGenericError(true);
            }
        });
    }

    /**
     * Final step of the submit. It always removes the progress dialog, then moves to the
     * confirmation animation on success or handles the error.
     */
    public void onEventMainThread(CreateTopupEvent event) {
        TransitionProgressDialog.removeSimpleProgressDialog();

        if (!event.isError) {
            Intent intent= new Intent(TopupChoosePlanActivity.this, AnimationActivity.class);
            // The self or other analytics key comes from selftopup, which is set in
            // initComponents.
            if(selftopup)
                UsageTracker.getUsageTracker().trackWithKey("topupsuccessstatus:mainpage:self", new UsageData());
            else
                UsageTracker.getUsageTracker().trackWithKey("topupsuccessstatus:mainpage:other", new UsageData());
            intent.putExtra("anim_data", AnimationEnum.confirmation.getValue());
            intent.putExtra("purpose", "topup");
            startActivity(intent);
            // The successful top-up counter in shared preferences goes up by one before this
            // screen closes.
            SharedPrefsUtils.setSuccessfulTopupCount(this, SharedPrefsUtils.getSuccessfulTopupCount(this) + 1);
            finish();
        } else {
            if(event.getErrorCode() != null) {
                // The confirm click disabled this button; re-enabling it lets the user try again
                // after a coded error.
                Button btnTopupFinal = (Button) findViewById(R.id.topup_choose_topup_final);
                if (btnTopupFinal != null) btnTopupFinal.setEnabled(true);
                handleError(event.getErrorCode(), event.getErrorMessage(), event.getErrorDetails(), true);
            }else{
                // An error without a code is treated as an outcome not yet known, so the user is
                // sent to the pending status screen.
                Intent intent = new Intent(this , PendingStatusActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * EventBus calls onEvent methods on the posting thread, unlike the onEventMainThread handlers.
     * Only the carriers response is stored, and the progress dialog is removed.
     */
    public void onEvent(GetCarriersEvent event) {
        getCarriersResponseVO = event.getCarriersResponseVO();
        Log.d("src", "getCarriersEvent");
        TransitionProgressDialog.removeSimpleProgressDialog();

    }

    /**
     * Maps a product line's description, which is the carrier name kept in preferences, to that
     * product line. It is filled by the catalog event, fetchBraintreeClientToken and
     * createNewTopupRequest, and is never cleared.
     */
    final HashMap<String, ProductLine> productCatalogMap = new HashMap<>();
    private String mPhotoUrl;
    /**
     * Created anew in createNewTopupRequest and completed in proceedToTopup with the device data.
     */
    private CreateTopupVO mCreateTopupVO;
    private TextView txtPayeeName;
    private TextView txtPayeeNumber;
    private TextView popular;
    /**
     * Inflates the layout, reads the recipient extras, works out who is paid and whether this is a
     * self top-up, and wires the buttons. Carrier and payee views are then filled from shared
     * preferences and cached user details.
     */
    private void initComponents() {
        setContentView(R.layout.activity_top_up_chooseplan);
        useToolbar(getResources().getString(R.string.TopupPlanSelection_header));

        simpleName = getClass().getSimpleName();

        getCarriersResponseVO = new GetCarriersResponseVO();
        carrierslist = new ArrayList<>();
        mInstName = getIntent().getStringExtra("INST_NAME");
        mPhNumber = getIntent().getStringExtra("INST_NUMBER");
        mPhotoUrl = getIntent().getStringExtra("INST_PHOTOURL");


        imageLoader = AppHandles.getImageLoader(this);

        // A name that starts with a digit is a phone number. For example "+39 333 1234567" parses
        // with region "IT" to the name "3331234567". If parsing fails, the name is left as it was.
        if(Character.isDigit(mInstName.charAt(0))) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber phNumber = null;
            try {
                phNumber = phoneUtil.parse(mInstName, "IT");
                mInstName = Long.toString(phNumber.getNationalNumber());
            } catch (NumberParseException e) {
                System.err.println("NumberParseException was thrown: " + e.toString());
            }
        }

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phNumber = null;
        try {
            // getNationalNumber returns a long, so the resulting string has no leading zeros and
            // no country code.
            phNumber = phoneUtil.parse(mPhNumber, "IT");
            mInstNumber = Long.toString(phNumber.getNationalNumber());
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
        // Self top-up when the recipient matches the onboarded number after
        // PhoneUtils.formatToOriginal. The result also picks the analytics key.
        if (mInstNumber.equals(PhoneUtils.formatToOriginal(SharedPrefsUtils.getOnboardedPhoneNumber(this), "IT"))) {
            selftopup=true;
            UsageTracker.getUsageTracker().trackWithKey("topupchooseeplan:mainpage:self", new UsageData());

        }
        else{
            selftopup=false;
            UsageTracker.getUsageTracker().trackWithKey("topupchooseeplan:mainpage:other", new UsageData());
        }
        selfPhoneNum=SharedPrefsUtils.getOnboardedPhoneNumber(this);

        // Everything except digits and dots is removed, so "+39 333 1234567" becomes
        // "393331234567". Both sides of every own-number check go through the same regex.
        selfPhoneNum=selfPhoneNum.replaceAll("[^0-9.]","");

        phoneNum=mInstNumber.replaceAll("[^0-9.]","");



        // Confirm button. After validation and with a selected plan, it records the amount and
        // disables itself so repeated taps do not create more top-ups. It then parses the
        // recipient again with region "IT" and starts createNewTopupRequest with the national
        // number.
        final Button btnTopupFinal = (Button) findViewById(R.id.topup_choose_topup_final);
        btnTopupFinal.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));
        btnTopupFinal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(validateFields()) {
                    TransitionProgressDialog.showSimpleProgressDialog(TopupChoosePlanActivity.this, "",
                            getString(R.string.Topup_PleaseWaitMessage), false);
                    if (mSelProduct != null) {
                        UsageData usageData = new UsageData();
                        // The raw price text is sent to analytics under "amt".
                        usageData.put("amt", String.valueOf(mSelProduct.getPrice().getAmount().getAmount()));
                        UsageTracker.getUsageTracker().trackWithKey("topupchooseeplan:mainpage:confirm", usageData);
                        btnTopupFinal.setEnabled(false);

                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                        Phonenumber.PhoneNumber phNumber = null;
                        try {
                            phNumber = phoneUtil.parse(mInstNumber, "IT");
                            String mobileNumber = Long.toString(phNumber.getNationalNumber());
                            createNewTopupRequest(mobileNumber);
                        } catch (NumberParseException e) {
                            System.err.println("NumberParseException was thrown: " + e.toString());
                        }


                    }
                }
            }

        });
        selectoperator_layout=(RelativeLayout) findViewById(R.id.selectoperator_layout);
        operatorText=(TextView) findViewById(R.id.operator_text);
        operatorText.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        operator_layout =(RelativeLayout) findViewById(R.id.operator_layout);
        arrow_imageView=(ImageView) findViewById(R.id.arrow_imageView);
        // Both carrier rows open CarrierActivity with the same extras, and the choice is read back
        // in onActivityResult.
        operator_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carriersstatus = false;


                UsageTracker.getUsageTracker().trackWithKey("topupchooseeplan:mainpage:selectoperator", new UsageData());

                Intent intent=new Intent(getApplicationContext(), CarrierActivity.class);
                intent.putExtra("CallingActivity",simpleName);
                intent.putExtra("SaveToPref",carriersstatus);
                intent.putExtra("Self", selftopup);
                startActivityForResult(intent,REQUEST_CARRIER_DETAILS);
            }
        });
        selectoperator_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UsageTracker.getUsageTracker().trackWithKey("topupchooseeplan:mainpage:selectoperator", new UsageData());

                carriersstatus = false;
                Intent intent=new Intent(getApplicationContext(), CarrierActivity.class);
                intent.putExtra("CallingActivity",simpleName);
                intent.putExtra("SaveToPref",carriersstatus);
                intent.putExtra("Self", selftopup);
                startActivityForResult(intent,REQUEST_CARRIER_DETAILS);
            }
        });
        selectnetwork=(TextView) findViewById(R.id.selectnetwork);
        selectnetwork.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        topupamount=(TextView) findViewById(R.id.selecttopupamount);
        topupamount.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        transaction=(TextView) findViewById(R.id.transcationtext);
        transaction.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));

        // Shows the carrier id saved earlier, if any, before the user picks a carrier.
        String topupCarriersId = SharedPrefsUtils.getCarriersId(this);
        if(topupCarriersId != null)
            selectnetwork.setText(topupCarriersId);

        operator_imageView = (ImageView) findViewById(R.id.operator_imageView);

        txtPayeeName = (TextView) findViewById(R.id.topup_choose_payee_name);
        txtPayeeName.setTypeface(FontHelper.getBigLight(getApplicationContext()));

        txtPayeeNumber = (TextView) findViewById(R.id.topup_choose_payee_number);
        txtPayeeNumber.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));

        AppHandles.getInstance(this);
        // Payee header. For the user's own cached number and for a non-empty name, a name that
        // starts with a digit is shown as "+39 " plus the number and the second line is hidden.
        // Any other name is shown above the formatted number. Without a name, only the number line
        // is filled.
        if (AppHandles.getUserDetailsOrchestrator(this).isUserDetailsCached() && mInstNumber.equalsIgnoreCase(PhoneUtils.formatToOriginal(AppHandles.getUserDetailsOrchestrator(this).getUserDetails(this).getPhoneNumber().getNationalNumber(), "IT"))) {
            if (Character.isDigit(mInstName.charAt(0))) {
                txtPayeeName.setText("+39 " + mInstName);
                txtPayeeNumber.setVisibility(View.GONE);
            } else {
                txtPayeeName.setText(mInstName);
                txtPayeeNumber.setText(PhoneUtils.formatToOriginal(mInstNumber, "IT"));
            }
        } else if (mInstName != null && mInstName.trim().length() != 0) {
            if (Character.isDigit(mInstName.charAt(0))) {
                txtPayeeName.setText("+39 " + mInstName);
                txtPayeeNumber.setVisibility(View.GONE);
            } else {
                txtPayeeName.setText(mInstName);
                txtPayeeNumber.setText(PhoneUtils.formatToOriginal(mInstNumber, "IT"));
            }
        } else {
            txtPayeeNumber.setText(PhoneUtils.formatToOriginal(mInstNumber, "IT"));
        }

        ImageView recipientView = (ImageView) findViewById(R.id.txt_topup_main_fragment_self_pic);

        // Picture source. The user's own number uses the profile photo cropped to a circle.
        // Another number uses the contact's photo when READ_CONTACTS is granted; if the contact
        // has no photo, the view is left as it is. Without the permission a default image is
        // shown.
        if(selfPhoneNum.equalsIgnoreCase(phoneNum)) {
            ImageLoader imageLoader = AppHandles.getImageLoader(this);
            AppHandles.getInstance(getApplicationContext());
            accountProfile = AppHandles.getProfileOrchestrator(getApplicationContext()).getAccountProfile(getApplicationContext());

            if(accountProfile.getPhoto() != null)
                imageLoader.loadImage(accountProfile.getPhoto().getUrl(), recipientView, R.drawable.photo_default, new CircleTransformation());
            else
                recipientView.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.noprofile));

        }else if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED){

            Bitmap bitmap = ContactBookUtil.getContactImage(this , phoneNum);
            if(bitmap != null){
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), bitmap);

                circularBitmapDrawable.setCircular(true);

                recipientView.setImageDrawable(circularBitmapDrawable);
            }

        }else
            recipientView.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.noprofile));

        // For the user's own number with a saved own carrier, the carrier is fixed: its image is
        // shown, the arrow and selector are hidden and the row no longer responds to clicks.
        if(selfPhoneNum.equalsIgnoreCase(phoneNum)) {
            if(!btnTopupFinal.isEnabled()){
                btnTopupFinal.setEnabled(true);
            }

            if(SharedPrefsUtils.getCarriers(this) != null) {
                operator_layout.setVisibility(View.VISIBLE);
                operator_imageView.setImageBitmap(SharedPrefsUtils.getCarriersImage(topupCarriersId, this));
                arrow_imageView.setVisibility(View.GONE);
                operator_layout.setOnClickListener(null);
                operator_layout.setClickable(false);
                selectoperator_layout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents();
    }

    /**
     * Registers with EventBus here and unregisters in onStop, so replies posted while the activity
     * is stopped are not delivered to it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        active=true;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active=true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active=false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a progress dialog, then starts the catalog and top-up token requests at the same time.
     * The catalog event removes the dialog.
     */
    @Override
    public void onServiceConnected() {
        TransitionProgressDialog.showSimpleProgressDialog(TopupChoosePlanActivity.this, "",
                getString(R.string.Topup_PleaseWaitMessage), false);
        getUncachedProductDetails(mInstNumber);
        fetchTopupToken();
    }

    /**
     * Called by the fragment with the chosen plan. It stores the plan, removes any progress
     * dialog, enables the confirm button and refreshes the payee header.
     */
    @Override
    public void setSelectedProduct(Product selectedProduct) {
        mSelProduct=selectedProduct;
        TransitionProgressDialog.removeSimpleProgressDialog();
        final Button btnTopupFinal = (Button) findViewById(R.id.topup_choose_topup_final);
        if(!btnTopupFinal.isEnabled())
            btnTopupFinal.setEnabled(true);

        TextView txtPayeeName = (TextView) findViewById(R.id.topup_choose_payee_name);
        txtPayeeName.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        AppHandles.getInstance(this);
        // For the user's own cached number, the header now uses the given name from the cached
        // user details instead of the intent name.
        if (AppHandles.getUserDetailsOrchestrator(this).isUserDetailsCached() && mInstNumber.equalsIgnoreCase(PhoneUtils.formatToOriginal(AppHandles.getUserDetailsOrchestrator(this).getUserDetails(this).getPhoneNumber().getNationalNumber(), "IT"))) {
            AppHandles.getInstance(this);
            mInstName = AppHandles.getUserDetailsOrchestrator(this).getUserDetails(this).getName().getGivenName();
            if (Character.isDigit(mInstName.charAt(0))) {
                txtPayeeName.setText("+39 " + mInstName);
                txtPayeeNumber.setVisibility(View.GONE);
            } else {
                txtPayeeName.setText(mInstName);
                txtPayeeNumber.setText(PhoneUtils.formatToOriginal(mInstNumber, "IT"));
            }
        } else if (mInstName != null && mInstName.trim().length() != 0) {
            if (Character.isDigit(mInstName.charAt(0))) {
                txtPayeeName.setText("+39 " + mInstName);
                txtPayeeNumber.setVisibility(View.GONE);
            } else {
                txtPayeeName.setText(mInstName);
                txtPayeeNumber.setText(PhoneUtils.formatToOriginal(mInstNumber, "IT"));
            }
        } else {
            txtPayeeNumber.setText(PhoneUtils.formatToOriginal(mInstNumber, "IT"));
        }
    }

    /**
     * Read by the fragment. It can be null until the catalog event has run.
     */
    @Override
    public List<Product> getProductList() {
        return mProductList;
    }

    public List<ProductLine> getProductLineList(){
        return mProductlineList;
    }

    /**
     * SINGLE_TOP avoids stacking another pending screen if one is already on top.
     */
    @Override
    protected void handleUnknownError() {
        // Transaction can be pending moving to Pending status page.
        Intent intent = new Intent(this , PendingStatusActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    /**
     * Builds the top-up request after a valid PayPal token is ensured, then hands over to
     * fetchBraintreeClientToken. It needs mTopupToken and mSelProduct to be set; users marked as
     * under age close the screen instead.
     */
    private void createNewTopupRequest(final String mobileNumber) {
        if(mTopupToken == null) {
            showGenericError(true);
            return;
        }

       if(! SharedPrefsUtils.isUnderAgeUser(getApplicationContext())){
            doWithValidPayPalAccessToken(new OperationListener() {
                @Override
                public void onSuccess(final Object o) {


                    mCreateTopupVO = new CreateTopupVO();
                    AppHandles.getInstance(
                            getApplicationContext());
                    ProductInfoResponseVO productInfoResponseVO =  AppHandles.getProductConfigOrchestrator(getApplicationContext()).getProductCatalog(
                            getApplicationContext());

                    // A missing cached catalog is reported to Crashlytics together with whether
                    // AppHandles is set, and the flow stops with a generic error.
                    if (productInfoResponseVO == null || productInfoResponseVO.getProductLines() == null) {
                        Crashlytics.logException(new RuntimeException("ProductLines is null: " + (productInfoResponseVO == null || productInfoResponseVO.getProductLines() == null)
                                + ". " +
                                "Apphandles is set: " + AppHandles.isSet()));
                        TransitionProgressDialog.removeSimpleProgressDialog();

                        showGenericError();
                    } else {
                        List<ProductLine> productLines = productInfoResponseVO.getProductLines();

                        for (int i = 0; i < productLines.size(); i++) {
                            productCatalogMap.put(productLines.get(i).getDescription(), productLines.get(i));
                        }

                        // Same partner-carrier rule as fetchBraintreeClientToken: the saved own
                        // carrier for a self top-up, otherwise the carrier picked for this top-up.
                        if(selfPhoneNum.equalsIgnoreCase(phoneNum) && SharedPrefsUtils.getCarriers(TopupChoosePlanActivity.this) != null) {
                            mCreateTopupVO.setPartnerDetails(new PartnerDetails(productCatalogMap.get(SharedPrefsUtils.getCarriers(TopupChoosePlanActivity.this)).getName(), productCatalogMap.get(SharedPrefsUtils.getCarriers(TopupChoosePlanActivity.this)).getIdentifier()));
                        }else if(SharedPrefsUtils.getTopupCarriersName(TopupChoosePlanActivity.this) != null){
                            mCreateTopupVO.setPartnerDetails(new PartnerDetails(productCatalogMap.get(SharedPrefsUtils.getTopupCarriersName(TopupChoosePlanActivity.this)).getName(), productCatalogMap.get(SharedPrefsUtils.getTopupCarriersName(TopupChoosePlanActivity.this)).getIdentifier()));
                        }


                        // Only digits are kept; the country code "39" goes into its own field.
                        String mobileNumberNew = mobileNumber.replaceAll("[^\\d]", "");
                        PhoneNumber phoneNumber = new PhoneNumber();
                        phoneNumber.setCountryCode("39");
                        phoneNumber.setNationalNumber(mobileNumberNew);

                        // The phone number is sent as an instrument of type "PHONE".
                        Instrument instrument = new Instrument();
                        instrument.setPhoneNumber(phoneNumber);
                        instrument.setType("PHONE");

                        mCreateTopupVO.setInstrument(instrument);

                        // The amount string is scaled by 100 and rounded to an int before it is
                        // sent, so "5.50" becomes "550" and "10" becomes "1000".
                        String selectedProdAmt = Integer.toString((int) Math.round(Double.parseDouble(mSelProduct.getPrice().getAmount().getAmount()) * 100.0));
                        Amount amount = new Amount(selectedProdAmt, mSelProduct.getPrice().getAmount().getCurrencyCode());
                        mCreateTopupVO.setTopupAmount(amount);


                        ProductDetails productDetails = new ProductDetails();
                        // The partner product id is the selected plan's identifier, with country
                        // "IT".
                        productDetails.setPartnerProductId(mSelProduct.getIdentifier());
                        productDetails.setCountryCode("IT");
                        mCreateTopupVO.setProductDetails(productDetails);


                        mCreateTopupVO.setTopupToken(mTopupToken);

                        // The request is not sent yet: the Braintree client token and device data
                        // are obtained first, and proceedToTopup sends it.
                        fetchBraintreeClientToken();


                    }
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    showError(failureMessage.getMessage(), true);
                }
            });

        } else{
            finish();
        }
    }

    /**
     * A partner timeout opens the pending screen with the formatted amount and the recipient
     * number. It requires mSelProduct to be set.
     */
    @Override
    protected void handlePartnerTimeoutError() {
        Intent intent = new Intent(this, PendingStatusActivity.class);
        MutableMoneyValue mutableMoneyValue = new MutableMoneyValue();
        // The price is converted to cents, so "10" becomes 1000 and "5.50" becomes 550.
        mutableMoneyValue.setValue(Math.round(100 * Double.parseDouble(mSelProduct.getPrice().getAmount().getAmount())));
        mutableMoneyValue.setCurrencyCode(mSelProduct.getPrice().getAmount().getCurrencyCode());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("INTENT_DATA_TOPUP_AMOUNT",
                CurrencyFormatter.getInstance().format(mutableMoneyValue, CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE));
        intent.putExtra("INTENT_DATA_TOPUP_INSTRUMENT", mInstNumber);
        startActivity(intent);
    }

    /**
     * Shows an invalid-number dialog; FINISH_ACTIVITY asks the dialog to close this screen.
     */
    @Override
    protected void handleNumberUnknownError() {
        DialogFragment dialogFragment = new AlertDialogBoxFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
        bundle.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.Error_invalidNumber));
        bundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
        bundle.putBoolean("FINISH_ACTIVITY", true);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "ERROR_DIALOG_CODE");
    }

    /**
     * Shows an invalid-amount dialog that also closes the screen through FINISH_ACTIVITY.
     */
    @Override
    protected void handleInvalidAmountError() {
        DialogFragment dialogFragment = new AlertDialogBoxFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
        bundle.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.Error_invalidTopupAmount));
        bundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
        bundle.putBoolean("FINISH_ACTIVITY", true);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "ERROR_DIALOG_CODE");
    }

    /**
     * Shows a declined-payment dialog. It sets NO_SUFFICIENT_FUNDS instead of FINISH_ACTIVITY.
     */
    @Override
    protected void handleBraintreeDeclinedError() {
        DialogFragment dialogFragment = new AlertDialogBoxFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
        bundle.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.FI_Declined));
        bundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
        bundle.putBoolean("NO_SUFFICIENT_FUNDS", true);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "ERROR_DIALOG_CODE");
    }

    /**
     * Loads the products of the carrier picked for this top-up and asks the fragment to refresh.
     * If the catalog map is empty, nothing happens.
     */
    public void carriersSelectedname() {
        if (productCatalogMap != null && productCatalogMap.size() > 0) {
            String topupCarriersName = SharedPrefsUtils.getTopupCarriersName(this);
            if (topupCarriersName != null && productCatalogMap.get(topupCarriersName) != null) {
                // This progress dialog is removed in setSelectedProduct when the fragment reports
                // a plan.
                TransitionProgressDialog.showSimpleProgressDialog(this, "",
                        getString(R.string.Topup_PleaseWaitMessage), false);
                mProductList = productCatalogMap.get(topupCarriersName).getProducts();
                fragment.updateProudctMap();
            } else {
                // A carrier name that is missing from the catalog gets a generic error dialog, and
                // the screen stays open.
                DialogFragment dialogFragment = new AlertDialogBoxFragment();
                Bundle bundle = new Bundle();
                bundle.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
                bundle.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.Error_genericError));
                bundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), "ERROR_DIALOG_CODE");
            }
        }
    }

    /**
     * A carrier counts as picked when the operator image has a drawable. A self top-up always
     * passes this check.
     */
    private boolean validateFields() {
        // A carrier must be picked when topping up someone else's number
        if (!selfPhoneNum.equalsIgnoreCase(phoneNum) && operator_imageView.getDrawable() == null) {
            DialogFragment dialogFragment = new AlertDialogBoxFragment();
            Bundle bundle = new Bundle();
            bundle.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
            bundle.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.Error_Carriers));
            bundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.okay));
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(), "carrier");
            return false;
        }
        return true;
    }

    /**
     * Runs after CarrierActivity whatever its result code, copies the carrier choice between the
     * own and top-up preference keys, and refreshes the carrier row and products.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CARRIER_DETAILS) {
            // First carrier choice for the user's own number: the picked carrier is also saved as
            // the user's own carrier.
            if (selfPhoneNum.equalsIgnoreCase(phoneNum) && SharedPrefsUtils.getCarriers(this) == null) {
                SharedPrefsUtils.setCarriers(this, SharedPrefsUtils.getTopupCarriersName(this));
                SharedPrefsUtils.setCarriersId(this, SharedPrefsUtils.getTopupCarriersId(this));
                carriersSelectedname();
            } else if (selfPhoneNum.equalsIgnoreCase(phoneNum)) {
                // CarrierActivity saved the choice for the own number ("Self") as the user's own
                // operator: it is the one picked for this topup.
                SharedPrefsUtils.setTopupCarriersName(this, SharedPrefsUtils.getCarriers(this));
                SharedPrefsUtils.setTopupCarriersId(this, SharedPrefsUtils.getCarriersId(this));
            }
            // When a top-up carrier id is known, it fills the operator row, hides the selector and
            // reloads that carrier's products.
            if (SharedPrefsUtils.getTopupCarriersId(this) != null) {
                operator_layout.setVisibility(View.VISIBLE);
                operator_imageView.setImageBitmap(SharedPrefsUtils.getCarriersImage(SharedPrefsUtils.getTopupCarriersId(this), this));
                selectnetwork.setText(SharedPrefsUtils.getTopupCarriersId(this));
                selectoperator_layout.setVisibility(View.GONE);
                carriersSelectedname();
            }
        }
    }

    /**
     * Lets other code ask whether the recipient is the user's own number.
     */
    public boolean isSelftopup() {
        return selftopup;
    }

}
