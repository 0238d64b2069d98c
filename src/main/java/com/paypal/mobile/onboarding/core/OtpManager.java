/*
 * Sends OTP create and confirm requests for top-up through CommonHandle's top-up service client
 * and reports each result to a caller-supplied listener. Both methods check their arguments, then
 * queue the call without blocking the caller. Each call ends in one of three ways: a successful
 * response is passed to the listener, a non-success response goes to the inherited
 * processTopupServerError, or a transport failure reaches the listener's onFailure with a null
 * message id. One lazily created instance is shared.
 */
package com.paypal.mobile.onboarding.core;

import android.util.Log;

import core.CommonHandle;

import managers.BaseManager;

import retrofit2.Callback;
import retrofit2.Response;

import vo.TopupOTPConfirmResponseVO;
import vo.TopupOTPConfirmVO;
import vo.TopupOTPCreateResponseVO;
import vo.TopupOTPCreateVO;

class OtpManager extends BaseManager implements IOtpManager {
    private static final String TAG = OtpManager.class.getSimpleName();

    private static OtpManager sInstance;

    private OtpManager() {

    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    static IOtpManager getInstance() {
        if (sInstance == null) {
            sInstance = new OtpManager();
        }
        return sInstance;
    }

    @Override
    public void createOtpRequest(final TopupOTPCreateVO request, final String bearerHeader,
                                 final String domainCode,
                                 final ListenerCreateOtpRequest listener) {
        // Arguments are checked before any network call is queued, so a rejected argument never
        // starts a request.
        verifyNotNull(request);
        verifyNotEmpty(bearerHeader);
        verifyNotEmpty(domainCode);
        verifyNotNull(listener);

        // enqueue runs the request asynchronously, and Retrofit calls exactly one of onResponse or
        // onFailure afterwards.
        CommonHandle.getTopupServiceClient().createOTPRequest(request, bearerHeader, domainCode)
                .enqueue(new Callback<TopupOTPCreateResponseVO>() {
                    @Override
                    public void onResponse(Response<TopupOTPCreateResponseVO> response) {
                        if (response.isSuccess()) {
                            listener.onSuccess(response.body());
                            // Logging happens after the listener has already received the body.
                            Log.d(TAG, "onResponse: topupotp create response " + response.body()
                                    .toString());
                        } else {
                            // HTTP responses outside the success range are handed to the shared
                            // server-error handling along with the listener.
                            processTopupServerError(response, listener);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // No server message id exists for a transport failure, so null is passed
                        // with the throwable's message.
                        listener.onFailure(null, t.getMessage());
                    }
                });
    }

    @Override
    public void confirmOTP(String transactionId, final TopupOTPConfirmVO body,
                           final String epn, final String pepn,
                           final String bearerHeader, final String domainCode,
                           final ListenerConfirmOtpRequest listener) {
        // Unlike createOtpRequest, the listener, epn and pepn are not checked here.
        verifyNotNull(transactionId);
        verifyNotNull(body);
        verifyNotEmpty(bearerHeader);
        verifyNotEmpty(domainCode);

        CommonHandle.getTopupServiceClient().confirmOTP(transactionId, body, epn, pepn,
                bearerHeader, domainCode).enqueue(new Callback<TopupOTPConfirmResponseVO>() {
            @Override
            public void onResponse(Response<TopupOTPConfirmResponseVO> response) {
                if (response.isSuccess()) {
                    // The response body is not read; the new EPN and PEPN come from these response
                    // headers, and a missing header gives null.
                    String responseEpn = response.headers().get("X-PAYPAL-EPN");
                    String responsePepn = response.headers().get("X-PAYPAL-PEPN");
                    listener.onSuccess(responseEpn, responsePepn);
                } else {
                    processTopupServerError(response, listener);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onFailure(null, t.getMessage());
            }
        });
    }
}
