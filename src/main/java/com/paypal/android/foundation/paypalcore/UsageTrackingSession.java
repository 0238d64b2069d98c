/*
 * Keeps one process-wide usage-tracking session: a single shared instance holds a numeric session
 * id and the last impression time in epoch milliseconds. Callers get the instance and then ask for
 * the id. The refresh method drops the id once 1800 seconds have passed since the recorded time,
 * and builds a new one whenever none exists.
 */
package com.paypal.android.foundation.paypalcore;

import java.util.Random;

public class UsageTrackingSession {
    private static Object s_lock = new Object();
    private long mLastImpressionTimeInEpochMilliSeconds;
    private String mSessionId;
    private static UsageTrackingSession sUsageTrackingSession = new UsageTrackingSession();
    /**
     * Session lifetime in seconds, which is 30 minutes.
     */
    private static final int SESSION_TIME_IN_SECONDS = 1800;
    
    private UsageTrackingSession() {
        mLastImpressionTimeInEpochMilliSeconds = 0;
        mSessionId = null;
    }
    
    public static UsageTrackingSession getUsageTrackingSession() {
        synchronized (s_lock) {
            return sUsageTrackingSession;
        }
        
    }
    
    /*
     * Generates a new 8-digit numeric session ID
     */
    private String newSessionId() {
        // The seed is the current time, so two ids made in the same millisecond have the same
        // digits.
        long seed = System.currentTimeMillis();
        Random r = new Random(seed);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append((char)(Math.abs(r.nextInt()) % 10 + '0'));
        }
        return sb.toString();
    }
    
    public synchronized String getRefreshUsageTrackingSessionId() {
        if (mLastImpressionTimeInEpochMilliSeconds > 0) {
            // Integer division truncates, so 1799.9 seconds counts as 1799. For example, a last
            // impression at 1,000,000 ms and a current time of 2,800,000 ms give 1800 seconds,
            // which clears the id.
            long timeSinceLastImpressionInSeconds = (System.currentTimeMillis() - mLastImpressionTimeInEpochMilliSeconds )/1000; 
            if (timeSinceLastImpressionInSeconds >= SESSION_TIME_IN_SECONDS) {
                mSessionId = null;
            }
        } else {
            // With no recorded time (zero or less), the first call stamps the current time. Later
            // calls leave it as it is, so only the setter moves it forward.
            mLastImpressionTimeInEpochMilliSeconds = System.currentTimeMillis();
        }
        
        if (mSessionId == null) {
            mSessionId = newSessionId();
        }
        return mSessionId;      
    }
    
    public String getCurrentSessionId() {
        if (mSessionId == null) {
            // A refresh runs only when no id exists. An existing id is returned without any expiry
            // check.
            getRefreshUsageTrackingSessionId();
        }
        return mSessionId;
    }
    
    public long getLastImpressionTimeInEpochMilliSeconds() {
        return mLastImpressionTimeInEpochMilliSeconds;
    }
    
    public void setLastImpressionTimeInEpochMilliSeconds(long lastImpressionTimeInEpochMilliSeconds) {
        this.mLastImpressionTimeInEpochMilliSeconds = lastImpressionTimeInEpochMilliSeconds;
    }
}
