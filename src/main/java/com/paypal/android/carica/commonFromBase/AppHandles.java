/*
 * Process-wide registry that lazily creates and caches shared services: environment and endpoint,
 * Retrofit API proxies, image loader, orchestrators, account and onboarding models, an operations
 * proxy and a contact-book map. Every accessor first calls getInstance, which needs a non-null
 * Context and creates the singleton once under the class lock; the context is not kept. Most lazy
 * members are then created under a lock on a class object tied to that member. Values are cached
 * on first use, so setEnvironment only affects objects not yet built and must run before the
 * endpoint or API client is first requested.
 */
package com.paypal.android.carica.commonFromBase;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.braintreepayments.api.BraintreeFragment;
import com.crashlytics.android.Crashlytics;
import com.paypal.android.carica.commonFromBase.valueObject.ClientAccessTokenOrchestrator;
import com.paypal.common.network.Endpoint;
import com.paypal.common.network.Environment;
import com.paypal.android.foundation.core.operations.OperationsProxy;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataDefinition;

import core.CommonHandle;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class AppHandles {

    public static boolean enableMock = false;

    private Environment mEnvironment;
    private ImageLoader mImageLoader;
    private Endpoint mEndpoint;
    private ProfileOrchestrator mProfileOrchestrator;
    private UserDetailsOrchestrator mUserDetailsOrchestrator;
    private ITopupServiceInterface mApiService;
    private EventBus eventBus;
    private BraintreeFragment mBraintreeFragment;
    private ClientAccessTokenOrchestrator mClientAccessTokenOrchestrator;
    private ProductCatalogOrchestrator mProductCatalogOrchestrator;
    private AppOnboardingModel mAppOnboardingModel;

    public static  HashMap getContactBookHashMap (Context context) {
        synchronized (AppHandles.class){

            // Created on first call and shared for the life of the process; the context argument
            // is not used.
            if (mContactBook == null) {
                mContactBook = new HashMap<String ,Pair<String ,Uri>>();

            }

        }
        return mContactBook;
    }

    /**
     * Static, so it is shared independently of the AppHandles instance.
     */
    private static HashMap<String ,Pair<String ,Uri>>  mContactBook;

    private ITopupServiceInterface mCustomApiService;
    private static OperationsProxy sOperationsProxy;

    private static AppHandles sInstance;
    /**
     * Static rather than per-instance, so a single AccountModel is shared process-wide by every
     * caller of getAccountModel.
     */
    private static AccountModel mAccountModel;
    private FinancialInstrumentMetadataDefinition mFinancialInstrumentMetadataDefinition;

    private AppHandles(final Context context) {
        super();

    }

    public static AppHandles getInstance(Context context) {
        if (null == context) {
            // A null context is rejected even when the singleton already exists.
            throw new IllegalArgumentException("context");
        }

        synchronized (AppHandles.class) {
            if (null == sInstance) {
                sInstance = new AppHandles(context);
                // Logs to Crashlytics only once, when the singleton is first created.
                Crashlytics.log(Log.VERBOSE, "OnboardingHandle", "OnboardingHandle is set");
            }
        }

        return sInstance;
    }

    public static OperationsProxy getsOperationsProxy(Context context) {
        getInstance(context);
        synchronized (AppHandles.class) {
            // Same lazy creation as register, so whichever runs first builds the proxy and the
            // other reuses it.
            if (null == sOperationsProxy) {
                sOperationsProxy = new OperationsProxy();
            }
        }
        return sOperationsProxy;
    }

    /**
     * Creates the {@link OperationsProxy} upfront so that it is available without waiting.
     *
     * @param context
     */
    public static void register(Context context){
        getInstance(context);

        synchronized (AppHandles.class) {
            if (null == sOperationsProxy) {
                sOperationsProxy = new OperationsProxy();
            }
        }
    }

    public static Endpoint getEndPointManager(Context context) {
        AppHandles handle = getInstance(context);

        synchronized (Endpoint.class) {
            // Built once: a later setEnvironment does not replace this endpoint, so the
            // environment must be set before the first call.
            if (null == handle.mEndpoint) {

                Environment env = getEnvironmentManager(context);
                handle.mEndpoint = Endpoint.getsInstance(env);

                if (env == Environment.STAGE) {
                    // Only the STAGE environment overrides the endpoint's base URI, using the URL
                    // CommonHandle gives for this context.
                    handle.mEndpoint.setBaseUri(CommonHandle.getStageUrl(context));
                }
            }
        }

        return handle.mEndpoint;
    }

    public static Environment getEnvironmentManager(Context context) {
        AppHandles handle = getInstance(context);

        synchronized (Environment.class) {
            if (null == handle.mEnvironment) {
                // Defaults to LIVE the first time it is read if setEnvironment has not run.
                handle.mEnvironment = Environment.LIVE;
            }
        }

        return handle.mEnvironment;
    }

    public static void setEnvironment(Context context, Environment env){
        AppHandles handle = getInstance(context);

        synchronized (Environment.class) {
            // Replaces the environment, but an endpoint or API client already built keeps the
            // values it was created with.
            handle.mEnvironment = env;
        }
    }

    public static ImageLoader getImageLoader(Context context) {
        AppHandles handle = getInstance(context);

        synchronized (ImageLoader.class) {
            if (null == handle.mImageLoader) {
                handle.mImageLoader = ImageLoader.getsInstance(context);
            }
        }

        return handle.mImageLoader;
    }

    public static AccountModel getAccountModel(Context context) {
        getInstance(context);

        synchronized (AccountModel.class) {
            if (null == mAccountModel) {
                mAccountModel = new AccountModel();
            }
        }
        return mAccountModel;
    }

    public static ProfileOrchestrator getProfileOrchestrator(Context context) {
        AppHandles handle = getInstance(context);

        synchronized (ProfileOrchestrator.class) {
            if (null == handle.mProfileOrchestrator) {
                handle.mProfileOrchestrator = new ProfileOrchestrator();
            }
        }
        return handle.mProfileOrchestrator;
    }

    public static ITopupServiceInterface getApiClient(Context context) {

        AppHandles handle = getInstance(context);

        synchronized (ApiClient.class) {
            // If getsInstance returned null the field stays null and the next call tries again;
            // the base URL is read from getEndPointManager at that moment.
            if (null == handle.mApiService) {
                handle.mApiService = ApiClient.getsInstance(context, true);
            }
        }
        return handle.mApiService;
    }

    public static ITopupServiceInterface getApiClientWithEndPoint (Context context, String endPoint) {

        AppHandles handle = getInstance(context);

        synchronized (ApiClient.class) {
            // The endPoint argument only matters on the first successful call; later calls return
            // the cached proxy whatever endpoint they pass.
            if (null == handle.mCustomApiService) {
                handle.mCustomApiService = ApiClient.getInstanceWithEndpoint(endPoint);
            }
        }
        return handle.mCustomApiService;
    }

    public static ProductCatalogOrchestrator getProductConfigOrchestrator(Context context) {
        AppHandles handle = getInstance(context);

        synchronized (ProductCatalogOrchestrator.class) {
            if (null == handle.mProductCatalogOrchestrator) {
                handle.mProductCatalogOrchestrator = new ProductCatalogOrchestrator();
            }
        }
        return handle.mProductCatalogOrchestrator;
    }

    public static ClientAccessTokenOrchestrator getClientAccessTokenOrchestrator(Context context) {
        AppHandles handle = getInstance(context);

        synchronized (ClientAccessTokenOrchestrator.class){
            if(handle.mClientAccessTokenOrchestrator == null){
                handle.mClientAccessTokenOrchestrator = new ClientAccessTokenOrchestrator();
            }
        }
        return handle.mClientAccessTokenOrchestrator;
    }

    public static BraintreeFragment getBraintreeFragment (Context context) {
        AppHandles handles = getInstance(context);
        // Plain read without a lock; yields whatever setBraintreeFragment stored last, or null.
        BraintreeFragment mBTFragment= handles.mBraintreeFragment;
        if (mBTFragment != null) {
           return mBTFragment;
        }
        return null;
    }

    public static void setBraintreeFragment (Context context, BraintreeFragment braintreeFragment) {
        AppHandles handle = getInstance(context);
        // Stored without synchronization or a null check, so passing null clears it.
        handle.mBraintreeFragment = braintreeFragment;
    }

    public static UserDetailsOrchestrator getUserDetailsOrchestrator(Context context){
        AppHandles handle =getInstance(context);
        synchronized (UserDetailsOrchestrator.class){
            if(handle.mUserDetailsOrchestrator==null){
                handle.mUserDetailsOrchestrator=new UserDetailsOrchestrator();
            }
        }
        return handle.mUserDetailsOrchestrator;
    }

    public static AppOnboardingModel getAppOnboardingModel(Context context){
        AppHandles handle = getInstance(context);
        // Guarded by the same lock object as getUserDetailsOrchestrator, so the two creations
        // never run at the same time.
        synchronized (UserDetailsOrchestrator.class){
            if(handle.mAppOnboardingModel==null){
                handle.mAppOnboardingModel=new AppOnboardingModel();
            }
        }
        return handle.mAppOnboardingModel;
    }

    public static FinancialInstrumentMetadataDefinition getSelectedFinancialMetadataDefinition (Context context) {
        AppHandles handles = getInstance(context);
        return handles.mFinancialInstrumentMetadataDefinition;
    }
    public static void setSelectedFinancialMetadataDefinition (Context context, FinancialInstrumentMetadataDefinition finMetaDefinition) {
        AppHandles handles = getInstance(context);
        handles.mFinancialInstrumentMetadataDefinition = finMetaDefinition;
    }
    /**
     * Tells whether the singleton instance has been created.
     *
     * @return Boolean indicating it's status.
     */
    public static boolean isSet() {
        // Reads without creating the singleton or taking the lock.
        return null != sInstance;
    }
}
