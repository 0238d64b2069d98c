package com.paypal.android.foundation.core.util;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.core.log.DebugLogger;

/**
 * Reachability report by observing change in connectivity.
 */
public class Reachability {
    private static final String EVENT_Reachability_reachabilityDidChange = "EVENT_Reachability_reachabilityDidChange";
    private static final DebugLogger logger = DebugLogger.getLogger(Reachability.class);
    /**
     * Debug override. Unk means no override, so setting Unk restores the real lookup.
     */
    private static ConnectionType sDebugActiveConnectionType = ConnectionType.Unk;
    /**
     * lazily initialized receiver for network change events
     */
    static private BroadcastReceiver sConnectivityReceiver;

    private Reachability() {
    }

    /**
     * Test for network connectivity.
     *
     * @return true if we believe we have a connection to the network.
     */
    public static boolean isConnectedToNetwork() {
        // Only None counts as offline. Unk, returned when the permission is missing, counts as
        // connected.
        return Reachability.getActiveConnectionType() != ConnectionType.None;
    }

    /**
     * Returns an indication of the type of connection we have to the network.
     * <p>
     * This method simply returns the "active" (default route) connection type
     * at this point in time.  It is intended as an advisory about a general class
     * of network connectivity -- cellular/3G vs wifi etc -- such that the host
     * can optimize its behavior for the connection type.  "Active" is cautioned
     * because the concept is not always well-defined: the OS default route might
     * presently be through a vpn which runs over some interface, not a connection
     * that provides reliable indication of cell tower connectedness.
     * <p>
     * Note: To determine whether the internet is currently reachable, see
     * isConnectedToNetwork.
     * <p>
     * Returns Unk if the access network state permission is not granted.
     *
     * @return the connection type.
     */
    public static ConnectionType getActiveConnectionType() {
        // Requires the application context to be set up.
        CommonContracts.requireNonNull(FoundationCore.appContext());
        ConnectionType connectionType;

        // A debug override wins over both the permission check and the system state.
        if (Reachability.sDebugActiveConnectionType != ConnectionType.Unk) {
            connectionType = Reachability.sDebugActiveConnectionType;
        } else if (ContextCompat.checkSelfPermission(FoundationCore.appContext(), Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            connectionType = ConnectionType.Unk;
        } else {
            // Stays None when there is no active network or it is not connected.
            connectionType = ConnectionType.None;

            ConnectivityManager cm =
                    (ConnectivityManager) FoundationCore.appContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo active = cm.getActiveNetworkInfo();
            if (active != null && active.isConnected()) {

                // WiMAX and mobile DUN count as cellular. Ethernet, Bluetooth, VPN and other types
                // report Unk.
                switch (active.getType()) {
                    case ConnectivityManager.TYPE_WIMAX:
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                        connectionType = (active.isRoaming())
                                ? ConnectionType.Roaming : ConnectionType.Mobile;
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        connectionType = ConnectionType.Wifi;
                        break;
                    default:
                        connectionType = ConnectionType.Unk;
                        break;
                }
            }
        }
        return connectionType;
    }

    /**
     * Add an observer to get notification of change in connectivity.
     *
     * @param objectToObserve object to observe change of connectivity
     * @param broadcastReceiver broadcast receiver
     */
    public static void addConnectivityObserver(Object objectToObserve, BroadcastReceiver broadcastReceiver) {
        CommonContracts.requireNonNull(objectToObserve);
        CommonContracts.requireNonNull(broadcastReceiver);
        Events.addObserver(objectToObserve, EVENT_Reachability_reachabilityDidChange, broadcastReceiver);

        // The system receiver is registered only when the first observer arrives. Later calls do
        // nothing.
        enableConnectivityReceiver(true);
    }

    /**
     * Remove an observer to get notification of change in connectivity.
     *
     * @param objectObserversAreFor object observers are for
     */
    public static void removeConnectivityObserver(Object objectObserversAreFor) {
        CommonContracts.requireNonNull(objectObserversAreFor);
        Events.removeObserver(objectObserversAreFor);

        // The system receiver is dropped only once the event has no observers left.
        if (Events.observersForEvent(EVENT_Reachability_reachabilityDidChange).isEmpty()) {
            enableConnectivityReceiver(false);
        }
    }

    /**
     * Enable connectivity broadcast receiver.
     *
     * @param enabled enable or disable
     */
    private static void enableConnectivityReceiver(boolean enabled) {

        if (enabled) {

            // The null check keeps a single registration however many observers are added.
            if (sConnectivityReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                Context context = FoundationCore.appContext();
                CommonContracts.ensureNonNull(context);
                context.registerReceiver(
                        sConnectivityReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                // Intent extras are not forwarded. Observers only learn that
                                // connectivity changed.
                                Events.trigger(EVENT_Reachability_reachabilityDidChange);
                            }
                        },
                        filter
                );
            }
        } else {
            if (sConnectivityReceiver != null) {
                Context context = FoundationCore.appContext();
                CommonContracts.ensureNonNull(context);
                context.unregisterReceiver(
                        sConnectivityReceiver
                );
                // Cleared so a later observer registers again. Android throws when unregistering a
                // receiver twice.
                sConnectivityReceiver = null;
            }
        }
    }

    /**
     * Set the active connection type.
     *
     * @param connectionType connection type.
     */
    public static void debug_setActiveConnectionType(ConnectionType connectionType) {
        // Pass Unk to clear the override.
        CommonContracts.requireNonNull(connectionType);
        sDebugActiveConnectionType = connectionType;
        logger.info("***\nexplicit active connection type: %s\n***",
                connectionType.toString());
    }

    public enum ConnectionType {
        Unk,
        None,
        Wifi,
        Mobile,
        Roaming
    }
}
