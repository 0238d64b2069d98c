package com.paypal.android.foundation.core.test;

import android.content.Context;
import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.util.ResourceUtil;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Loads mock responses from a json file.
 * <pre>
 * e.g.
 *
 * {
 * "http://mock.example/foundation"  :
 *    {
 *      "GET" : [
 *                   {
 *                    "responseCode"     : 200,
 *                    "responseBodyJsonFile" : "response1.json",
 *                    "responseDelayMS" : 100
 *                   },
 *                   {
 *                    "responseCode"     : 200,
 *                    "responseBodyJsonFile" : "response2.json"
 *                   }
 *              ],
 *       "POST" : {
 *                   "responseCode"     : 200,
 *                   "responseBodyJsonFile" : "response3.json"
 *                }
 *    }
 * }
 * </pre>
 *
 */

public class MockFileLoader {

    private static final DebugLogger L = DebugLogger.getLogger(MockFileLoader.class.getName());

    /**
     * Attempts loading the raw resource, or else the context.getAssets() resource file, as a JSONObject
     * and calls loadMockData.<br>
     * Logs a warning if any problem occur and return false.
     *
     * @param jsonResourceFile the raw resource name or context.getAssets() resource route pointing to a json
     *                         resource to be loaded as the foundation mock data.
     * @param mockServer       the mock server to fill with resource files.
     * @return true if the mock data was loaded successfully and the MockServer can be used. False otherwise and
     * there is a problem.
     */
    public static boolean loadMockData(final String jsonResourceFile, MockServer mockServer) {
        CommonContracts.requireNonEmptyString(jsonResourceFile);
        CommonContracts.requireNonNull(mockServer);
        Context context = FoundationCore.appContext();
        String basePath = null;
        // The raw resource is tried first by name. An identifier of 0 means there is no such
        // resource, and assets are tried next.
        int identifier = context.getResources().getIdentifier(jsonResourceFile, "raw", context.getPackageName());
        JSONObject jsonObject;
        if (identifier > 0) {
            jsonObject = ResourceUtil.getJSONObjectFromRawResource(context, identifier);
        } else {
            jsonObject = ResourceUtil.getJSONObjectFromAssetsResource(context, jsonResourceFile);
            if (jsonObject != null) {
                // Only asset paths supply a base path. For example, "mocks/set.json" gives
                // "mocks", and a raw resource leaves it null.
                File parentFile = new File(jsonResourceFile).getParentFile();
                if (parentFile != null) {
                    basePath = parentFile.getPath();
                }
            }
        }

        if (jsonObject == null) {
            L.warning("Unable to load resource or asset %s", jsonResourceFile);
            return false;
        } else {
            loadMockData(jsonObject, basePath, mockServer);
            return true;
        }
    }

    /**
     * Adds all resource files specified in jsonObject to the mock server.<br>
     * A JSONException while reading the data triggers CommonContracts.ensureShouldNeverReachHere.<br>
     * The jsonObject should contain the url to mock as the key and the value should be a JSONObject whose key represent
     * http methods for which to mock responses and the value of it's keys contains information about the mock response body,
     * the response status code and the simulated delay. The delay portion is optional.
     *
     * @param jsonObject the object containing information for all mock responses.
     * @param basePath   the base path used for the "responseBodyJsonFile" key in the jsonObject. If this value is either null
     *                   or empty then the "responseBodyJsonFile" value will be used as is (e.g. either an asset or absolute file).
     * @param mockServer the mock server to store all mock responses into.
     */
    public static void loadMockData(JSONObject jsonObject, String basePath, MockServer mockServer) {
        CommonContracts.ensureNonNull(jsonObject);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String responseUrl = keys.next();
            JSONObject methodsObject = null;
            try {
                Object value = jsonObject.get(responseUrl);
                // A URL whose value is not an object is skipped without notice.
                if (value instanceof JSONObject) {
                    methodsObject = (JSONObject) value;
                    addResponseToMockServer(mockServer, responseUrl, methodsObject, basePath);
                }
            } catch (JSONException e) {
                CommonContracts.ensureShouldNeverReachHere();
            }
        }
    }

    private static void addResponseToMockServer(MockServer mockServer, String responseUrl, JSONObject methodsObject,
                                                String basePath) {
        Iterator<String> methodKeys = methodsObject.keys();

        while (methodKeys.hasNext()) {
            String methodKey = methodKeys.next();
            try {
                Object value = methodsObject.get(methodKey);
                if (value instanceof JSONObject) {
                    MockResponse mockResponse = getMockResponse((JSONObject) value, basePath);
                    mockServer.addMockResponse(responseUrl, methodKey, mockResponse);
                } else {
                    // A method value is either a single response object or an array of them. Any
                    // other type is skipped.
                    value = methodsObject.get(methodKey);
                    if (value instanceof JSONArray) {
                        JSONArray mockResponseArray = (JSONArray) value;
                        // Array entries are added in order, which becomes the order
                        // getMockResponse cycles through.
                        for (int i = 0; i < mockResponseArray.length(); i++) {
                            MockResponse mockResponse =
                                    getMockResponse(mockResponseArray.getJSONObject(i), basePath);
                            mockServer.addMockResponse(responseUrl, methodKey, mockResponse);
                        }
                    }
                }
            } catch (JSONException e) {
                CommonContracts.ensureShouldNeverReachHere();
            }
        }
    }

    private static MockResponse getMockResponse(JSONObject mockDataJsonObject,
                                                String basePath) throws JSONException {
        // A missing key throws JSONException. A non-string value throws ClassCastException.
        String mockResponseFileName = (String) mockDataJsonObject.get("responseBodyJsonFile");
        // A bare file name is resolved against basePath
        String bodyFilePath;
        // Only a bare name is resolved. For example, "response1.json" with base "mocks" becomes
        // "mocks/response1.json", while "other/r.json" is used as is.
        if (!TextUtils.isEmpty(basePath) && !mockResponseFileName.contains(File.separator)) {
            File bodyFile = new File(basePath, mockResponseFileName);
            bodyFilePath = bodyFile.getPath();
        } else {
            bodyFilePath = mockResponseFileName;
        }
        int responseCode;
        // -1 serves as the marker for an absent or non-integer value. The string path then throws
        // JSONException when the key is missing, or NumberFormatException for non-numeric text.
        int intResponseCode = mockDataJsonObject.optInt("responseCode", -1);
        if (intResponseCode == -1) {
            responseCode = Integer.parseInt(mockDataJsonObject.getString("responseCode"));
        } else {
            responseCode = intResponseCode;
        }

        // The delay is in milliseconds and defaults to 0 when absent.
        int delayResponse = mockDataJsonObject.optInt("responseDelayMS", 0);
        return new MockResponse(responseCode, bodyFilePath, delayResponse);
    }
}
