/*
 * Receives the JobScheduler job that UploadLogger schedules on API 21 and later and passes its
 * extras to UploadLogger.startScheduledJob.
 */
package com.paypal.android.foundation.core.log;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class UploadLoggerJobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        UploadLogger.startScheduledJob(getApplicationContext(), params.getExtras());
        // False reports the work as finished once the upload service has been started.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
