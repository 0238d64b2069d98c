/*
 * Collects log records on a background thread and hands them in batches to a callback once power
 * and network conditions hold. publish enqueues single records or lists; the consumer drains the
 * queue, then asks canUpload. If uploading is allowed, pending waits are cancelled and the batch
 * goes out. Otherwise the batch is trimmed and a wait starts, through Firebase JobDispatcher when
 * Google Play services is present, JobScheduler from Lollipop on, or else battery and connectivity
 * receivers that call flush. Scheduled jobs reach startScheduledJob, which starts the configured
 * upload service, and dispose ends the thread and every wait.
 */
package com.paypal.android.foundation.core.log;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.support.v4.net.ConnectivityManagerCompat;
import android.util.Log;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.util.BatteryMonitor;
import com.paypal.android.foundation.core.util.Reachability;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * This logger adds each record to an {@link ArrayList}. When the device is ready to upload, the logger will call
 * {@link Callback#uploadLogs(List)} to upload the logs.
 */
public class UploadLogger {

    private static final String TAG = UploadLogger.class.getSimpleName();

    /**
     * Raw-typed because it carries both single String records and List<String> batches; each offer
     * takes one slot, so a list of any size uses one of the 50 places.
     */
    private final BlockingQueue mPublishQueue = new ArrayBlockingQueue(PUBLISH_QUEUE_CAPACITY);

    private static final int PUBLISH_QUEUE_CAPACITY = 50;
    private static final String JOB_TAG_READY_TO_UPLOAD = "ready_to_upload";
    private static final int JOB_ID = 1;

    public static final String UPLOAD_LOGS = "upload_logs";
    public static final String UPLOAD_LOGGER_COMMAND = "upload_logger_command";
    /**
     * Extras key under which the upload service's class name travels with a scheduled job, so it
     * can be resolved with Class.forName when the job runs.
     */
    private static final String UPLOAD_SERVICE_CLASS = "upload_service_intent";

    private final Context mContext;
    private final Class<? extends Service> mUploadServiceClass;
    /**
     * A non-null mJobDispatcher or mJobScheduler marks a job as already scheduled; the cancel
     * methods reset them to null so the next wait schedules afresh.
     */
    private FirebaseJobDispatcher mJobDispatcher;
    private JobScheduler mJobScheduler;
    private Callback mCallback;
    private final boolean mRequireCharging;
    private final float mMinBatteryPercent;
    private final boolean mRequireWifi;
    /**
     * Non-null exactly while registered; the start and stop methods use this to register at most
     * once and unregister only what was registered.
     */
    private BroadcastReceiver mBatteryStatusReceiver;
    private BroadcastReceiver mNetworkStatusReceiver;

    private final BlockingQueueConsumer mConsumer;
    private final Thread mConsumerThread;

    UploadLogger(final Builder builder) {
        CommonContracts.requireNonNull(builder);

        // The application context is used for system services, receivers and starting the upload
        // service, so the logger does not hold the caller's component.
        mContext = builder.mContext.getApplicationContext();
        mCallback = builder.mCallback;
        mRequireCharging = builder.mRequireCharging;
        mMinBatteryPercent = builder.mMinBatteryPercent;
        mRequireWifi = builder.mRequireWifi;
        mUploadServiceClass = builder.mUploadServiceClass;

        mConsumer = new BlockingQueueConsumer(builder.mCacheCapacity);
        mConsumerThread = new Thread(mConsumer);
        mConsumerThread.start();
    }

    boolean publish(final String record) {
        CommonContracts.requireNonNull(record);

        // Once the consumer thread has ended, records are refused with false rather than queued
        // where nothing would drain them.
        if (!mConsumerThread.isAlive()) {
            Log.w(TAG, "The consumer thread is not alive. (Was dispose() called?)");
            return false;
        }

        // offer never blocks; it returns false when all 50 slots are taken.
        return mPublishQueue.offer(record);
    }

    boolean publish(List<String> records) {
        CommonContracts.requireNonNull(records);

        if (!mConsumerThread.isAlive()) {
            Log.w(TAG, "The consumer thread is not alive. (Was dispose() called?)");
            return false;
        }

        // The list itself is queued as one element; the consumer adds its items to the batch when
        // it takes it.
        return mPublishQueue.offer(records);
    }

    /**
     * The interrupt wakes the consumer from take without cancelling it, so it stops collecting and
     * re-checks canUpload with what it holds; the receivers call this once power and network both
     * pass.
     */
    void flush() {
        mConsumerThread.interrupt();
    }

    /**
     * The flag is set before the interrupt so the consumer, waking in take, returns instead of
     * looping; queued entries are discarded and receivers and scheduled jobs are removed. Sharing
     * this monitor with startWaitForReadyToUpload means any later wait request stops at its
     * cancelled check.
     */
    synchronized void dispose() {
        mConsumer.mIsCancelled = true;
        mConsumerThread.interrupt();

        mPublishQueue.clear();

        stopWaitForReadyToUpload();
    }

    void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Also moves the waiting state: when both checks pass it removes every pending wait, otherwise
     * it starts one.
     */
    synchronized boolean canUpload() {
        boolean canUpload = hasPower() && hasNetwork();
        if (canUpload) {
            stopWaitForReadyToUpload();
        } else {
            startWaitForReadyToUpload();
        }

        return canUpload;
    }

    /**
     * Picks one mechanism: Firebase JobDispatcher if Google Play services is available, else
     * JobScheduler on API 21 and later, else broadcast receivers, the last only when a callback is
     * set.
     */
    private synchronized void startWaitForReadyToUpload() {
        if (mConsumer.mIsCancelled) {
            return;
        }
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS) {
            scheduleJobDispatcher();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJobScheduler();
            } else {
                if (mCallback != null) {
                    scheduleLegacy();
                }
            }
        }
    }

    private void scheduleJobDispatcher() {
        // Schedules at most once per wait, and only with an upload service class; an existing
        // dispatcher means the job is already pending.
        if (mJobDispatcher == null && mUploadServiceClass != null) {
            mJobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(mContext));

            List<Integer> constraintsList = new ArrayList<>();
            if (mRequireCharging) {
                constraintsList.add(Constraint.DEVICE_CHARGING);
            }

            // Example: charging and wifi required give DEVICE_CHARGING then ON_UNMETERED_NETWORK;
            // with neither required, only ON_ANY_NETWORK.
            constraintsList.add(mRequireWifi ? Constraint.ON_UNMETERED_NETWORK : Constraint.ON_ANY_NETWORK);

            // The job builder takes an int array, so the boxed list is copied out element by
            // element.
            int[] constraints = new int[constraintsList.size()];
            for (int i = 0; i < constraints.length; i++) {
                constraints[i] = constraintsList.get(i);
            }

            Bundle extras = new Bundle();
            extras.putString(UPLOAD_SERVICE_CLASS, mUploadServiceClass.getName());

            // Replacing the current job under the same tag keeps a single pending upload job,
            // which runs once.
            Job job = mJobDispatcher.newJobBuilder()
                    .setTag(JOB_TAG_READY_TO_UPLOAD)
                    .setExtras(extras)
                    .setService(UploadLoggerJobDispatcherService.class)
                    .setRecurring(false)
                    .setLifetime(Lifetime.FOREVER) // the job persists across reboots
                    .setReplaceCurrent(true)
                    .setConstraints(constraints)
                    .build();

            int result = mJobDispatcher.schedule(job);
            if (result != FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS) {
                Log.e(TAG, "Failed to schedule job: " + result);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void scheduleJobScheduler() {
        if (mJobScheduler == null && mUploadServiceClass != null) {
            PersistableBundle extras = new PersistableBundle();
            extras.putString(UPLOAD_SERVICE_CLASS, mUploadServiceClass.getName());

            // Targets the library's JobService, which passes the extras to startScheduledJob to
            // start the configured upload service.
            ComponentName componentName = new ComponentName(mContext.getPackageName(), UploadLoggerJobSchedulerService.class.getName());
            // The fixed JOB_ID means a new schedule replaces this app's earlier job with that id;
            // persisted so it survives a reboot.
            JobInfo jobInfo = new JobInfo.Builder(JOB_ID, componentName)
                    .setExtras(extras)
                    .setRequiresCharging(mRequireCharging)
                    .setRequiredNetworkType(mRequireWifi ? JobInfo.NETWORK_TYPE_UNMETERED : JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true)
                    .build();

            mJobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            int result = mJobScheduler.schedule(jobInfo);
            if (result != JobScheduler.RESULT_SUCCESS) {
                Log.e(TAG, "Failed to schedule job: " + result);
            }
        }
    }

    /**
     * Registers a receiver only for the condition that is missing; each receiver, once its
     * condition holds, checks the other and either flushes or waits for it.
     */
    private void scheduleLegacy() {
        if (!hasPower()) {
            startWaitForBatteryStatus();
        }

        if (!hasNetwork()) {
            startWaitForNetworkStatus();
        }
    }

    private void cancelJobDispatcher() {
        if (mJobDispatcher != null) {
            mJobDispatcher.cancel(JOB_TAG_READY_TO_UPLOAD);
            mJobDispatcher = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void cancelJobScheduler() {
        if (mJobScheduler != null) {
            mJobScheduler.cancel(JOB_ID);
            mJobScheduler = null;
        }
    }

    /**
     * Clears all four wait mechanisms whichever was used; each stop or cancel does nothing when
     * its mechanism is not active.
     */
    private void stopWaitForReadyToUpload() {
        stopWaitForBatteryStatus();
        stopWaitForNetworkStatus();
        cancelJobDispatcher();
        cancelJobScheduler();
    }

    private boolean hasPower() {
        // Charging or full counts as power regardless of settings. Otherwise power saving must be
        // off, charging must not be required, and the reported percent must reach
        // mMinBatteryPercent: with a minimum of 0.5, a reported 0.4 fails.
        switch (getBatteryStatus()) {
            case Charging:
            case Full:
                return true;
            default:
                return !isPowerSaveOn() && !mRequireCharging && getBatteryPercent() >= mMinBatteryPercent;
        }
    }

    /**
     * A missing or disconnected active network fails at once. A metered one passes only if wifi is
     * not required and background data is allowed; an unmetered one passes only when Reachability
     * reports Wifi, whatever mRequireWifi is.
     */
    private boolean hasNetwork() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        if (isActiveNetworkMetered()) {
            // The network is metered so network requires that wifi is not required and that background sync is allowed.
            return !mRequireWifi && isBackgroundSyncAllowed();
        } else {
            return getActiveConnectionType() == Reachability.ConnectionType.Wifi;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static void startScheduledJob(final Context context, final PersistableBundle extras) {
        String serviceClassName = extras.getString(UPLOAD_SERVICE_CLASS);
        startScheduledJob(context, serviceClassName);
    }

    static void startScheduledJob(final Context context, final Bundle extras) {
        String serviceClassName = extras.getString(UPLOAD_SERVICE_CLASS);
        startScheduledJob(context, serviceClassName);
    }

    /**
     * Resolves the service class from its stored name and starts it with UPLOAD_LOGGER_COMMAND set
     * to UPLOAD_LOGS; a missing name or an unloadable class starts nothing.
     */
    private static void startScheduledJob(final Context context, final String serviceClassName) {
        if (serviceClassName != null) {
            Class<?> serviceClass = null;
            try {
                serviceClass = Class.forName(serviceClassName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            if (serviceClass != null) {
                Intent intent = new Intent(context, serviceClass).putExtra(UPLOAD_LOGGER_COMMAND, UPLOAD_LOGS);
                context.startService(intent);
            }
        }
    }

    BatteryMonitor.BatteryStatus getBatteryStatus() {
        BatteryMonitor.BatteryInfo batteryInfo = BatteryMonitor.getBatteryInfo();
        CommonContracts.ensureNonNull(batteryInfo);
        //noinspection ConstantConditions, ConstantValue
        return batteryInfo.status;
    }

    float getBatteryPercent() {
        BatteryMonitor.BatteryInfo batteryInfo = BatteryMonitor.getBatteryInfo();
        CommonContracts.ensureNonNull(batteryInfo);
        //noinspection ConstantConditions, ConstantValue
        return batteryInfo.percent;
    }

    Reachability.ConnectionType getActiveConnectionType() {
        return Reachability.getActiveConnectionType();
    }

    boolean isActiveNetworkMetered() {
        return ConnectivityManagerCompat.isActiveNetworkMetered((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @TargetApi(Build.VERSION_CODES.N)
    boolean isBackgroundSyncAllowed() {
        // Background data counts as allowed when restriction is disabled or the app is
        // whitelisted; any other status fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int restrictBackgroundStatus = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getRestrictBackgroundStatus();
            return restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED
                    || restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED;
        }

        // default to true for api < 24, since RESTRICT_BACKGROUND_STATUS is not available
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean isPowerSaveOn() {
        // Before API 21 there is no power-saving query, so it reports off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            return powerManager.isPowerSaveMode();
        }

        return false;
    }

    private void startWaitForBatteryStatus() {
        if (mBatteryStatusReceiver == null) {
            // Runs on each battery broadcast; once power suffices it unregisters itself and either
            // flushes or hands over to the network wait.
            mBatteryStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (hasPower()) {
                        stopWaitForBatteryStatus();
                        if (hasNetwork()) {
                            flush();
                        } else {
                            startWaitForNetworkStatus();
                        }
                    }
                }
            };

            // The logger serves as the observer key, which removeBatteryStatusObserver uses to
            // unregister.
            BatteryMonitor.addBatteryStatusObserver(this, mBatteryStatusReceiver);
        }
    }

    private void stopWaitForBatteryStatus() {
        if (mBatteryStatusReceiver != null) {
            BatteryMonitor.removeBatteryStatusObserver(this);
            mBatteryStatusReceiver = null;
        }
    }

    private void startWaitForNetworkStatus() {
        if (mNetworkStatusReceiver == null) {
            mNetworkStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (hasNetwork()) {
                        stopWaitForNetworkStatus();
                        if (hasPower()) {
                            flush();
                        } else {
                            startWaitForBatteryStatus();
                        }
                    }
                }
            };

            Reachability.addConnectivityObserver(this, mNetworkStatusReceiver);
            // From API 24 the same receiver also hears background data restriction changes, since
            // hasNetwork depends on that setting for metered networks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                IntentFilter intentFilter = new IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED);
                mContext.registerReceiver(mNetworkStatusReceiver, intentFilter);
            }
        }
    }

    private void stopWaitForNetworkStatus() {
        if (mNetworkStatusReceiver != null) {
            Reachability.removeConnectivityObserver(this);
            // Undoes the extra registration made on API 24 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mContext.unregisterReceiver(mNetworkStatusReceiver);
            }
            mNetworkStatusReceiver = null;
        }
    }

    public interface Callback {
        void uploadLogs(List<String> records);
    }

    public static class Builder {

        private static final int DEFAULT_CACHE_CAPACITY = 20;
        private static final float DEFAULT_MIN_BATTERY_PERCENT = 0.5f;

        // Required params
        final Context mContext;

        // Optional params
        int mCacheCapacity = DEFAULT_CACHE_CAPACITY;
        Callback mCallback;
        /**
         * With both requirements left at true, uploads wait for a charging or full battery on an
         * unmetered network reported as Wifi.
         */
        boolean mRequireCharging = true;
        float mMinBatteryPercent = DEFAULT_MIN_BATTERY_PERCENT;
        boolean mRequireWifi = true;
        Class<? extends Service> mUploadServiceClass;

        public Builder(final Context context) {
            CommonContracts.requireNonNull(context);
            mContext = context;
        }

        Builder setCallback(Callback callback) {
            mCallback = callback;
            return this;
        }

        public Builder setCacheCapacity(final int cacheCapacity) {
            // Zero or less is rejected; the consumer keeps at most this many newest records while
            // uploads are blocked.
            if (cacheCapacity <= 0) {
                throw new IllegalArgumentException("cacheCapacity must be greater than zero");
            }

            mCacheCapacity = cacheCapacity;
            return this;
        }

        public Builder setRequireCharging(final boolean requireCharging) {
            mRequireCharging = requireCharging;
            return this;
        }

        /**
         * The battery percentage is required only if the device is not charging.
         *
         * @param minBatteryPercent the minimum battery percentage required for the uploader to upload
         */
        public Builder setMinBatteryPercent(final float minBatteryPercent) {
            if (minBatteryPercent < 0 || minBatteryPercent > 1) {
                throw new IllegalArgumentException("minBatteryPercent must be in [0:1]");
            }

            mMinBatteryPercent = minBatteryPercent;
            return this;
        }

        /**
         * If true, the uploader will only activate on an unmetered network, e.g. wifi.
         * If false, the uploader will activate on any network.
         *
         * @param requireWifi if the publisher requires wifi to activate
         */
        public Builder setRequireWifi(final boolean requireWifi) {
            mRequireWifi = requireWifi;
            return this;
        }

        /**
         * Sets the {@link Service} subclass used by the {@link JobService} to call {@link Context#startService(Intent)}.
         *
         * @param uploadServiceClass the upload service class to start
         */
        public Builder setUploadServiceClass(Class<? extends Service> uploadServiceClass) {
            // Without it the two job paths schedule nothing, so only the receiver path, used when
            // neither job API is chosen, can trigger a flush.
            mUploadServiceClass = uploadServiceClass;
            return this;
        }

        public UploadLogger build() {
            return new UploadLogger(this);
        }
    }

    private class BlockingQueueConsumer implements Runnable {
        /**
         * Upper bound on records kept between blocked upload attempts; the oldest are dropped
         * first.
         */
        private final int cacheCapacity;
        private boolean mIsCancelled;

        private BlockingQueueConsumer(int cacheCapacity) {
            this.cacheCapacity = cacheCapacity;
        }

        @SuppressWarnings("InfiniteLoopStatement")
        @Override
        public void run() {
            // Lives across loop passes so records collected while uploads are blocked are kept for
            // the next attempt.
            List<String> outputList = new ArrayList<>();
            while (true) {
                if (mIsCancelled) {
                    break;
                }

                // loop to flush out all elements in the queue; an interrupt without cancel ends the wait early
                do {
                    try {
                        // Blocks for the first element even when nothing is queued; later takes
                        // happen only while peek shows more. An interrupt without cancel falls
                        // through to peek, so flush leaves the loop with what was gathered.
                        Object object = mPublishQueue.take();
                        if (object instanceof String) {
                            outputList.add((String) object);
                        } else if (object instanceof List) {
                            outputList.addAll((List<String>) object);
                        } else {
                            Log.e(TAG, "Invalid object in the publish queue: " + object);
                        }
                    } catch (InterruptedException e) {
                        // Cancellation ends the thread here, and records held in outputList are
                        // discarded.
                        if (mIsCancelled) {
                            Log.d(TAG, "Consumer thread was cancelled");
                            return;
                        }
                    }
                } while (mPublishQueue.peek() != null);

                // canUpload runs on this thread under the logger's monitor and also updates the
                // waiting state.
                if (canUpload()) {
                    if (mCallback != null) {
                        // The callback gets a copy, so clearing outputList afterwards does not
                        // empty the list it received; records are cleared even without a callback.
                        mCallback.uploadLogs(new ArrayList<>(outputList));
                    }

                    outputList.clear();
                } else {
                    // Keeps the newest entries: with capacity 20 and 23 held, the three oldest at
                    // the front are removed.
                    while (outputList.size() > cacheCapacity) {
                        outputList.remove(0);
                    }

                    // Repeats the wait request canUpload already made; the null checks in the
                    // schedule and start methods keep an existing job or receiver from being
                    // registered again.
                    startWaitForReadyToUpload();
                }
            }

            Log.d(TAG, "Consumer thread was cancelled");
        }
    }
}
