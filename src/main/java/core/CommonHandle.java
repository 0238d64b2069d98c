/*
 * Process-wide singleton holding shared configuration: the property lookup supplied by the host,
 * the chosen network environment, a request context header, a client access token and lazily built
 * service objects. initialize(Application, PropertyLookup) must run first, because every accessor
 * that goes through getInstance throws until the lookup and the header are set. That call also
 * registers activity lifecycle callbacks and passes initialize and onActivityCreated on to handles
 * added through registerHandle. Web view preloading and lookup are forwarded to WebHandler.
 */
package core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.paypal.android.foundation.paypalcore.FoundationServiceRequestHelper;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.common.network.Endpoint;
import com.paypal.common.network.Environment;
import com.paypal.common.network.ITopupServiceInterface;
import com.paypal.common.network.RetrofitUtils;
import com.paypal.common.network.TopupServiceClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import managers.BaseManager;
import managers.IBaseManager;

import usagetracker.AddFiTrackerPlugin;

public class CommonHandle {
    /**
     * Preference key for the debug switch that selects the stage environment; read by isUseStage.
     */
    private static final String DEBUG_PREF_USE_STAGE = "switch_pref_user_stage";
    public static final String DEBUG_PREF_STAGE_URL = "txt_pref_stage_url";
    private static final String TAG = CommonHandle.class.getSimpleName();
    private static CommonHandle sInstance;
    /**
     * Static, so handles can register before initialize. The list is iterated both during
     * initialize and on every activity creation.
     */
    private static ArrayList<IBaseHandle> sHandleList = new ArrayList<IBaseHandle>();
    private Map<String, String> mConsumerAppContextHeader;
    private PropertyLookup mPropertyLookup;
    private ITopupServiceInterface mTopupServiceInterface;
    private Endpoint mEndpoint;
    private BaseManager mBaseManager;
    private String mClientAccessToken;
    private Environment mEnvironment;
    private boolean mEnableMockTopupServiceClient;
    private CommonProperties mCommonProperties;

    private CommonHandle() {
    }

    /**
     * Can be called again: each call reuses the existing instance but reassigns the lookup,
     * environment, header and properties.
     */
    public static void initialize(Application app, PropertyLookup propertyLookup) {
        synchronized (CommonHandle.class) {
            if (sInstance == null) {
                sInstance = new CommonHandle();
            }
        }
        sInstance.mPropertyLookup = propertyLookup;
        // Stage is chosen only for a debug configuration with the stage switch on; every other
        // case gets live. For example, a non-debug configuration with the switch on still gets
        // live.
        if (propertyLookup.isDebugConfig()) {
            if (CommonHandle.isUseStage(propertyLookup.getContext())){
                sInstance.mEnvironment = ISettingsConstants.END_POINT_STAGE.getEnvironment();
            } else {
                sInstance.mEnvironment = ISettingsConstants.END_POINT_LIVE.getEnvironment();
            }
        } else {
            sInstance.mEnvironment = ISettingsConstants.END_POINT_LIVE.getEnvironment();
        }

        // PayPal Context Header
        sInstance.mConsumerAppContextHeader = FoundationServiceRequestHelper.headers().getPayPalConsumerAppContextHeader();

        sInstance.registerActivityListener(app);
        // AssetsPropertyReader keeps its first reader, so a repeated initialize builds new
        // CommonProperties over the values already loaded.
        sInstance.mCommonProperties = new CommonProperties(AssetsPropertyReader.initialize(propertyLookup.getPropertyFileInputStream()));

        // Register UsageTracker Plugin
        UsageTracker.getUsageTracker().registerPlugin(new AddFiTrackerPlugin(propertyLookup.getContext()));

        // Runs last, after lookup and header are set, so handles may call the getters from here.
        // Only handles registered before this point receive initialize.
        for (IBaseHandle eachHandle : sHandleList) {
            eachHandle.initialize();
        }
    }

    /**
     * Returns false when the switch has never been set. Needs no prior initialize, which is why
     * initialize itself can call it.
     */
    public static boolean isUseStage(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DEBUG_PREF_USE_STAGE, false);
    }

    public static String getStageUrl(Context context){
        // The built-in default URL is returned until the preference holds a value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(DEBUG_PREF_STAGE_URL, "https://www.stage-server.example:12326");
    }

    private void registerActivityListener(Application app) {
        // Only onActivityCreated is forwarded to the handles; the other callbacks just log.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Log.d(TAG, "Activity Created - " + activity.getLocalClassName());
                for (IBaseHandle eachHandle : sHandleList) {
                    eachHandle.onActivityCreated(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d(TAG, "Activity Started - " + activity.getLocalClassName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d(TAG, "Activity Resumed - " + activity.getLocalClassName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d(TAG, "Activity Paused - " + activity.getLocalClassName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.d(TAG, "Activity Stopped - " + activity.getLocalClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                Log.d(TAG, "Activity SaveInstanceState - " + activity.getLocalClassName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d(TAG, "Activity Destroyed - " + activity.getLocalClassName());
            }
        });
    }

    /**
     * Creates an empty instance if none exists, but still throws unless initialize has set both
     * lookup and header. The environment, properties and service objects are not checked.
     */
    private static CommonHandle getInstance() {
        synchronized (CommonHandle.class) {
            if (sInstance == null) {
                sInstance = new CommonHandle();
            }
        }

        if (isInitializationDone() == false) {
            throw new RuntimeException("CommonHandle not initialized");
        }

        return sInstance;
    }

    private static boolean isInitializationDone() {
        if (sInstance == null) {
            return false;
        }

        if (sInstance.mConsumerAppContextHeader == null) {
            return false;
        }

        if (sInstance.mPropertyLookup == null) {
            return false;
        }

        return true;
    }

    public static Context getContext() {
        return getInstance().mPropertyLookup.getContext();
    }

    public static boolean isDebugConfig() {
        return getInstance().mPropertyLookup.isDebugConfig();
    }

    /**
     * Replaces the header set by the full initialize. It cannot initialize on its own, because
     * getInstance throws before anything is set.
     */
    public static void initialize(Map<String, String> consumerAppContextHeader) {
        getInstance().setConsumerAppContextHeader(consumerAppContextHeader);
    }

    private void setConsumerAppContextHeader(Map<String, String> consumerAppContextHeader) {
        mConsumerAppContextHeader = consumerAppContextHeader;
    }

    public static ITopupServiceInterface getTopupServiceClient() {
        CommonHandle instance = CommonHandle.getInstance();

        synchronized (TopupServiceClient.class) {
            // Built once and cached, so a mock flag set afterwards does not affect it. The
            // class-based overload reads the flag on every call instead.
            if (instance.mTopupServiceInterface == null) {
                instance.mTopupServiceInterface = TopupServiceClient.getInstance(true,
                        instance.mEnableMockTopupServiceClient);
            }
        }

        return instance.mTopupServiceInterface;
    }

    public static Endpoint getEndPointManager() {
        CommonHandle instance = CommonHandle.getInstance();

        synchronized (Endpoint.class) {
            // Built once from the current environment, and a later setEnvironment does not rebuild
            // it. For STAGE, the base URI is taken from the stage URL preference.
            if (instance.mEndpoint == null) {
                Environment env = getEnvironmentManager();
                instance.mEndpoint = Endpoint.getsInstance(env);
                if (env == Environment.STAGE) {
                    instance.mEndpoint.setBaseUri(getStageUrl(getContext()));
                }
            }
        }

        return instance.mEndpoint;
    }

    public static Environment getEnvironmentManager() {
        CommonHandle instance = CommonHandle.getInstance();

        synchronized (Environment.class) {
            // Falls back to LIVE when no environment is set, for example after
            // setEnvironment(null).
            if (instance.mEnvironment == null) {
                instance.mEnvironment = Environment.LIVE;
            }
        }

        return instance.mEnvironment;
    }

    public static void setEnvironment(Environment environment) {
        CommonHandle instance = CommonHandle.getInstance();

        synchronized (Environment.class) {
            instance.mEnvironment = environment;
        }
    }

    public static void setMockTopupServiceClient(boolean enableMockTopupServiceClient) {
        CommonHandle instance = CommonHandle.getInstance();

        synchronized (CommonHandle.class) {
            instance.mEnableMockTopupServiceClient = enableMockTopupServiceClient;
        }
    }

    public static boolean isMockTopupServiceClientSet() {
        CommonHandle instance = CommonHandle.getInstance();
        return instance.mEnableMockTopupServiceClient;
    }

    public static Map<String, String> getConsumerAppContextHeader() {
        CommonHandle instance = CommonHandle.getInstance();

        synchronized (CommonHandle.class) {
            if (instance.mConsumerAppContextHeader == null) {
                throw new RuntimeException("Consumer App Context header is null");
            }
        }

        return instance.mConsumerAppContextHeader;
    }

    public static String getClientAccessToken() {
        CommonHandle instance = CommonHandle.getInstance();
        return instance.mClientAccessToken;
    }

    public static void setClientAccessToken(String clientAccessToken) {
        CommonHandle instance = CommonHandle.getInstance();
        // Only the first token is kept
        if (instance.mClientAccessToken == null) {
            instance.mClientAccessToken = clientAccessToken;
        }
    }

    public static IBaseManager getBaseManager() {
        CommonHandle instance = CommonHandle.getInstance();

        synchronized (BaseManager.class) {
            if (instance.mBaseManager == null) {
                instance.mBaseManager = new BaseManager();
            }
        }

        return instance.mBaseManager;
    }

    /**
     * Synchronized on the class, the same lock used for instance creation and the mock flag. It
     * asks RetrofitUtils on each call, passing the current mock flag.
     */
    public static synchronized <T> T getTopupServiceClient(Class<T> clazz) {
        CommonHandle instance = CommonHandle.getInstance();
        return RetrofitUtils.getApiPlug(clazz, true, instance.mEnableMockTopupServiceClient);
    }

    /**
     * Handles added after initialize still receive onActivityCreated but never receive initialize.
     */
    public static void registerHandle(IBaseHandle handle) {
        sHandleList.add(handle);
    }

    /**
     * Supplied by the host: its context, whether this is a debug configuration, and the stream the
     * common properties are loaded from.
     */
    public interface PropertyLookup {
        Context getContext();

        boolean isDebugConfig();
        InputStream getPropertyFileInputStream();
    }

    public static <T extends BaseWebView> void preloadWebView(Class<T> klass, String activityId, final Context context) {
        // Passes null as the argument array. A call with no extra arguments resolves to this
        // overload rather than the varargs one, which would pass an empty array.
        WebHandler.preloadWebView(klass, activityId, context, null);
    }

    public static <T extends BaseWebView> void preloadWebView(Class<T> klass, String activityId, final Context context, Object... args) {
        WebHandler.preloadWebView(klass, activityId, context, args);
    }

    public static BaseWebView getWebView(String webViewId, Context context) {
        return WebHandler.getWebView(webViewId, context);
    }

    public static CommonProperties getCommonProperties() {
        CommonHandle instance = CommonHandle.getInstance();
        return instance.mCommonProperties;
    }
}
