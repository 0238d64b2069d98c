/*
 * Carries named events inside the process through the app's LocalBroadcastManager, held by one
 * shared instance. A BroadcastReceiver is registered for one event name. Posting an event with
 * that name as the Intent action reaches every receiver registered for it, and the optional Bundle
 * travels as the intent's extras.
 */
package com.paypal.android.foundation.core.appsupport;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;

/**
 * Delivers named events inside the app (local broadcasts; the action is the event name and the
 * extras are the user info).
 */
final class EventsImpl {
    private static final EventsImpl sInstance = new EventsImpl();

    private EventsImpl() {
    }

    static EventsImpl getInstance() {
        return sInstance;
    }

    private LocalBroadcastManager manager() {
        // The manager is fetched on every call from the application context, so this class keeps
        // no reference to it.
        return LocalBroadcastManager.getInstance(FoundationCore.appContext());
    }

    BroadcastReceiver addObserverForEvent(BroadcastReceiver receiver, String eventName) {
        CommonContracts.requireNonNull(receiver);
        CommonContracts.requireNonEmptyString(eventName);
        // The filter matches only an action equal to eventName, so a receiver hears exactly one
        // event name per registration.
        manager().registerReceiver(receiver, new IntentFilter(eventName));
        // The same receiver is returned so the caller can keep it and later pass it to
        // removeObserver.
        return receiver;
    }

    void removeObserver(BroadcastReceiver receiver) {
        CommonContracts.requireNonNull(receiver);
        manager().unregisterReceiver(receiver);
    }

    void postEvent(String eventName, Bundle userInfo) {
        CommonContracts.requireNonEmptyString(eventName);
        Intent intent = new Intent(eventName);
        // Without user info the intent carries no extras, and receivers should expect getExtras()
        // to be null.
        if (userInfo != null) {
            intent.putExtras(userInfo);
        }
        manager().sendBroadcast(intent);
    }
}
