/*
 * Describes one outgoing request: a method object that carries the verb, a path, headers, query or
 * form params, and at most one body, which is a JSON object, a JSON array or raw bytes. Requests
 * are built only through the static factories, because the constructor is private, and each
 * factory fixes the body kind and the Content-Type. getData turns the body into bytes by branching
 * on the method's subtype, encoding text as UTF-8 and gzipping it when withGzipContentEncoding has
 * put Content-Encoding: gzip into the headers. For logging, toString and the sanitized getters
 * replace values under the keys from getSanitizationKeys with a redaction marker.
 * getUrlPathAndQueryString derives the path and query part of the URL.
 */
package com.paypal.android.foundation.core.data;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.data.method.DataRequestMethod;
import com.paypal.android.foundation.core.data.method.FormUrlEncodedRequestMethod;
import com.paypal.android.foundation.core.data.method.JsonArrayRequestMethod;
import com.paypal.android.foundation.core.data.method.JsonObjectRequestMethod;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.core.data.method.RawRequestMethod;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataRequest {
    private static final String CONTENT_ENCODING_GZIP = "gzip";
    private static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String HEADER_CONTENT_TYPE_APPLICATION_JSON = "application/json";
    private static final DebugLogger logger = DebugLogger.getLogger("DataRequest");
    private final String path;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final JSONObject object;
    private final DataRequestMethod method;
    /**
     * Always starts as the single key "Authorization" from the constructor; subclasses can replace
     * it through setDefaultSanitizationKeys.
     */
    private List<String> defaultSanitizationKeys;
    /**
     * Caller-supplied keys, null until setSanitizationKeys is called; merged with the defaults in
     * getSanitizationKeys.
     */
    private List<String> sanitizationKeys;
    private byte[] rawBody;
    /**
     * Stored and returned here only, and used until setNetworkRequestTimeout replaces it.
     */
    private int networkRequestTimeout = 20000;
    private JSONArray jsonArray;
    /**
     * Both flags are only stored and returned by this class; no method here reads them.
     */
    private boolean shouldRedactBody = false;
    private boolean shouldTruncateBody = false;

    /**
     * Each factory passes null for the body kinds it does not use, so params, object, rawBody and
     * jsonArray are never set together except params with no body.
     */
    private DataRequest(DataRequestMethod method, String path, String contentType, Map<String, String> headers, Map<String, String> params, JSONObject object, byte[] rawBody, JSONArray jsonArray) {
        CommonContracts.requireNonNull(method);
        CommonContracts.requireNonEmptyString(path);
        CommonContracts.requireAny(contentType);
        CommonContracts.requireAny(headers);
        CommonContracts.requireAny(params);
        CommonContracts.requireAny(object);
        CommonContracts.requireAny(rawBody);
        CommonContracts.requireAny(jsonArray);

        this.method = method;
        this.path = path;

        // A non-empty contentType is written into the caller's own headers map, or into a new
        // HashMap when none was given, so the caller's map gains the Content-Type entry; a null or
        // empty contentType leaves headers as passed.
        if (!TextUtils.isEmpty(contentType)) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(HEADER_CONTENT_TYPE, contentType);
        }

        // Null headers or params become empty maps, so the getters and the sanitizing code never
        // receive null from these fields.
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.params = params == null ? Collections.<String, String>emptyMap() : params;
        this.object = object;
        this.defaultSanitizationKeys = Arrays.asList("Authorization");
        this.rawBody = rawBody;
        this.jsonArray = jsonArray;
    }

    /**
     * Carries no content type, params or body, so getData returns null for this kind.
     */
    public static DataRequest createSimpleRequest(SimpleRequestMethod method, String path, Map<String, String> headers) {
        return new DataRequest(method, path, null, headers, null, null, null, null);
    }

    /**
     * Params travel in the URL, not the body: getData yields null here, and
     * getUrlPathAndQueryString appends them for GET when the path has no query.
     */
    public static DataRequest createParamsRequest(ParamsRequestMethod method, String path, Map<String, String> headers, Map<String, String> params) {
        return new DataRequest(method, path, null, headers, params, null, null, null);
    }

    /**
     * The params become the request body, form-encoded by DataUtils.encodeParameters in getData.
     */
    public static DataRequest createFormUrlEncodedRequest(FormUrlEncodedRequestMethod method, String path, Map<String, String> headers, Map<String, String> params) {
        return new DataRequest(method, path, "application/x-www-form-urlencoded", headers, params, null, null, null);
    }

    public static DataRequest createJsonObjectRequest(JsonObjectRequestMethod method, String path, Map<String, String> headers, JSONObject object) {
        return new DataRequest(method, path, "application/json", headers, null, object, null, null);
    }

    /**
     * contentType may be null or empty, and then no Content-Type header is added.
     */
    public static DataRequest createRawRequest(RawRequestMethod method, String path, Map<String, String> headers, String contentType, byte[] rawContent) {
        return new DataRequest(method, path, contentType, headers, null, null, rawContent, null);
    }

    public static DataRequest createJsonArrayRequest(JsonArrayRequestMethod method, String path, Map<String, String> headers, JSONArray array) {
        return new DataRequest(method, path, "application/json", headers, null, null, null, array);
    }

    /**
     * Rejects Simple and Params methods, which have no body to compress, then records the header
     * that encodeContent checks later; it returns this so it can be chained onto a factory call.
     */
    public DataRequest withGzipContentEncoding() {
        DesignByContract.ensure(
                !(method instanceof SimpleRequestMethod) &&
                        !(method instanceof ParamsRequestMethod),
                "Gzip encoding is only supported for requests with body content"
        );
        CommonContracts.ensureNonNull(headers);
        headers.put(HEADER_CONTENT_ENCODING, CONTENT_ENCODING_GZIP);
        return this;
    }

    public boolean shouldRedactBody() {
        return shouldRedactBody;
    }

    public void setShouldRedactBody(boolean shouldRedactBody) {
        this.shouldRedactBody = shouldRedactBody;
    }

    public boolean shouldTruncateBody() {
        return shouldTruncateBody;
    }

    public void setShouldTruncateBody(boolean shouldTruncateBody) {
        this.shouldTruncateBody = shouldTruncateBody;
    }

    @Override
    public String toString() {
        // The logging config decides between raw and sanitized values; only headers, params and
        // the JSON object are printed, so jsonArray and rawBody never appear.
        boolean showRawLogs = FoundationCore.loggingConfig().isShowRawLogs();
        StringBuilder sb = new StringBuilder();
        sb.append("DataRequest {");
        sb.append("method='").append(method.getVerb()).append('\'');
        sb.append(", path='").append(path).append('\'');
        sb.append(", headers=").append(showRawLogs ? getHeaders() : getHeadersSanitized());
        sb.append(", params=").append(showRawLogs ? getParams() : getParamsSanitized());

        if (object != null) {
            sb.append(", object='").append(showRawLogs ? getObject() : getObjectSanitized()).append('\'');
        }
        sb.append('}');
        return sb.toString();
    }

    public DataRequestMethod getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public JSONObject getObject() {
        return object;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    protected List<String> getDefaultSanitizationKeys() {
        return defaultSanitizationKeys;
    }

    protected void setDefaultSanitizationKeys(List<String> defaultSanitizationKeys) {
        this.defaultSanitizationKeys = defaultSanitizationKeys;
    }

    public void setSanitizationKeys(List<String> sanitizationKeys) {
        this.sanitizationKeys = sanitizationKeys;
    }

    /**
     * With caller keys ["password"] and the defaults ["Authorization"], this returns a new list
     * ["password", "Authorization"]; copying into an ArrayList first avoids adding to the
     * fixed-size default list.
     */
    public List<String> getSanitizationKeys() {
        if (sanitizationKeys != null && defaultSanitizationKeys != null && !defaultSanitizationKeys.isEmpty()) {
            List<String> finalList = new ArrayList<>(sanitizationKeys);
            finalList.addAll(defaultSanitizationKeys);
            return finalList;
        } else if (sanitizationKeys != null) {
            return sanitizationKeys;
        } else {
            return defaultSanitizationKeys;
        }
    }

    /**
     * Redacts by exact, case-sensitive key match on a HashMap copy, so the request's own map is
     * not written.
     */
    private static Map<String, String> sanitizeValues(Map<String, String> map, List<String> sanitizationKeys) {
        CommonContracts.requireAny(map);
        CommonContracts.requireAny(sanitizationKeys);

        // When there is nothing to redact the same map instance is returned, not a copy.
        if (map == null || map.isEmpty() ||
                sanitizationKeys == null || sanitizationKeys.isEmpty()) {
            return map;
        }

        final Map<String, String> sanitizedMap = new HashMap<>(map);
        for (String key : sanitizationKeys) {
            if (sanitizedMap.containsKey(key)) {
                // Only keys already present are replaced; listed keys that are absent are not
                // added.
                sanitizedMap.put(key, "* redacted *");
            }
        }
        return sanitizedMap;
    }

    private static JSONObject sanitizeValues(JSONObject json, List<String> sanitizationKeys) {
        CommonContracts.requireNonNull(json);
        CommonContracts.requireNonNull(sanitizationKeys);

        final JSONObject jsonObject = JsonUtil.copy(json);
        try {
            for (String key : sanitizationKeys) {
                // isNull is true for both missing keys and JSON null values, so those keys are
                // skipped rather than inserted as redacted.
                if (!jsonObject.isNull(key)) {
                    Object o = jsonObject.get(key);
                    // A listed key holding an object is searched, not replaced whole: with keys
                    // ["card"], {"card":{"card":"x","id":"7"}} becomes {"card":{"card":"* redacted
                    // *","id":"7"}}. Objects under unlisted keys are never visited.
                    if (o instanceof JSONObject) {
                        // recursively sanitize the kidos
                        jsonObject.put(key, sanitizeValues((JSONObject) o, sanitizationKeys));
                    } else {
                        jsonObject.put(key, "* redacted *");
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error the copy is returned as far as redaction got.
            logger.logException(DebugLogger.LogLevel.ERROR, e);
        }
        return jsonObject;
    }

    /**
     * Builds a new array element by element: nested arrays are handled recursively, objects go
     * through the object version, and other values are copied as they are.
     */
    private static JSONArray sanitizeValues(JSONArray json, List<String> sanitizationKeys) {
        CommonContracts.requireNonNull(json);
        CommonContracts.requireNonNull(sanitizationKeys);

        final JSONArray jsonArray = new JSONArray();
        int size = json.length();
        for (int i = 0; i < size; i++) {
            try {
                Object element = json.get(i);
                if (element instanceof JSONArray) {
                    element = sanitizeValues((JSONArray) element, sanitizationKeys);
                }
                jsonArray.put(element instanceof JSONObject ? sanitizeValues((JSONObject) element, sanitizationKeys) : element);
            } catch (JSONException e) {
                logger.logException(DebugLogger.LogLevel.ERROR, e);
                // Stopping here drops every element after the failing index, so the returned array
                // can be shorter than the input.
                break;
            }
        }
        return jsonArray;
    }

    public Map<String, String> getHeadersSanitized() {
        return sanitizeValues(headers, getSanitizationKeys());
    }

    public Map<String, String> getParamsSanitized() {
        return sanitizeValues(params, getSanitizationKeys());
    }

    public JSONObject getObjectSanitized() {
        List<String> sanitizationKeys = getSanitizationKeys();
        // Returns the original object, not a copy, when it is null or empty or there are no keys.
        boolean needsSanitization = object != null && object.length() > 0 &&
                sanitizationKeys != null && !sanitizationKeys.isEmpty();
        return needsSanitization ? sanitizeValues(object, sanitizationKeys) : object;
    }

    /**
     * Passing null keys means no redaction, which gives the bytes actually sent; getDataSanitized
     * passes the merged keys for logging.
     */
    public byte[] getData() {
        return this.getData(null);
    }

    public byte[] getDataSanitized() {
        return this.getData(this.getSanitizationKeys());
    }


    private byte[] getData(List<String> sanitizationKeys) {
        CommonContracts.requireAny(sanitizationKeys);

        String content = null;

        if (method instanceof JsonObjectRequestMethod) {
            if (object != null) {
                // An empty JSON object fails this DesignByContract check; a null object leaves
                // content null.
                DesignByContract.require(object.length() > 0, "JSON object must be non-empty");
                if (sanitizationKeys != null && !sanitizationKeys.isEmpty()) {
                    content = sanitizeValues(object, sanitizationKeys).toString();
                } else {
                    content = object.toString();
                }
            }
        } else if (method instanceof FormUrlEncodedRequestMethod) {
            if (params != null) {
                DesignByContract.require(params.size() > 0, "params must be non-empty");
                // With null keys, sanitizeValues returns params unchanged, so the unsanitized body
                // encodes the real values.
                content = DataUtils.encodeParameters(sanitizeValues(params, sanitizationKeys));
            }
        } else if (method instanceof RawRequestMethod) {
            // raw data should NOT be converted to a string
            return rawBody;
        } else if (method instanceof JsonArrayRequestMethod) {
            if (jsonArray != null) {
                DesignByContract.require(jsonArray.length() > 0, "JSON Array must be non-empty");
                if (sanitizationKeys != null && !sanitizationKeys.isEmpty()) {
                    content = sanitizeValues(jsonArray, sanitizationKeys).toString();
                } else {
                    content = jsonArray.toString();
                }
            }
        }

        // Simple and Params methods leave content null, and encodeContent turns that into a null
        // body.
        return encodeContent(content);
    }

    public int getNetworkRequestTimeout() {
        return networkRequestTimeout;
    }

    public void setNetworkRequestTimeout(int timeout) {
        networkRequestTimeout = timeout;
    }

    /**
     * Returns the path and query string portion of the request URL
     *
     * @return The path and query string of the request URL, or null when the URI is invalid.
     */
    public String getUrlPathAndQueryString() {
        URI serviceURI;

        try {
            serviceURI = new URI(getPath());
        } catch (URISyntaxException e) {
            // A path that is not a valid URI yields null rather than an exception.
            return null;
        }
        String pathAndQuery = "";

        if (serviceURI.getRawPath() != null) {
            pathAndQuery = serviceURI.getRawPath();
        }

        if (serviceURI.getRawQuery() != null) {
            // A query already present in the path wins, and params are not appended.
            pathAndQuery += "?" + serviceURI.getRawQuery();

        } else if (getParams() != null && !getParams().isEmpty() && "GET".equals(getMethod().getVerb())) {
            // Only for GET: the path "/v1/items" with params becomes "/v1/items?" followed by
            // DataUtils.encodeParameters output.
            pathAndQuery += "?" + DataUtils.encodeParameters(getParams());
        }

        return pathAndQuery;
    }

    private byte[] encodeContent(String content) {
        // Null or empty content gives a null result, not an empty array.
        boolean hasContent = !TextUtils.isEmpty(content);
        byte[] rawContent = null;
        if (hasContent) {
            try {
                rawContent = content.getBytes("UTF-8");
                String contentEncoding = (headers != null) ? headers.get(HEADER_CONTENT_ENCODING) : null;
                // Compresses only when the header value is exactly "gzip", as set by
                // withGzipContentEncoding.
                rawContent = (CONTENT_ENCODING_GZIP.equals(contentEncoding)) ? encodeContentWithGzip(rawContent) : rawContent;
            } catch (IOException e) {
                // If getBytes fails the result stays null; if gzip fails, the uncompressed UTF-8
                // bytes already assigned are returned.
                logger.logException(DebugLogger.LogLevel.ERROR, e);
            }
        }
        return rawContent;
    }

    private byte[] encodeContentWithGzip(byte[] content) throws IOException {
        ByteArrayOutputStream outputBytes = new ByteArrayOutputStream();
        GZIPOutputStream outputStream = new GZIPOutputStream(outputBytes);
        try {
            outputStream.write(content);
            outputStream.flush();
            // Closing before toByteArray writes the gzip trailer into outputBytes; the finally
            // block closes the stream when write or flush throws.
            outputStream.close();
            return outputBytes.toByteArray();
        } finally {
            outputStream.close();
        }
    }

    /**
     * Writes into the given map, so it must be non-null and writable.
     */
    public static void addApplicationJsonContentTypeInHeader(Map<String, String> headers) {
        CommonContracts.requireNonNull(headers);
        headers.put(HEADER_CONTENT_TYPE, HEADER_CONTENT_TYPE_APPLICATION_JSON);
    }
}
