/*
 * Gson model of the upgrade check: a list of apps, each with a minimum version string. The list is
 * null when airtime_apps is missing, and the versions stay unparsed strings.
 */
package com.paypal.android.carica.commonFromBase.valueObject;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The lowest app version the server still serves, per app.
 */
public class ForceUpgradeVO {

    @SerializedName("airtime_apps")
    private List<AirtimeApp> airtimeApps;

    public List<AirtimeApp> getAirtimeApps() {
        return airtimeApps;
    }

    public static class AirtimeApp {

        @SerializedName("min_version")
        private String minVersion;

        public String getMinVersion() {
            return minVersion;
        }
    }

}
