/*
 * Builds Retrofit implementations of ITopupServiceInterface over an OkHttp client. getInstance
 * sets 30-second timeouts, allows only HTTP/1.1, installs a TLS socket factory fed from the
 * bundled certificate stream, and adds interceptors chosen by its two flags. It then points
 * Retrofit at the endpoint manager's base URI. getInstanceWithEndpoint targets an endpoint given
 * by the caller instead. Both factories store the new service in a static field before returning
 * it.
 */
package com.paypal.common.network;

import android.util.Log;

import core.CommonHandle;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;

/**
 * Creates the Retrofit service for consuming the top-up APIs
 */
public class TopupServiceClient {

    /**
     * Holds the last service built by either factory. It is overwritten on each successful call
     * and left unchanged when getInstance fails.
     */
    private static ITopupServiceInterface sAPIService;

    private static final String TAG = TopupServiceClient.class
            .getSimpleName();

    /**
     * Creates the top-up service instance
     * @param contextHeader whether to add the consumer app context header
     * @param useMock whether to serve canned responses
     * @return the instance, or null if it could not be created
     */
    public static ITopupServiceInterface getInstance(boolean contextHeader,
                                                    boolean useMock) {
        ITopupServiceInterface service;
        try {
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient().newBuilder();
            httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
            httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            httpClientBuilder.retryOnConnectionFailure(true);
            httpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
            // Any exception from reading the certificate or building the socket factory lands in
            // the catch below, so the whole method returns null.
            httpClientBuilder.sslSocketFactory(new TLSSocketFactory(PayPalCertificate.getCertInputStream()));

            // Restricts the client to HTTP/1.1, so HTTP/2 is never negotiated.
            httpClientBuilder.protocols(Arrays.asList(Protocol.HTTP_1_1));

            // Application interceptors run in the order they are added. The context header is
            // attached first, so the logging interceptor sees it. The mock interceptor comes last,
            // so its canned responses still pass back through logging.
            if(contextHeader) {
               httpClientBuilder.addInterceptor(getConsumerAppContextInterceptor());
            }

            httpClientBuilder.addInterceptor(getLoggingInterceptor());

            if (useMock) {
                httpClientBuilder.addInterceptor(new TopupServiceMockInterceptor());
            }
            OkHttpClient client = httpClientBuilder.build();

            // The trailing slash makes Retrofit resolve the relative paths under the base rather
            // than replacing its last segment. For example, a base ending in /api becomes
            // .../api/, and v1/oauth2/token then resolves to .../api/v1/oauth2/token.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(CommonHandle.getEndPointManager().getBaseUri() + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            service = retrofit.create(ITopupServiceInterface.class);
            sAPIService = service;

        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null rather than an exception, so each caller must check the result.
            return null;
        }

        return service;
    }

    // Redirect HTTP logging to Android LogCat.
    private static Interceptor getLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {

                    @Override
                    public void log(String message) {
                        Log.d(TAG, message);
                    }
                });

        // Headers and bodies carry tokens, so only request lines and status codes are logged
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        return logging;
    }

    /**
     * Interceptor for adding consumer app header
     * @return the interceptor
     */
    private static Interceptor getConsumerAppContextInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                // The map is read on every request, so a change to it is picked up by every
                // request made after the change.
                Map<String, String> ConsumerContextHeaderMap = CommonHandle.getConsumerAppContextHeader();

                // The value defaults to empty, so the header is still sent, with an empty value,
                // when the map is null or lacks the key.
                String consumerAppHeader = "";

                if(ConsumerContextHeaderMap != null &&
                        ConsumerContextHeaderMap.containsKey("X-PayPal-ConsumerApp-Context")) {
                    consumerAppHeader =
                            ConsumerContextHeaderMap.get("X-PayPal-ConsumerApp-Context");
                }
                Request request = chain.request();
                // addHeader appends rather than replaces, so a request that already carries this
                // header ends up with two values.
                Request.Builder requestBuilder = request.newBuilder()
                        .addHeader("X-PayPal-ConsumerApp-Context", consumerAppHeader);

                request = requestBuilder.build();
                return chain.proceed(request);

            }
        };
    }

    //Create client with user specified endpoint.
    public static ITopupServiceInterface getInstanceWithEndpoint(String endPoint) {

        // No client is set here, so Retrofit uses a default OkHttp client. None of the timeouts,
        // the TLS factory, the protocol limit or the interceptors from getInstance apply to this
        // service.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endPoint + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ITopupServiceInterface service = retrofit.create(ITopupServiceInterface.class);
        sAPIService = service;

        return service;


    }


}
