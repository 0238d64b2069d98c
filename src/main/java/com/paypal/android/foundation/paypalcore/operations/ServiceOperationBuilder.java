package com.paypal.android.foundation.paypalcore.operations;

import android.webkit.URLUtil;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.HttpRequestMethod;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataTransaction;
import com.paypal.android.foundation.core.data.Deserializer;
import com.paypal.android.foundation.core.data.ErrorDeserializer;
import com.paypal.android.foundation.core.data.method.JsonArrayRequestMethod;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.core.data.method.RawRequestMethod;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.core.model.IDataObject;
import com.paypal.android.foundation.core.operations.Operation;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.util.UriInspector;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This builder will create an Operation instance based on the request parameters passed in.
 * Clients can use this builder to create an operation
 * that would send request with specified parameters
 * in it.
 *
 * @param <TResult> The Type of the object that would be sent by server.
 */
public class ServiceOperationBuilder<TResult extends IDataObject> {
    /**
     * Compared with containsKey, so the match is case-sensitive: a caller header named
     * "content-type" is not seen here, and the JSON default is still added beside it.
     */
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private final HttpRequestMethod method;
    private final String endpoint;
    /**
     * Defaults to true in the constructor. When false, the built operation skips adding the
     * context headers.
     */
    protected boolean shouldSetContextHeaders;
    private JSONObject body;
    private JSONArray jsonArrayBody;
    /**
     * Set only when the constructor received a complete http(s) URL. When set, it replaces
     * whatever path the request is built with.
     */
    private String url;
    private Map<String, String> headers;
    private Map<String, String> params;
    private final Class<TResult> resultObjectClass;
    private RequestHeaderCreator requestHeaderCreator;
    private DataRequestQueuer dataRequestQueuer;
    private Deserializer responseDeserializer;
    private ErrorDeserializer errorDeserializer;
    private Deserializer resultDeserializer;
    private String rawContentType;
    private byte[] rawBody;

    /**
     * Creates a builder for the given method and endpoint. The endpoint may also be a complete
     * http(s) URL, whose domain must be supported.
     *
     * @param method      The HttpRequestMethod.
     * @param endpoint    The endpoint to use for request.
     * @param classOfType The class of the return type.
     */
    public ServiceOperationBuilder(HttpRequestMethod method, String endpoint, Class<TResult> classOfType) {
        // All three arguments are required. A null or empty value fails here, before any field is
        // set.
        CommonContracts.requireNonNull(method);
        CommonContracts.requireNonEmptyString(endpoint);
        CommonContracts.requireNonNull(classOfType);
        this.method = method;

        if (URLUtil.isHttpUrl(endpoint) || URLUtil.isHttpsUrl(endpoint)) {
            UriInspector uriInspector = new UriInspector(endpoint);
            if (uriInspector.isDomainUrlSupported()) {
                url = endpoint;
                this.endpoint = URI.create(url).getRawPath();
            } else {
                // A full URL whose domain UriInspector does not support is rejected outright.
                // Plain endpoints get no such check.
                throw new IllegalArgumentException(endpoint + " domain is not whitelisted");
            }
        } else {
            this.endpoint = endpoint;
        }

        resultObjectClass = classOfType;
        shouldSetContextHeaders = true;
    }

    public ServiceOperationBuilder(String endpoint, Class<TResult> classOfType) {
        this(HttpRequestMethod.GET, endpoint, classOfType);
    }

    /**
     * Specifies the headers to use for request.
     *
     * @param headers The headers.
     * @return The current ServiceOperationBuilder instance.
     */
    public ServiceOperationBuilder<TResult> headers(Map<String, String> headers) {
        // Copies the map, so the caller's later edits do not reach the request. Each call replaces
        // the previous headers rather than merging, and a null map throws.
        this.headers = new HashMap<>(headers);
        return this;
    }

    /**
     * Whether the default context headers should be set on request.
     *
     * @param shouldSetContextHeaders the flag.
     * @return The current ServiceOperationBuilder instance.
     */
    public ServiceOperationBuilder<TResult> shouldSetContextHeaders(boolean shouldSetContextHeaders) {
        this.shouldSetContextHeaders = shouldSetContextHeaders;
        return this;
    }


    /**
     * Specifies the parameters to use for request.
     *
     * @param params The parameters.
     * @return The current ServiceOperationBuilder instance.
     */
    public ServiceOperationBuilder<TResult> params(Map<String, String> params) {
        // Same copy-and-replace rule as headers: the caller's later edits are not seen, and a null
        // map throws.
        this.params = new HashMap<>(params);
        return this;
    }


    /**
     * Specifies the jsonObject body to use for request.
     *
     * @param body The jsonObject body.
     * @return The current ServiceOperationBuilder instance.
     */
    public ServiceOperationBuilder<TResult> body(JSONObject body) {
        try {
            // Deep-copies by reparsing the string form. The caller's later changes to the object
            // are not seen, and a null body throws.
            this.body = new JSONObject(body.toString());
        } catch (JSONException e) {
            CommonContracts.ensureShouldNeverReachHere();
        }
        return this;
    }

    /**
     * Specifies the jsonarray body to use for request.
     *
     * @param body The jsonarray body.
     * @return The current ServiceOperationBuilder instance.
     */
    public ServiceOperationBuilder<TResult> body(JSONArray body) {
        try {
            // Stored apart from the JSON object body. Only a PATCH without an object body sends
            // it.
            this.jsonArrayBody = new JSONArray(body.toString());
        } catch (JSONException e) {
            CommonContracts.ensureShouldNeverReachHere();
        }
        return this;
    }

    /**
     * Specifies the raw body to use for request.
     *
     * @param contentType content type of the raw bytes.
     * @param rawBody     raw bytes.
     * @return The current ServiceOperationBuilder instance.
     */
    public ServiceOperationBuilder<TResult> rawBody(String contentType, byte[] rawBody) {
        // The array is kept by reference, so changes the caller makes to it before sending change
        // what is sent.
        this.rawContentType = contentType;
        this.rawBody = rawBody;

        return this;
    }


    /**
     * Get RequestHeaderCreator.
     *
     * @return RequestHeaderCreator.
     */
    RequestHeaderCreator requestHeaderCreator() {
        return requestHeaderCreator;
    }

    /**
     * Get DataRequestQueuer.
     *
     * @return DataRequestQueuer.
     */
    DataRequestQueuer dataRequestQueuer() {
        return dataRequestQueuer;
    }

    /**
     * Get responseDeserializer.
     *
     * @return Deserializer.
     */
    Deserializer responseDeserializer() {
        return responseDeserializer;
    }

    /**
     * Get ErrorDeserializer.
     *
     * @return ErrorDeserializer.
     */
    ErrorDeserializer errorDeserializer() {
        return errorDeserializer;
    }

    /**
     * Get resultDeserializer.
     *
     * @return Deserializer.
     */
    Deserializer resultDeserializer() {
        return resultDeserializer;
    }

    /**
     * This interface will allow client to create headers for the operation, in place of the
     * default ones.
     *
     * @param requestHeaderCreator The implementation of RequestHeaderCreator interface.
     * @return The current ServiceOperationBuilder instance.
     */
    public ServiceOperationBuilder<TResult> requestHeaderCreator(RequestHeaderCreator requestHeaderCreator) {
        this.requestHeaderCreator = requestHeaderCreator;
        return this;
    }

    /**
     * This interface will allow client to queue DataRequest.
     *
     * @param dataRequestQueuer Implementation of DataRequestQueuer.
     * @return The current ServiceOperationBuilder instance.
     */
    public ServiceOperationBuilder<TResult> dataRequestQueuer(DataRequestQueuer dataRequestQueuer) {
        this.dataRequestQueuer = dataRequestQueuer;
        return this;
    }

    /**
     * This interface will allow client to deserialize http response.
     *
     * @param responseDeserializer Implementation of Deserializer interface.
     * @return The current ServiceOperationBuilder instance.
     */
    public ServiceOperationBuilder<TResult> responseDeserializer(Deserializer responseDeserializer) {
        this.responseDeserializer = responseDeserializer;
        return this;
    }

    /**
     * This interface will allow client to deserialize http error.
     *
     * @param errorDeserializer Implementation of ErrorDeserializer interface.
     * @return The current ServiceOperationBuilder instance.
     */
    public ServiceOperationBuilder<TResult> errorDeserializer(ErrorDeserializer errorDeserializer) {
        this.errorDeserializer = errorDeserializer;
        return this;
    }

    /**
     * This interface will allow client to deserialize result from http response.
     *
     * @param resultDeserializer Implementation of Deserializer interface.
     * @return The current ServiceOperationBuilder instance.
     */
    public ServiceOperationBuilder<TResult> resultDeserializer(Deserializer resultDeserializer) {
        this.resultDeserializer = resultDeserializer;
        return this;
    }

    /**
     * Creates Operation using a well configured builder
     *
     * @return The instance of Operation.
     */
    public Operation<TResult> build() {
        // The delegate builds the path, endpoint, params and headers. The returned operation
        // forwards to it and swaps in any hooks set on this builder. Both anonymous classes read
        // the builder's fields when called, not when built, so setters called after build still
        // affect the operation.
        final ServiceOperation<TResult> baseOperation = createOperationDelegate();
        return new ServiceOperation<TResult>(resultObjectClass) {
            @Override
            protected DataRequest getDataRequestWithPath(String endpoint, Map<String, String> headers, Map<String, String> params) {
                return baseOperation.getDataRequestWithPath(endpoint, headers, params);
            }

            @Override
            protected void updateParams(Map<String, String> params) {
                // Superclass params go in first and builder params last, so a builder param wins
                // on a key clash.
                super.updateParams(params);
                baseOperation.updateParams(params);
            }

            @Override
            protected Map<String, String> createHeaders() {
                // A custom creator replaces the default headers entirely instead of adding to
                // them.
                return requestHeaderCreator != null ? requestHeaderCreator.createHeaders() : super.createHeaders();
            }

            @Override
            protected void updateHeaders(Map<String, String> headers) {
                // Default headers first, then the delegate adds the Content-Type default and the
                // builder headers, which win on a key clash.
                super.updateHeaders(headers);
                baseOperation.updateHeaders(headers);
            }

            @Override
            protected void addContextHeadersTo(Map<String, String> headers) {
                // With the flag off, the map is left exactly as it came in.
                if (shouldSetContextHeaders) {
                    super.addContextHeadersTo(headers);
                }
            }

            @Override
            protected String getEndpoint() {
                return baseOperation.getEndpoint();
            }

            @Override
            DataTransaction queueDataRequest(DataRequest dataRequest, OperationListener<TResult> operationListener) {
                // A custom queuer takes over queueing completely; the superclass queueing is then
                // not used.
                if (dataRequestQueuer != null) {
                    return dataRequestQueuer.queueDataRequest(dataRequest, operationListener);
                }

                return super.queueDataRequest(dataRequest, operationListener);
            }

            @Override
            protected Deserializer responseDeserializer() {
                // A null hook, which is the default, falls back to the superclass deserializer.
                // The same rule holds for the error and result deserializers below.
                return responseDeserializer != null ? responseDeserializer : super.responseDeserializer();
            }

            @Override
            protected ErrorDeserializer errorDeserializer() {
                return errorDeserializer != null ? errorDeserializer : super.errorDeserializer();
            }

            @Override
            protected Deserializer resultDeserializer() {
                return resultDeserializer != null ? resultDeserializer : super.resultDeserializer();
            }
        };
    }

    /**
     * Holds the request-shaping logic. It is kept as its own operation so build() can wrap it with
     * the optional hooks.
     */
    ServiceOperation<TResult> createOperationDelegate() {
        return new ServiceOperation<TResult>(resultObjectClass) {
            @Override
            protected String getEndpoint() {
                return endpoint;
            }

            @Override
            protected DataRequest getDataRequestWithPath(String path, Map<String, String> headers, Map<String, String> params) {
                //Support for creating a service operation object with a complete URL.
                if (url != null) {
                    // The full URL, query string included, is used in place of the path the caller
                    // passed in.
                    path = url;
                }

                DataRequest dataRequest;

                switch (method) {
                    case GET:
                        // GET sends params only when there are some. An empty map is treated like
                        // null.
                        if (params == null || params.isEmpty()) {
                            // Empty params, create simple GET dataRequest.
                            dataRequest = DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), path, headers);
                        } else {
                            // Not empty params, create params GET dataRequest.
                            dataRequest = DataRequest.createParamsRequest(ParamsRequestMethod.Get(), path, headers, params);
                        }
                        break;
                    case POST:
                        // For POST the JSON object body takes priority over the raw body, and the
                        // array body is never sent.
                        if (body != null) {
                            // JSON body passed in, create json POST dataRequest.
                            dataRequest = DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Post(), path, headers, body);
                        } else if (rawBody != null) {
                            // RAW body passed in, create raw POST dataRequest.
                            dataRequest = DataRequest.createRawRequest(RawRequestMethod.Post(), path, headers, rawContentType, rawBody);
                        } else {
                            // No body passed in, create simple POST dataRequest.
                            dataRequest = DataRequest.createSimpleRequest(SimpleRequestMethod.Post(), path, headers);
                        }
                        break;
                    // PUT always sends the JSON object body, even when none was set. Raw and array
                    // bodies are ignored.
                    case PUT:
                        // JSON body object as json body.
                        dataRequest = DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Put(), path, headers, body);
                        break;
                    case PATCH:
                        // The object body wins over the array body when both are set.
                        if (body != null) {
                            // JSON body passed, create json PATCH dataRequest with body.
                            dataRequest = DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Patch(), path, headers, body);
                            break;
                        } else if (jsonArrayBody != null) {
                            // JSON Array body passed, create json PATCH dataRequest with body.
                            dataRequest = DataRequest.createJsonArrayRequest(JsonArrayRequestMethod.Patch(), path, headers, jsonArrayBody);
                            break;
                        }
                        // Neither body nor array body set: send the JSON object body as PUT does.
                        dataRequest = DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Patch(), path, headers, body);
                        break;
                    case DELETE:
                        // DELETE prefers params over the body. The body goes out only when params
                        // are null or empty.
                        if (params != null && !params.isEmpty()) {
                            // Not empty params, create params DELETE dataRequest.
                            dataRequest = DataRequest.createParamsRequest(ParamsRequestMethod.Delete(), path, headers, params);
                        } else if (body != null) {
                            // JSON object body as body.
                            dataRequest = DataRequest.createJsonObjectRequest(JsonObjectRequestMethod.Delete(), path, headers, body);
                        } else {
                            // Empty params, create simple DELETE dataRequest.
                            dataRequest = DataRequest.createSimpleRequest(SimpleRequestMethod.Delete(), path, headers);
                        }
                        break;
                    default:
                        // Should never reach here.
                        CommonContracts.ensureShouldNeverReachHere();
                        // Reached only if the contract check above returns, in which case the
                        // caller gets null.
                        dataRequest = null;
                }
                return dataRequest;
            }

            @Override
            protected void updateParams(Map<String, String> params) {
                super.updateParams(params);

                // The caller must pass a map to fill, because builder params are written into it
                // in place.
                CommonContracts.requireNonNull(params);
                if (ServiceOperationBuilder.this.params != null) {
                    params.putAll(ServiceOperationBuilder.this.params);
                }
            }

            @Override
            protected void updateHeaders(Map<String, String> headers) {
                super.updateHeaders(headers);

                CommonContracts.requireNonNull(headers);
                switch (method) {
                    case POST:
                    case PUT:
                    case PATCH:
                        // POST, PUT and PATCH get a JSON Content-Type only when none is present
                        // yet. This also applies to raw bodies, since the raw content type travels
                        // separately.
                        if (!headers.containsKey(HEADER_CONTENT_TYPE)) {
                            DataRequest.addApplicationJsonContentTypeInHeader(headers);
                        }
                        break;
                    case GET:
                    case DELETE:
                    default:
                        //Do nothing
                        break;
                }

                // Applied after the default, so a Content-Type given through headers() replaces
                // the JSON one.
                if (ServiceOperationBuilder.this.headers != null) {
                    headers.putAll(ServiceOperationBuilder.this.headers);
                }
            }
        };
    }

    /**
     * Returns the class of the result object of the operation.
     *
     * @return The class of the result object.
     */
    protected Class<TResult> getResultObjectClass() {
        return resultObjectClass;
    }

    /**
     * Interface which allows to implement custom headers.
     */
    public interface RequestHeaderCreator {
        /**
         * Creates headers for the operation.
         *
         * @return The header which Has name/value pairs.
         */
        Map<String, String> createHeaders();
    }

    /**
     * Interface which allows to implement datarequest queue.
     */
    public interface DataRequestQueuer {
        /**
         * This method can handles queueing the data request
         *
         * @param dataRequest       The data request object.
         * @param operationListener The operation listener.
         * @return data transaction class.
         */
        DataTransaction queueDataRequest(DataRequest dataRequest, OperationListener operationListener);

    }
}
