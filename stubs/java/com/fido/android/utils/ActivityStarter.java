// Stand-in for the FIDO agent SDK's activity starter (not a public artifact): starts an activity
// and hands back the result that the activity gives with setResult, keyed on its starting intent.
// With a response consumer the result goes to it; without one the call waits for the result.
package com.fido.android.utils;

import android.content.Context;
import android.content.Intent;

import com.dorrotro.android.client.commlib.ICommunicationClientResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityStarter {

    private static final String EXTRA_REQUEST_ID = "com.fido.android.utils.ActivityStarter.REQUEST_ID";
    private static final AtomicInteger sLastRequestId = new AtomicInteger();
    private static final Map<Integer, Pending> sPending = new ConcurrentHashMap<>();

    private ActivityStarter() {
    }

    /**
     * Returns null at once when a consumer is given. Otherwise waits for the result, at most
     * timeoutMillis when that is above 0, and returns it (null on time-out or interrupt).
     */
    public static Object startActivityForResult(Context context, Intent intent,
            ICommunicationClientResponse consumer, int timeoutMillis) {
        int requestId = sLastRequestId.incrementAndGet();
        Pending pending = new Pending(consumer);
        sPending.put(requestId, pending);
        intent.putExtra(EXTRA_REQUEST_ID, requestId);
        context.startActivity(intent);
        if (consumer != null) {
            return null;
        }
        try {
            if (timeoutMillis > 0) {
                pending.mDone.await(timeoutMillis, TimeUnit.MILLISECONDS);
            } else {
                pending.mDone.await();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        sPending.remove(requestId);
        return pending.mResult;
    }

    /**
     * Gives the result of the activity started with startingIntent; ignored when nothing waits
     * for it.
     */
    public static void setResult(Intent startingIntent, Object result) {
        int requestId = startingIntent.getIntExtra(EXTRA_REQUEST_ID, 0);
        Pending pending = sPending.remove(requestId);
        if (pending == null) {
            return;
        }
        if (pending.mConsumer != null) {
            pending.mConsumer.onResponse(String.valueOf(requestId), result);
        } else {
            pending.mResult = result;
            pending.mDone.countDown();
        }
    }

    private static final class Pending {

        final ICommunicationClientResponse mConsumer;
        final CountDownLatch mDone = new CountDownLatch(1);
        volatile Object mResult;

        Pending(ICommunicationClientResponse consumer) {
            mConsumer = consumer;
        }
    }
}
