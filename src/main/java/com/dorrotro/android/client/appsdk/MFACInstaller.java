/*
 * Checks whether the package named by strAppPackage is present and, depending on what it finds,
 * sends the user to a store page, to that package's main activity or to its system settings
 * screen. installMFAC looks the package up in PackageManager, compares its versionName with
 * strAppStubVer and reports the path it took as a ResultType. isInstalledMFAC does the same lookup
 * and comparison but starts no activity.
 */
package com.dorrotro.android.client.appsdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fido.android.utils.Logger;

public class MFACInstaller {
    private static final String TAG = MFACInstaller.class.getSimpleName();

    /**
     * Package name used for every PackageManager lookup and for both intents that target the
     * package directly.
     */
    private final String strAppPackage = "com.dorrotro.android.framework.service";
    private final String strAppActivityName = "com.fido.android.framework.ui.MainActivity";
    /**
     * versionName that marks the placeholder build; in both methods any other versionName counts
     * as the real installation.
     */
    private final String strAppStubVer = "1.0.0.0";
    /**
     * Store URI opened when the package is absent; if no activity can handle it, installMFAC
     * reports the store as missing.
     */
    private final String strAppLocation = "samsungapps://ProductDetail/com.dorrotro.android.framework.service";

    /**
     * Outcome of installMFAC; this nested enum is separate from the top-level ResultType in the
     * same package, so code outside this class must write MFACInstaller.ResultType to get it.
     */
    public enum ResultType {
        GENERAL_FAILURE,
        SAMSUNG_STORE_NOT_INSTALLED,
        ALREADY_INSTALLED,
        SETTINGS,
        STORE,
        SNUB,
    }

    public MFACInstaller() {
    }

    /**
     * Only the store, activity and settings branches start an activity; ALREADY_INSTALLED returns
     * without launching anything.
     */
    public ResultType installMFAC(Context context) {
        boolean isInstalled;
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // NameNotFoundException means the package is absent and leads to the store intent;
            // every path in that catch returns, so packageInfo is non-null after this block.
            packageInfo = packageManager.getPackageInfo(strAppPackage, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            //not found, will attempt to send the user to get the app
            Intent intent = new Intent();
            intent.setData(Uri.parse(strAppLocation));
            // FLAG_ACTIVITY_NEW_TASK lets the launch work from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            try {
                context.startActivity(intent);
                return ResultType.STORE;
            } catch (ActivityNotFoundException enf) {
                return ResultType.SAMSUNG_STORE_NOT_INSTALLED;
            }
        }

        // True when the installed build is the placeholder; a versionName that differs from
        // strAppStubVer makes this false, and the method then returns ALREADY_INSTALLED.
        isInstalled = strAppStubVer.equals(packageInfo.versionName);

        if (!isInstalled)
            return ResultType.ALREADY_INSTALLED;

        // Only the default enabled state leads to launching the main activity; any other state,
        // such as disabled, opens the application details screen instead.
        int result = packageManager.getApplicationEnabledSetting(strAppPackage);
        Intent intent;

        if (result == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            intent = new Intent();

            // default state: launch the stub's main activity
            intent.setClassName(strAppPackage, strAppActivityName);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            try {
                context.startActivity(intent);
                // SNUB reports that the placeholder's main activity was started.
                return ResultType.SNUB;
            } catch (ActivityNotFoundException enf) {
                return ResultType.GENERAL_FAILURE;
            }
        } else {
            //stub. Move to settings

            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + strAppPackage));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            // Unlike the two other launches, no ActivityNotFoundException is caught here, so one
            // would reach the caller.
            context.startActivity(intent);

            return ResultType.SETTINGS;
        }
    }

    /**
     * Returns true only when the package exists and its versionName differs from strAppStubVer; a
     * missing package is logged and gives false, and so does the placeholder build.
     */
    public boolean isInstalledMFAC(Context context){
        boolean isRealInstallation = false;
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(strAppPackage, PackageManager.GET_ACTIVITIES);
            isRealInstallation = !strAppStubVer.equals(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.e(TAG, "failed getting package info", ex);
        }
        return isRealInstallation;
    }
}
