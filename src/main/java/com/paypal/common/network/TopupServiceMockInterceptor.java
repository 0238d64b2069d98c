/*
 * Answers two top-up endpoints locally with JSON read from classpath resources and passes every
 * other request on unchanged. The client token call gets get_client_access_token_response.json.
 * The top-up user call gets create_u18_user_response.json plus fixed EPN and PEPN headers, because
 * OnboardingManager.createU18User reads its result from those headers. Each local response has
 * status 200, protocol HTTP/1.0 and a JSON content type.
 */
package com.paypal.common.network;

import core.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Interceptor for feeding canned responses for the top-up service API
 */
public class TopupServiceMockInterceptor implements Interceptor {

    /**
     * Does not call chain.proceed for a matched request, so it never reaches the network and the
     * canned response stands in for the server's; any other request proceeds as normal.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        Response response = null;
        // Drops the leading slash so the path matches the relative paths in
        // ITopupServiceInterface; for example, /v1/oauth2/token becomes v1/oauth2/token. The whole
        // path is compared, so a base URL with its own path segment puts that segment in front and
        // no case matches.
        String urlPath = chain
                .request().url().uri().getPath().substring(1);
        switch (urlPath) {
            case "v1/oauth2/token":
                // The file is read through this class's class loader, so it must be on the same
                // classpath as the interceptor.
                String sdkSessionResponseString = Utils.getStringFromInputStream(this
                        .getClass()
                        .getClassLoader()
                        .getResourceAsStream("get_client_access_token_response.json"));

                ResponseBody responseBody = ResponseBody
                        .create(MediaType
                                        .parse("application/json"),
                                sdkSessionResponseString.getBytes());

                // The body text is also used as the response's status message.
                response = new Response.Builder()
                        .code(200)
                        .message(sdkSessionResponseString).request(chain.request())
                        .protocol(Protocol.HTTP_1_0).body(responseBody)
                        .addHeader("content-type",
                                "application/json")
                        .build();

                break;
            case "v1/wallet/topup-users":
                String u18Response = Utils.getStringFromInputStream(this
                        .getClass()
                        .getClassLoader()
                        .getResourceAsStream("create_u18_user_response.json"));

                ResponseBody u18ResponseBody = ResponseBody
                        .create(MediaType
                                        .parse("application/json"),
                                u18Response.getBytes());

                // Built like the token response, with two extra headers that createU18User copies
                // into its result. Without them, createU18User would set neither EPN nor PEPN.
                response = new Response.Builder()
                        .code(200)
                        .message(u18Response).request(chain.request())
                        .protocol(Protocol.HTTP_1_0).body(u18ResponseBody)
                        .addHeader("content-type",
                                "application/json")
                        .addHeader("X-PAYPAL-EPN",
                                "AAGE1EtosvnAKXhtoFGvAkEH3RelPEURm7QMgXqzC1.tcywmR7O6rY0i.FqSJQ")
                        .addHeader("X-PAYPAL-PEPN",
                                "AAFSonuhmIuz5N63eHmWGowVsM2ARmnROEd9CsPgwywX5hl7zbMO9Cg8hLZ0RM1HdkRJtgf0G1A30VqoPNvWCiiPySOBXQ")
                        .build();

                break;
            default:
                // Unmatched paths go on to the next interceptor or to the network as usual.
                response = chain.proceed(chain.request());
                break;
        }
        return response;

    }
}
