package com.paypal.android.foundation.paypalcore;

import android.content.Context;

import com.paypal.android.foundation.core.CommonContracts;

/**
 * The JavaScript bridge a secure-URI web page calls when it is done: onSuccess with the value it
 * hands back, or onFailure with the error. Subclasses mark both with @JavascriptInterface.
 */
public abstract class SecureUriWebAppDelegate {
    private final Context mContext;

    public SecureUriWebAppDelegate(Context context) {
        CommonContracts.requireNonNull(context);
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    public abstract void onSuccess(String status);

    public abstract void onFailure(String error);
}
