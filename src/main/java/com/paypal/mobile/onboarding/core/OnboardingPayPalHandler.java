/*
 * Answers Braintree's PayPal approval request by handing it to the foundation authentication and
 * authorization flow. handleApproval packs the request's browser switch URL, the hide-agreement
 * flag, the client id and a web response type into a Bundle. It then starts the flow with the
 * stored context and relays the outcome. Completion copies the result Bundle into an Intent for
 * the callback, and cancellation calls onCancel.
 */
package com.paypal.mobile.onboarding.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.interfaces.PayPalApprovalCallback;
import com.braintreepayments.api.interfaces.PayPalApprovalHandler;
import com.paypal.android.foundation.interapp.presentation.PayPalAuthenticationAndAuthorizationFactory;
import com.paypal.android.foundation.interapp.presentation.model.PayPalAuthenticationAndAuthorizationListener;
import com.paypal.android.sdk.onetouch.core.Request;

/**
 * Handles PayPal approval requests coming from Braintree
 */
public class OnboardingPayPalHandler implements PayPalApprovalHandler {

    Context mContext;

    /**
     * Sent as the new-onboarding-flow value with every approval request.
     */
    private final boolean mHideAgreementPage;

    public OnboardingPayPalHandler(final Context context, final boolean hideAgreementPage) {
        mContext = context;
        mHideAgreementPage = hideAgreementPage;
    }

    @Override
    public void handleApproval(Request request, final PayPalApprovalCallback paypalApprovalCallback) {

        Bundle requestData = new Bundle();

        // If building the URL throws, neither webURL nor the flag is set, yet the flow still
        // starts with the client id and response type.
        try {
            requestData.putString("webURL",request.getBrowserSwitchUrl(null,null));
            requestData.putBoolean("new-onboarding-flow",mHideAgreementPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestData.putString("client_id",request.getClientId());
        requestData.putString("response_type","web");
        PayPalAuthenticationAndAuthorizationFactory.createAuthorizationAndAuthentication().authenticateAndAuthorize(mContext,requestData,new PayPalAuthenticationAndAuthorizationListener() {
            @Override
            public void onAuthenticationAndAuthorizationComplete(Bundle payPalAuthenticationAndAuthorizationResult) {
                Intent returnIntent = new Intent();
                returnIntent.putExtras(payPalAuthenticationAndAuthorizationResult);
                paypalApprovalCallback.onComplete(returnIntent);
            }

            @Override
            public void onAuthenticationAndAuthorizationCancel(Bundle payPalAuthenticationAndAuthorizationResultCancellation) {
                // The cancellation Bundle is not forwarded to the callback.
                paypalApprovalCallback.onCancel();
            }


        });
    }
}
