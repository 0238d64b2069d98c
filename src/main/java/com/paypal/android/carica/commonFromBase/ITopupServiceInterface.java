/*
 * Declares the airtime top-up HTTP endpoints as a Retrofit service interface. Retrofit generates
 * the implementation, and every method returns a Call that sends nothing until the caller executes
 * or enqueues it. Callers pass the authorization token on each call, and on most wallet endpoints
 * they also pass EPN, PEPN and domain-code header values. The interface keeps no state of its own.
 * Relative paths resolve against the Retrofit instance's base URL, while two endpoints use
 * absolute URLs that bypass it.
 */
package com.paypal.android.carica.commonFromBase;

import vo.CreateBAVOResponse;
import com.paypal.android.carica.commonFromBase.Events.InviteFriendsReferralPrefResponseVO;
import vo.AppOnboardingVO;
import vo.BraintreeClientTokenResponseVO;
import vo.BraintreeClientTokenVO;
import com.paypal.android.carica.commonFromBase.valueObject.CarrierDetailsResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.CarrierDetailsVO;
import vo.ClientIDTokenResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.ClientTokenTemp;
import com.paypal.android.carica.commonFromBase.valueObject.CreateBA;
import com.paypal.android.carica.commonFromBase.valueObject.CreateTopupVO;
import com.paypal.android.carica.commonFromBase.valueObject.CreateTopupVOResponse;
import com.paypal.android.carica.commonFromBase.valueObject.CreateU18ResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.ForceUpgradeVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetAirtimeBalanceResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetAirtimeBalanceVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetCarriersResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetInviteFriendsReferralVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetInviteFriendsReferredVO;
import com.paypal.android.carica.commonFromBase.valueObject.GetNotificationPrefResponseVO;
import vo.ProductDetailsGetBody;
import com.paypal.android.carica.commonFromBase.valueObject.ProductInfoResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.ScheduleTopupGetAllResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.ScheduleTopupStatusVO;
import com.paypal.android.carica.commonFromBase.valueObject.ScheduleTopupUpdateResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.SetNotificationPrefRequestVO;
import com.paypal.android.carica.commonFromBase.valueObject.SetNotificationPrefResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupActivitiesResponseVO;
import vo.TopupOTPConfirmResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupOTPConfirmVO;
import vo.TopupOTPCreateResponseVO;
import vo.TopupOTPCreateVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestCreateVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestStatusResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestStatusVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsGetAllResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsGetResponseVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupScheduleCreateVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupSchedulesList;
import com.paypal.android.carica.commonFromBase.valueObject.TopupTokenVO;
import com.paypal.android.carica.commonFromBase.valueObject.TopupTransactionsList;
import com.paypal.android.carica.commonFromBase.valueObject.UserDetailsVO;
import vo.VerifyBA;
import vo.VerifyBAResponseVO;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit maps each argument by its annotation, not by its position, but callers must follow the
 * order declared in each method. That order varies, for example the token comes before the EPN
 * header in some methods and after it in others, so an argument swap still compiles and sends the
 * wrong header.
 */
public interface ITopupServiceInterface {


    @GET("v1/wallet/topups/@me/topup-token")
    Call<TopupTokenVO> getTopupToken(
            @Header("Authorization") String authorizationToken,
            @Header("Content-Type") String type);

    /**
     * This method takes no arguments, so it adds no Authorization or other per-call header to the
     * request.
     */
    @GET("client_token")
    Call<ClientTokenTemp> getClientToken();


    @FormUrlEncoded
    @POST("v1/oauth2/token")
    Call<ClientIDTokenResponseVO> createClientID(

            @Field("grant_type") String grant_type,
            @Header("Authorization") String authorizationToken);


    /**
     * The URL is absolute, so Retrofit ignores the base URL for this call. Only the Authorization
     * header is attached.
     */
    @GET("https://www.paypal.com/airtime/carica/carriers")
    Call<GetCarriersResponseVO> getCarriers(
            @Header("Authorization") String authorizationToken);


    /**
     * device_id is URL-encoded into its segment, so a value containing "/" becomes %2F instead of
     * adding segments. A null device_id makes Retrofit throw IllegalArgumentException when the
     * request is built. The trailing slash stays in the path.
     */
    @GET("v1/customer/devices/{device_id}/settings/")
    Call<GetNotificationPrefResponseVO> getNoficationPrefs(
            @Header("Authorization") String token,
            @Path("device_id") String device_id);


    /**
     * Uses the same path as the read above. The converter serializes the request object as the PUT
     * body.
     */
    @PUT("v1/customer/devices/{device_id}/settings/")
    Call<SetNotificationPrefResponseVO> setNotificationPrefs(
            @Body SetNotificationPrefRequestVO setNotificationPrefVO,
            @Header("Authorization") String authorizationToken,
            @Path("device_id") String device_id);

    /**
     * A null status or role is left out of the query string instead of being sent empty. A null
     * header argument is likewise not sent. For example, status "x" with a null role yields only
     * ?status=x.
     */
    @GET("v1/wallet/topups")
    Call<TopupActivitiesResponseVO>  getAllTopups (
            @Query("status") String status,
            @Query("role") String role,
            @Header("Authorization") String authorizationToken,
            @Header("X-PAYPAL-EPN") String epn,
            @Header("X-PAYPAL-PEPN") String pepn,
            @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * The id fills the path segment, and a null id throws IllegalArgumentException at build time.
     * The header order differs from getAllTopups, with the EPN headers coming before
     * Authorization.
     */
    @GET("v1/wallet/topups/{id}")
    Call<TopupTransactionsList>  getTopupDetails (
            @Path("id") String id,
            @Header("X-PAYPAL-EPN") String epn,
            @Header("X-PAYPAL-PEPN") String pepn,
            @Header("Authorization") String authorizationToken,
            @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * Returns the unconverted ResponseBody, which the caller must close after reading to release
     * the connection. createU18User posts to this same path.
     */
    @POST("v1/wallet/topup-users")
    Call<ResponseBody> appOnboarding(@Body AppOnboardingVO appOnboardingVO,
                                                @Header("Authorization") String authorizationToken);


    /**
     * A GET on the path that the onboarding methods POST to. The reply is converted into user
     * details, and the three extra headers are sent alongside Authorization.
     */
    @GET("v1/wallet/topup-users")
    Call<UserDetailsVO>  getUserDetails (
            @Header("Authorization") String authorizationToken,
            @Header("X-PAYPAL-EPN") String epn,
            @Header("X-PAYPAL-PEPN") String pepn,
            @Header("X-PAYPAL-DOMAIN-CODE") String domain);


    /**
     * Posts the same request type to the same path as appOnboarding. It differs by adding the
     * domain-code header and converting the reply into a typed response instead of returning the
     * raw body.
     */
    @POST("v1/wallet/topup-users")
    Call<CreateU18ResponseVO> createU18User(@Body AppOnboardingVO appOnboardingVO,
                                            @Header("Authorization") String authorizationToken,
                                            @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * No PEPN header is sent here, unlike most of the listing and detail calls in this interface.
     */
    @POST("v1/wallet/topups")
    Call<CreateTopupVOResponse> createTopup( @Body CreateTopupVO createTopupVO,
                                               @Header("Authorization") String token,
                                               @Header("X-PAYPAL-EPN") String epn,
                                               @Header("X-PAYPAL-DOMAIN-CODE") String domain);



    /**
     * The returned response belongs to the OTP flow. Both confirm methods below address an OTP by
     * an id placed in their path.
     */
    @POST("v1/wallet/topup-otps")
    Call<TopupOTPCreateResponseVO> createOTPRequest( @Body TopupOTPCreateVO topupOTPCreateVO,
                                                     @Header("Authorization") String token,
                                                     @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * Parameters and response type match confirmOTP exactly, and only the path differs by its
     * trailing "mock" segment. A change to one signature should therefore be mirrored in the
     * other.
     */
    @POST("v1/wallet/topup-otps/{id}/confirm/mock")
    Call<TopupOTPConfirmResponseVO> confirmMockOTP(@Path("id") String id,
                                                   @Body TopupOTPConfirmVO topupOTPConfirmVO,
                                                   @Header("X-PAYPAL-EPN") String epn,
                                                   @Header("X-PAYPAL-PEPN") String pepn,
                                                   @Header("Authorization") String token,
                                                   @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    @POST("v1/wallet/topup-otps/{id}/confirm")
    Call<TopupOTPConfirmResponseVO> confirmOTP(@Path("id") String id,
                                                   @Body TopupOTPConfirmVO topupOTPConfirmVO,
                                                   @Header("X-PAYPAL-EPN") String epn,
                                                   @Header("X-PAYPAL-PEPN") String pepn,
                                                   @Header("Authorization") String token,
                                                   @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * An absolute URL, so the base URL is not used. A null app_name or platform is omitted from
     * the query instead of being sent empty.
     */
    @GET("https://www.paypal.com/airtime/app-versions")
    Call<ForceUpgradeVO> getMinSupportedPhone(@Query("app_name") String app_name,
                                              @Query("platform") String platform,
                                              @Header("Authorization") String authorizationToken);

    /**
     * With Call<Void>, Retrofit discards any response body, so callers can judge the outcome only
     * from the status code and headers.
     */
    @POST("v1/wallet/topup-schedules")
    Call<Void> createScheduleTopup( @Body TopupScheduleCreateVO topupScheduleCreateVO,
                                                   @Header("X-PAYPAL-EPN") String epn,
                                                   @Header("Authorization") String token,
                                                   @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * page_size and page are strings copied into the query as given. For example, a null status
     * with "20" and "1" yields ?page_size=20&page=1, while non-numeric text is sent unchanged.
     */
    @GET("v1/wallet/topup-schedules")
    Call<ScheduleTopupGetAllResponseVO>  getAllSheduleTopups (@Query("status") String status,
                                                              @Query("page_size") String page_size,
                                                              @Query("page") String page,
                                                              @Header("Authorization") String authorizationToken,
                                                              @Header("X-PAYPAL-EPN") String epn,
                                                              @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * Only the EPN header is sent alongside Authorization and domain code; PEPN is not sent.
     */
    @GET("v1/wallet/topup-schedules/{id}")
    Call<TopupSchedulesList>  getScheduleTopupDetails (@Path("id") String id,
                                                              @Header("X-PAYPAL-EPN") String epn,
                                                              @Header("Authorization") String authorizationToken,
                                                              @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * The placeholder is named "schedule-id" while the Java parameter is transaction_id, and
     * Retrofit matches by the annotation name. The whole array is serialized as one body, so
     * several status objects travel in a single PATCH.
     */
    @PATCH("v1/wallet/topup-schedules/{schedule-id}")
    Call<ScheduleTopupUpdateResponseVO>  patchScheduleTopup (@Path("schedule-id") String transaction_id,
                                                             @Body ScheduleTopupStatusVO[] scheduleTopupStatusVO,
                                                             @Header("Authorization") String authorizationToken,
                                                             @Header("X-PAYPAL-EPN") String epn,
                                                             @Header("X-PAYPAL-PEPN") String pepn,
                                                             @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * Mirrors getAllTopups: the same two nullable query filters and the same four headers in the
     * same order.
     */
    @GET("v1/wallet/topup-requests")
    Call<TopupRequestsGetAllResponseVO>   getAllTopupRequest(@Query("status") String status,
                                                  @Query("role") String role,
                                                  @Header("Authorization") String authorizationToken,
                                                  @Header("X-PAYPAL-EPN") String epn,
                                                  @Header("X-PAYPAL-PEPN") String pepn,
                                                  @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * The request-id placeholder takes the id argument, encoded into one segment. The headers
     * follow the order Authorization, EPN, PEPN, then domain code.
     */
    @GET("v1/wallet/topup-requests/{request-id}")
    Call<TopupRequestsGetResponseVO>  getTopupRequest (@Path("request-id") String id,
                                                       @Header("Authorization") String authorizationToken,
                                                       @Header("X-PAYPAL-EPN") String epn,
                                                       @Header("X-PAYPAL-PEPN") String pepn,
                                                       @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * Follows the same pattern as patchScheduleTopup: the placeholder name differs from the
     * parameter name, and an array of status objects is sent as one PATCH body.
     */
    @PATCH("v1/wallet/topup-requests/{request-id}")
    Call<TopupRequestStatusResponseVO>  patchTopupRequest (@Path("request-id") String transaction_id,
                                                           @Body TopupRequestStatusVO[] topupRequestStatusVO,
                                                           @Header("Authorization") String authorizationToken,
                                                           @Header("X-PAYPAL-EPN") String epn,
                                                           @Header("X-PAYPAL-PEPN") String pepn,
                                                           @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * The body type is TopupRequestCreateVO despite the parameter's name. The response is a
     * Call<Void>, so only the status code and headers reach the caller.
     */
    @POST("v1/wallet/topup-requests")
    Call<Void> createTopupRequest( @Body TopupRequestCreateVO topupScheduleCreateVO,
                                                   @Header("Authorization") String token,
                                                   @Header("X-PAYPAL-EPN") String epn,
                                                   @Header("X-PAYPAL-PEPN") String pepn,
                                                   @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * Sent as a POST so that the lookup criteria travel in the converted body instead of the query
     * string.
     */
    @POST("v1/wallet/topups/product-catalogs")
    Call<ProductInfoResponseVO> getProductCatalog( @Body ProductDetailsGetBody productDetailsGetBody,
                                          @Header("Authorization") String token,
                                          @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * Like the catalog call, the lookup data goes in the POST body, and only Authorization and
     * domain code are sent as headers.
     */
    @POST("v1/wallet/topups/carrier-details")
    Call<CarrierDetailsResponseVO>  getCarrierDetails(@Body CarrierDetailsVO carrierDetailsVO,
                                                    @Header("Authorization") String authorizationToken,
                                                    @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * A balance lookup sent as a POST with a body and four headers, with EPN and PEPN coming
     * before Authorization.
     */
    @POST("v1/wallet/topups/airtime-balance")
    Call<GetAirtimeBalanceResponseVO> getAirtimeBalance( @Body GetAirtimeBalanceVO getAirtimeBalanceVO,
                                                       @Header("X-PAYPAL-EPN") String epn,
                                                       @Header("X-PAYPAL-PEPN") String pepn,
                                                       @Header("Authorization") String token,
                                                       @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * Declares the same three headers as createBA below. The reply is converted into a
     * VerifyBAResponseVO.
     */
    @POST(" v1/wallet/topups/verify-ba")
    Call<VerifyBAResponseVO> verifyBA (@Body VerifyBA verifyBA,
                                       @Header("Authorization") String authorizationToken,
                                       @Header("X-PAYPAL-EPN") String epn,
                                       @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * Shares the header set of verifyBA, so both calls need the same EPN and domain-code values.
     */
    @POST("v1/wallet/topups/create-ba")
    Call<CreateBAVOResponse> createBA (@Body CreateBA createBA,
                                       @Header("Authorization") String authorizationToken,
                                       @Header("X-PAYPAL-EPN") String epn,
                                       @Header("X-PAYPAL-DOMAIN-CODE") String domain);


    /**
     * Unlike getClientToken, which is a bodiless GET with no arguments, this client token request
     * is a POST carrying a body and three headers.
     */
    @POST("v1/wallet/topups/fetch-token")
    Call<BraintreeClientTokenResponseVO> fetchBraintreeClientToken (@Body BraintreeClientTokenVO braintreeClientTokenVO,
                                                                    @Header("Authorization") String authorizationToken,
                                                                    @Header("X-PAYPAL-EPN") String epn,
                                                                    @Header("X-PAYPAL-DOMAIN-CODE") String domain);


    @POST("v1/wallet/topup-users/@me/refer")
    Call<InviteFriendsReferralPrefResponseVO>  refertoken (@Body GetInviteFriendsReferralVO getInviteFriendsReferralVO,
                                                           @Header("X-PAYPAL-EPN") String epn,
                                                           @Header("Authorization") String authorizationToken,
                                                           @Header("X-PAYPAL-DOMAIN-CODE") String domain);

    /**
     * The same class serves as the request body and the converted response, so it must hold both
     * the fields sent and those read back.
     */
    @POST("v1/wallet/topup-users/@me/referred")
    Call<GetInviteFriendsReferredVO> referredtoken (@Body GetInviteFriendsReferredVO getInviteFriendsReferredVO,
                                                    @Header("X-PAYPAL-EPN") String epn,
                                                    @Header("Authorization") String authorizationToken,
                                                    @Header("X-PAYPAL-DOMAIN-CODE") String domain);
}
