/*
 * Started service that flushes the usage tracker when an intent carries upload_logger_command set
 * to "upload_logs" and the core config enables the logger, asking for redelivery in that case. Any
 * other intent, including the upload result that FptiTracker2 sends, stops the service.
 */
package com.paypal.android.foundation.paypalcore.trackers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.paypal.android.foundation.paypalcore.PayPalCoreConfig;

public class FptiUploadService extends Service {
    static final String UPLOAD_LOGS_RESULT = "upload_logs_result";
    private static final String TAG = FptiUploadService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, such as on a restart without redelivery, is passed to the default Service
        // handling.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        if ("upload_logs".equals(intent.getStringExtra("upload_logger_command"))
                && PayPalCoreConfig.getInstance().fptiUseLogger()) {
            UsageTracker usageTracker = UsageTracker.getUsageTracker();
            usageTracker.flush();
            // Asks the system to redeliver this intent if the process dies before the service
            // stops.
            return START_REDELIVER_INTENT;
        }
        intent.hasExtra(UPLOAD_LOGS_RESULT);
        stopSelf();
        return START_NOT_STICKY;
    }
}
