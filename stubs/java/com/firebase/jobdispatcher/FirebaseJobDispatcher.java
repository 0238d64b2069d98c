// Stand-in for the job dispatcher (not served). Its driver is missing here, so it schedules
// nothing and answers as the dispatcher does when no driver is available.
package com.firebase.jobdispatcher;

import android.util.Log;

public class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    private static final int SCHEDULE_RESULT_NO_DRIVER_AVAILABLE = 2;
    private static final int CANCEL_RESULT_NO_DRIVER_AVAILABLE = 2;
    private static final String TAG = "FirebaseJobDispatcher";

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        Log.w(TAG, "no driver available, job not scheduled: " + job.getTag());
        return SCHEDULE_RESULT_NO_DRIVER_AVAILABLE;
    }

    public int cancelAll() {
        return CANCEL_RESULT_NO_DRIVER_AVAILABLE;
    }

    public int cancel(String tag) {
        return CANCEL_RESULT_NO_DRIVER_AVAILABLE;
    }
}
