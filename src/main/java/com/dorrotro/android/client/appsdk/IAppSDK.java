package com.dorrotro.android.client.appsdk;

import android.content.Context;

/**
 * Interface of the FIDO client SDK: one proxy per protocol (see AppSDKFactory) and the native
 * fingerprint proxy implement it. Status codes returned as short are ResultType ordinals.
 */
public interface IAppSDK {

    /**
     * Where the FIDO client runs: in this process (classes loaded by name) or in another app.
     */
    enum ClientLocation {
        LOCAL_CLIENT,
        REMOTE_CLIENT
    }

    /**
     * Thrown when process is called before init.
     */
    class InitNotCalledException extends RuntimeException {
    }

    short init(Context context);

    FidoOut process(FidoIn fidoIn);

    ResultType NotifyResponse(String otpOrPayload);

    void cancel();
}
