package com.paypal.android.foundation.presentation.event;

import com.paypal.android.foundation.core.log.DebugLogger;

import de.greenrobot.event.EventBus;

/**
* Base event handler class for classes wishing to use EventBus lib.
*
* implementing subclasses must also define an EventBus handler, e.g.:
*
* <code>
* public void onEventMainThread(Event event) {
*   // your handler code goes here
* }
* </code>
*/
public abstract class EventSubscriber {
    private static final DebugLogger L = DebugLogger.getLogger(EventSubscriber.class);

    /**
     * EventBus throws if a subscriber registers twice, so a repeat call only logs a warning.
     */
    public final void register() {
        if (!isRegistered()) {
            EventBus.getDefault().register(this);
        }
        else {
            L.warning("Subscriber %s already registered", getClass());
        }
    }

    public final void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Not final, so an override changes the guard that register relies on.
     */
    public boolean isRegistered() {
        return EventBus.getDefault().isRegistered(this);
    }
}
