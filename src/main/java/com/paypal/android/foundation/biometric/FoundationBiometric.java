/*
 * Sets up biometric support once per process through a singleton. setup validates its arguments,
 * touches the config singleton and starts init on a Bolts background task. Init tries the native
 * fingerprint SDK proxy first unless fidoRegStatus is set, then, when attemptFIDOInit allows, FIDO
 * UAF and finally FIDO OSTP, recording the chosen SDK and protocol. On completion, a Handler
 * created on the calling thread derives the manifest URL from the protocol, marks the class
 * initialized on success and fires EVENT_BiometricInitCompleted in every case. Because the getters
 * read state written in the background, callers should read them after that event.
 */
package com.paypal.android.foundation.biometric;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import bolts.Continuation;
import bolts.Task;

import com.fido.android.utils.Logger;
import com.dorrotro.android.client.appsdk.AppSDKFactory;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.appsdk.ResultType;
import com.paypal.android.foundation.biometric.config.BiometricCoreConfig;
import com.paypal.android.foundation.biometric.model.BiometricProtocol;
import com.paypal.android.foundation.biometric.proxy.NativeBiometricSDKProxy;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.concurrent.Callable;

/**
 * Entry point for setting up biometric support (native or FIDO) on this device.
 */
public class FoundationBiometric {

    private static final DebugLogger L = DebugLogger.getLogger(FoundationBiometric.class);

    /**
     * Static instance of this class
     */
    private final static FoundationBiometric s_instance = new FoundationBiometric();

    /**
     * FIDO server-side endpoint to retrieve FIDO server information
     */
    public static final String FIDO_MANIFEST_URL_LIVE = "https://www.live.example:443/ssmanifest/";
    public static final String FIDO_MANIFEST_URL_STAGE = "https://www.stage.example/ssmanifest/";
    public static final String FIDO_UAF_MANIFEST_SUFFIX = "uaf/facets";
    /**
     * Set by the completion handler after a successful init, or through the package-private
     * setter; null until then.
     */
    private String mFidoManifestUrl;

    // Represents whether or not biometric is available on this device.  -- Native or FIDO
    private boolean mBiometricAvailable = false;

    private IAppSDK mFidoSdk;
    private BiometricProtocol mProtocol = null;
    /**
     * Static, unlike the other state, and set true only when background init succeeds. A setup
     * call made during a running init, or after a failed one, therefore starts init again.
     */
    private static boolean isInitialized;

    /**
     * Get static instance of this class
     *
     * @return The static instance
     */
    public static FoundationBiometric getInstance() {
        return s_instance;
    }

    /**
     * Defaults: fidoRegStatus false, so the native proxy is tried first, and attemptFIDOInit
     * false, so FIDO is not tried.
     */
    public void setup(Context context, final String biometricManifestUrl) {
        setup(context, biometricManifestUrl, false);
    }

    public void setup(Context context, final String biometricManifestUrl, boolean fidoRegStatus) {
        setup(context, biometricManifestUrl, fidoRegStatus, false);
    }

    /**
     * Set up biometric support, unless already initialized.
     *
     * @param context
     */
    public void setup(Context context, final String biometricManifestUrl, boolean fidoRegStatus, boolean attemptFIDOInit) {
        if (!isInitialized) {
            CommonContracts.requireNonNull(context);
            CommonContracts.requireNonEmptyString(biometricManifestUrl);
            // Fetching the config singleton forces its node to be created before init begins.
            BiometricCoreConfig.getInstance();
            fidoContextInit(context, biometricManifestUrl, fidoRegStatus, attemptFIDOInit);
        }
    }

    public BiometricProtocol getProtocol() {
        return mProtocol;
    }

    public IAppSDK getFidoSdk() {
        return mFidoSdk;
    }

    void setFidoSdk(IAppSDK sdk) {
        this.mFidoSdk = sdk;
    }

    void setProtocol(BiometricProtocol protocol) {
        this.mProtocol = protocol;
    }

    void setFidoManifestUrl(String fidoManifestUrl) {this.mFidoManifestUrl = fidoManifestUrl;}

    public String getFidoManifestUrl() {
        return mFidoManifestUrl;
    }

    private void fidoContextInit(Context context, final String biometricManifestUrl, final boolean fidoRegStatus, final boolean attemptFIDOInit) {
        CommonContracts.requireNonNull(context);

        L.debug("Initializing Fido");
        try {

            // Disable logging by default
            Logger.setLogEnabled(false);
            // The no-argument Handler binds to the looper of the thread calling setup, so the
            // completion code below runs on that thread rather than on the background one.
            initBiometric(context, fidoRegStatus, attemptFIDOInit, new Handler() {
                @Override
                public void handleMessage(Message message) {
                    // The message body is ignored; the outcome is read from the state that init
                    // wrote.
                    if (isBiometricAvailable()) {
                        L.debug("Fido initialization success");

                        if (mProtocol != null && mProtocol.equals(BiometricProtocol.FIDO_UAF)) {
                            // For UAF, the port is stripped and the facets suffix appended, so
                            // "host:443/ssmanifest/" becomes "host/ssmanifest/uaf/facets". Other
                            // protocols keep the URL as given.
                            mFidoManifestUrl = biometricManifestUrl.replace(":443", "");
                            mFidoManifestUrl += FIDO_UAF_MANIFEST_SUFFIX;
                        } else {
                            mFidoManifestUrl = biometricManifestUrl;
                        }

                        isInitialized = true;
                    } else {
                        L.debug("Fido initialization failure");
                    }

                    // Fired on success and failure alike, so listeners must check
                    // isBiometricAvailable.
                    Events.trigger(BiometricEvents.EVENT_BiometricInitCompleted);
                }
            });

        } catch (Exception e) {
            // Catches only failures raised while scheduling the background work; errors inside
            // init are caught in the task itself.
            L.debug("Fido initStatus=false" + e.getStackTrace());
        }
    }

    /**
     * Indicates whether biometric is available on this device.
     *
     * @return Returns true if biometric is available on this device, false otherwise.
     */
    public boolean isBiometricAvailable() {
        return mBiometricAvailable;
    }

    /**
     * Synchronized on the singleton so that overlapping background inits run one at a time. The
     * fallback order is native, then UAF when canAttemptUAFInit and UAF init both succeed, else
     * OSTP. Example: with fidoRegStatus and attemptFIDOInit both true, a failing UAF init and a
     * succeeding OSTP init, the protocol ends as FIDO_OSTP.
     */
    private synchronized void init(Context context, boolean fidoRegStatus, boolean attemptFIDOInit) {
        short resultCode = -1;
        IAppSDK sdk = null;

        if (!fidoRegStatus) { //use Native Biometric
            sdk = initNativeBiometric(context);
            if (sdk != null) {
                setFidoSdk(sdk);
                setProtocol(BiometricProtocol.NATIVE_BIOMETRIC);
            }
        }

        if ((null == sdk) && attemptFIDOInit) {
            resultCode = canAttemptUAFInit(context);
            if (resultCode == ResultType.SUCCESS.ordinal()) {
                sdk = createAppSDKInstance(BiometricProtocol.FIDO_UAF);
                resultCode = sdk.init(context);
            }

            if (resultCode != ResultType.SUCCESS.ordinal()) {
                sdk = createAppSDKInstance(BiometricProtocol.FIDO_OSTP);
                resultCode = sdk.init(context);

                if (ResultType.SUCCESS.ordinal() == resultCode) {
                    setProtocol(BiometricProtocol.FIDO_OSTP);
                }
            } else {
                setProtocol(BiometricProtocol.FIDO_UAF);
            }
            // The SDK is stored even when its init failed; availability below still needs a
            // protocol to be set.
            setFidoSdk(sdk);
        }

        // Biometric counts as available only when both an SDK and a protocol have been recorded.
        if (mFidoSdk != null && mProtocol != null) {
            // everything is good to go, set mBiometricAvailable to True
            mBiometricAvailable = true;
        } else {
            mBiometricAvailable = false;
        }

    }

    /**
     * Returns a short result code comparable with ResultType ordinals. Below API 23 UAF is always
     * attempted; from API 23 the native fingerprint check decides.
     */
    private short canAttemptUAFInit(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return (short) ResultType.SUCCESS.ordinal();
        } else {
            // Check native fingerprint capability before attempting UAF
            return NativeBiometricSDKProxy.isFingerprintCapableAndEnabled(context);
        }
    }

    /**
     * Try initialize native biometric capability
     *
     * @param context
     */
    private IAppSDK initNativeBiometric(Context context) {
        IAppSDK sdkProxy = new NativeBiometricSDKProxy();

        short resultCode = sdkProxy.init(context);
        // Any result code other than success discards the proxy, so init falls through to FIDO
        // when that is allowed.
        return (resultCode == ResultType.SUCCESS.ordinal())? sdkProxy : null;
    }

    private void initBiometric(final Context context, final boolean fidoRegStatus,
                               final boolean attemptFIDOInit, final Handler handler) {

        // The callable returns null on every path, so the continuation's message carries no SDK.
        // Completion is signalled only by the message being sent.
        Task.callInBackground(new Callable<IAppSDK>() {

            public IAppSDK call() throws Exception {
                try {
                    init(context, fidoRegStatus, attemptFIDOInit);
                } catch (Exception e) {
                    Task.forError(e);
                }
                return null;
            }

        }).onSuccess(new Continuation<IAppSDK, Void>() {

            public Void then(Task<IAppSDK> task) throws Exception {

                IAppSDK result = task.getResult();
                Message msgObj = new Message();
                msgObj.obj = result;
                handler.sendMessage(msgObj);
                return null;
            }

        });

    }

    /**
     * Returns null for any protocol other than OSTP or UAF, such as NATIVE_BIOMETRIC; init calls
     * it only with those two. Both use a remote client location.
     */
    private IAppSDK createAppSDKInstance(BiometricProtocol protocol) {
        IAppSDK appSdk = null;

        if (protocol.equals(BiometricProtocol.FIDO_OSTP)) {
            appSdk = AppSDKFactory.createInstance(ProtocolType.OSTP, IAppSDK.ClientLocation.REMOTE_CLIENT);
        } else if (protocol.equals(BiometricProtocol.FIDO_UAF)) {
            appSdk = AppSDKFactory.createInstance(ProtocolType.UAF, IAppSDK.ClientLocation.REMOTE_CLIENT);
        }

        return appSdk;
    }
}
