package com.paypal.android.foundation.core.test;

import android.content.Context;
import android.text.TextUtils;

import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.Storage;
import com.paypal.android.foundation.core.data.DataResponse;
import com.paypal.android.foundation.core.data.DelayableDataResponse;
import com.paypal.android.foundation.core.util.ResourceUtil;

import java.nio.charset.StandardCharsets;

/**
 * A canned answer: status code, the file holding its body and a delay (milliseconds). The body
 * file is looked up as a raw resource by name, then as an asset, then as a file of the app (where
 * the transaction recorder writes).
 */
public class MockResponse {
    private final int mResponseCode;
    private final String mResponseBodyFile;
    private final int mDelay;

    public MockResponse(int responseCode, String responseBodyFile) {
        this(responseCode, responseBodyFile, 0);
    }

    public MockResponse(int responseCode, String responseBodyFile, int delay) {
        mResponseCode = responseCode;
        mResponseBodyFile = responseBodyFile;
        mDelay = delay;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getResponseBodyFile() {
        return mResponseBodyFile;
    }

    public int getDelay() {
        return mDelay;
    }

    public DataResponse getDataResponse() {
        String body = readBody();
        return new DelayableDataResponse(mResponseCode, null, body != null ? body.getBytes(StandardCharsets.UTF_8) : null, mDelay);
    }

    private String readBody() {
        if (mResponseBodyFile == null) {
            return null;
        }
        Context context = FoundationCore.appContext();
        int identifier = context.getResources().getIdentifier(mResponseBodyFile, "raw", context.getPackageName());
        if (identifier > 0) {
            return ResourceUtil.getStringFromRawResource(context, identifier);
        }
        String body = ResourceUtil.getStringFromAssets(context, mResponseBodyFile);
        if (TextUtils.isEmpty(body) && Storage.fileExists(mResponseBodyFile)) {
            body = Storage.readStringFromFile(mResponseBodyFile);
        }
        return body;
    }
}
