/*
 * Lets the person asked for a mobile top-up approve or reject a pending request, which the
 * ID_MANAGEREQ_FLOW intent extra identifies. Once the service connects, the activity loads the
 * request. It then fetches the uncached product catalog for the recipient's number and a top-up
 * token. The catalog reply fills the screen and adds a ProductPlanFragment, which reads
 * getProductList and reports the chosen plan back through setSelectedProduct. Approving builds a
 * CreateTopupVO, fetches a Braintree client token, collects device data and creates the top-up;
 * rejecting patches the request status to REJECTED. Server replies arrive as EventBus events,
 * received only between onStart and onStop, and success on either path plays an animation and
 * finishes the activity.
 */
package com.paypal.android.carica.requestTopup.activities;

import android.Manifest;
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
import android.widget.TextView;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.google.gson.Gson;
import com.paypal.android.carica.R;
import com.paypal.android.carica.animation.AnimationActivity;
import com.paypal.android.carica.animation.AnimationEnum;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.common.events.ProceedToTopup;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.ProductPlanFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.BraintreeClientTokenResponseEvent;
import com.paypal.android.carica.commonFromBase.Events.CreateTopupEvent;
import com.paypal.android.carica.commonFromBase.Events.GetProductCatalogEvent;
import com.paypal.android.carica.commonFromBase.Events.GetTopupRequestEvent;
import com.paypal.android.carica.commonFromBase.Events.GetTopupTokenEvent;
import com.paypal.android.carica.commonFromBase.Events.PatchTopupRequestEvent;
import com.paypal.android.carica.commonFromBase.UserType;
import com.paypal.android.carica.commonFromBase.valueObject.Amount;
import vo.BraintreeClientTokenResponseVO;
import vo.BraintreeClientTokenVO;
import com.paypal.android.carica.commonFromBase.valueObject.Carriers;
import com.paypal.android.carica.commonFromBase.valueObject.CreateTopupVO;
import vo.DeviceData;
import com.paypal.android.carica.commonFromBase.valueObject.Instrument;
import vo.PartnerDetails;
import vo.PhoneNumber;
import vo.Product;
import com.paypal.android.carica.commonFromBase.valueObject.ProductDetails;
import vo.ProductDetailsGetBody;
import vo.ProductLine;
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
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Implements ProductPlanCatalogListener so the plan fragment added by the catalog handler can read
 * the product list and report the user's choice back to this activity.
 */
public class ManageRequestsDetailsRoleSenderActivity extends BaseActivity implements ProductPlanFragment.ProductPlanCatalogListener {
    /**
     * Plan chosen in ProductPlanFragment. It stays null until the user picks one; while it is
     * null, acceptTopup and handlePartnerTimeoutError use the requested amount instead.
     */
    private Product mSelectedProduct;
    /**
     * Top-up token stored by the GetTopupTokenEvent handler and copied into the create request by
     * acceptTopup.
     */
    private String mTopupToken;
    /**
     * Products of the request's product line, set by the catalog handler and handed to the plan
     * fragment through getProductList.
     */
    private List<Product>  mProductList;
    /**
     * Request loaded through getManageTopupDetails. The catalog handler, acceptTopup and the
     * timeout handler read its message, amount and phone numbers, so it must be set before they
     * run.
     */
    private TopupRequestsGetResponseVO mTopupRequestsGetResponse;
    private TextView date_text;
    private TextView month_text;
    private TextView topupamount;
    private TextView selectnetwork;
    List<ProductLine> mProductlineList;
    /**
     * Free-text part of the request message, taken from the third ||-separated token, or empty
     * when there is none.
     */
    String message;
    private List<Carriers> carriersList;
    /**
     * Built by acceptTopup and completed with device data in the ProceedToTopup handler, just
     * before createTopup sends it.
     */
    private CreateTopupVO mCreateTopupVO;
    private TextView       txtPaymentStatus;
    private ImageView                                     imgSelfPic;
    /**
     * App token tagging the createTopup call; a new one is made for each call.
     */
    private String mTopupAppToken;
    /**
     * App token of the latest top-up token fetch. GetTopupTokenEvent replies carrying any other
     * token are ignored.
     */
    private String mTopupTokenFetchAppToken;
    private BraintreeFragment mBraintreeFragment;

    List<Product> menuList;
    

    /**
     * Product lines keyed by description, which is the second token of a request message. The
     * catalog handler fills it, acceptTopup fills it again, and fetchBraintreeClientToken reads
     * it.
     */
    final HashMap<String, ProductLine> productCatalogMap = new HashMap<>();

    private boolean productStatus  = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up later, in initComponents, which waits for onServiceConnected.
        setContentView(R.layout.activity_fragment_details);
        useToolbar(getResources().getString(R.string.ManageRequestsSuccess_manageRequest));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Handlers in this class receive events only while registered, so replies posted after
        // onStop do not reach this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceConnected() {
        // initComponents must run first, because the catalog handler writes to selectnetwork and
        // imgSelfPic, which it assigns.
        initComponents();
        // Starts the chain: the request reply triggers the catalog and token fetches.
        getManageTopupDetails();
    }

    @Override
    public void setSelectedProduct(Product selectedProduct) {
        Log.d("src", " productStatus====2222==========");

        mSelectedProduct = selectedProduct;

        MutableMoneyValue amountobj = new MutableMoneyValue();
        // The price string is converted to cents: "10" gives 1000.
        amountobj.setValue(Math.round(100 * Double.parseDouble(mSelectedProduct.getPrice().getAmount().getAmount())));
        amountobj.setCurrencyCode(mSelectedProduct.getPrice().getAmount().getCurrencyCode());
    }

    @Override
    public List<Product> getProductList() {
        // Read by ProductPlanFragment. It is null until the catalog reply arrives.
        return mProductList;
    }

    /**
     * Fills mCreateTopupVO for the Approve path and then asks for a Braintree client token. The
     * progress dialog shown here stays up through the token and create calls, until
     * CreateTopupEvent or an error path removes it.
     */
    private void acceptTopup(TopupRequestsGetResponseVO topupRequest, Product mSelectedProduct) {
        TransitionProgressDialog.showSimpleProgressDialog(ManageRequestsDetailsRoleSenderActivity.this, "", getString(R.string.Topup_PleaseWaitMessage), false);
        mCreateTopupVO = new CreateTopupVO();

        AppHandles.getInstance(this);
        // Reloads the field map from the catalog held by the product config orchestrator, keyed by
        // each line's description.
        List<ProductLine> productLineList = AppHandles.getProductConfigOrchestrator(this).getProductCatalog(this).getProductLines();
        for (int i = 0; i < productLineList.size(); i++){
            productCatalogMap.put(productLineList.get(i).getDescription(), productLineList.get(i));
        }

        // the second token of the request message names the carrier's product line
        StringTokenizer stringTokenizer = new StringTokenizer(topupRequest.getMessage(),"||");
        // The first token is skipped. For "x||LineA||Hi" the tokens are x, LineA and Hi, because
        // each | is a delimiter and consecutive ones collapse.
        stringTokenizer.nextToken();
        String pdtName = stringTokenizer.nextToken();
        // Partner name and identifier come from the product line whose description equals the
        // token; an unknown description makes get return null.
        mCreateTopupVO.setPartnerDetails(new PartnerDetails(productCatalogMap.get(pdtName).getName(), productCatalogMap.get(pdtName).getIdentifier()));

        // products of that line, keyed by price in cents
        final HashMap<String, Product> productCatalogMap = new HashMap<>();
        // this. selects the field map of product lines. The unqualified name in this method now
        // means the local price map declared above.
        menuList = this.productCatalogMap.get(pdtName).getProducts();
        for (Product product : menuList){
            // A price of "12.5" gives 1250.0, which is rounded and stored under the key "1250".
            double topupamountobj = Double.parseDouble(product.getPrice().getAmount().getAmount()) * 100;
            String topupamountdata = Integer.toString((int) Math.round(topupamountobj));
            productCatalogMap.put(topupamountdata, product);
        }

        // The request ID ties the created top-up to the request being approved.
        mCreateTopupVO.setTopupRequestId(topupRequest.getRequestId());
        PhoneNumber number = new PhoneNumber();
        number.setCountryCode(topupRequest.getInstrument().getPhoneNumber().getCountryCode());
        number.setNationalNumber(topupRequest.getInstrument().getPhoneNumber().getNationalNumber());
        Instrument instrument = new Instrument();
        instrument.setPhoneNumber(number);
        instrument.setType("PHONE");
        mCreateTopupVO.setInstrument(instrument);

        // A plan chosen in the fragment wins: its price, converted to cents, becomes the amount,
        // and its identifier becomes the partner product.
        if (mSelectedProduct != null){
            double amount = Double.parseDouble(mSelectedProduct.getPrice().getAmount().getAmount()) * 100;
            String decimalvalue = Integer.toString((int) Math.round(amount));
            Amount pdtamount = new Amount(decimalvalue, mSelectedProduct.getPrice().getAmount().getCurrencyCode());
            mCreateTopupVO.setTopupAmount(pdtamount);
            ProductDetails pdDetails = new ProductDetails();
            pdDetails.setPartnerProductId(mSelectedProduct.getIdentifier());
            pdDetails.setCountryCode("IT");
            mCreateTopupVO.setProductDetails(pdDetails);
            mCreateTopupVO.setTopupToken(mTopupToken);

        }else{
            // Without a choice, the requested amount, already a cents string, is used as it is and
            // matched to the product of the same price, so "1000" finds a product priced "10". The
            // key must match exactly, so "1000.0" would find nothing.
            String amount = topupRequest.getTopupAmount().getValue();
            Amount pdtamount = new Amount(amount,topupRequest.getTopupAmount().getCurrencyCode());
            mCreateTopupVO.setTopupAmount(pdtamount);
            ProductDetails pdDetails = new ProductDetails();
            pdDetails.setPartnerProductId(productCatalogMap.get(topupRequest.getTopupAmount().getValue()).getIdentifier());
            pdDetails.setCountryCode("IT");
            mCreateTopupVO.setProductDetails(pdDetails);
            mCreateTopupVO.setTopupToken(mTopupToken);

        }

        // pdtName is the line description and is resolved again in the field map.
        fetchBraintreeClientToken(pdtName);
    }

    /**
     * Requests a Braintree client token for the partner of the line. It reads the field map, which
     * acceptTopup has just refilled, so it must be called after that refill.
     */
    private void fetchBraintreeClientToken(final String pdtName) {

        BraintreeClientTokenVO token = new BraintreeClientTokenVO();
        token.setCountryCode("IT");
        AppHandles.getInstance(getApplicationContext());
        AppHandles.getProductConfigOrchestrator(getApplicationContext()).getProductCatalog(getApplicationContext());

        if (pdtName != null){
            token.setPartnerDetails(new PartnerDetails(productCatalogMap.get(pdtName).getName(), productCatalogMap.get(pdtName).getIdentifier()));
        } else {
            token.setPartnerDetails(new PartnerDetails(productCatalogMap.get(SharedPrefsUtils.getCarriers(ManageRequestsDetailsRoleSenderActivity.this)).getName(), productCatalogMap.get(SharedPrefsUtils.getCarriers(ManageRequestsDetailsRoleSenderActivity.this)).getIdentifier()));
        }

        // This call is authorised with the PayPal user access token from AccountState, whatever
        // the user type.
        mWalletService.fetchBraintreeClientToken(token, SharedPrefsUtils.getEPN(getApplicationContext()), "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(), "AT_IT", this);
    }

    /**
     * Sends the status patch built in initComponents for the request named by the
     * ID_MANAGEREQ_FLOW extra. The reply is handled by onEvent(PatchTopupRequestEvent).
     */
    private void patchTopupRequest(final TopupRequestStatusVO[] optTopupStatus) {
        TransitionProgressDialog.showSimpleProgressDialog(ManageRequestsDetailsRoleSenderActivity.this, "", getString(R.string.Topup_PleaseWaitMessage), false);

        Bundle extras = getIntent().getExtras();
        final String id = extras.getString("ID_MANAGEREQ_FLOW");
        // PayPal users send their user access token and an empty string where other users send the
        // PEPN. Other users send the client token passed to onSuccess.
        if(UserType.getUserType() == UserType.UserTypeEnum.PAYPAL_USER) {
            doWithValidPayPalAccessToken(
                    new OperationListener() {
                        @Override
                        public void onSuccess(Object o) {
                            mWalletService.patchTopupRequest(
                                    id,
                                    optTopupStatus,
                                    "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                                    SharedPrefsUtils.getEPN(getApplicationContext()),
                                    "",
                                    "AT_IT",
                                    getApplicationContext());
                        }

                        @Override
                        public void onFailure(FailureMessage failureMessage) {
                            // The dialog is removed before the error is shown, so the screen is
                            // not left blocked.
                            TransitionProgressDialog.removeSimpleProgressDialog();
                            showError(failureMessage);
                        }
                    });
        } else {
            doWithValidClientAccessToken(
                    new OperationListener() {
                        @Override
                        public void onSuccess(Object o) {
                            mWalletService.patchTopupRequest(
                                    id,
                                    optTopupStatus,
                                    "Bearer " + o,
                                    SharedPrefsUtils.getEPN(getApplicationContext()),
                                    SharedPrefsUtils.getPEPN(getApplicationContext()),
                                    "AT_IT",
                                    getApplicationContext());
                        }

                        @Override
                        public void onFailure(FailureMessage failureMessage) {
                            TransitionProgressDialog.removeSimpleProgressDialog();
                            showError(failureMessage);
                        }
                    });
        }
    }

    /**
     * Loads the uncached catalog for the recipient's number; the reply goes to the
     * GetProductCatalogEvent handler.
     */
    private void getProductDetails(final String number){
        TransitionProgressDialog.showSimpleProgressDialog(ManageRequestsDetailsRoleSenderActivity.this, "", getString(R.string.Topup_PleaseWaitMessage), false);
        doWithValidClientAccessToken(
                new OperationListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // Only digits are kept, so "333 123-4567" becomes "3331234567". The
                        // country code is fixed at 39.
                        String digits = number.replaceAll("[^\\d]", "");
                        PhoneNumber n = new PhoneNumber();
                        n.setCountryCode("39");
                        n.setNationalNumber(digits);
                        ProductDetailsGetBody pdg = new ProductDetailsGetBody("IT",n);
                        mWalletService.getProductCatalogUnCached(pdg, "Bearer " + o, "AT_IT", getApplicationContext());
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        TransitionProgressDialog.removeSimpleProgressDialog();
                        showError(failureMessage);
                    }
                });
    }
    /**
     * Loads the request named by the ID_MANAGEREQ_FLOW extra, choosing the token the same way as
     * patchTopupRequest. The reply is handled by the GetTopupRequestEvent handler.
     */
    private void getManageTopupDetails() {
        TransitionProgressDialog.showSimpleProgressDialog(ManageRequestsDetailsRoleSenderActivity.this, "", getString(R.string.Topup_PleaseWaitMessage), false);

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with that extra.
        Bundle extras = getIntent().getExtras();
        final String id = extras.getString("ID_MANAGEREQ_FLOW");
        if(UserType.getUserType() == UserType.UserTypeEnum.PAYPAL_USER) {
            doWithValidPayPalAccessToken(
                    new OperationListener() {
                @Override
                public void onSuccess(Object o) {
                    mWalletService.getTopupRequest(
                            id,
                            "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                            SharedPrefsUtils.getEPN(getApplicationContext()),
                            "",
                            "AT_IT",
                            getApplicationContext());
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
                    mWalletService.getTopupRequest(
                            id,
                            "Bearer " + o,
                            SharedPrefsUtils.getEPN(getApplicationContext()),
                            SharedPrefsUtils.getPEPN(getApplicationContext()),
                            "AT_IT",
                            getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    showError(failureMessage);
                }
            });
        }
    }

    private void initComponents() {
        // Looks up the views, shows today's date and wires the two buttons.
        UsageTracker.getUsageTracker().trackWithKey("managerequestsenderfragment:mainpage", new UsageData());
        TextView txtPayeeName = (TextView) findViewById(R.id.manage_req_sender_topup_choose_payee_name);
        txtPayeeName.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        txtPayeeName.setVisibility(View.VISIBLE);
        imgSelfPic = (ImageView) findViewById(R.id.img_topup_main_fragment_self_pic);
        txtPaymentStatus = (TextView) findViewById(R.id.payment);
        txtPaymentStatus.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));

        date_text = (TextView) findViewById(R.id.date_text);
        date_text.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        // The day and month shown come from the device clock, not from the request.
        Calendar cal = Calendar.getInstance();
        int date = cal.get(Calendar.DAY_OF_MONTH);
        date_text.setText(date + "");

        month_text = (TextView) findViewById(R.id.month_text);
        month_text.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        // MMM gives the short month name in the default locale, for example Mar.
        SimpleDateFormat monthDate = new SimpleDateFormat("MMM");
        String currentMonth = monthDate.format(cal.getTime());
        month_text.setText(currentMonth);

        selectnetwork = (TextView) findViewById(R.id.selectnetwork);
        selectnetwork.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));

        topupamount = (TextView) findViewById(R.id.selecttopupamount);
        topupamount.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));

        final Button btnReject = (Button) findViewById(R.id.managereq_sender_reject);
        btnReject.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));

        final Button btnApprove = (Button) findViewById(R.id.managereq_sender_approve_request);
        btnApprove.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));

        btnReject.setEnabled(true);
        btnApprove.setEnabled(true);

        // A single replace operation that sets status to REJECTED, built once and reused on every
        // Reject tap.
        final TopupRequestStatusVO[] optTopupStatus = {
                new TopupRequestStatusVO("replace", "status", "REJECTED", "INITIATED")
        };

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("managerequestsenderfragment:mainpage:rejectbutton", new UsageData());
                // Both buttons are disabled so one tap sends only one request.
                btnApprove.setEnabled(false);
                btnReject.setEnabled(false);

                patchTopupRequest(optTopupStatus);
            }
        });

        btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey("managerequestsenderfragment:mainpage:approvebutton", new UsageData());
                btnApprove.setEnabled(false);
                btnReject.setEnabled(false);

                // Passes the plan selected at tap time; null means the requested amount is used.
                acceptTopup(mTopupRequestsGetResponse, mSelectedProduct);
            }
        });


    }

    /**
     * Runs on the main thread after getProductDetails. It indexes the lines, finds the line named
     * in the request message and builds the detail screen. It relies on mTopupRequestsGetResponse,
     * which the GetTopupRequestEvent handler sets before asking for the catalog.
     */
    public void onEventMainThread(GetProductCatalogEvent event) {
        // The dialog is removed even when the body is missing, in which case the screen stays
        // unfilled.
        TransitionProgressDialog.removeSimpleProgressDialog();
        if (!event.isError) {
            if(event.getProductInfoResponseVO()!= null && event.getProductInfoResponseVO().getProductLines() != null) {
                mProductlineList = event.getProductInfoResponseVO().getProductLines();
                for (int i = 0; i < mProductlineList.size(); i++){
                    productCatalogMap.put(mProductlineList.get(i).getDescription(), mProductlineList.get(i));
                }
                // This parse needs at least two tokens: the second is the product line
                // description and the third, when present, is the free-text message shown below.
                StringTokenizer stringTokenizer = new StringTokenizer(mTopupRequestsGetResponse.getMessage(),"||");
                stringTokenizer.nextToken();
                String pdtName = stringTokenizer.nextToken();
                message = stringTokenizer.hasMoreTokens() ? stringTokenizer.nextToken() : "";

                // The product list for the plan fragment; the description must be in the map, or
                // get returns null.
                mProductList = productCatalogMap.get(pdtName).getProducts();

                carriersList = SharedPrefsUtils.getCarriersList(ManageRequestsDetailsRoleSenderActivity.this);

                // Carrier names are compared to the line description ignoring case. If several
                // match, the last one's ID is shown and stored; if none match, the label keeps its
                // layout text.
                for (int i = 0; i < carriersList.size(); i++) {
                    if (pdtName.equalsIgnoreCase(carriersList.get(i).getCarrierName().toString())) {
                        selectnetwork.setText(carriersList.get(i).getCarrierId());
                        SharedPrefsUtils.setManageRequestCarriersId(ManageRequestsDetailsRoleSenderActivity.this, carriersList.get(i).getCarrierId());
                    }
                }

                MutableMoneyValue amountobj = new MutableMoneyValue();
                // Long.valueOf needs a plain integer cents string, so "1000" works and "10.00"
                // throws NumberFormatException.
                amountobj.setValue(Long.valueOf(mTopupRequestsGetResponse.getTopupAmount().getValue()));
                amountobj.setCurrencyCode(mTopupRequestsGetResponse.getTopupAmount().getCurrencyCode());

                // Looks up a contact photo by the sender's national number and shows it as a
                // circle; without one, the noprofile drawable is shown.
                Bitmap bitmap = ContactBookUtil.getContactImage(ManageRequestsDetailsRoleSenderActivity.this, mTopupRequestsGetResponse.getSender().getPhoneNumber().getNationalNumber());
                if(bitmap != null) {
                    RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    rbd.setCircular(true);
                    imgSelfPic.setImageDrawable(rbd);
                } else {
                    imgSelfPic.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.noprofile));
                }

                // Converts cents to whole units with truncation: "1050" gives 10.5, which is
                // passed as "10".
                String source = Integer.toString((int)(Double.parseDouble(mTopupRequestsGetResponse.getTopupAmount().getValue()) /100));
                ProductPlanFragment productPlanfragment = new ProductPlanFragment();
                productPlanfragment.setSource(source);
                // Adds the plan fragment on each catalog reply; the fragment reads the products
                // back through getProductList.
                getSupportFragmentManager().beginTransaction().add(R.id.lyt_activity_top_up_choose_plan, productPlanfragment).commit();

                TextView txtPayeeName = (TextView) findViewById(R.id.manage_req_sender_topup_choose_payee_name);
                txtPayeeName.setTypeface(FontHelper.getBigLight(getApplicationContext()));
                txtPayeeName.setText(PhoneUtils.formatToOriginal(mTopupRequestsGetResponse.getInstrument().getPhoneNumber().getNationalNumber(), "IT"));

                String payeeName = null;
                // A contact name is read only when READ_CONTACTS is granted. Without the
                // permission or without a matching contact, the number formatted for IT is shown.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    payeeName = ContactBookUtil.getContactName(this, mTopupRequestsGetResponse.getInstrument().getPhoneNumber().getNationalNumber());
                    if (payeeName == null){
                        payeeName = PhoneUtils.formatToOriginal(mTopupRequestsGetResponse.getInstrument().getPhoneNumber().getNationalNumber(), "IT");
                    }
                } else {
                    payeeName = PhoneUtils.formatToOriginal(mTopupRequestsGetResponse.getInstrument().getPhoneNumber().getNationalNumber(), "IT");
                }

                // The final text puts the formatted amount and the payee name into the senderside
                // string, replacing the number set above.
                txtPayeeName.setText(getResources().getString(
                        R.string.ManageRequestdetails_senderside, CurrencyFormatter.getInstance().format(amountobj, CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE), payeeName));

                TextView textView = (TextView) findViewById(R.id.manageRequestSenderDetails_messageSent);
                textView.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
                textView.setText(message);

            }

        } else {
            // Catalog failures show the generic partner error.
            showGenericPartnerError();
        }
    }

    /**
     * Requests a top-up token under a new app token so its reply can be matched in
     * GetTopupTokenEvent. It runs alongside the catalog request, so the two replies can arrive in
     * either order.
     */
    private void fetchTopupToken() {
        TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.Topup_PleaseWaitMessage), false);
        mTopupTokenFetchAppToken = TopupApplication.createAppToken();

        doWithValidClientAccessToken(new OperationListener() {
            @Override
            public void onSuccess(Object o) {
                mWalletService.getTopupToken("Bearer " + o, getApplicationContext(), mTopupTokenFetchAppToken);
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                TransitionProgressDialog.removeSimpleProgressDialog();
                handleError(failureMessage, true);
            }
        });
    }

    public void onEventMainThread(GetTopupTokenEvent event) {
        // Replies from other fetches are dropped; only the latest app token is accepted.
        if (!event.getAppToken().equals(mTopupTokenFetchAppToken)) {
            return;
        }

        if (!event.isError()) {
            // Stored for acceptTopup to copy into the create request.
            mTopupToken = event.getToken();
        } else {
            handleError(event, false, true);
        }
    }

    /**
     * On success, stores the request and starts the catalog and token fetches. On an error or a
     * null body, only the dialog is removed.
     */
    public void onEventMainThread(GetTopupRequestEvent event) {
        TransitionProgressDialog.removeSimpleProgressDialog();
        if(!event.isError && event.getTopupRequestsGetResponseVO() != null) {
            mTopupRequestsGetResponse = event.getTopupRequestsGetResponseVO();
            getProductDetails(mTopupRequestsGetResponse.getInstrument().getPhoneNumber().getNationalNumber());
            fetchTopupToken();
        }
    }

    public void onEventMainThread(BraintreeClientTokenResponseEvent event) {
        if (!event.isError) {
            BraintreeClientTokenResponseVO response = event.getBraintreeClientTokenResponseVO();
            try {
                // newInstance rejects an unusable client token with InvalidArgumentException,
                // which is caught below.
                mBraintreeFragment = BraintreeFragment.newInstance(this, response.getClientToken());
                AppHandles.getInstance(getApplicationContext());
                // Stores the fragment in AppHandles so other code can reach it.
                AppHandles.setBraintreeFragment(getApplicationContext(), mBraintreeFragment);
                // Posts an event that this activity handles itself, which continues the approve
                // path in onEventMainThread(ProceedToTopup).
                EventBus.getDefault().post(new ProceedToTopup());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
                TransitionProgressDialog.removeSimpleProgressDialog();
                showGenericPartnerError(true);
            }
        } else {
            TransitionProgressDialog.removeSimpleProgressDialog();
            // Any failure to fetch the client token ends in this unknown-error dialog, with
            // FINISH_ACTIVITY passed as true.
            DialogFragment errorDialog = new AlertDialogBoxFragment();
            Bundle args = new Bundle();
            args.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
            args.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.unknown_message));
            args.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
            args.putBoolean("FINISH_ACTIVITY", true);
            errorDialog.setArguments(args);
            errorDialog.show(getSupportFragmentManager(), "otpCreateFailure");


        }
    }

    /**
     * Collects device data through mBraintreeFragment, so it must follow a successful client token
     * reply.
     */
    public void onEventMainThread(ProceedToTopup event) {


        DataCollector.collectDeviceData(mBraintreeFragment, "YOUR_KOUNT_MERCHANT_ID",
                new BraintreeResponseListener<String>() {
                    @Override
                    public void onResponse(final String deviceData) {

                        Gson gson = new Gson();
                        // The collector returns JSON, which Gson parses into DeviceData before it
                        // is attached to the create request.
                        DeviceData dated = gson.fromJson(deviceData,DeviceData.class);
                        mCreateTopupVO.setDeviceData(dated);

                        doWithValidPayPalAccessToken(new OperationListener() {
                            @Override
                            public void onSuccess(Object o) {
                                // A new app token tags this create call.
                                mTopupAppToken = TopupApplication.createAppToken();
                                // Sends the completed request; the reply is handled by
                                // onEvent(CreateTopupEvent).
                                mWalletService.createTopup(mCreateTopupVO, SharedPrefsUtils.getEPN(getApplicationContext()), "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(), "AT_IT", mTopupAppToken, getApplicationContext());
                            }

                            @Override
                            public void onFailure(FailureMessage failureMessage) {
                                TransitionProgressDialog.removeSimpleProgressDialog();
                                showError(failureMessage, true);
                            }
                        });
                    }
                });
    }


    /**
     * Declared as onEvent, so EventBus runs it on the thread that posts the event, unlike the
     * MainThread handlers. On success it plays the declined animation and finishes.
     */
    public void onEvent(PatchTopupRequestEvent event) {
        TransitionProgressDialog.removeSimpleProgressDialog();

        if (!event.isError){
            Log.e(this.getClass().getSimpleName(), "patchTopupRequestEvent success");
            Intent animationIntent = new Intent(ManageRequestsDetailsRoleSenderActivity.this,AnimationActivity.class);
            animationIntent.putExtra("purpose", "decline");
            animationIntent.putExtra("anim_data", AnimationEnum.declined.getValue());
            startActivity(animationIntent);
            finish();
        }else{
            showGenericPartnerError(true);
        }
    }

    /**
     * Also runs on the posting thread. On success it adds one to the stored count of successful
     * top-ups, so 2 becomes 3, then plays the confirmation animation and finishes.
     */
    public void onEvent(CreateTopupEvent event) {
        TransitionProgressDialog.removeSimpleProgressDialog();

        if (!event.isError){
            Log.e(this.getClass().getSimpleName(), "createTopupEvent success");
            Intent animationIntent = new Intent(ManageRequestsDetailsRoleSenderActivity.this, AnimationActivity.class);
            int sucTransCount = SharedPrefsUtils.getSuccessfulTopupCount(ManageRequestsDetailsRoleSenderActivity.this);
            SharedPrefsUtils.setSuccessfulTopupCount(ManageRequestsDetailsRoleSenderActivity.this, (sucTransCount + 1));
            animationIntent.putExtra("anim_data", AnimationEnum.confirmation.getValue());
            animationIntent.putExtra("purpose", "accept");
            startActivity(animationIntent);
            finish();
        }else
        {
            // With an error code, both buttons are enabled again so the user can retry, and
            // handleError shows the matching message. Without a code, the pending status screen
            // opens and this activity stays in the back stack.
            if (event.getErrorCode() != null) {
                Button btnApprove = (Button) findViewById(R.id.managereq_sender_approve_request);
                if(btnApprove != null) {
                    btnApprove.setEnabled(true);
                    Button btnReject = (Button) findViewById(R.id.managereq_sender_reject);
                    btnReject.setEnabled(true);
                }
                handleError(event.getErrorCode(), event.getErrorMessage(), event.getErrorDetails());
            } else {
                Intent intent = new Intent(ManageRequestsDetailsRoleSenderActivity.this, RequestPendingStatusActivity.class);
                intent.putExtra("REQUEST_STATUS_SECOND_BUTTON", getString(R.string.ManageRequestsSuccess_manageRequest));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void handleUnknownError() {
        Intent intent = new Intent(ManageRequestsDetailsRoleSenderActivity.this, RequestPendingStatusActivity.class);
        intent.putExtra("REQUEST_STATUS_SECOND_BUTTON", getString(R.string.ManageRequestsSuccess_manageRequest));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void handlePartnerTimeoutError() {
        Intent intent = new Intent(ManageRequestsDetailsRoleSenderActivity.this, RequestPendingStatusActivity.class);
        MutableMoneyValue amountobj = new MutableMoneyValue();
        // The plan's price is converted to cents, so "10" becomes 1000. Without a plan chosen
        // through setSelectedProduct, the requested amount, already in cents, is used.
        if (mSelectedProduct != null) {
            amountobj.setValue(Math.round(100 * Double.parseDouble(mSelectedProduct.getPrice().getAmount().getAmount())));
            amountobj.setCurrencyCode(mSelectedProduct.getPrice().getAmount().getCurrencyCode());
        } else {
            amountobj.setValue(Long.valueOf(mTopupRequestsGetResponse.getTopupAmount().getValue()));
            amountobj.setCurrencyCode(mTopupRequestsGetResponse.getTopupAmount().getCurrencyCode());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("REQUEST_STATUS_SECOND_BUTTON", getString(R.string.ManageRequestsSuccess_manageRequest));
        intent.putExtra("INTENT_DATA_TOPUP_AMOUNT", CurrencyFormatter.getInstance().format(amountobj, CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE));
        intent.putExtra("INTENT_DATA_TOPUP_INSTRUMENT", PhoneUtils.formatToOriginal(mTopupRequestsGetResponse.getInstrument().getPhoneNumber().getNationalNumber(), "IT"));
        startActivity(intent);
    }

    @Override
    protected void handleNumberUnknownError() {
        // Invalid-number dialog; FINISH_ACTIVITY is passed as true, as in the other dialogs below.
        DialogFragment errorDialog = new AlertDialogBoxFragment();
        Bundle args = new Bundle();
        args.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
        args.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.Error_invalidNumber));
        args.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
        args.putBoolean("FINISH_ACTIVITY", true);
        errorDialog.setArguments(args);
        errorDialog.show((getSupportFragmentManager()), "ERROR_DIALOG_CODE");
    }

    @Override
    protected void handleInvalidAmountError() {
        // Same dialog pattern, with the invalid top-up amount message.
        DialogFragment errorDialog = new AlertDialogBoxFragment();
        Bundle args = new Bundle();
        args.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
        args.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.Error_invalidTopupAmount));
        args.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
        args.putBoolean("FINISH_ACTIVITY", true);
        errorDialog.setArguments(args);
        errorDialog.show((getSupportFragmentManager()), "ERROR_DIALOG_CODE");
    }

    @Override
    protected void handleBraintreeDeclinedError() {
        // Same dialog with the declined message, plus the NO_SUFFICIENT_FUNDS flag.
        DialogFragment errorDialog = new AlertDialogBoxFragment();
        Bundle args = new Bundle();
        args.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
        args.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.FI_Declined));
        args.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
        args.putBoolean("FINISH_ACTIVITY", true);
        args.putBoolean("NO_SUFFICIENT_FUNDS", true);
        errorDialog.setArguments(args);
        errorDialog.show((getSupportFragmentManager()), "ERROR_DIALOG_CODE");
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }

}
