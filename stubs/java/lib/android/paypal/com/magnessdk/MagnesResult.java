// Stand-in for the device risk SDK's result (from the app's maker, not used): the device data of
// one collection.
package lib.android.paypal.com.magnessdk;

import org.json.JSONObject;

public class MagnesResult {

    private final JSONObject mDeviceInfo;

    MagnesResult(JSONObject deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    public JSONObject getDeviceInfo() {
        return mDeviceInfo;
    }
}
