// Stand-in for the one-touch SDK's approval request type (from the app's maker, not used). The
// billing stand-in answers by itself, so no request is ever handed to an approval handler.
package com.paypal.android.sdk.onetouch.core;

import android.content.Context;

public interface Request {

    String getBrowserSwitchUrl(Context context, String configuration) throws Exception;

    String getClientId();
}
