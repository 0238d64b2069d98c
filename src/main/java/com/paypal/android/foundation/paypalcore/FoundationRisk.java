package com.paypal.android.foundation.paypalcore;

import android.content.Context;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lib.android.paypal.com.magnessdk.MagnesResult;
import lib.android.paypal.com.magnessdk.MagnesSDK;

/**
 * The device risk data that service calls send. Each pairing id names one collection of device
 * data handed to the Magnes SDK; the id goes out as the client metadata id header and the data as
 * the riskData field of log-in and binding requests.
 */
public class FoundationRisk {
    private static final DebugLogger L = DebugLogger.getLogger(FoundationRisk.class);

    private final Context mContext;
    private final FoundationCore.DeviceInfo mDeviceInfo;
    private final FoundationCore.AppInfo mAppInfo;
    private String mDysonPairingId;
    private MagnesResult mCurrentMagnesResult;

    FoundationRisk(Context context, FoundationCore.DeviceInfo deviceInfo, FoundationCore.AppInfo appInfo) {
        CommonContracts.requireNonNull(context);
        CommonContracts.requireNonNull(deviceInfo);
        CommonContracts.requireNonNull(appInfo);
        mContext = context;
        mDeviceInfo = deviceInfo;
        mAppInfo = appInfo;
    }

    /**
     * Makes the first pairing id and collects the device data for it.
     */
    void initRisk() {
        generatePairingIdAndNotifyDyson();
    }

    public Context getContext() {
        return mContext;
    }

    public synchronized String getDysonPairingId() {
        return mDysonPairingId;
    }

    public synchronized MagnesResult getCurrentMagnesResult() {
        return mCurrentMagnesResult;
    }

    public void generatePairingIdAndNotifyDyson() {
        generatePairingIdAndNotifyDyson(newPairingId(), null);
    }

    public void generatePairingIdAndNotifyDyson(String pairingId) {
        generatePairingIdAndNotifyDyson(pairingId, null);
    }

    public void generatePairingIdAndNotifyDyson(Map<String, String> additionalParams) {
        generatePairingIdAndNotifyDyson(newPairingId(), additionalParams);
    }

    /**
     * Makes pairingId the current one and collects the device data for it, with the caller's
     * additional values and the app's version.
     */
    public void generatePairingIdAndNotifyDyson(String pairingId, Map<String, String> additionalParams) {
        CommonContracts.requireNonEmptyString(pairingId);
        CommonContracts.requireAny(additionalParams);

        HashMap<String, String> params = new HashMap<>();
        if (additionalParams != null) {
            params.putAll(additionalParams);
        }
        params.put("app_version", mAppInfo.getVersion());
        params.put("device_id", mDeviceInfo.getId());

        MagnesResult result = MagnesSDK.getInstance().collectAndSubmit(mContext, pairingId, params);
        synchronized (this) {
            mDysonPairingId = pairingId;
            mCurrentMagnesResult = result;
        }
        L.debug("risk pairing id: %s", pairingId);
    }

    /**
     * 32 lowercase hex characters.
     */
    private static String newPairingId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
