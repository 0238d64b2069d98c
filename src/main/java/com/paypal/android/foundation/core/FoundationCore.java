/*
 * Static state shared by the whole library, written by setup and by the plug-in setters. setup
 * must run before appContext, appInfo or deviceInfo, which fail their contract otherwise; the
 * executors, logging switches, compatibility assessor and plug-in fields exist from class load and
 * work without setup. DesignByContract reads isSetup and appInfo on every failed check to decide
 * whether to throw. AppInfo and DeviceInfo are built once from the application context and then
 * read through those accessors.
 */
package com.paypal.android.foundation.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.paypal.android.foundation.core.appsupport.ConfigExtension;
import com.paypal.android.foundation.core.certpinning.operation.PinningTrustCertReportingOperation;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the foundation library: holds the application context, the device and app
 * information, the logging switches and the pieces other parts plug in (config extension,
 * device compatibility assessor, certificate pinning reporter).
 */
public final class FoundationCore {
    private static final DebugLogger logger = DebugLogger.getLogger(FoundationCore.class);

    /**
     * Background executor for library work.
     */
    public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Runs tasks on the main looper.
     */
    public static final Executor UI_THREAD_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            // A Handler is made per call and the task is posted, so it runs later on the main
            // thread in posting order, even when execute is called from the main thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Non-null means set up; isSetup reads only this field.
     */
    private static Context sAppContext;
    private static AppInfo sAppInfo;
    private static DeviceInfo sDeviceInfo;
    private static final LoggingConfig sLoggingConfig = new LoggingConfig();
    /**
     * Created at class load, so parts can reach it before setup.
     */
    private static final DeviceCompatibilityAssessor sDeviceCompatibilityAssessor = new DeviceCompatibilityAssessor();
    /**
     * This and the next field are plain statics set without the lock; both stay null until some
     * part sets them.
     */
    private static ConfigExtension sConfigExtension;
    private static PinningTrustCertReportingOperation sPinningTrustCertReportingOperation;

    private FoundationCore() {
    }

    /**
     * Sets the library up with the application context. Later calls are ignored.
     */
    public static synchronized void setup(Context context) {
        CommonContracts.requireNonNull(context);
        if (sAppContext != null) {
            return;
        }
        // The application context outlives any Activity passed in; the given context is used only
        // when it has none.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppInfo = new AppInfo(appContext);
        sDeviceInfo = new DeviceInfo(appContext);
        // Assigned after both info objects are built, so if building them throws, the library
        // stays not set up and a later setup call can try again.
        sAppContext = appContext;
        logger.info("FoundationCore set up (%s %s)", sAppInfo.getName(), sAppInfo.getVersion());
    }

    static boolean isSetup() {
        return sAppContext != null;
    }

    /**
     * Before setup this always throws DbCRequireException, since isEnforced is true whenever setup
     * has not run, whatever the build.
     */
    private static void requireSetup() {
        DesignByContract.require(sAppContext != null, "FoundationCore.setup must be called first");
    }

    public static Context appContext() {
        requireSetup();
        return sAppContext;
    }

    public static AppInfo appInfo() {
        requireSetup();
        return sAppInfo;
    }

    public static DeviceInfo deviceInfo() {
        requireSetup();
        return sDeviceInfo;
    }

    public static LoggingConfig loggingConfig() {
        return sLoggingConfig;
    }

    public static DeviceCompatibilityAssessor getDeviceCompatibilityAssessor() {
        return sDeviceCompatibilityAssessor;
    }

    public static ConfigExtension getConfigExtension() {
        return sConfigExtension;
    }

    public static void setConfigExtension(ConfigExtension configExtension) {
        sConfigExtension = configExtension;
    }

    public static PinningTrustCertReportingOperation getPinningTrustCertReportingOperation() {
        return sPinningTrustCertReportingOperation;
    }

    public static void setPinningTrustCertReportingOperation(PinningTrustCertReportingOperation operation) {
        sPinningTrustCertReportingOperation = operation;
    }

    /**
     * The application: name, version, debuggable flag and the locale the app shows.
     */
    public static class AppInfo {
        private final String mName;
        private final String mVersion;
        private final boolean mDebuggable;
        private Locale mLocale;
        private String mWebLocaleString;

        AppInfo(Context context) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // Read from the FLAG_DEBUGGABLE bit of the manifest flags; false when there is no
            // application info. After setup this flag decides whether contract failures throw.
            mDebuggable = applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            CharSequence label = applicationInfo != null ? context.getPackageManager().getApplicationLabel(applicationInfo) : null;
            // Falls back to the package name when there is no application info or no label.
            mName = label != null ? label.toString() : context.getPackageName();
            String version = null;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                logger.logException(DebugLogger.LogLevel.WARNING, e);
            }
            // Empty, not null, when the package lookup fails or has no version name.
            mVersion = version != null ? version : "";
            // Captured once; later changes to the default locale show here only through setLocale.
            mLocale = Locale.getDefault();
        }

        public String getName() {
            return mName;
        }

        public String getVersion() {
            return mVersion;
        }

        public boolean isDebuggable() {
            return mDebuggable;
        }

        public Locale getLocale() {
            return mLocale;
        }

        public void setLocale(Locale locale) {
            mLocale = locale;
        }

        public String getWebLocaleString() {
            return mWebLocaleString;
        }

        public void setWebLocaleString(String webLocaleString) {
            mWebLocaleString = webLocaleString;
        }
    }

    /**
     * The device: a stable id kept in the app's preferences, model, OS, country, carrier and
     * network state.
     */
    public static class DeviceInfo {
        private static final String PREFS = "foundation_core_device";
        private static final String KEY_DEVICE_ID = "device_id";

        private final Context mContext;
        private final String mId;
        private String mCountryCode;

        DeviceInfo(Context context) {
            mContext = context;
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // The id is made once with a random UUID and stored in private preferences, so later
            // launches read back the same value; an empty stored value is replaced too.
            String id = prefs.getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                // apply writes the preference in the background; mId is set from the local value
                // either way.
                prefs.edit().putString(KEY_DEVICE_ID, id).apply();
            }
            mId = id;
        }

        public String getId() {
            return mId;
        }

        public String getModel() {
            return Build.MODEL;
        }

        public String getOs() {
            return "Android";
        }

        public String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        /**
         * The device's locale, e.g. "en_US".
         */
        public String getLocale() {
            return Locale.getDefault().toString();
        }

        /**
         * The country set on this object, else the SIM's country, else the locale's country.
         */
        public String getCountryCode() {
            // A value set through setCountryCode is returned as given, without changing its case.
            if (!TextUtils.isEmpty(mCountryCode)) {
                return mCountryCode;
            }
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM country ISO, e.g. "us", is upper-cased to "US"; with no SIM country the
            // default locale's country is used, e.g. "FR" for fr_FR, and a locale without a
            // country yields an empty string.
            String country = tm != null ? tm.getSimCountryIso() : null;
            if (TextUtils.isEmpty(country)) {
                country = Locale.getDefault().getCountry();
            }
            return country != null ? country.toUpperCase(Locale.US) : null;
        }

        public void setCountryCode(String countryCode) {
            mCountryCode = countryCode;
        }

        public String getNetworkCarrier() {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getNetworkOperatorName() : null;
        }

        public String getUserAgent() {
            return System.getProperty("http.agent");
        }

        public boolean isSimulator() {
            // Heuristic from build properties: a null fingerprint, a generic or robolectric
            // fingerprint, or an emulator model name counts as a simulator.
            return Build.FINGERPRINT == null || Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("robolectric") || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for");
        }

        public boolean isWifiEnabled() {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            // True only when the active network is connected and of Wi-Fi type; a connected mobile
            // network or no active network gives false.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        /**
         * The installed Google Play services version code, or 0 when it is not installed.
         */
        public int getGooglePlayServicesVersion() {
            try {
                // Looks up the Google Play services package, com.google.android.gms, by name.
                return mContext.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }
    }

    /**
     * Switches for what the logs show.
     */
    public static class LoggingConfig {
        /**
         * Volatile so a switch set on one thread is seen by the threads that log.
         */
        private volatile boolean mShowRawLogs;
        private volatile boolean mCreateCurlCallsInLogs;
        private volatile boolean mPrettyCurlJsonOutput;

        public boolean isShowRawLogs() {
            return mShowRawLogs;
        }

        public void setShowRawLogs(boolean showRawLogs) {
            mShowRawLogs = showRawLogs;
        }

        public void setCreateCurlCallsInLogs(boolean createCurlCallsInLogs) {
            mCreateCurlCallsInLogs = createCurlCallsInLogs;
        }

        public void setPrettyCurlJsonOutput(boolean prettyCurlJsonOutput) {
            mPrettyCurlJsonOutput = prettyCurlJsonOutput;
        }
    }
}
