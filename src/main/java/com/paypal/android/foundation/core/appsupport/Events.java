package com.paypal.android.foundation.core.appsupport;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Events is a way to broadcast events to interested parties, without requiring the interested
 * parties to have knowledge of the broadcaster.
 *
 * Any event can be delivered to any number of observers.  Each observer is tied to the
 * BroadcastReceivers registered for it, so they can be removed together.
 */
 public class Events {

    private static final DebugLogger logger = DebugLogger.getLogger(Events.class);
    private static Events s_instance = new Events();
    /**
     * Maps each observer to the receivers it registered with EventsImpl, per event name, so
     * removing an observer can unregister them too. Keys use equals and hashCode, so an observer
     * whose hash changes after registration can no longer be found.
     */
    private static HashMap<Object, HashMap<String, ArrayList<BroadcastReceiver>>> objectMap =
            new HashMap<>();
    // Observers registered for each event name.
    private HashMap<String, ArrayList<Object>> observersByEventName = new HashMap<>();

    public static Events getInstance() {
        return s_instance;
    }

    //******** private methods *******************************************************

    private static HashMap<String, ArrayList<BroadcastReceiver>> mapFromObject(Object observer) {
        return objectMap.get(observer);
    }

    private static void setMapForObject(HashMap<String, ArrayList<BroadcastReceiver>> ht, Object
            observer) {
        // Passing null drops the observer's entry instead of storing a null value.
        if (ht == null) {
            objectMap.remove(observer);

        } else {
            objectMap.put(observer, ht);
        }
    }

    /**
     * Get-or-create: never returns null, and stores any map or list it creates so later adds reach
     * objectMap.
     */
    private static ArrayList blockObserversFromObject(Object observer, String eventName) {
        HashMap<String, ArrayList<BroadcastReceiver>> receiversByEventName = mapFromObject(observer);
        if (receiversByEventName == null) {
            receiversByEventName = new HashMap<>();
            setMapForObject(receiversByEventName, observer);
        }

        ArrayList<BroadcastReceiver> result = receiversByEventName.get(eventName);
        if (result == null) {
            result = new ArrayList<>();
            receiversByEventName.put(eventName, result);
        }

        return result;
    }

    private static void removeBlockObservers(Object observer, String eventName) {
        HashMap<String, ArrayList<BroadcastReceiver>> blockObservers = mapFromObject(observer);
        ArrayList<BroadcastReceiver> list = null;
        if (blockObservers != null) {
            list = blockObservers.get(eventName);
        }
        if (list != null) {

            for (BroadcastReceiver blockObserver : list) {
                EventsImpl.getInstance().removeObserver(blockObserver);
            }

            // Empty maps are removed so objectMap does not keep holding observers that have no
            // registrations left.
            blockObservers.remove(eventName);

            if (blockObservers.size() == 0) {
                setMapForObject(null, observer);
            }

        }
    }
    //******** public methods ********************************************************

    /**
     * Send an event, without extended info.
     *
     * @param eventName - The name of the event.
     */
    public static void trigger(String eventName) {
        CommonContracts.requireNonEmptyString(eventName);

        // Observers get a null Bundle for events sent through this overload.
        EventsImpl.getInstance().postEvent(eventName, null);
    }

    /**
     * Send an event, with extended info so observers can make decisions based on it.
     *
     * @param eventName - The name of the event.
     * @param userInfo  - Optionally, an additional object with extra information about the event.
     */
    public static void trigger(String eventName, Bundle userInfo) {
        CommonContracts.requireNonEmptyString(eventName);
        CommonContracts.requireAny(userInfo);

        EventsImpl.getInstance().postEvent(eventName, userInfo);
    }

    /**
     * Add an observer for an event.
     *
     * @param observer      - A custom object that represents the observer.
     * @param eventName     - The name of the event.
     * @param eventReceiver - The receiver which will be called when the event occurs.
     */
    public static void addObserver(Object observer, String eventName, BroadcastReceiver
            eventReceiver) {
        CommonContracts.requireNonEmptyString(eventName);
        CommonContracts.requireNonNull(eventReceiver);
        CommonContracts.requireNonNull(observer);

        // Both observersByEventName and objectMap are changed only inside this lock on the
        // singleton.
        synchronized (getInstance()) {

            // Create an array of observers if it's not in an existing registration.
            ArrayList<Object> observers = getInstance().observersByEventName.get(eventName);

            if (observers == null) {
                observers = new ArrayList<>();
            }

            CommonContracts.ensureNonNull(observers);

            // An observer is listed at most once per event name, compared by equals.
            int reg = observers.indexOf(observer);
            if (reg == -1) {
                // Not a dup observer.
                // Keep the registered receiver so it can be removed with the observer.
                BroadcastReceiver receiver = EventsImpl.getInstance().addObserverForEvent(eventReceiver,
                        eventName);
                CommonContracts.ensureNonNull(receiver);

                ArrayList blockObservers = blockObserversFromObject(observer, eventName);
                CommonContracts.ensureNonNull(blockObservers);
                blockObservers.add(receiver);
                observers.add(observer);
                // The put is needed because a newly created list is not in the map yet.
                getInstance().observersByEventName.put(eventName, observers);

            } else {
                logger.warning("EventsImpl somehow returned an observer reference (%d) that's " +
                        "already installed for GlobalEventNotificationKey%s. Hence ignoring " +
                        "addObserver call.", observer.hashCode(), eventName);
            }
        }
    }

    /**
     * Remove the observer for all Events it was subscribed to. The subscription must have been
     * previously added with addObserver(). If the object was not an observer, this method only
     * logs.
     *
     * @param observer - The object to remove.
     */
    public static void removeObserver(Object observer) {
        CommonContracts.requireNonNull(observer);

        synchronized (getInstance()) {

            boolean removed = false;

            // Iterate with an explicit iterator so emptied entries can be removed on the way.
            Iterator<Map.Entry<String, ArrayList<Object>>> it =
                    getInstance().observersByEventName.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ArrayList<Object>> entry = it.next();
                String eventName = entry.getKey();
                ArrayList<Object> obArr = entry.getValue();

                // ArrayList.remove(Object) drops only the first equal element. Comparing sizes
                // tells whether this observer was registered for the event.
                final int oldcnt = obArr.size();
                obArr.remove(observer);
                final int newcnt = obArr.size();

                if (newcnt != oldcnt) {
                    if (newcnt > 0) {
                        entry.setValue(obArr);

                    } else {
                        // Last entry for this event name.
                        it.remove();
                    }

                    // Also unregisters this observer's receivers for the event from EventsImpl, so
                    // they stop being delivered.
                    removeBlockObservers(observer, eventName);
                    removed = true;
                }
            }
            if (!removed) {
                logger.info("%d cannot be removed as it is NOT an observer of any event (did the " +
                        "observer mutate?)!", observer.hashCode());
            }
        }
    }

    /**
     * Remove the observer for this single Event. The subscription must have been previously added
     * with addObserver().  If the object was not an observer, this method only logs.
     *
     * @param observer  - The object to remove.
     * @param eventName - The name of the event to remove.
     */
    public static void removeObserver(Object observer, String eventName) {
        CommonContracts.requireNonNull(observer);
        CommonContracts.requireNonEmptyString(eventName);

        synchronized (getInstance()) {

            boolean removed = false;

            ArrayList<Object> obArr = getInstance().observersByEventName.get(eventName);
            if (obArr != null) {
                final int oldcnt = obArr.size();
                obArr.remove(observer);
                final int newcnt = obArr.size();

                if (newcnt != oldcnt) {
                    if (newcnt == 0) {
                        // No observers left for this event, so drop its entry.
                        getInstance().observersByEventName.remove(eventName);
                    }

                    removeBlockObservers(observer, eventName);
                    removed = true;
                }
            }

            if (!removed) {
                logger.info("%d cannot be removed as it is NOT an observer of the event %s (did " +
                        "the observer mutate?)!", observer.hashCode(), eventName);
            }
        }
    }

    /**
     * Remove the given objects from all Event subscription lists.
     *
     * @param observers - An array of observers.
     */
    public static void removeObservers(ArrayList<Object> observers) {
        CommonContracts.requireNonNull(observers);

        // Each observer is removed under its own lock acquisition, so the batch as a whole is not
        // atomic.
        for (Object observer : observers) {
            removeObserver(observer);
        }
    }

    /**
     * Retrieve all current observers for specific event.
     *
     * @param eventName - The name of the event.
     *
     * @return The Set retrieved contains a list of objects currently observing the event. Note that
     * these objects might have mutated.
     */
    public static Set<Object> observersForEvent(String eventName) {

        CommonContracts.requireNonEmptyString(eventName);

        synchronized (getInstance()) {
            ArrayList<Object> list = getInstance().observersByEventName.get(eventName);

            // Returns a copy, so callers can change it without touching the registry. An unknown event
            // gives an empty set, never null.
            return (list != null ? new HashSet<>(list) : new HashSet<>());
        }
    }
}
