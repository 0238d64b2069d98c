/*
 * Builds Retrofit proxies for ITopupServiceInterface. getsInstance makes a new OkHttp client with
 * 30-second timeouts, a TLS socket factory built from PayPalCertificate's stream and HTTP/1.1
 * only. On request it adds an interceptor that copies the consumer-app context header onto each
 * call, and it takes its base URL from AppHandles' endpoint. getInstanceWithEndpoint uses
 * Retrofit's default client against a caller-given URL. Each call builds a fresh proxy and
 * overwrites sAPIService, while AppHandles caches the results.
 */
package com.paypal.android.carica.commonFromBase;

import android.content.Context;

import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.common.network.PayPalCertificate;
import com.paypal.common.network.TLSSocketFactory;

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

import timber.log.Timber;

public class ApiClient {

    /**
     * Last proxy built by either factory method; a later call overwrites it, and a failed
     * getsInstance leaves the previous value in place.
     */
    private static ITopupServiceInterface sAPIService;

    public static ITopupServiceInterface getsInstance(Context context, boolean addConsumerContextHeader) {
        try {

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.readTimeout(30L, TimeUnit.SECONDS);
            builder.connectTimeout(30L, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            builder.writeTimeout(30L, TimeUnit.SECONDS);
            builder.sslSocketFactory(new TLSSocketFactory(PayPalCertificate.getCertInputStream()));
            // Restricting the list to HTTP/1.1 keeps OkHttp from negotiating HTTP/2 on these
            // connections.
            builder.protocols(Arrays.asList(Protocol.HTTP_1_1));
            if (addConsumerContextHeader) {
                builder.addInterceptor(getConsumerAppContextInterceptor());
            }

            OkHttpClient client = builder.build();

            Retrofit retro = new Retrofit.Builder()
                    .baseUrl(AppHandles.getEndPointManager(context).getBaseUri() + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

            sAPIService = retro.create(ITopupServiceInterface.class);
            return sAPIService;
        } catch (Exception e) {
            // Any failure, such as certificate loading or an invalid base URL, is only printed and
            // the method returns null, so callers must handle null.
            e.printStackTrace();
        }

        return null;

    }


    private static Interceptor getLoggingInterceptor() {
        //Logging for request and response
        Interceptor httpInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Timber.i(message);
            }
        });
        (( HttpLoggingInterceptor)httpInterceptor).setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpInterceptor;
    }

    private static Interceptor getConsumerAppContextInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(final Interceptor.Chain chain) throws IOException {
                Map<String, String> headers = FoundationServiceRequestHelper.headers().getPayPalConsumerAppContextHeader();
                // When the header map lacks the key, the header is still sent, with an empty
                // value.
                String appContextHeaderVal = "";
                if (null != headers && headers.containsKey("X-PayPal-ConsumerApp-Context")) {
                    appContextHeaderVal = headers.get("X-PayPal-ConsumerApp-Context");
                }

                final Request newRequest = chain.request().newBuilder()
                        .addHeader("X-PayPal-ConsumerApp-Context", appContextHeaderVal).build();
                return chain.proceed(newRequest);
            }
        };
    }


    public static ITopupServiceInterface getInstanceWithEndpoint (String endpoint) {

        // No custom client is set, so this proxy has none of the TLS factory, timeouts or context
        // header that getsInstance configures.
        Retrofit retro = new Retrofit.Builder()
                .baseUrl(endpoint + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        sAPIService = retro.create(ITopupServiceInterface.class);

        return sAPIService;
    }

}
