/*
 * Builds a Retrofit proxy for any service interface on an OkHttp client configured per call. The
 * client uses 30-second read, connect and write timeouts, HTTP/1.1 only, and TLS sockets from
 * TLSSocketFactory over the bundled certificate. Two flags add optional interceptors. Any
 * exception during setup is printed and turned into a null result, so callers must check for null.
 */
package com.paypal.common.network;

import core.CommonHandle;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;

import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;

/**
 * Builds Retrofit services of any interface against the top-up base URI, with the same client
 * settings as {@link TopupServiceClient}.
 */
public class RetrofitUtils {

    /**
     * The same string is the key looked up in CommonHandle's header map and the name of the
     * request header written.
     */
    private static final String CONSUMER_APP_CONTEXT = "X-PayPal-ConsumerApp-Context";

    private RetrofitUtils() {
    }

    /**
     * @return the service, or null if it could not be built
     */
    public static <T> T getApiPlug(Class<T> clazz, boolean contextHeader, boolean useMock) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            builder.sslSocketFactory(new TLSSocketFactory(PayPalCertificate.getCertInputStream()));
            builder.protocols(Arrays.asList(Protocol.HTTP_1_1));
            if (contextHeader) {
                // Application interceptor that runs on every request of the built service.
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Map<String, String> headers = CommonHandle.getConsumerAppContextHeader();
                        // A null map or a missing key still produces the header, with an empty
                        // value.
                        String value = headers != null && headers.containsKey(CONSUMER_APP_CONTEXT)
                                ? headers.get(CONSUMER_APP_CONTEXT) : "";
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader(CONSUMER_APP_CONTEXT, value).build());
                    }
                });
            }
            // Added after the context header interceptor, so OkHttp runs it second and it sees
            // requests that already carry the header.
            if (useMock) {
                builder.addInterceptor(new TopupServiceMockInterceptor());
            }
            // Retrofit 2 rejects a base URL that does not end in a slash, so one is appended to
            // the endpoint manager's URI.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(CommonHandle.getEndPointManager().getBaseUri() + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build();
            return retrofit.create(clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
