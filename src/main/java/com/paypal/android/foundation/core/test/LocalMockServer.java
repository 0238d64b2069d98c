/*
 * Keeps mock responses in memory, keyed by URL and then by HTTP method, and hands them back in
 * rotation. A URL starting with "REGEX:" is stored with the prefix removed in a separate map. Its
 * key is then tried as a regular expression against request paths that have no exact entry. Each
 * method maps to a cyclic list, so repeated lookups walk through the responses in the order they
 * were added and then start over. Every read and write of the two maps synchronizes on the server
 * instance.
 */
package com.paypal.android.foundation.core.test;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.data.DataResponse;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * An in-memory Mock Server.
 *
 */

public class LocalMockServer implements MockServer<MockResponse> {
    /**
     * Holds plain URLs, which must equal the requested path exactly to be found.
     */
    private Map<String, UrlMockResponseCollection> mStaticUrlsToMockDataMap = new HashMap<>();
    /**
     * Keys are regex patterns without their prefix; they are tried in HashMap iteration order, so
     * when several patterns match one path, which one wins does not follow the order they were
     * added.
     */
    private Map<String, UrlMockResponseCollection> mDynamicUrlsToMockDataMap = new HashMap<>();

    /**
     * Marker that sends a URL to the dynamic map; it is stripped on add and put back by
     * toJsonObject.
     */
    private static final String REGEX_PREFIX = "REGEX:";

    private static final DebugLogger L = DebugLogger.getLogger(LocalMockServer.class.getName());

    @Override
    public boolean addMockResponse(final String url, final String httpMethod, final MockResponse mockResponse) {
        CommonContracts.requireNonNull(url);
        CommonContracts.requireNonEmptyString(httpMethod);
        CommonContracts.requireNonNull(mockResponse);

        synchronized (this) {

            // The map is picked from the raw url before the prefix is removed, because
            // getMockDataMap tests for the prefix; e.g. "REGEX:/v1/.*" goes to the dynamic map
            // under the key "/v1/.*".
            Map<String, UrlMockResponseCollection> urlsToMockDataMap = getMockDataMap(url);
            String urlToCompare = normalizeUrl(url);

            UrlMockResponseCollection currentUrlMockResponseCollection = urlsToMockDataMap.get(urlToCompare);
            if (currentUrlMockResponseCollection == null) {
                currentUrlMockResponseCollection = new UrlMockResponseCollection();
                currentUrlMockResponseCollection.put(httpMethod, createCollectionWithResponse(mockResponse));
                urlsToMockDataMap.put(urlToCompare, currentUrlMockResponseCollection);
            } else {
                MockResponseCyclicList mockResponseCyclicList = currentUrlMockResponseCollection.get(httpMethod);
                if (mockResponseCyclicList == null) {
                    currentUrlMockResponseCollection.put(httpMethod, createCollectionWithResponse(mockResponse));
                } else {
                    mockResponseCyclicList.add(mockResponse);
                }
            }
        }
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Only URL entries are counted, so a URL whose method lists were all removed still makes
        // the server non-empty.
        synchronized (this) {
            return (mStaticUrlsToMockDataMap.isEmpty() && mDynamicUrlsToMockDataMap.isEmpty());
        }
    }

    private MockResponseCyclicList createCollectionWithResponse(MockResponse mockResponse) {
        MockResponseCyclicList mockResponses = new MockResponseCyclicList();
        mockResponses.add(mockResponse);
        return mockResponses;
    }

    /**
     * Removes the first MockResponse that matches the url and http method.
     */
    @Override
    public boolean removeMockResponse(final String url, final String httpMethod) {
        L.debug("Removing first mock response for url %s and method %s", url, httpMethod);
        CommonContracts.requireNonNull(url);
        CommonContracts.requireNonEmptyString(httpMethod);
        synchronized (this) {
            Map<String, UrlMockResponseCollection> urlsToMockDataMap = getMockDataMap(url);
            String urlToCompare = normalizeUrl(url);

            UrlMockResponseCollection currentUrlMockResponseCollection = urlsToMockDataMap.get(urlToCompare);
            if (currentUrlMockResponseCollection == null) {
                // Nothing stored for this URL counts as done; every path through this method
                // returns true.
                return true;
            }

            MockResponseCyclicList mockResponseCyclicList = currentUrlMockResponseCollection.get(httpMethod);
            if (mockResponseCyclicList == null) {
                return true;
            }

            // An empty list drops the httpMethod key, otherwise its first response is removed
            if (mockResponseCyclicList.isEmpty()) {
                currentUrlMockResponseCollection.remove(httpMethod);
            } else {
                // Removing index 0 also resets the rotation so the new first response is served
                // next; emptying the list keeps the key, and a further call drops it.
                mockResponseCyclicList.remove(0);
            }
            return true;
        }
    }

    /**
     * Removes all the MockResponses that match the url and http method.
     */
    @Override
    public boolean removeAllMockResponses(final String url, final String httpMethod) {
        L.debug("Removing all mock response for url %s and method %s", url, httpMethod);
        CommonContracts.requireNonNull(url);
        CommonContracts.requireNonEmptyString(httpMethod);
        synchronized (this) {
            Map<String, UrlMockResponseCollection> urlsToMockDataMap = getMockDataMap(url);
            String urlToCompare = normalizeUrl(url);

            UrlMockResponseCollection currentUrlMockResponseCollection = urlsToMockDataMap.get(urlToCompare);
            if (currentUrlMockResponseCollection == null) {
                return true;
            }
            // Drops the whole list for this method but leaves the URL entry in place, even when no
            // method remains.
            currentUrlMockResponseCollection.remove(httpMethod);
            return true;
        }
    }

    @Override
    public DataResponse getMockResponse(final String urlPath, final String httpMethod) {
        L.debug("Getting mock response for url: %s", urlPath);
        CommonContracts.requireNonNull(urlPath);
        CommonContracts.requireNonEmptyString(httpMethod);

        synchronized (this) {
            // The exact lookup uses urlPath as given, with no prefix handling, so only static
            // entries can match here.
            UrlMockResponseCollection urlMockResponseCollection = mStaticUrlsToMockDataMap.get(urlPath);

            if (urlMockResponseCollection == null) {
                // Patterns are consulted only when no exact entry exists, and Pattern.matches
                // needs the whole path to match: "/v1/.*" matches "/v1/users" but not
                // "/api/v1/users".
                for (String regexUrl : mDynamicUrlsToMockDataMap.keySet()) {
                    if (Pattern.matches(regexUrl, urlPath)) {
                        urlMockResponseCollection = mDynamicUrlsToMockDataMap.get(regexUrl);
                        break;
                    }
                }
            }

            if (urlMockResponseCollection != null) {
                MockResponseCyclicList collection = urlMockResponseCollection.get(httpMethod);
                // The first matching pattern decides; if it has no list for this method, null is
                // returned without trying other patterns.
                if (collection == null) {
                    return null;
                }
                if (!collection.isEmpty()) {
                    // Advances the rotation, so the next call for the same URL and method gets the
                    // following response.
                    MockResponse mockResponse = collection.getNext();
                    if (mockResponse != null) {
                        return mockResponse.getDataResponse();
                    }
                }
            }
        }
        // no mock data for given url and method
        return null;
    }

    @Override
    public boolean clearAllMockData() {
        L.debug("Clearing all mock data");
        synchronized (this) {
            mStaticUrlsToMockDataMap.clear();
            mDynamicUrlsToMockDataMap.clear();
        }
        return true;
    }

    /**
     * Key-value pairs where key is a url, and value is a {@link com.paypal.android.foundation.core.test.LocalMockServer.UrlMockResponseCollection}.
     *
     * @return the JSONObject representing the above Key and value pair.
     */
    public JSONObject toJsonObject() {
        // Uses the same keys that MockFileLoader reads ("responseCode", "responseBodyJsonFile",
        // "responseDelayMS"), so the result can be loaded back into a server. A key that fails to
        // be put is logged and skipped rather than aborting the export.
        JSONObject finalJsonMock = new JSONObject();
        synchronized (this) {
            Iterator<Entry<String, UrlMockResponseCollection>> urlToMockResponsesIterator =
                    mStaticUrlsToMockDataMap.entrySet().iterator();
            while (urlToMockResponsesIterator.hasNext()) {
                Entry<String, UrlMockResponseCollection> urlToMockResponses = urlToMockResponsesIterator.next();
                UrlMockResponseCollection urlMockResponseCollection = urlToMockResponses.getValue();
                try {
                    finalJsonMock.put(urlToMockResponses.getKey(), urlMockResponseCollection.toJsonObject());
                } catch (JSONException e) {
                    L.debug("Unable to add json object");
                }
            }

            Iterator<Entry<String, UrlMockResponseCollection>> urlToRegexIterator =
                    mDynamicUrlsToMockDataMap.entrySet().iterator();
            while (urlToRegexIterator.hasNext()) {
                Entry<String, UrlMockResponseCollection> urlToMockResponses = urlToRegexIterator.next();
                UrlMockResponseCollection urlMockResponseCollection = urlToMockResponses.getValue();
                try {
                    // Restores the prefix so that reloading the output puts these keys back into
                    // the dynamic map.
                    finalJsonMock.put(REGEX_PREFIX + urlToMockResponses.getKey(),
                            urlMockResponseCollection.toJsonObject());
                } catch (JSONException e) {
                    L.debug("Unable to add json object");
                }
            }
        }
        return finalJsonMock;
    }

    private Map<String, UrlMockResponseCollection> getMockDataMap(final String url) {
        // Decides by the raw url, so the caller must pass it before normalizeUrl strips the
        // prefix.
        return url.startsWith(REGEX_PREFIX) ? mDynamicUrlsToMockDataMap : mStaticUrlsToMockDataMap;
    }

    private String normalizeUrl(final String url) {
        // Only the leading prefix is removed; "REGEX:/a" becomes "/a".
        return url.startsWith(REGEX_PREFIX) ? url.replaceFirst(REGEX_PREFIX, "") : url;
    }

    /**
     * Key-value pairs where key is an http method, and value is a list of {@link com.paypal.android.foundation.core.test.MockResponse}s.
     */
    private static class UrlMockResponseCollection extends HashMap<String, MockResponseCyclicList> {

        /**
         * Represents key-value pairs where the key is an http method, and the value is an array of json objects that
         * represents {@link com.paypal.android.foundation.core.test.MockResponse}s.
         *
         * @return the JSONObject representing the above key and value pairs.
         */
        public JSONObject toJsonObject() {
            JSONObject urlToJsonArray = new JSONObject();

            Set<Entry<String, MockResponseCyclicList>> entrySet = this.entrySet();

            Iterator<Entry<String, MockResponseCyclicList>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Entry<String, MockResponseCyclicList> entry = iterator.next();

                // Each method's responses become one JSON array, in list order, regardless of
                // where the rotation currently stands.
                JSONArray jsonArray = createJsonArray(entry.getValue());
                try {
                    urlToJsonArray.put(entry.getKey(), jsonArray);
                } catch (JSONException e) {
                    L.debug("Unable to add json array");
                }
            }

            return urlToJsonArray;
        }

        private JSONArray createJsonArray(MockResponseCyclicList mockResponseCyclicList) {
            CommonContracts.requireNonNull(mockResponseCyclicList);

            JSONArray jsonArray = new JSONArray();
            for (MockResponse mockResponse : mockResponseCyclicList) {
                jsonArray.put(createJsonObject(mockResponse));
            }
            return jsonArray;
        }

        private JSONObject createJsonObject(MockResponse mockResponse) {
            // requireAny lets a null entry through; such an entry is written as an empty JSON
            // object.
            CommonContracts.requireAny(mockResponse);

            JSONObject jsonObject = new JSONObject();
            if (mockResponse == null) {
                return jsonObject;
            }

            try {
                jsonObject.put("responseCode", mockResponse.getResponseCode());
                jsonObject.put("responseBodyJsonFile", mockResponse.getResponseBodyFile());
                // The delay in milliseconds is written even when it is zero.
                jsonObject.put("responseDelayMS", mockResponse.getDelay());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * A list that forces "next()" to be a circular call. That is, when the end of the list is reached, it iterates
     * back to the beginning.
     */
    private static class MockResponseCyclicList extends ArrayList<MockResponse> {

        /**
         * Index of the response getNext returns next; it may equal or exceed size() after removals
         * and is wrapped to 0 on the following call.
         */
        private int nextIndex = 0;

        /**
         * Returns null only for an empty list. With [A, B] successive calls give A, B, then
         * nextIndex is 2, which is not below size 2, so it wraps and gives A again.
         */
        public MockResponse getNext() {
            if (isEmpty()) {
                return null;
            }
            // The check is >= rather than == so that an index left past the end after the list
            // shrank also wraps.
            if (nextIndex >= size()) {
                nextIndex = 0;
            }
            return get(nextIndex++);
        }

        @Override
        public MockResponse remove(int index) {
            // Pointing nextIndex at the removed slot makes the element that slides into it the
            // next one served: [A, B, C] after remove(0) is [B, C], and getNext returns B.
            nextIndex = index;
            return super.remove(index);
        }
    }
}
