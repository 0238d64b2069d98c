/*
 * Declares the HTTP calls of the top-up onboarding flow as Retrofit methods. TopupServiceClient
 * turns the interface into a working service, and OnboardingManager enqueues the calls it returns.
 * Each path is relative with no leading slash, so it resolves under the base URL the client sets.
 * Most calls carry an Authorization header and a domain code header, and some wallet calls also
 * pass an EPN value supplied by the caller. Nothing is sent until a returned Call is enqueued or
 * executed.
 */
package com.paypal.common.network;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import vo.AddressRequestVO;
import vo.AddressResponseVO;
import vo.AppOnboardingVO;
import vo.BraintreeClientTokenResponseVO;
import vo.BraintreeClientTokenVO;
import vo.ClientIDTokenResponseVO;
import vo.CreateBA;
import vo.CreateBAVOResponse;
import vo.CreateU18ResponseVO;
import vo.ProductCatalogRespVO;
import vo.ProductDetailsGetBody;
import vo.TopupOTPConfirmResponseVO;
import vo.TopupOTPConfirmVO;
import vo.TopupOTPCreateResponseVO;
import vo.TopupOTPCreateVO;
import vo.VerifyBA;
import vo.VerifyBAResponseVO;

/**
 * REST interface for the top-up onboarding APIs
 */
public interface ITopupServiceInterface {

    /**
     * Confirms the OTP with the given id.
     */
    @POST("v1/wallet/topup-otps/{id}/confirm")
    Call<TopupOTPConfirmResponseVO> confirmOTP(@Path("id") String otpId, @Body TopupOTPConfirmVO topupOTPConfirmVO,
                                               @Header("X-PAYPAL-EPN") String epn, @Header("X-PAYPAL-PEPN") String pepn,
                                               @Header("Authorization") String onetouchAuthZToken,
                                               @Header("X-PAYPAL-DOMAIN-CODE")String domainCode);


    /**
     * Starts an OTP. Only the token and the domain code travel as headers; this call sends no EPN.
     */
    @POST("v1/wallet/topup-otps")
    Call<TopupOTPCreateResponseVO> createOTPRequest(@Body TopupOTPCreateVO topupOTPCreateVO, @Header("Authorization") String onetouchAuthZToken,
                                                    @Header("X-PAYPAL-DOMAIN-CODE")String domainCode);


    /**
     * Creates the U18 user. OnboardingManager builds its result from the X-PAYPAL-EPN and
     * X-PAYPAL-PEPN response headers, not from the body, so for this call those headers carry the
     * result rather than the JSON.
     */
    @POST("v1/wallet/topup-users")
    Call<CreateU18ResponseVO> createU18User(@Body AppOnboardingVO mAppOnboardingVO, @Header("Authorization") String onetouchAuthZToken,
                                                    @Header("X-PAYPAL-DOMAIN-CODE")String domainCode);

    /**
     * In this call and in createBa and verifyBa, the X-PAYPAL-EPN header takes whatever the caller
     * passes in that position.
     */
    @POST("v1/wallet/topups/fetch-token")
    Call<BraintreeClientTokenResponseVO> getBraintreeClientToken(@Body BraintreeClientTokenVO braintreeClientTokenVO, @Header("Authorization") String onetouchAuthZToken,
                                                            @Header("X-PAYPAL-EPN") String epn, @Header("X-PAYPAL-DOMAIN-CODE")String domainCode);

    /**
     * Posts the CreateBA body. OnboardingManager counts it as done only when the HTTP status is a
     * success and the body's status reads success, in any letter case.
     */
    @POST("v1/wallet/topups/create-ba")
    Call<CreateBAVOResponse> createBa(@Body CreateBA createBA,@Header("Authorization") String onetouchAuthZToken,
                                                                 @Header("X-PAYPAL-EPN") String epn,@Header("X-PAYPAL-DOMAIN-CODE")String domainCode);


    /**
     * Posts the VerifyBA body. On a successful status, OnboardingManager hands the response body
     * to the listener unchanged.
     */
    @POST("v1/wallet/topups/verify-ba")
    Call<VerifyBAResponseVO> verifyBa(@Body VerifyBA mVerifyBA, @Header("Authorization") String onetouchAuthZToken,
                                                 @Header("X-PAYPAL-EPN") String epn, @Header("X-PAYPAL-DOMAIN-CODE")String domainCode);

    /**
     * Client credentials token; the Authorization value is "Basic " plus the encoded client id.
     */
    @FormUrlEncoded
    @POST("v1/oauth2/token")
    Call<ClientIDTokenResponseVO> createClientID(@Field("grant_type") String grantType,
                                                 @Header("Authorization") String authorization);

    /**
     * Fetches the product catalog for the body's criteria. Its header parameters are named token
     * and domain, but they fill the same Authorization and domain code headers as the wallet calls
     * above.
     */
    @POST("v1/wallet/topups/product-catalogs")
    Call<ProductCatalogRespVO> getProductCatalog(@Body ProductDetailsGetBody productDetailsGetBody,
                                                 @Header("Authorization") String token,
                                                 @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * Posts an address lookup. Like createClientID, it sends an Authorization header but no domain
     * code header.
     */
    @POST("v1/wallet/topups/address-suggestions")
    Call<AddressResponseVO> addressSuggest(@Body AddressRequestVO addressRequestVO,
                                           @Header("Authorization") String token);

}
