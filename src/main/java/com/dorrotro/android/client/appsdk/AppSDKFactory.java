/*
 * Picks the client SDK proxy for a protocol and hands it the client location; each call builds a
 * new proxy.
 */
package com.dorrotro.android.client.appsdk;

import com.dorrotro.android.client.appsdk.ostp.OstpAppSDKProxy;
import com.dorrotro.android.client.appsdk.uaf.UafAppSDKProxy;

/**
 * Creates the client SDK proxy for a protocol and client location.
 */
public class AppSDKFactory {

    public static IAppSDK createInstance(ProtocolType protocolType, IAppSDK.ClientLocation clientLocation) {
        // A null protocolType throws NullPointerException at this switch, and an enum value with
        // no case returns null.
        switch (protocolType) {
            case OSTP:
                return new OstpAppSDKProxy(clientLocation);
            case UAF:
                return new UafAppSDKProxy(clientLocation);
            default:
                return null;
        }
    }
}
