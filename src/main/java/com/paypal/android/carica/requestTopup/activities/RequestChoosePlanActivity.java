/*
 * Lets the user pick a top-up product for a chosen payee and send that payee a top-up request.
 * When the service connects, onServiceConnected asks for the product catalog and wires the views.
 * The catalog comes back as a GetProductCatalogEvent on the main thread, is indexed by
 * product-line description, and the stored carrier's products are handed to a ProductPlanFragment
 * through getProductList. The fragment reports the user's choice through setSelectedProduct, and
 * the continue button then builds the request message, normalises the payee number and calls
 * createTopupRequest, whose outcome arrives as a CreateTopupRequestEvent. An optional note is
 * typed in a dialog from showDialog and kept in message_text.
 */
package com.paypal.android.carica.requestTopup.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.paypal.android.carica.R;
import com.paypal.android.carica.animation.AnimationActivity;
import com.paypal.android.carica.animation.AnimationEnum;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.ProductPlanFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.CreateTopupRequestEvent;
import com.paypal.android.carica.commonFromBase.Events.GetProductCatalogEvent;
import com.paypal.android.carica.commonFromBase.ImageLoader;
import vo.PhoneNumber;
import vo.Product;
import vo.ProductDetailsGetBody;
import vo.ProductLine;
import com.paypal.android.carica.commonFromBase.valueObject.Sender;
import com.paypal.android.carica.commonFromBase.valueObject.TopupAmount;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestCreateVO;
import com.paypal.android.carica.commonFromBase.valueObject.UserDetailsVO;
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

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * RequestChoosePlanActivity
 * <p>
 * <p>
 * 1. Show all products for selected payee,
 * 2. Handle network or server error
 */

public class RequestChoosePlanActivity extends BaseActivity implements ProductPlanFragment.ProductPlanCatalogListener {


    // Data is share between fragment directly

    private Product mSelectedProduct;
    /**
     * Products of the stored carrier's product line. Stays null until a catalog event carries
     * product lines, and is returned as is to the fragment through getProductList.
     */
    private List<Product> mProductList;
    /**
     * Kept as a field so the anonymous token listeners in createTopupRequest can read the request
     * built just before the token call.
     */
    private TopupRequestCreateVO mTopupRequestCreateVO;
    private List<ProductLine> mProductlineList;
    /**
     * Payee number. initComponents first sets it to the national number parsed from the intent
     * extra, then replaces it with the PhoneUtils display format; the continue handler strips
     * non-digits again before sending.
     */
    private String phoneNumber;
    /**
     * Last non-empty note saved from the dialog. showDialog uses it only to decide whether to
     * prefill, and the prefill text comes from message_text.
     */
    private String message;
    /**
     * Product lines keyed by their description; lookups use SharedPrefsUtils.getCarriers as the
     * key. If two lines share a description, the later one in the list wins.
     */
    final HashMap<String, ProductLine> productCatalogMap = new HashMap<String, ProductLine>();
    PhoneNumberUtil phoneUtil;
    Button mBtnContinue;
    private TextView date_text, month_text, message_text, writemessage, popular, selectnetwork, topupamount;
    private RelativeLayout selectoperator_layout, message_layout;
    ImageLoader imageLoader;
    /**
     * The note dialog currently built by showDialog. Its listeners read this field when they run,
     * so they act on the latest dialog.
     */
    Dialog dialog;


    /**
     * Routes a failure by error code: "TOPUP_USER_EXCEPTION" is refined by its details, and any
     * other code opens RequestFailureStatusActivity with FLAG_ACTIVITY_SINGLE_TOP. A switch on a
     * null String throws NullPointerException, so onEvent checks the code for null before calling.
     */
    private void handleError(String error, String errorDetails) {

        switch (error) {
            case "TOPUP_USER_EXCEPTION":
                handleTopupUserException(errorDetails);

                break;

            default:

                Intent intent = new Intent(this, RequestFailureStatusActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                break;
        }

    }

    /**
     * Only the under-age detail gets the in-place dialog; every other detail leads to the failure
     * screen, the same as an unknown error code.
     */
    private void handleTopupUserException(String errorDetails) {
        switch (errorDetails) {

            case "ERROR_MESSAGE_REQUEST_TO_UNDER_AGE_USER":

                showU18RequestError();
                break;

            default:

                Intent intent = new Intent(this, RequestFailureStatusActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                break;
        }
    }


    //Showing generic U18 Error message
    private void showU18RequestError() {

        // The dialog uses the generic unknown title and message with a single dismiss button, and
        // is tagged with this class name in the fragment manager.
        AlertDialogBoxFragment alertDialogBoxFragment = new AlertDialogBoxFragment();
        Bundle b = new Bundle();
        b.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
        b.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.unknown_message));
        b.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
        alertDialogBoxFragment.setArguments(b);
        alertDialogBoxFragment.show(getSupportFragmentManager(), RequestChoosePlanActivity.class.getName());


    }

    /**
     * Builds the request from the payee number, the product and the note, then obtains a token
     * before calling the wallet service. Users who are not under age go through
     * doWithValidPayPalAccessToken, and the header uses the AccountState user access token.
     * Under-age users go through doWithValidClientAccessToken with the returned client token, and
     * the stored PEPN is passed as well. On success the progress dialog stays up until onEvent
     * receives CreateTopupRequestEvent.
     */
    private void createTopupRequest(String phoneNo, Product product, CharSequence optionalMessage) {

        double tempPriceDouble = Double.parseDouble(product.getPrice().getAmount().getAmount());
        // Converts the price string to whole cents for TopupAmount, for example "10.50" becomes
        // 1050. The value is rounded to the nearest cent.
        int intAmount = (int) Math.round(100 * tempPriceDouble);// convert to cent amount
        // The amount travels as a string of cents, so a price of "10.50" is sent as "1050" with
        // the product's currency code.
        String partAmount = Integer.toString(intAmount);
        TopupAmount topupAmount = new TopupAmount(product.getPrice().getAmount().getCurrencyCode(), partAmount);
        String productId = product.getIdentifier();
        // The payee is identified by phone, with country code "39" and the national digits
        // computed by the continue handler.
        Sender sender = new Sender("PHONE", new PhoneNumber("39", phoneNo));
        mTopupRequestCreateVO = new TopupRequestCreateVO(null, null, sender, topupAmount, optionalMessage, productId);
        if (!SharedPrefsUtils.isUnderAgeUser(getApplicationContext())) {
            doWithValidPayPalAccessToken(new OperationListener<String>() {

                @Override
                public void onSuccess(String payPalAccessToken) {

                    mWalletService.createTopupRequest(mTopupRequestCreateVO,
                            "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                            SharedPrefsUtils.getEPN(getApplicationContext()), null, "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    // Undoes what the continue click set up: removes the progress dialog and
                    // re-enables the button so the user can try again.
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    mBtnContinue.setEnabled(true);
                    Log.e(RequestTopUpActivity.class.getName(), "doWithValidPayPalAccessToken failed");
                    showGenericPartnerError();
                }
            });

        } else {
            doWithValidClientAccessToken(new OperationListener<String>() {

                @Override
                public void onSuccess(String s) {

                    mWalletService.createTopupRequest(mTopupRequestCreateVO,
                            "Bearer " + s, SharedPrefsUtils.getEPN(getApplicationContext()),
                            SharedPrefsUtils.getPEPN(getApplicationContext()), "AT_IT", getApplicationContext());
                }

                @Override
                public void onFailure(FailureMessage failureMessage) {
                    // Same cleanup as the other failure path: the wait dialog goes and the button
                    // comes back before the partner error is shown.
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    mBtnContinue.setEnabled(true);
                    Log.e(RequestTopUpActivity.class.getName(), "doWithValidClientAccessToken failed");
                    showGenericPartnerError();
                }
            });
        }
    }


    /**
     * Request service to retrieve all products for selected
     * payee.
     */
    private void getProductDetails() {
        // Non-cancelable wait dialog. It is removed by onEventMainThread, or on the token-failure
        // and missing-user-details paths.
        TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.WaitLoader_OTPVerificationTransition), false);
        doWithValidClientAccessToken(new OperationListener<String>() {
            @Override
            public void onSuccess(String s) {
                AppHandles.getInstance(RequestChoosePlanActivity.this);
                UserDetailsVO userDetails = AppHandles.getUserDetailsOrchestrator(RequestChoosePlanActivity.this)
                        .getUserDetails(RequestChoosePlanActivity.this);
                // Without user details there is no number to query the catalog for, so the gap is
                // logged to Crashlytics together with whether AppHandles is set, and the user sees
                // a generic error instead.
                if (userDetails == null) {
                    Crashlytics.logException(new RuntimeException("UserDetailsOrchestrator is null. Apphandles is set: " + AppHandles.isSet()));
                    TransitionProgressDialog.removeSimpleProgressDialog();
                    showGenericError();
                    return;
                }
                // The catalog is requested for the signed-in user's own national number, reduced
                // to digits, for example "333 123-4567" becomes "3331234567".
                String phoneNumber = userDetails.getPhoneNumber().getNationalNumber().replaceAll("[^\\d]", "");
                PhoneNumber phone = new PhoneNumber();
                phone.setCountryCode("39");
                phone.setNationalNumber(phoneNumber);
                // Uncached catalog call; its result arrives as a GetProductCatalogEvent handled in
                // onEventMainThread.
                mWalletService.getProductCatalogUnCached(new ProductDetailsGetBody("IT", phone), "Bearer " + s, "AT_IT", getApplicationContext());
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                TransitionProgressDialog.removeSimpleProgressDialog();
                showGenericPartnerError();
                TransitionProgressDialog.removeSimpleProgressDialog();
            }
        });
    }

    /**
     * Tracks the page view (with an under-18 variant), reads the payee number and name from the
     * intent extras, resolves them to display strings, binds fonts and views, and installs the
     * click listeners for the note rows and the continue button.
     */
    private void initComponents() {

        if (SharedPrefsUtils.isUnderAgeUser(this)) {
            UsageData usageData = new UsageData();
            UsageTracker usageTracker = UsageTracker.getUsageTracker();
            usageTracker.trackWithKey("requestchooseplan:mainpage:under18", usageData);
        } else {
            UsageData usageData = new UsageData();
            UsageTracker usageTracker = UsageTracker.getUsageTracker();
            usageTracker.trackWithKey("requestchooseplan:mainpage", usageData);
        }

        String requestedNumber = getIntent().getExtras().getString("PHONE_NUM_REQUEST_CHOOSE_PLAN");
        String name = getIntent().getExtras().getString("NAME_REQUEST_CHOOSE_PLAN");
        getIntent().getExtras().getString("Photourl");

        char firstchar = name.charAt(0);
        phoneUtil = PhoneNumberUtil.getInstance();
        // A name starting with a digit is treated as a phone number and replaced by its national
        // number, so "333 123 4567" becomes "3331234567". If parsing fails, the name is kept
        // unchanged.
        if (Character.isDigit(firstchar)) {
            try {
                Phonenumber.PhoneNumber phoneNumbers = phoneUtil.parse(name, "IT");
                name = Long.toString(phoneNumbers.getNationalNumber());
            } catch (NumberParseException e) {
                System.err.println("NumberParseException was thrown: " + e.toString());
            }

        }

        try {
            // Parses the requested number with region "IT" and keeps only the national number as
            // digits. This value is also used below for the contact photo lookup.
            Phonenumber.PhoneNumber phoneNumbers = phoneUtil.parse(requestedNumber, "IT");
            phoneNumber = Long.toString(phoneNumbers.getNationalNumber());
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

        this.topupamount = (TextView) this.findViewById(R.id.selecttopupamount);
        topupamount.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        this.selectnetwork = (TextView) this.findViewById(R.id.selectnetwork);
        selectnetwork.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        // The network label shows the stored carrier id.
        String carriername = SharedPrefsUtils.getCarriersId(this);
        selectnetwork.setText(carriername);
        mBtnContinue = (Button) findViewById(R.id.reqtopup_choose_topup_final);
        mBtnContinue.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));
        mBtnContinue.setEnabled(true);
        this.selectoperator_layout = (RelativeLayout) this.findViewById(R.id.selectoperator_layout);
        this.writemessage = (TextView) this.findViewById(R.id.selectoperator_text);
        writemessage.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        this.message_layout = (RelativeLayout) this.findViewById(R.id.message_layout);

        // Both rows open the same note dialog. selectoperator_layout is the prompt shown while no
        // note exists; saving a non-empty note hides it and shows message_layout.
        selectoperator_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UsageData usageData = new UsageData();
                UsageTracker usageTracker = UsageTracker.getUsageTracker();
                usageTracker.trackWithKey("requestchooseplan:mainpage:addnote", usageData);
                showDialog();
            }
        });


        message_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UsageData usageData = new UsageData();
                UsageTracker usageTracker = UsageTracker.getUsageTracker();
                usageTracker.trackWithKey("requestchooseplan:mainpage:addnote", usageData);
                showDialog();
            }
        });

        date_text = (TextView) this.findViewById(R.id.date_text);
        date_text.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        month_text = (TextView) this.findViewById(R.id.month_text);
        month_text.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        this.message_text = (TextView) this.findViewById(R.id.message_text);
        message_text.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));

        imageLoader = AppHandles.getImageLoader(this);
        // setting payee details
        ImageView imageBitmapView = (ImageView) findViewById(R.id.txt_topup_main_fragment_self_pic);
        // Without READ_CONTACTS the default no-profile image is used. With it, the contact photo
        // matching phoneNumber is drawn as a circle, and if no photo is found the view keeps its
        // layout image.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            imageBitmapView.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.noprofile));
        } else {
            Bitmap b1 = ContactBookUtil.getContactImage(this, phoneNumber);
            if (b1 != null) {
                RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(this.getResources(), b1);
                roundedBitmap.setCircular(true);

                imageBitmapView.setImageDrawable(roundedBitmap);
            }

        }


        TextView toName = (TextView) findViewById(R.id.req_topup_choose_payee_name);
        toName.setTypeface(FontHelper.getBigLight(getApplicationContext()));
        // With no name, the title falls back to the formatted payee number.
        if (TextUtils.isEmpty(name)) {
            name = PhoneUtils.formatToOriginal(phoneNumber, "IT");
        }

        TextView memberNumber = (TextView) findViewById(R.id.req_topup_choose_payee_number);
        memberNumber.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        phoneNumber = PhoneUtils.formatToOriginal(phoneNumber, "IT");
        // When the name is itself a number, it is shown once in the title with the "+39" prefix
        // and the second line is hidden. Otherwise the name is the title and the number goes on
        // the second line.
        if (Character.isDigit(name.charAt(0))) {
            toName.setText("+39" + " " + PhoneUtils.formatToOriginal(name, "IT"));
            memberNumber.setVisibility(View.GONE);
        } else {
            toName.setText(name);
            memberNumber.setText("+39" + " " + PhoneUtils.formatToOriginal(phoneNumber, "IT"));
        }


        mBtnContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens until the fragment has reported a product through
                // setSelectedProduct.
                if (mSelectedProduct != null) {
                    TransitionProgressDialog.showSimpleProgressDialog(RequestChoosePlanActivity.this, "",
                            getString(R.string.Topup_PleaseWaitMessage), false);
                    // Disabled to block repeat requests while one is pending; it is re-enabled on
                    // token failure or when a product is selected again.
                    mBtnContinue.setEnabled(false);
                    UsageData usageData = new UsageData();
                    usageData.put("amt", String.valueOf(mSelectedProduct.getPrice().getAmount().getAmount()));
                    UsageTracker usageTracker = UsageTracker.getUsageTracker();
                    usageTracker.trackWithKey("requestchooseplan:mainpage:sendrequest", usageData);
                    // The carrier's product-line id and description are prepended to the note with
                    // "||" separators, giving "id||description||note".
                    String prodID = productCatalogMap.get(SharedPrefsUtils.getCarriers(RequestChoosePlanActivity.this)).getIdentifier();
                    String productLineDescription = productCatalogMap.get(SharedPrefsUtils.getCarriers(RequestChoosePlanActivity.this)).getDescription();
                    String optionalMsg = null;
                    String msg = null;
                    // A saved note is sent as the text. Otherwise the default request message is
                    // built with the amount formatted in cents, so "10" becomes 1000 and is shown
                    // with its currency symbol.
                    if (message_text.getText().length() > 0) {
                        optionalMsg = prodID + "||" + productLineDescription + "||" + message_text.getText().toString();
                    } else {
                        MutableMoneyValue reqAmt = new MutableMoneyValue();
                        // The price amount is converted to whole cents, so a price of "10" becomes
                        // 1000.
                        reqAmt.setValue(Math.round(100 * Double.parseDouble(mSelectedProduct.getPrice().getAmount().getAmount())));
                        reqAmt.setCurrencyCode(mSelectedProduct.getPrice().getAmount().getCurrencyCode());
                        optionalMsg = prodID + "||" + productLineDescription + "||" + RequestChoosePlanActivity.this.getString(R.string.Default_requestMessage, CurrencyFormatter.getInstance().format(reqAmt, CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE));
                    }
                    try {
                        msg = new String(optionalMsg.getBytes("UTF-8"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The display-formatted number is reduced to digits and parsed again, so
                    // createTopupRequest receives a plain national number.
                    final String otpPhoneNumber = phoneNumber.replaceAll("[^\\d]", "");
                    Phonenumber.PhoneNumber numberProto;

                    try {
                        numberProto = phoneUtil.parse(otpPhoneNumber, "IT");

                        createTopupRequest(Long.toString(numberProto.getNationalNumber()), mSelectedProduct, msg);


                        System.out.println(phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));

                    } catch (NumberParseException e) {
                        System.err.println("NumberParseException was thrown: " + e.toString());
                    }
                }
            }
        });


    }

    /**
     * Only the layout and toolbar are set here. Loading and view wiring wait for
     * onServiceConnected, because they need mWalletService.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_topup_chooseplan);

        useToolbar(getResources().getString(R.string.RequestTopupPlanSelection_header));
    }

    /**
     * Registration is paired with unregistering in onStop, so catalog and request events are
     * handled only while the activity is started.
     */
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

    @Override
    public void onServiceConnected() {
        // After the service is connected, load products and initialize the views
        getProductDetails();
        // getProductDetails only starts the asynchronous catalog call, so the views are wired
        // while the catalog is still loading. The plan fragment is added later, when the event
        // arrives.
        initComponents();
    }

    /**
     * Called when createTopupRequest happen
     *
     * @param event createTopupRequest event
     */
    public void onEvent(CreateTopupRequestEvent event) {
        // Handles the request result. Success opens the processing animation and finishes this
        // screen. An error with a code goes to handleError, and an error without a code opens the
        // failure screen without SINGLE_TOP.
        TransitionProgressDialog.removeSimpleProgressDialog();
        if (!event.isError) {


            Intent intent = new Intent(RequestChoosePlanActivity.this, AnimationActivity.class);
            intent.putExtra("anim_data", AnimationEnum.processing.getValue());
            startActivity(intent);
            finish();
        } else {
            if (event.getErrorCode() != null)
                handleError(event.getErrorCode(), event.getErrorMessage());
            else {
                Intent intent = new Intent(RequestChoosePlanActivity.this, RequestFailureStatusActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Runs on the main thread because it changes fragments and views.
     */
    public void onEventMainThread(GetProductCatalogEvent event) {
        TransitionProgressDialog.removeSimpleProgressDialog();
        if (!event.isError) {
            // Indexes every product line by description, then takes the products of the stored
            // carrier's line for the fragment.
            if (event.getProductInfoResponseVO() != null && event.getProductInfoResponseVO().getProductLines() != null) {
                mProductlineList = event.getProductInfoResponseVO().getProductLines();
                for (int i = 0; i < mProductlineList.size(); i++)
                    productCatalogMap.put(mProductlineList.get(i).getDescription(), mProductlineList.get(i));
                mProductList = productCatalogMap.get(SharedPrefsUtils.getCarriers(this)).getProducts();
            }
            // The fragment is added on every successful event, even when no product lines came
            // back; in that case getProductList returns whatever mProductList already holds.
            ProductPlanFragment productPlanFragment = new ProductPlanFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.lyt_activity_top_up_choose_plan, productPlanFragment).commit();
        } else {
            handleError(event.getErrorCode(), event.getErrorMessage(), event.getErrorDetails());
        }

    }

    /**
     * Callback from ProductPlanFragment. It stores the choice used by the continue handler and
     * re-enables the button, because the button may still be disabled after an earlier attempt.
     */
    @Override
    public void setSelectedProduct(Product product) {
        this.mSelectedProduct = product;

        Button mBtnContinue = (Button) findViewById(R.id.reqtopup_choose_topup_final);
        mBtnContinue.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));
        if (!mBtnContinue.isEnabled())
            mBtnContinue.setEnabled(true);

        MutableMoneyValue requestAmount = new MutableMoneyValue();

        // Same rule as the send path: the amount string is converted to cents, and "5" becomes
        // 500.
        requestAmount.setValue(Math.round(100 * Double.parseDouble(product.getPrice().getAmount().getAmount())));
        requestAmount.setCurrencyCode(product.getPrice().getAmount().getCurrencyCode());
        CurrencyFormatter.getInstance().format(requestAmount, CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE);

        getIntent().getExtras().getString("NAME_REQUEST_CHOOSE_PLAN");

    }

    /**
     * Returns null until a catalog event with product lines has arrived.
     */
    @Override
    public List<Product> getProductList() {
        return mProductList;
    }


    /**
     * Tracks the note view (with an under-18 variant), inflates the note layout, prefills a
     * previously saved note, and wires save and close before showing a new Dialog that replaces
     * the dialog field.
     */
    public void showDialog() {

        if (SharedPrefsUtils.isUnderAgeUser(this)) {
            UsageData usageData = new UsageData();
            UsageTracker usageTracker = UsageTracker.getUsageTracker();
            usageTracker.trackWithKey("requestchooseplan:addnote:under18", usageData);
        } else {
            UsageData usageData = new UsageData();
            UsageTracker usageTracker = UsageTracker.getUsageTracker();
            usageTracker.trackWithKey("requestchooseplan:addnote", usageData);
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.request_message_dialog, (ViewGroup) findViewById(R.id.layout_root));
        TextView optionalMessageView = (TextView) v.findViewById(R.id.textView);
        optionalMessageView.setTypeface(FontHelper.getBigRegular(getApplicationContext()));


        final EditText optionalmessage = (EditText) v.findViewById(R.id.messagetext);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard with hide flags before the dialog appears.
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.HIDE_IMPLICIT_ONLY);

        optionalmessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Once the note field gains focus, the dialog window asks for the keyboard to show
                // and resizes around it.
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                }
            }
        });


        // Prefill happens only after a non-empty note has been saved once, and it copies the note
        // text currently shown on screen.
        if (message != null) {
            optionalmessage.setText(message_text.getText().toString());
        }

        optionalmessage.setTypeface(FontHelper.getBigLight(getApplicationContext()));

        final Button save = (Button) v.findViewById(R.id.save_button);
        save.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UsageData usageData = new UsageData();
                UsageTracker usageTracker = UsageTracker.getUsageTracker();
                usageTracker.trackWithKey("requestchooseplan:addnote:save", usageData);
                // The text is copied even when empty, which clears message_text, so the continue
                // handler then sends the default message. Only non-empty text records message and
                // swaps the rows.
                message_text.setText(optionalmessage.getText().toString());

                if (!optionalmessage.getText().toString().isEmpty()) {
                    message = optionalmessage.getText().toString();
                    selectoperator_layout.setVisibility(View.GONE);
                    message_layout.setVisibility(View.VISIBLE);
                }

                // The note row shows today's day number and abbreviated month in the default
                // locale, for example "14" and "Mar".
                Calendar calendar = Calendar.getInstance();
                int date = calendar.get(Calendar.DATE);
                date_text.setText("" + date);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM");
                month_text.setText(sdf.format(calendar.getTime()));

                dialog.cancel();

            }
        });

        ImageView close = (ImageView) v.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


        // The dialog is created after its listeners are set. Those listeners reach it through the
        // field when clicked, and the window is resized for the keyboard from the start.
        dialog = new Dialog(this, android.R.style.TextAppearance_Theme_Dialog);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(v);
        dialog.show();


    }


}
