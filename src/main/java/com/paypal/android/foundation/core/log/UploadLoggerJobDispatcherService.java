package com.paypal.android.foundation.core.log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Run by FirebaseJobDispatcher once constraints are met. It only hands off to the upload service,
 * so no work remains.
 */
public class UploadLoggerJobDispatcherService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters job) {
        UploadLogger.startScheduledJob(getApplicationContext(), job.getExtras());
        return false; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(final JobParameters job) {
        // Returning false means a stopped job is not retried.
        return false; // Answers the question: "Should this job be retried?"
    }
}
