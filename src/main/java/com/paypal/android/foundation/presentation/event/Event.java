package com.paypal.android.foundation.presentation.event;

import de.greenrobot.event.EventBus;

/**
 * Base event class for use with EventBus lib.
 */
public abstract class Event {
    /**
     * Sends this to the shared default bus; handlers match its runtime class.
     */
    public void post() {
        EventBus.getDefault().post(this);
    }
}
