/*
 * Implements IOnboardingManager as a lazily created singleton. REST calls go through the service
 * returned by CommonHandle.getTopupServiceClient. Each such method checks its inputs with
 * BaseManager's verify helpers, enqueues the call, and maps the Retrofit result onto the listener.
 * Non-success HTTP responses go to processTopupServerError, and transport failures reach onFailure
 * with a null first argument. createAccount instead runs a foundation operation through the
 * inherited proxy, or the mock manager when a mock top-up client is set. The OnboardingCache held
 * by this instance keeps the Braintree fragment built after a client token arrives.
 */
package com.paypal.mobile.onboarding.core;

import android.app.Activity;

import com.braintreepayments.api.BraintreeFragment;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.onboarding.model.MutableFieldItem;
import com.paypal.android.foundation.onboarding.model.OnboardingAccountCreateParams;
import com.paypal.android.foundation.onboarding.model.OnboardingSignUpResult;
import com.paypal.android.foundation.onboarding.operations.OnboardingOperationFactory;

import core.CommonHandle;

import java.util.List;

import managers.BaseManager;

import retrofit2.Callback;
import retrofit2.Response;

import vo.AppOnboardingVO;
import vo.BraintreeClientTokenResponseVO;
import vo.BraintreeClientTokenVO;
import vo.CreateBA;
import vo.CreateBAVOResponse;
import vo.CreateU18ResponseVO;
import vo.VerifyBA;
import vo.VerifyBAResponseVO;

/**
 * Manager for onboarding transactions
 */
public class OnboardingManager extends BaseManager implements IOnboardingManager {

    //Singleton
    private static OnboardingManager sInstance;

    /**
     * Created with the manager and never replaced, so the fragment it holds lives as long as the
     * singleton.
     */
    private  OnboardingCache mOnboardingCache;
    /**
     * Private constructor, for singleton instantiation
     */
    private OnboardingManager() {
        mOnboardingCache = new OnboardingCache();
    }

    /**
     * Gets an instance of the OnboardingManager
     * @return the instance
     */
    static IOnboardingManager getInstance() {
        // This method takes no lock itself; OnboardingHandle.getOnboardingManager calls it inside
        // a lock on this class.
        if (sInstance == null) {
            sInstance = new OnboardingManager();
        }
        return sInstance;
    }



    @Override
    public void createU18User(AppOnboardingVO mAppOnboardingVO, String onetouchAuthZToken, String domainCode, final ListenerCreateU18User listener) throws IllegalArgumentException {

        // The inputs are checked before the request is built.
        verifyNotNull(mAppOnboardingVO);
        verifyNotEmpty(onetouchAuthZToken);
        verifyNotEmpty(domainCode);

        CommonHandle.getTopupServiceClient()
                .createU18User(mAppOnboardingVO,onetouchAuthZToken,domainCode).enqueue(
                new Callback<CreateU18ResponseVO>() {
                    @Override
                    public void onResponse(Response<CreateU18ResponseVO> response) {
                        // A null response is routed to processTopupServerError in the same way as
                        // a non-success status.
                        if (response != null && response.isSuccess()) {
                            // The response body is not read. The result holds only the two header
                            // values, and a missing header leaves that field at the new object's
                            // default.
                            CreateU18ResponseVO createU18ResponseVO = new CreateU18ResponseVO();
                            if (response.headers().get("X-PAYPAL-EPN") != null) {
                                createU18ResponseVO.setEPN(response.headers().get("X-PAYPAL-EPN"));
                            }
                            if (response.headers().get("X-PAYPAL-PEPN") != null) {
                                createU18ResponseVO.setPEPN(response.headers().get("X-PAYPAL-PEPN"));
                            }
                            listener.onSuccess(createU18ResponseVO);
                        } else {
                            processTopupServerError(response,listener);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // BaseManager's onFailure runs first; then the listener gets a null first
                        // argument and the exception message.
                        OnboardingManager.this.onFailure(t);
                        listener.onFailure(null,t.getMessage());
                    }
                });
    }

    @Override
    public void createAccount(String countryCode, String intentId, List<MutableFieldItem> fields,
                              String experienceId, final ListenerCreateAccount listener) {

        verifyNotEmpty(countryCode);
        verifyNotEmpty(intentId);
        verifyNotNull(fields);
        verifyNotEmpty(experienceId);
        verifyNotNull(listener);

        // When a mock top-up client is set, OnboardingWalletSdkMockManager answers synchronously
        // and no foundation operation runs.
        if(CommonHandle.isMockTopupServiceClientSet()) {
            OnboardingWalletSdkMockManager.createAccount(countryCode,intentId, fields, experienceId, listener);
            return;
        }

        // Every account created here gets the ADDRESSLESS tag and the AirtimeAppOnboarded product
        // config layer, together with a fixed flow id and a null address entry type.
        String[] tags = new String[]{"ADDRESSLESS"};
        String[] productConfigLayers = new String[]{"AirtimeAppOnboarded"};

        final OnboardingAccountCreateParams.OnboardingAccountCreateParamsBuilder onbCreatesParamBuilder =
                new OnboardingAccountCreateParams.OnboardingAccountCreateParamsBuilder(
                        countryCode, intentId, experienceId, fields
                );

        onbCreatesParamBuilder.setFlowId("flowId");
        onbCreatesParamBuilder.setOnboardingAddressEntryType(null);
        onbCreatesParamBuilder.setTags(tags);
        onbCreatesParamBuilder.setProductConfigLayers(productConfigLayers);

        final OnboardingAccountCreateParams onboardingAccountCreateParams =
                new OnboardingAccountCreateParams(onbCreatesParamBuilder);

        Operation<OnboardingSignUpResult> op =
                OnboardingOperationFactory.newOnboardingAccountCreateOperation(onboardingAccountCreateParams);

        OperationListener<OnboardingSignUpResult> opListener;
        opListener = new OperationListener<OnboardingSignUpResult>() {
            @Override
            public void onSuccess(final OnboardingSignUpResult resultObject) {
                // Walks from the token result to the account profile's unique id; success delivers
                // only that string.
                listener.onSuccess(resultObject.
                        getTokenResult().
                        getAccountProfile().
                        getUniqueId().
                        getValue());
            }

            @Override
            public void onFailure(final FailureMessage failureMessage) {
                // The failure's message text goes first and its full toString second.
                listener.onFailure(failureMessage.getMessage(),failureMessage.toString());

            }
        };
        // mProxy comes from BaseManager; it runs the operation and reports the result to
        // opListener.
        mProxy.executeOperation(op, opListener);




    }


    /**
     * Implementation of {@link IOnboardingManager#verifyBa(VerifyBA, String, String, String, ListenerVerifyBa)}
     */
    @Override
    public void verifyBa(VerifyBA verifyBA, String onetouchAuthZToken, String epn, String domainCode, final ListenerVerifyBa listener) {
        verifyNotNull(verifyBA);
        verifyNotEmpty(onetouchAuthZToken);
        verifyNotEmpty(domainCode);
        verifyNotNull(listener);

        Callback<VerifyBAResponseVO> callback = new Callback<VerifyBAResponseVO>() {
            @Override
            public void onResponse(Response<VerifyBAResponseVO> response) {
                if (response.isSuccess()) {
                    listener.onSuccess(response.body());
                } else {
                    processTopupServerError(response, listener);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

                throwable.printStackTrace();
                listener.onFailure(null,throwable.getMessage());
            }
        };

        CommonHandle.getTopupServiceClient().verifyBa(verifyBA, onetouchAuthZToken,epn, domainCode).enqueue(callback);
    }

    @Override
    public void createBA(CreateBA createBA, String onetouchAuthZToken, String epn, String domainCode, final ListenerCreateBa listener) {
        verifyNotNull(createBA);
        verifyNotEmpty(onetouchAuthZToken);
        verifyNotEmpty(domainCode);
        verifyNotNull(listener);

        Callback<CreateBAVOResponse> callback = new Callback<CreateBAVOResponse>() {
            @Override
            public void onResponse(Response<CreateBAVOResponse> response) {
                if (response.isSuccess()) {
                    // An HTTP success is not enough; the body's status must equal success,
                    // ignoring case. For example, SUCCESS calls onSuccess, while pending calls
                    // onFailure with the text from getDebugText.
                    if(response.body().getStatus() .equalsIgnoreCase("success")) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure(null,getDebugText(response));
                    }
                } else {
                    processTopupServerError(response, listener);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

                throwable.printStackTrace();
                listener.onFailure(null,throwable.getMessage());
            }
        };

        CommonHandle.getTopupServiceClient().createBa(createBA, onetouchAuthZToken,epn, domainCode).enqueue(callback);
    }



    @Override
    public void getBraintreeClientToken(BraintreeClientTokenVO braintreeClientTokenVO, String epn, String onetouchAuthZToken, String domainCode, final Activity context, final ListenerGetBraintreeClientToken listener) {

        // Passes the token before epn, in the service's parameter order, although this method
        // receives epn first.
        CommonHandle.getTopupServiceClient().getBraintreeClientToken(braintreeClientTokenVO, onetouchAuthZToken,
                epn, domainCode)
                .enqueue(new Callback<BraintreeClientTokenResponseVO>() {
                    @Override
                    public void onResponse(Response<BraintreeClientTokenResponseVO> response) {
                        if (response.isSuccess()) {
                            BraintreeClientTokenResponseVO braintreeClientTokenResponseVO = response.body();
                            // The fragment is built before the listener runs, so
                            // getBrainTreeFragment already returns it inside onSuccess. If
                            // building fails, OnboardingCache prints the error and keeps whatever
                            // fragment it held before.
                            mOnboardingCache.setBraintreeClientToken(braintreeClientTokenResponseVO, context);
                            listener.onSuccess(braintreeClientTokenResponseVO);
                        } else {
                            processTopupServerError(response, listener);

                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A transport failure goes only to the listener; nothing is logged here.
                        listener.onFailure(null,throwable.getMessage());
                    }
                });


    }



    @Override
    public BraintreeFragment getBrainTreeFragment() {
        // Null until a client token fetch has built a fragment.
        return mOnboardingCache.getBraintreeFragment();
    }


}
