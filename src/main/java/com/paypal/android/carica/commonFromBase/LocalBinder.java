package com.paypal.android.carica.commonFromBase;

import android.os.Binder;

import java.lang.ref.WeakReference;

/**
 * A simple {@link android.os.Binder} subclass that can be used to build local {@link android.app.Service}s.
 * It allows the requester to receive the service that is bound to the binder keeping a weak reference to it.
 *
 * @param <S> The {@link android.app.Service} the binder is interested in.
 */
public class LocalBinder<S> extends Binder {

    private final WeakReference<S> mService;

    /**
     * Creates a {@link android.os.Binder} for given {@link android.app.Service} leveraging a
     * {@link java.lang.ref.WeakReference} to avoid leaks.
     * @param service The {@link android.app.Service} to bind to.
     */
    public LocalBinder(S service) {
        mService = new WeakReference<>(service);
    }

    /**
     * Returns the {@link android.app.Service} bound to this binder.
     * @return the service or null if the weak reference was already garbage collected.
     */
    public S getService() {
        // May return null once the service is collected, so every caller must null-check.
        return mService.get();
    }
}
