/*
 * Runs the app's splash screen and the startup checks behind it. When the service connection is
 * reported, it checks for an active network, gets a client access token and asks the wallet
 * service for force-upgrade details. The answer is handled when a ForceUpgradeEvent arrives on
 * EventBus, which is registered only between onStart and onStop. If the installed versionCode
 * meets the minimum, a background thread waits up to three seconds and then navigates on.
 * Otherwise the ForceUpgrade screen opens. mStarted and mNavigatePending hold back a navigation
 * that finishes while the activity is stopped until the next onStart.
 */
package com.paypal.android.carica.startup.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeviceIdsRead;
import com.crashlytics.android.Crashlytics;
import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.app.FileLogger;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.commonFromBase.Events.ForceUpgradeEvent;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

import static com.paypal.android.carica.startup.usagetracker.SplashActivityTrackerPlugin.SPLASHACTIVITY_MAIN_PAGE;
import static com.paypal.android.carica.startup.usagetracker.SplashActivityTrackerPlugin.SPLASHACTIVITY_MAIN_PAGE_LOAD;

public class SplashActivity extends BaseActivity {

    /**
     * This request code is checked in onRequestPermissionsResult to recognise the answer to the
     * storage permission request.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 121;

    /**
     * True from onStart until onStop, and the delayed navigation runs directly only while it is
     * set.
     */
    private boolean mStarted;
    /**
     * Set when the delayed navigation comes due while the activity is stopped. onStart acts on it
     * once and clears it.
     */
    private boolean mNavigatePending;

    @Override
    protected void onStop() {
        super.onStop();
        mStarted = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStarted = true;
        // Runs a navigation that was put off while the activity was stopped, and clears the flag
        // first so it cannot run twice.
        if (mNavigatePending && !isFinishing()) {
            mNavigatePending = false;
            navigateToNextScreen();
            finish();
        }
        // Events are delivered only between this registration and the unregister call in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UsageData data = new UsageData();
        // Sent on every resume, so coming back to the splash screen is counted again.
        UsageTracker.getUsageTracker().trackWithKey(SPLASHACTIVITY_MAIN_PAGE_LOAD, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set the splash screen to full screen
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // The ad id arrives asynchronously, and a null id sends no tracking event.
        Adjust.getGoogleAdId(TopupApplication.getContext(), new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                if(googleAdId != null){
                    UsageData data = new UsageData();
                    data.put("idfa", googleAdId);
                    UsageTracker.getUsageTracker().trackWithKey(SPLASHACTIVITY_MAIN_PAGE, data);
                }

            }
        });
    }



    /**
     * With write access already granted, this starts file logging and the version check at once.
     * Otherwise it asks for the permission, and onRequestPermissionsResult carries on with the
     * version check.
     */
    private void startFileLogger() {
        if (isFileWritePermissionGranted()) {
            FileLogger.startLogger();
            getVersionDetails();
        } else {
            getFileWritePermission();
        }
    }

    private void getFileWritePermission() {
        // Runtime permission requests apply only from Android M on, so on older versions nothing
        // is asked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_WRITE_EXTERNAL_STORAGE);
        }
    }

    private boolean isFileWritePermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A valid client access token is needed first. On success the token is sent with a Bearer
     * prefix to fetch the force-upgrade details.
     */
    public void getVersionDetails() {
        doWithValidClientAccessToken(new OperationListener() {
            @Override
            public void onSuccess(Object result) {
                Log.d("SplashActivity", "Force upgrade success");
                mWalletService.getForceUpgradeDetails("carica", "Bearer " + result,getApplicationContext());
            }

            @Override
            public void onFailure(FailureMessage failureMessage) {
                // Error handling is skipped once the activity is finishing or destroyed.
                // isDestroyed exists only from JELLY_BEAN_MR1, so older versions check finishing
                // alone.
                if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
                    if(failureMessage != null && failureMessage.getMessage() != null){
                        UsageData data = new UsageData();
                        // The failure text is tracked under the main-page key, and only when both
                        // the message and its text are non-null.
                        data.put("eed", failureMessage.getMessage());
                        UsageTracker.getUsageTracker().trackWithKey(SPLASHACTIVITY_MAIN_PAGE, data);

                    }
                    handleError(failureMessage);
                } else {
                    Timber.e("Caught failure message when Splash Activity destroyed");
                }
            }
        });

    }


    private void onDomainReachable() {
        Log.d("SplashActivity", "onDomainReachable");
        getVersionDetails();
    }


    @Override
    public void onServiceConnected() {
        // This is where the startup chain begins once the service connection is ready.
        verifyDomainReachable();
    }

    /**
     * Continues only if there is an active network connection; otherwise shows a no-internet toast.
     */
    private void verifyDomainReachable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        Log.d("SplashActivity", "verifyDomainReachable");
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Only a connected active network lets the chain continue. With no network, the chain
        // stops here after the toast.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            onDomainReachable();
        } else {
            // The toast is posted with runOnUiThread so it shows on the main thread whichever
            // thread calls this.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SplashActivity.this,
                            getString(R.string.Error_noInternet), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // File logger permission
        if (requestCode == PERMISSION_WRITE_EXTERNAL_STORAGE && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                FileLogger.startLogger();
            }
        }
        getVersionDetails();
    }

    public void onEventMainThread(ForceUpgradeEvent forceUpgradeEventData) {
        if (!forceUpgradeEventData.isError()) {
            try {
                PackageManager pm = getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
                int version = packageInfo.versionCode;
                // For example, an installed versionCode of 42 with a minimum of 40 or 42 goes on
                // to the delayed navigation, while a minimum of 43 opens ForceUpgrade.
                int minimumVersionCode = Integer.parseInt(forceUpgradeEventData.getMinVersion());
                if (minimumVersionCode <= version) {
                    new Thread() {
                        public void run() {
                            try {
                                // This waits on the thread object itself as a 3000 ms delay. The
                                // finally block then navigates and finishes on the main thread, or
                                // defers that to onStart while the activity is stopped.
                                synchronized (this) {
                                    wait(3000);
                                }
                            } catch (InterruptedException ex) {
                                Timber.e(ex, "Splash thread Interrupted Exception");
                            } finally {
                                // This runs in finally, so navigation still happens after an
                                // interrupted wait.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Navigation needs the activity to be started and not
                                        // finishing. Otherwise it is marked pending for onStart.
                                        if (mStarted && !isFinishing()) {
                                            navigateToNextScreen();
                                            finish();
                                        } else {
                                            mNavigatePending = true;
                                        }
                                    }
                                });
                            }
                        }
                    }.start();
                } else {
                    // Finishing removes the splash screen from the back stack behind the upgrade
                    // screen.
                    startActivity(new Intent(this, ForceUpgrade.class));
                    finish();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Timber.e("Error with force upgrade");
            // An error event is passed to handleError and also logged to Crashlytics with the
            // event's error message.
            handleError(forceUpgradeEventData,false);
            RuntimeException e = new RuntimeException("Error in Force upgrade Check. " + forceUpgradeEventData.errorMessage);
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void navigateToNextScreen() {
        Log.d("SplashActivity","Navigate to next screen");
        TopupApplication application = (TopupApplication) getApplication();
        // TopupApplication.getNextActivityIntent decides which screen follows the splash screen.
        startActivity(application.getNextActivityIntent(this, false));
    }
}
