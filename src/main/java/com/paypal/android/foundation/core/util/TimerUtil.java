package com.paypal.android.foundation.core.util;

/**
 * This class is for measuring time.
 */
public class TimerUtil {
    /**
     * Starting time.
     */
    private long mStartTime;

    /**
     * Mark the starting time.
     */
    public void markStartTime() {
        mStartTime = System.currentTimeMillis();
    }

    /**
     * Get the marked starting time.
     *
     * @return starting time
     */
    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Reset timer.
     */
    public void resetTimer() {
        // 0 means no start is marked.
        mStartTime = 0;
    }

    /**
     * @return time elapsed since marking the start, or -1 if no start is marked.
     */
    public synchronized long getElapseTimeAndReset() {
        // -1 signals that no start was marked.
        long timeElapsed = -1;
        if (mStartTime != 0) {
            // Wall-clock time, so the result can be negative if the clock is set back.
            timeElapsed = System.currentTimeMillis() - mStartTime;
            mStartTime = 0;
        }
        return timeElapsed;
    }
}
