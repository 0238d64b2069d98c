/*
 * Reads the battery state from the sticky ACTION_BATTERY_CHANGED broadcast and relays battery
 * broadcasts to observers through Events. A system receiver is registered when an observer is
 * added and none is registered yet. It is unregistered when removing an observer leaves the event
 * with no observers, so all observers share one receiver. Both observer methods synchronize on the
 * class to keep that pairing consistent.
 */
package com.paypal.android.foundation.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.appsupport.Events;

/**
 * Battery state: a snapshot, and observers told of each change (through Events, as
 * Reachability does for connectivity).
 */
public final class BatteryMonitor {
    /**
     * The Events key under which observers are stored and triggered.
     */
    private static final String EVENT_BatteryMonitor_batteryStatusDidChange = "EVENT_BatteryMonitor_batteryStatusDidChange";

    /**
     * The single registered system receiver, or null when none is registered; read and written
     * only under the class lock.
     */
    private static BroadcastReceiver sBatteryReceiver;

    public enum BatteryStatus {
        Unknown,
        Charging,
        Discharging,
        NotCharging,
        Full
    }

    public static class BatteryInfo {
        public final BatteryStatus status;
        public final float percent;

        BatteryInfo(BatteryStatus status, float percent) {
            this.status = status;
            this.percent = percent;
        }
    }

    private BatteryMonitor() {
    }

    /**
     * The current status and charge (0-100); Unknown and 0 when the system gives nothing.
     */
    public static BatteryInfo getBatteryInfo() {
        // Registering a null receiver returns the last sticky battery intent without subscribing
        // to anything; the result is null when there is none.
        Intent battery = FoundationCore.appContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return new BatteryInfo(BatteryStatus.Unknown, 0f);
        }
        BatteryStatus status;
        switch (battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                status = BatteryStatus.Charging;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                status = BatteryStatus.Discharging;
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                status = BatteryStatus.NotCharging;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                status = BatteryStatus.Full;
                break;
            default:
                status = BatteryStatus.Unknown;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The level is scaled to 0-100: level 50 on scale 200 gives 25.0. A missing level, or a
        // scale of 0 or less, gives 0 instead of a division by zero.
        float percent = (level >= 0 && scale > 0) ? level * 100f / scale : 0f;
        return new BatteryInfo(status, percent);
    }

    public static synchronized void addBatteryStatusObserver(Object observer, BroadcastReceiver receiver) {
        CommonContracts.requireNonNull(observer);
        CommonContracts.requireNonNull(receiver);
        // The observer is added before the receiver check, so the first observer already counts
        // when the receiver starts delivering.
        Events.addObserver(observer, EVENT_BatteryMonitor_batteryStatusDidChange, receiver);
        if (sBatteryReceiver == null) {
            sBatteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each matching broadcast triggers the event without passing on the intent or
                    // any battery values.
                    Events.trigger(EVENT_BatteryMonitor_batteryStatusDidChange);
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Plug and unplug actions are added so that power changes reach observers even when no
            // battery-changed broadcast follows.
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            FoundationCore.appContext().registerReceiver(sBatteryReceiver, filter);
        }
    }

    public static synchronized void removeBatteryStatusObserver(Object observer) {
        CommonContracts.requireNonNull(observer);
        Events.removeObserver(observer, EVENT_BatteryMonitor_batteryStatusDidChange);
        // The receiver is unregistered only when Events reports no observers left for the event;
        // the null check keeps it from being unregistered twice.
        if (sBatteryReceiver != null && Events.observersForEvent(EVENT_BatteryMonitor_batteryStatusDidChange).isEmpty()) {
            FoundationCore.appContext().unregisterReceiver(sBatteryReceiver);
            sBatteryReceiver = null;
        }
    }
}
