// Stand-in for the job dispatcher's driver (not served). The real one hands jobs to a device
// service that a JVM does not have; this one stands for that missing driver.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

    public GooglePlayDriver(Context context) {
    }
}
