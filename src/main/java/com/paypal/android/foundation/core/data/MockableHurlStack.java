/*
 * Volley HTTP stack that answers a request from a MockServer when it has a match, and otherwise
 * passes the request to HurlStack's real network call. performRequest looks up the request's
 * path-with-query and verb, waits out any configured delay, and turns the mock DataResponse into
 * an Apache HttpResponse. With server responses disabled, a missed lookup fails a contract instead
 * of falling back. Each mock hit logs an error-level warning.
 */
package com.paypal.android.foundation.core.data;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.test.MockServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

class MockableHurlStack extends HurlStack {
    private static final DebugLogger logger = DebugLogger.getLogger(MockableHurlStack.class);
    private MockServer mMockServer;
    /**
     * When true, a request with no mock match must not reach the network.
     */
    private boolean mDisableServerResponses;


    public MockableHurlStack(UrlRewriter rewriter, SSLSocketFactory sslSocketFactory, MockServer mockServer, boolean disableServerResponses) {
        super(rewriter, sslSocketFactory);
        CommonContracts.requireNonNull(mockServer);
        mMockServer = mockServer;

        mDisableServerResponses = disableServerResponses;
    }


    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> requestHeaders) throws IOException, AuthFailureError {
        // Attempt to get the mock data response, if mock server is enabled.
        DataResponse dataResponse = getMockDataResponse(request);

        if (dataResponse != null) {
            warnUseOfMockServer();

            // Only a DelayableDataResponse carries a delay, and a delay of zero or less means no
            // wait. The sleep blocks the calling network thread; an interrupt is logged and the
            // response is still returned.
            if (dataResponse instanceof DelayableDataResponse) {
                DelayableDataResponse delayableDataResponse = (DelayableDataResponse)dataResponse;
                if (delayableDataResponse.getDelay() > 0) {
                    try {
                        Thread.sleep(delayableDataResponse.getDelay());
                    } catch (InterruptedException e) {
                        logger.logException(DebugLogger.LogLevel.ERROR, e);
                    }
                }
            }

            return getHttpResponse(dataResponse);
        }
        else {
            // Falls back to the real network only when server responses are allowed.
            DesignByContract.ensure(!mDisableServerResponses, "Server responses are disabled but no mock response found for: " + request.getUrl());
            return super.performRequest(request, requestHeaders);
        }
    }


    private DataResponse getMockDataResponse(Request<?> request) {
        CommonContracts.requireNonNull(request);

        URI uri;
        try {
            // A URL that does not parse is logged and treated as no match, which then takes the
            // fallback or disabled path.
            uri = new URI(request.getUrl());
        }
        catch (URISyntaxException e) {
            logger.logException(DebugLogger.LogLevel.ERROR, e);
            return null;
        }

        // Note: only use the path to cut out the URL host. We need the query string b/c it may be relevant to the lookup. I.e. /core/auth?grant_type=foo
        String urlPathAndParams = uri.getRawPath() != null ? uri.getRawPath() : "";
        if (uri.getRawQuery() != null) {
            urlPathAndParams += "?" + uri.getRawQuery();
        }
        logger.debug("MOCK SERVER urlPathAndParams to lookup: %s", urlPathAndParams);

        CommonContracts.ensureNonNull(mMockServer);
        DataResponse dataResponse = mMockServer.getMockResponse(urlPathAndParams, getMethodVerb(request.getMethod()));

        if (dataResponse == null) {
            StringBuilder warningMessage = new StringBuilder()
                    .append("############################################\n")
                    .append("# !!!!!! MOCK SERVER LOOKUP NO MATCH !!!!!! #\n")
                    .append(String.format("# !!! Path: %s !!! #\n", urlPathAndParams));
            // The banner states which way the caller goes next.
            if (mDisableServerResponses) {
                warningMessage.append("# !!!!! service call disabled, will not fallback !!!!! #\n");
            }
            else {
                warningMessage.append("# !!!!! will fallback to service call !!!!! #\n");
            }
            warningMessage.append("############################################\n");
            logger.warning(warningMessage.toString());
            return null;
        }

        return dataResponse;
    }


    /**
     * The status line uses HTTP/1.1, the mock's status code and no reason phrase. The body is
     * encoded as UTF-8, and a null header map leaves only the status and the body.
     */
    private HttpResponse getHttpResponse(DataResponse dataResponse) throws UnsupportedEncodingException {
        CommonContracts.ensureNonNull(dataResponse);

        HttpResponse httpResponse = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1,
                dataResponse.getStatusCode(), null));

        // Set headers
        if (dataResponse.getHeaders() != null) {
            // setHeader replaces any header of the same name, so each mock header appears once.
            for (Map.Entry<String, String> entry : dataResponse.getHeaders().entrySet()) {
                httpResponse.setHeader(entry.getKey(), entry.getValue());
            }
        }

        // Set body
        httpResponse.setEntity(new StringEntity(dataResponse.getResponseString(), "UTF-8"));
        return httpResponse;
    }


    /**
     * Maps Volley's integer method constants to the verb strings the mock server is keyed by; any
     * other value fails a contract and yields null.
     */
    private String getMethodVerb(int volleyMethod) {
        String methodVerb;

        switch(volleyMethod) {
            case Request.Method.GET: {
                methodVerb = "GET";
                break;
            }
            case Request.Method.POST: {
                methodVerb = "POST";
                break;
            }
            case Request.Method.PUT: {
                methodVerb = "PUT";
                break;
            }
            case Request.Method.PATCH: {
                methodVerb = "PATCH";
                break;
            }
            case Request.Method.DELETE: {
                methodVerb = "DELETE";
                break;
            }
            case Request.Method.HEAD: {
                methodVerb = "HEAD";
                break;
            }
            case Request.Method.OPTIONS: {
                methodVerb = "OPTIONS";
                break;
            }
            case Request.Method.TRACE: {
                methodVerb = "TRACE";
                break;
            }
            default: {
                methodVerb = null;
                CommonContracts.ensureShouldNeverReachHere();
            }
        }

        return methodVerb;
    }

    /**
     * Logged at error level so the warning stands out whenever a mock response is served.
     */
    private static void warnUseOfMockServer() {
        StringBuilder warningMessage = new StringBuilder()
                .append("#####################################################################")
                .append("\n#")
                .append("\n#!!!!!!  DO NOT SHIP - Currently using LOCAL MOCK SERVER !!!!!!")
                .append("\n#")
                .append("\n#####################################################################");

        logger.error(warningMessage.toString());
    }
}
