/*
 * Declares the onboarding operations the module exposes: creating a U18 top-up user, creating an
 * account through the foundation onboarding operation, fetching a Braintree client token, and
 * calls with the CreateBA and VerifyBA bodies. Each call reports its outcome asynchronously
 * through its own listener, and every listener extends ErrorListener for failures.
 * getBrainTreeFragment only returns a value after getBraintreeClientToken has succeeded, because
 * OnboardingManager builds the fragment from that token.
 */
package com.paypal.mobile.onboarding.core;

import android.app.Activity;

import com.braintreepayments.api.BraintreeFragment;
import com.paypal.android.foundation.onboarding.model.MutableFieldItem;

import java.util.List;

import managers.IBaseManager;

import vo.AppOnboardingVO;
import vo.BraintreeClientTokenResponseVO;
import vo.BraintreeClientTokenVO;
import vo.CreateBA;
import vo.CreateU18ResponseVO;
import vo.VerifyBA;
import vo.VerifyBAResponseVO;

/**
 * Interface for {@link OnboardingManager}
 */
public interface IOnboardingManager extends IBaseManager {


    /**
     * epn is sent as the X-PAYPAL-EPN header. OnboardingManager checks the token and the domain
     * code but not epn.
     */
    void verifyBa(VerifyBA verifyBA, String onetouchAuthZToken, String epn, String domainCode, ListenerVerifyBa listenerVerifyBa)
            throws IllegalArgumentException;

    /**
     * Here epn comes before the token, while ITopupServiceInterface takes the token first;
     * OnboardingManager passes them in the service's order. The Activity is used to build the
     * Braintree fragment once the token arrives.
     */
    void getBraintreeClientToken(BraintreeClientTokenVO braintreeClientTokenVO, String epn, String onetouchAuthZToken, String domainCode, Activity activity, ListenerGetBraintreeClientToken listenerGetBraintreeClientToken)
            throws IllegalArgumentException;

    /**
     * On success, the listener receives a response object holding the EPN and PEPN taken from the
     * response headers.
     */
    void createU18User(AppOnboardingVO mAppOnboardingVO, String onetouchAuthZToken, String domainCode,
                       ListenerCreateU18User mListener) throws IllegalArgumentException;

    /**
     * Runs through a foundation onboarding operation rather than the top-up REST service. On
     * success, the listener receives the new account's unique id.
     */
    void createAccount(String countryCode, String intentId, List<MutableFieldItem> fields, String experienceId,
                       ListenerCreateAccount mListener);

    /**
     * onSuccess carries no data; it only means the HTTP call succeeded and the body's status read
     * success.
     */
    void createBA(CreateBA createBA, String onetouchAuthZToken, String epn, String domainCode, ListenerCreateBa listenerCreateBa)
            throws IllegalArgumentException;

    /**
     * Returns null until a client token fetch has built the fragment.
     */
    BraintreeFragment getBrainTreeFragment();

    @Override
    void getClientAccessToken(IBaseManager.ListenerGetClientAccessToken listener) throws IllegalArgumentException;

    @Override
    void subscribeToNotifications(String token, IBaseManager.ListenerSubscribeNotification listener);

    /**
     * Listener for {@link OnboardingManager#verifyBa(VerifyBA, String, String, String, ListenerVerifyBa)}
     */
    interface ListenerVerifyBa extends ErrorListener {
        void onSuccess(VerifyBAResponseVO verifyBAResponseVO);
    }

    /**
     * Listener for {@link OnboardingManager#getBraintreeClientToken(BraintreeClientTokenVO, String, String, String, Activity, ListenerGetBraintreeClientToken)}
     */
    interface ListenerGetBraintreeClientToken extends ErrorListener {
        void onSuccess(BraintreeClientTokenResponseVO braintreeClientTokenResponseVO);
    }

    /**
     * Listener for {@link OnboardingManager#createBA(CreateBA, String, String, String, ListenerCreateBa)}
     */
    interface ListenerCreateBa extends ErrorListener {
        void onSuccess();
    }

    /**
     * Listener for
     * {@link IOnboardingManager#createAccount(String, String, List, String, ListenerCreateAccount)}
     */
    interface ListenerCreateAccount extends ErrorListener {
        void onSuccess(String uniqueId);
    }

    /**
     * Listener for
     * {@link OnboardingManager#createU18User(AppOnboardingVO, String, String, ListenerCreateU18User)}
     */
    interface ListenerCreateU18User extends ErrorListener {
        void onSuccess(CreateU18ResponseVO createU18ResponseVO);
    }
}
