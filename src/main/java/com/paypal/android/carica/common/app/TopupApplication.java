package com.paypal.android.carica.common.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.adjust.sdk.LogLevel;
import com.crashlytics.android.Crashlytics;
import com.paypal.android.carica.R;
import com.paypal.android.carica.accountDetails.usagetracker.AddDetailTrackerPlugin;
import com.paypal.android.carica.accountDetails.usagetracker.AddressInformationTrackerPlugin;
import com.paypal.android.carica.accountDetails.usagetracker.PersonalInformationTrackerPlugin;
import com.paypal.android.carica.accountDetails.usagetracker.ProfilePictureTrackerPlugin;
import com.paypal.android.carica.activityitems.usagetracker.ActivityDetailsTrackerPlugin;
import com.paypal.android.carica.appOnboarding.usagetracker.AppOnboardingPhoneVerificationTrackerPlugin;
import com.paypal.android.carica.appOnboarding.usagetracker.AppOnboardingSMSVerificationTrackerPlugin;
import com.paypal.android.carica.appOnboarding.usagetracker.AppOnboardingTrackerPlugin;
import com.paypal.android.carica.common.usagetracker.ErrorTrackerPlugin;
import com.paypal.android.carica.common.usagetracker.LogoutFragmentTrackerPlugin;
import com.paypal.android.carica.common.usagetracker.NavigationTrackerPlugin;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.contactUs.Activity.usagetracker.ContactUsTrackerPlugin;
import com.paypal.android.carica.eci.usagetracker.EciStoreActivityTrackerPlugin;
import com.paypal.android.carica.faq.usagetracker.FAQUsageTrackerPlugin;
import com.paypal.android.carica.feedback.Activity.FeedbackTrackerPlugin;
import com.paypal.android.carica.fi.usagetracker.BankDetailTrackerPlugin;
import com.paypal.android.carica.fi.usagetracker.CardDetailTrackerPlugin;
import com.paypal.android.carica.fi.usagetracker.CardLinkActivityTrackerPlugin;
import com.paypal.android.carica.fi.usagetracker.WalletHomeActivityTrackerPlugin;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.home.usagetracker.AboutUsActivityTrackerPlugin;
import com.paypal.android.carica.home.usagetracker.HomeActivityTrackerPlugin;
import com.paypal.android.carica.legalAgreement.Activity.usagetracker.LegalTrackerPlugin;
import com.paypal.android.carica.notifications.common.NotificationManager;
import com.paypal.android.carica.notifications.usagetracker.NotificationTrackerPlugin;
import com.paypal.android.carica.onboarding.usagetracker.OnboardingFragmentTrackerPlugin;
import com.paypal.android.carica.onboarding.usagetracker.OnboardingSuccessActivityTrackerPlugin;
import com.paypal.android.carica.requestTopup.usagetracker.ManageRequestDetailsRoleRequesterTrackerPlugin;
import com.paypal.android.carica.requestTopup.usagetracker.ManageRequestDetailsRoleSenderTrackerPlugin;
import com.paypal.android.carica.requestTopup.usagetracker.ManageRequestFragmentTrackerPlugin;
import com.paypal.android.carica.requestTopup.usagetracker.RequestChoosePlanTrackerPlugin;
import com.paypal.android.carica.requestTopup.usagetracker.RequestFailureStatusFragmentTrackerPlugin;
import com.paypal.android.carica.requestTopup.usagetracker.RequestStatusFragmentTrackerPlugin;
import com.paypal.android.carica.requestTopup.usagetracker.RequestTopupFragmentTrackerPlugin;
import com.paypal.android.carica.settings.usagetracker.SettingTrackerPlugin;
import com.paypal.android.carica.startup.usagetracker.SplashActivityTrackerPlugin;
import com.paypal.android.carica.topUp.usagetracker.TopupChoosePlanTrackerPlugin;
import com.paypal.android.carica.topUp.usagetracker.TopupFragmentTrackerPlugin;
import com.paypal.android.carica.topUp.usagetracker.TopupStatusTrackerPlugin;
import com.paypal.android.carica.tutorial.TutorialActivity;
import com.paypal.android.carica.tutorial.usagetracker.TutorialActivityTrackerPlugin;
import com.paypal.android.carica.utils.NetworkChangeReceiver;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.i18n.FoundationI18n;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.mobile.onboarding.core.OnboardingHandle;
import com.paypal.mobile.onboarding.core.OtpHandle;
import com.paypal.mobile.onboarding.ui.OnboardingActivity;

import core.CommonHandle;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class TopupApplication extends Application {
    private static Context sContext;
    private static AtomicLong idCounter = new AtomicLong();

    public static Context getContext() {
        return sContext;
    }

    private static final LogLevel ADJUST_LOG_LEVEL = LogLevel.VERBOSE; // Must be VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT or SUPPRESS,

    @Override
    public void onCreate() {
        super.onCreate();

        //make context available to all resource blocks
        sContext = this;

        // Set up Timber
        setTimber();

        // Set up Crashlytics
        Fabric.with(this, new Crashlytics());
        Crashlytics.log(Log.VERBOSE, getClass().getSimpleName(), "=============================== v28 ===============================");
        Crashlytics.log(Log.VERBOSE, getClass().getSimpleName(), "OEM: " + Build.MANUFACTURER);
        Crashlytics.log(Log.VERBOSE, getClass().getSimpleName(), "Model:" + Build.MODEL);
        Crashlytics.log(Log.VERBOSE, getClass().getSimpleName(), "API Ver:" + Build.VERSION.SDK_INT);
        Crashlytics.log(Log.VERBOSE, getClass().getSimpleName(), "Release Ver: " + Build.VERSION.RELEASE);
        Crashlytics.log(Log.VERBOSE, getClass().getSimpleName(), "Debug: false");

        // init foundation library
        initializeFoundation();

        // add image loader
        AppHandles.getImageLoader(getApplicationContext());

        //setup localisztion service
        setLocalization();

        AdjustIntegrationHandler.initialize(sContext, ADJUST_LOG_LEVEL);
        registerActivityLifecycleCallbacks(getAdConversionLifeCycleCallbacks());
        registerForNotifications();

        // Listen for connectivity changes
        final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //setup usage tracker
        setUpTracker();

        // Call to setup onboarding component
        OnboardingHandle.setup();

        //Call to setup OTPHandle
        OtpHandle.setup();

        // Setup Common handle
        CommonHandle.initialize(this, new CommonHandle.PropertyLookup() {
            @Override
            public boolean isDebugConfig() {
                return false;
            }

            @Override
            public InputStream getPropertyFileInputStream() {
                // read property file from raw folder
                return getResources().openRawResource(R.raw.paypal);
            }

            @Override
            public Context getContext() {
                return sContext;
            }
        });
    }

    public static ActivityLifecycleCallbacks getAdConversionLifeCycleCallbacks() {
        return AdjustIntegrationHandler.getAdjustLifeCycleCallbacks();
    }

    /**
     * Sets up localization service on the app
     */
    private void setLocalization() {
        //set locale to it_IT so that the format of numbers and currency is localized
        Locale locale = new Locale("it", "IT");
        Locale formattingLocal = new Locale("IT");
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        //set locale globally
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        FoundationI18n.setup(getApplicationContext());
        FoundationI18n.setupFormatters(getApplicationContext(), formattingLocal, "IT");
        Timber.v("Localization: " + getApplicationContext().getResources().getConfiguration().locale.getDisplayName());
    }

    private void initializeFoundation() {
        Timber.i("Initialize Foundations");
        AppFoundation.initialize(sContext);
    }

    /**
     * Register for notifications
     */
    private void registerForNotifications() {
        NotificationManager.register(this);
    }

    private void setUpTracker() {
        UsageTracker usageTracker = UsageTracker.getUsageTracker();
        usageTracker.setAppName(getString(R.string.fpti_app_name));
        usageTracker.setSiteChannel("topupcarica");
        usageTracker.setSiteVersion("carica");

        // ------ Register All APP Specific Plugins -------//
        // Splash Activity Plugin
        usageTracker.registerPlugin(new SplashActivityTrackerPlugin(this));

        // Tutorial Activity plugin
        usageTracker.registerPlugin(new TutorialActivityTrackerPlugin(this));

        // App Onboarding plugin
        usageTracker.registerPlugin(new AppOnboardingTrackerPlugin(this));

        // Error Plugin
        usageTracker.registerPlugin(new ErrorTrackerPlugin(this));

        // App Onboarding Phone Verification
        usageTracker.registerPlugin(new AppOnboardingPhoneVerificationTrackerPlugin(this));

        // App Onboarding SMS Verification
        usageTracker.registerPlugin(new AppOnboardingSMSVerificationTrackerPlugin(this));

        // Home Activity plugin
        usageTracker.registerPlugin(new HomeActivityTrackerPlugin(this));

        // Onboarding Fragment plugin
        usageTracker.registerPlugin(new OnboardingFragmentTrackerPlugin(this));

        // Onboarding Success Activity Plugin
        usageTracker.registerPlugin(new OnboardingSuccessActivityTrackerPlugin(this));

        // Settings Plugin
        usageTracker.registerPlugin(new SettingTrackerPlugin(this));

        // PersonalInformation Plugin
        usageTracker.registerPlugin(new PersonalInformationTrackerPlugin(this));

        // Profile Picture Plugin
        usageTracker.registerPlugin(new ProfilePictureTrackerPlugin(this));

        // Address Information Plugin
        usageTracker.registerPlugin(new AddressInformationTrackerPlugin(this));

        // Notification Plugin
        usageTracker.registerPlugin(new NotificationTrackerPlugin(this));

        // About Us Activity Plugin
        usageTracker.registerPlugin(new AboutUsActivityTrackerPlugin(this));

        // Contact Us Plugin
        usageTracker.registerPlugin(new ContactUsTrackerPlugin(this));

        // FAQ Plugin
        usageTracker.registerPlugin(new FAQUsageTrackerPlugin(this));

        // Legal Plugin
        usageTracker.registerPlugin(new LegalTrackerPlugin(this));

        //Logout fragment Plugin
        usageTracker.registerPlugin(new LogoutFragmentTrackerPlugin(this));

        // Activity Details plugin
        usageTracker.registerPlugin(new ActivityDetailsTrackerPlugin(this));

        // Top up fragment Plugin
        usageTracker.registerPlugin(new TopupFragmentTrackerPlugin(this));

        // Top up choose plan plugin
        usageTracker.registerPlugin(new TopupChoosePlanTrackerPlugin(this));

        // Top up status Plugin
        usageTracker.registerPlugin(new TopupStatusTrackerPlugin(this));

        // Request Top up fragment plugin
        usageTracker.registerPlugin(new RequestTopupFragmentTrackerPlugin(this));

        // Request Top up choose plan plugin
        usageTracker.registerPlugin(new RequestChoosePlanTrackerPlugin(this));

        // Manage request fragment plugin
        usageTracker.registerPlugin(new ManageRequestFragmentTrackerPlugin(this));

        // Manage request details plugin for sender
        usageTracker.registerPlugin(new ManageRequestDetailsRoleSenderTrackerPlugin(this));

        // Manage request details plugin for requester
        usageTracker.registerPlugin(new ManageRequestDetailsRoleRequesterTrackerPlugin(this));

        //Request Status fragment plugin
        usageTracker.registerPlugin(new RequestStatusFragmentTrackerPlugin(this));

        // Wallet Home Activity Plugin
        usageTracker.registerPlugin(new WalletHomeActivityTrackerPlugin(this));

        // Card Detail Plugin
        usageTracker.registerPlugin(new CardDetailTrackerPlugin(this));

        // Card Link Activity Plugin
        usageTracker.registerPlugin(new CardLinkActivityTrackerPlugin(this));

        //Navigation Plugin
        usageTracker.registerPlugin(new NavigationTrackerPlugin(this));

        //Feedback Plugin
        usageTracker.registerPlugin(new FeedbackTrackerPlugin(this));

        //Request Failure status Fragment
        usageTracker.registerPlugin(new RequestFailureStatusFragmentTrackerPlugin(this));

        // Add Detail Tracker
        usageTracker.registerPlugin(new AddDetailTrackerPlugin(this));

        // Eci Store Activity Plugin
        usageTracker.registerPlugin(new EciStoreActivityTrackerPlugin(this));

        // Bank detail Plugin
        usageTracker.registerPlugin(new BankDetailTrackerPlugin(this));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // install multi dex
        MultiDex.install(this);
    }

    private void setTimber() {
    }

    /**
     * This method determines which Screen should be opened next.<br>
     *
     * @return Intent Intent object with the proper Screen which should be opened at
     * that certain time after opening the app (depending on the state of the local storage)
     */
    public Intent getNextActivityIntent(Context context, boolean isSignUpUser) {
        // Check if first time the App is started
        boolean isFirstTimeUse = SharedPrefsUtils.isFirstTimeUse(context);

        Intent intent;

        // Check if first Tutorial was shown
        if (!(SharedPrefsUtils.isTutorialShown(context))) {
            intent = new Intent(context, TutorialActivity.class);
        } else if (isFirstTimeUse) {
            // This is a First Time use.  Redirect to App Onboading
            intent = new Intent(context, OnboardingActivity.class);
            intent.putExtra("is-onboarding-flow",
                    true);

            if (isSignUpUser) {
                intent.putExtra("onboarding-flow-type",
                        1);
            } else {
                intent.putExtra("onboarding-flow-type",
                        2);
            }
        } else {
            intent = new Intent(context, MainActivity.class);
        }

        // Finally return the Intent to the next Activity
        return intent;
    }

    public static synchronized String createAppToken() {
        return String.valueOf(idCounter.getAndIncrement());
    }
}
