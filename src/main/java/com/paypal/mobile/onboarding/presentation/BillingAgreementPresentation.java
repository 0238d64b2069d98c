/*
 * Runs a billing agreement setup as a chain of asynchronous stages, each started from the previous
 * stage's success callback. load fetches the account profile and starts stage 1, which gets a
 * client token and the product catalog. Stage 2 checks whether an agreement already exists, stage
 * 3 needs at least one funding instrument, and stage 4 fetches a Braintree client token and opens
 * the PayPal billing agreement request. paymentNonceCreated checks the checkout email against the
 * stored profile, and stage 5 then creates the agreement with device data. Any failure goes to the
 * UI and stops the chain.
 */
package com.paypal.mobile.onboarding.presentation;

import android.os.Build;
import android.util.Log;

import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.gson.Gson;
import com.paypal.android.foundation.auth.state.AccountState;
import com.paypal.android.foundation.core.model.Email;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.wallet.model.ArtifactsResult;
import com.paypal.mobile.onboarding.R;
import com.paypal.mobile.onboarding.core.IOnboardingManager;
import com.paypal.mobile.onboarding.core.OnboardingHandle;
import com.paypal.mobile.onboarding.core.OnboardingPayPalHandler;
import com.paypal.mobile.onboarding.ui.IBillingAgreementUi;

import core.CommonHandle;
import core.SharedPrefsUtils;

import java.util.List;

import managers.IBaseManager;

import org.json.JSONException;
import org.json.JSONObject;

import vo.BraintreeClientTokenResponseVO;
import vo.BraintreeClientTokenVO;
import vo.CreateBA;
import vo.CustomerDetails;
import vo.DeviceData;
import vo.PartnerDetails;
import vo.PhoneNumber;
import vo.ProductCatalogRespVO;
import vo.ProductDetailsGetBody;
import vo.ProductLine;
import vo.VerifyBA;
import vo.VerifyBAResponseVO;

public class BillingAgreementPresentation implements IBillingAgreementPresentation {

    /**
     * Reason code passed to onBillingAgreementFailed when the account has no funding instruments.
     */
    static final int BA_FAILED_REASON_NO_FI = 1;
    /**
     * Reason code used by stages 4 and 5 when the product catalog is missing.
     */
    private static final int BA_FAILED_REASON_NO_PRODUCT_INFO = 2;

    /**
     * A value of 3002 makes stage 1 skip straight to the funding-instrument check.
     */
    private final int mFlowType;
    private final IBillingAgreementUi mUi;
    /**
     * Set only in stage 1 and read by stages 2, 4 and 5. In flow type 3002 it is never set, so
     * stage 4 ends with reason 2.
     */
    private ProductCatalogRespVO mProductInfoResponseVO;
    /**
     * Filled in asynchronously by load; paymentNonceCreated does nothing while it is still null.
     */
    private AccountProfile mAccountProfile;

    /**
     * Private; instances come only from getInstance.
     */
    private BillingAgreementPresentation(IBillingAgreementUi ui, int flowType) {
        this.mUi = ui;
        this.mFlowType = flowType;
    }

    /**
     * When the flow type is not 3002 and the agreement is already recorded as done, neither branch
     * runs, and nothing is reported to the UI.
     */
    private void stage1GetProductCatalog() {
        if (mFlowType == 3002) {
            // Progress is set up for four steps, which later stages advance with updateProgress(1)
            // through updateProgress(4).
            mUi.showProgress(true, 4);
            stage3RetrieveFundingInstruments();
        }
        else if (!SharedPrefsUtils.isBADone(mUi.getContext())) {
            mUi.showProgress(true, 4);
            // The client access token is fetched first because it becomes the bearer credential
            // for the catalog request.
            OnboardingHandle.getOnboardingManager().getClientAccessToken(new IBaseManager.ListenerGetClientAccessToken() {
                @Override
                public void onSuccess(String clientToken) {

                    // Retrieve the product catalog for the onboarded phone number
                    ProductDetailsGetBody getBody = new ProductDetailsGetBody();
                    getBody.setCountryCode(CommonHandle.getCommonProperties().getCountryCode());
                    PhoneNumber phoneNumber = new PhoneNumber();
                    phoneNumber.setCountryCode(CommonHandle.getCommonProperties().getCountryCode());
                    // The catalog is looked up by the stored onboarded phone number, with the
                    // configured country code on both the body and the number.
                    phoneNumber.setNationalNumber(SharedPrefsUtils.getOnboardedPhoneNumber(mUi.getContext()));
                    getBody.setPhoneNumber(phoneNumber);

                    OnboardingHandle.getOnboardingManager()
                        .getProductCatalog(getBody, "Bearer " + clientToken, CommonHandle.getCommonProperties().getDomainCode(),
                            new IBaseManager.ListenerGetProductCatalog() {
                                @Override
                                public void onSuccess(ProductCatalogRespVO response) {
                                    mUi.updateProgress(1);
                                    // Stored before stage 2 runs, because stage 2 reads the
                                    // product lines from it.
                                    mProductInfoResponseVO = response;
                                    stage2VerifyBa();
                                }

                                @Override
                                public void onFailure(String messageId, String message) {
                                    mUi.onFailure(messageId, message);
                                }
                            });
                }

                @Override
                public void onFailure(String messageId, String message) {
                    mUi.onFailure(messageId, message);
                }
            });
        }
    }

    private void stage2VerifyBa() {
        final VerifyBA verifyBA = new VerifyBA();
        List<ProductLine> productLines = mProductInfoResponseVO.getProductCatalog().getProductLines();
        // Only the first product line supplies the partner name and identifier.
        verifyBA.setPartnerDetails(new PartnerDetails(productLines.get(0).getName(), productLines.get(0).getIdentifier()));
        try {
            // Get OAuth token
            OnboardingHandle.getOnboardingManager().doOperationWithValidPayPalAccessToken(new IBaseManager.ListenerGetPaypalAccessToken() {
                @Override
                public void onSuccess(String paypalToken) {

                    OnboardingHandle.getOnboardingManager().verifyBa(verifyBA, "Bearer " + paypalToken, SharedPrefsUtils.getEPN(mUi.getContext()),
                        CommonHandle.getCommonProperties().getDomainCode(), new IOnboardingManager.ListenerVerifyBa() {
                            @Override
                            public void onSuccess(VerifyBAResponseVO response) {
                                mUi.updateProgress(2);

                                // Compared case-insensitively, so "Yes" or "YES" counts as
                                // existing, and any other value continues to stage 3.
                                if (response.getBillingAgreementExist().equalsIgnoreCase("yes")) {
                                    // BillingAgreement already exists, so inform UI and don't create another one.
                                    SharedPrefsUtils.setBADone(mUi.getContext(), true);
                                    // false here means an existing agreement was found; stage 5
                                    // passes true after creating a new one.
                                    mUi.onBillingAgreementVerified(false);
                                }
                                else {
                                    // Otherwise proceed to create BillingAgreement
                                    stage3RetrieveFundingInstruments();
                                }
                            }
                            @Override
                            public void onFailure(String messageId, String message) {
                                mUi.onFailure(messageId, message);
                            }
                        });
                }
                @Override
                public void onFailure(String messageId, String message) {
                    mUi.onFailure(messageId, message);
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            mUi.onException(e);
        }
    }

    private void stage3RetrieveFundingInstruments() {
        // retrieve funding instruments and ensure some FI exist
        try {
            // Reached from stage 2 or directly from stage 1 when the flow type is 3002.
            OnboardingHandle.getOnboardingManager().retrieveFundingInstruments(mUi.getContext(), new IBaseManager.ListenerRetrieveFundingInstruments() {
                @Override
                public void onSuccess(ArtifactsResult response) {
                    mUi.updateProgress(3);
                    // With no funding instruments, the flow ends with reason 1 and the Braintree
                    // steps never start.
                    if (isFiAvailable(response)) {
                        stage4FetchBraintreeClientToken();
                    }
                    else {
                        mUi.onBillingAgreementFailed(BA_FAILED_REASON_NO_FI);
                    }
                }

                @Override
                public void onFailure(String messageId, String message) {
                    mUi.onFailure(messageId, message);
                }
            });
        } catch (IllegalAccessException e) {
            mUi.onException(e);
        }
    }

    private void stage4FetchBraintreeClientToken() {
        BraintreeClientTokenVO clientToken = new BraintreeClientTokenVO();
        clientToken.setCountryCode(CommonHandle.getCommonProperties().getCountryCode());
        // Guards the path where stage 1 skipped the catalog fetch. For example, flow type 3002
        // reaches here with a null catalog and fails with reason 2.
        if (mProductInfoResponseVO == null || mProductInfoResponseVO.getProductCatalog().getProductLines() == null) {
            mUi.onBillingAgreementFailed(BA_FAILED_REASON_NO_PRODUCT_INFO);
            return;
        }
        List<ProductLine> productLines = mProductInfoResponseVO.getProductCatalog().getProductLines();
        clientToken.setPartnerDetails(new PartnerDetails(productLines.get(0).getName(), productLines.get(0).getIdentifier()));
        mUi.updateProgress(4);
        // The bearer here is the signed-in user's access token from AccountState, not the token
        // fetched in stages 1 or 2.
        OnboardingHandle.getOnboardingManager().getBraintreeClientToken(clientToken, SharedPrefsUtils.getEPN(mUi.getContext()),
            "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
            CommonHandle.getCommonProperties().getDomainCode(), mUi.getActivity(), new IOnboardingManager.ListenerGetBraintreeClientToken() {
                @Override
                public void onSuccess(BraintreeClientTokenResponseVO response) {
                    // Progress is hidden before the UI check, so a closed activity is left without
                    // a spinner and no request is made.
                    mUi.showProgress(false);
                    if (isUiDestroyed()) {
                        return;
                    }
                    // Starts the Braintree billing agreement request on the manager's Braintree
                    // fragment; the handler is told whether this is not the existing-user login
                    // flow.
                    PayPal.requestBillingAgreement(OnboardingHandle.getOnboardingManager().getBrainTreeFragment(), new PayPalRequest(),
                        new OnboardingPayPalHandler(mUi.getContext(), !mUi.isExistingUserLoginFlow()) {});
                }
                @Override
                public void onFailure(String messageId, String message) {
                    mUi.onFailure(messageId, message);
                }
            });
    }

    private boolean isUiDestroyed() {
        // Activity.isDestroyed exists only from API 17, so older devices are checked with
        // isFinishing alone.
        return mUi.getActivity().isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mUi.getActivity().isDestroyed());
    }

    private void stage5CreateBa(final String nonceString) {
        final CreateBA createBA = new CreateBA();

        // Same catalog guard as stage 4; a missing catalog fails with reason 2 before any request
        // is built.
        if (mProductInfoResponseVO == null || mProductInfoResponseVO.getProductCatalog().getProductLines() == null) {
            mUi.onBillingAgreementFailed(BA_FAILED_REASON_NO_PRODUCT_INFO);
            return;
        }
        List<ProductLine> productLines = mProductInfoResponseVO.getProductCatalog().getProductLines();
        createBA.setPartnerDetails(new PartnerDetails(productLines.get(0).getName(), productLines.get(0).getIdentifier()));
        // The nonce is the one Braintree delivered to paymentNonceCreated.
        createBA.setNonce(nonceString);

        try {
            // The IP comes from the Magnes device info key "ip_addrs". On JSONException, or when
            // there is no device info, the agreement is still created, just without customer details.
            JSONObject deviceInfo = FoundationPayPalCore.risk().getCurrentMagnesResult().getDeviceInfo();
            if (deviceInfo != null) {
                String ipAddress = (String) deviceInfo.get("ip_addrs");
                createBA.setCustomerDetails(new CustomerDetails(ipAddress));
            }
        } catch (JSONException e) {
            Log.e(BillingAgreementPresentation.class.getSimpleName(), "IP Address cannot be parsed.");
            e.printStackTrace();
        }

        // Get device data from Braintree
        final IOnboardingManager icsMgr = OnboardingHandle.getOnboardingManager();
        // Device data arrives asynchronously, so the create request is built and sent inside this
        // callback and always carries the parsed device data.
        DataCollector.collectDeviceData(icsMgr.getBrainTreeFragment(),
            CommonHandle.getCommonProperties().getBraintreeMerchantId(), new BraintreeResponseListener<String>() {
            @Override
            public void onResponse(String deviceDataString) {
                Gson gson = new Gson();
                // The device data JSON string from Braintree is parsed with Gson into the
                // DeviceData sent with the request.
                DeviceData deviceData = gson.fromJson(deviceDataString, DeviceData.class);
                createBA.setDeviceData(deviceData);
                icsMgr.createBA(createBA, "Bearer " + AccountState.getInstance().getUserAccessToken().getTokenValue(),
                    SharedPrefsUtils.getEPN(mUi.getContext()), CommonHandle.getCommonProperties().getDomainCode(), new IOnboardingManager.ListenerCreateBa() {
                        @Override
                        public void onSuccess() {
                            mUi.showProgress(false);
                            // Recording the agreement as done makes later stage 1 runs skip the
                            // catalog fetch unless the flow type is 3002.
                            SharedPrefsUtils.setBADone(mUi.getContext(), true);
                            mUi.onBillingAgreementVerified(true);
                        }

                        @Override public void onFailure(String messageId, String message) {
                            mUi.onFailure(messageId, message);
                        }
                    });
            }
        });
    }

    /**
     * Returns false for a null result, a null artifact list or an empty list. For example, a
     * result with 0 artifacts leads stage 3 to fail with reason 1.
     */
    private boolean isFiAvailable(ArtifactsResult response) {
        if (response == null || response.getArtifacts() == null || response.getArtifacts().size() <= 0) {
            Log.d("BillingAgreement", "no FI");
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Matches case-insensitively and stops at the first hit; an empty email list gives false.
     */
    private boolean checkIfValidPayPalEmail(String payPalEmailUsedForCheckout, List<Email> paypalAccountEmails) {
        boolean isValidPayPalEmail = false;

        for (Email email : paypalAccountEmails) {
            if (email.getEmailAddress().equalsIgnoreCase(payPalEmailUsedForCheckout)) {
                isValidPayPalEmail = true;
                break;
            }
        }

        return isValidPayPalEmail;
    }

    /**
     * Braintree flow callbacks
     */

    @Override
    public void paymentNonceCreated(final PaymentMethodNonce paymentMethodNonce) {
        // The nonce is treated as a PayPal account nonce so that its checkout email can be read.
        PayPalAccountNonce payPalAccountNonce = (PayPalAccountNonce)paymentMethodNonce;
        final String nonce = payPalAccountNonce.getNonce();
        String checkoutEmail = payPalAccountNonce.getEmail();

        // The nonce is dropped without any UI callback if it arrives before load's profile fetch
        // has finished.
        if (mAccountProfile == null) {
            // Account profile not loaded
            return;
        }

        // Validate checkout email against account profile
        if (checkIfValidPayPalEmail(checkoutEmail, mAccountProfile.getEmails())) {
            // nonce is valid, so proceed to create billing agreement
            mUi.showProgress(mUi.getContext().getString(R.string.FetchingWalletDetails), true);

            // Get OAuth token
            try {
                // The token passed to onSuccess is not used; stage 5 reads the user access token
                // from AccountState itself.
                OnboardingHandle.getOnboardingManager().doOperationWithValidPayPalAccessToken(new IBaseManager.ListenerGetPaypalAccessToken() {
                    @Override
                    public void onSuccess(String token) {
                        stage5CreateBa(nonce);
                    }
                    @Override
                    public void onFailure(String messageId, String message) {
                        mUi.onFailure(messageId, message);
                    }
                });
            } catch (IllegalAccessException e) {
                mUi.onException(e);
            }
        }
        else {
            // A checkout email that is not on the account profile stops the flow here.
            mUi.showInvalidEmailError();
        }
    }

    @Override
    public void billingAgreementCanceled(int reason) {
        // The reason code is not passed on to the UI.
        mUi.onBillingAgreementCanceled();
    }

    @Override
    public void load() {

        // The profile fetch and stage 1 run concurrently, and load does not wait for the profile.
        // If the fetch throws, the exception is reported and stage 1 does not start.
        try {
            // Fetch account profile
            OnboardingHandle.getOnboardingManager().retrieveAccountProfile(new IBaseManager.ListenerRetrieveAccountProfile() {
                @Override
                public void onSuccess(AccountProfile accountProfile) {
                    mAccountProfile = accountProfile;
                }

                @Override
                public void onFailure(String messageId, String message) {
                    mUi.onFailure(messageId, message);
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            mUi.onException(e);
            return;
        }
        stage1GetProductCatalog();
    }

    /**
     * Each call builds a new presenter; nothing is cached between calls.
     */
    public static IBillingAgreementPresentation getInstance(IBillingAgreementUi billingAgreementUi, int flowType) {
        return new BillingAgreementPresentation(billingAgreementUi, flowType);
    }
}
