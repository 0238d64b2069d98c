/*
 * Collects mutable profile requests and serializes them into one JSON object. Its only key,
 * profileRequests, holds an array with each item's serialized form in the order the items were
 * added.
 */
package com.paypal.android.foundation.account.model;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class is a wrapper that serializes the list of profile requests
 */
public class ProfileItemsContainer {
    private static final DebugLogger L = DebugLogger.getLogger(ProfileItemsContainer.class);
    private static final String ROOT_KEY = "profileRequests";
    private List<MutableProfileItem> mutableProfileItems = new ArrayList<>();

    public void addProfileItem(MutableProfileItem mutableProfileItem) {
        CommonContracts.requireNonNull(mutableProfileItem);
        mutableProfileItems.add(mutableProfileItem);
    }

    public void removeProfileItem(MutableProfileItem mutableProfileItem) {
        CommonContracts.requireNonNull(mutableProfileItem);
        // Matches by closureId rather than by object identity and removes only the first match.
        // Breaking right after the remove also stops the loop from iterating further over the list
        // it just modified.
        for (MutableProfileItem item : mutableProfileItems) {
            if (item.getClosureId().equals(mutableProfileItem.getClosureId())) {
                mutableProfileItems.remove(item);
                break;
            }
        }
    }

    public int getProfileItemsSize() {
        return mutableProfileItems.size();
    }

    public JSONObject createJsonObject() {
        JSONObject containerJsonObject = new JSONObject();

        JSONArray profileRequests = new JSONArray();
        for (MutableProfileItem item : mutableProfileItems) {
            // Each item is serialized with a null argument, in insertion order.
            profileRequests.put(item.serialize(null));
        }

        try {
            containerJsonObject.put(ROOT_KEY, profileRequests);
        } catch (JSONException e) {
            L.error("createJsonObject failed");
        }
        return containerJsonObject;
    }
}
