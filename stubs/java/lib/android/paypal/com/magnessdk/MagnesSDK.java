// Stand-in for the device risk SDK (from the app's maker, not used): collects this device's data
// (pairing id, addresses, model, OS, app) and submits it nowhere.
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MagnesSDK {

    private static final MagnesSDK sInstance = new MagnesSDK();

    public static MagnesSDK getInstance() {
        return sInstance;
    }

    public MagnesResult collectAndSubmit(Context context, String pairingId, HashMap<String, String> additionalData) {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("pairing_id", pairingId);
            deviceInfo.put("ip_addrs", ipAddresses());
            deviceInfo.put("device_model", Build.MODEL);
            deviceInfo.put("os_type", "Android");
            deviceInfo.put("os_version", Build.VERSION.RELEASE);
            deviceInfo.put("app_id", context.getPackageName());
            deviceInfo.put("timestamp", System.currentTimeMillis());
            if (additionalData != null) {
                for (Map.Entry<String, String> entry : additionalData.entrySet()) {
                    deviceInfo.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new MagnesResult(deviceInfo);
    }

    /**
     * This device's non-loopback addresses, comma separated; empty when it has none.
     */
    private static String ipAddresses() {
        List<String> addresses = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface networkInterface : interfaces == null
                    ? Collections.<NetworkInterface>emptyList() : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        addresses.add(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
            // the interfaces can't be read: no address
        }
        return TextUtils.join(",", addresses);
    }
}
