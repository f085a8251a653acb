/*
 * Turns connectivity-change broadcasts on a given context into ConnectivityListener calls. It
 * reports the first state seen, then only real changes, and drops repeats of the current state.
 */
package com.adsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.adsdk.android.ads.util.AppUtils;

public class ConnectivityMonitor {
    public final Context context;
    public ConnectivityReceiver receiver;

    public ConnectivityMonitor(Context context) {
        this.context = context;
    }

    /**
     * Each call creates and registers a new receiver and overwrites the stored reference. A
     * receiver from an earlier call is unregistered first.
     */
    public void register(ConnectivityListener connectivityListener) {
        // A second register call unregisters the earlier receiver before replacing it.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = new ConnectivityReceiver(connectivityListener);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public static class ConnectivityReceiver extends BroadcastReceiver {
        public boolean connected = false;
        /**
         * True until the first broadcast arrives; that first broadcast is always reported,
         * whatever its state.
         */
        public boolean initialized = true;
        public ConnectivityListener listener;

        public ConnectivityReceiver(ConnectivityListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's extra wins when present; without it, the live network check supplies
            // the default.
            boolean isNoConnectivity = intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, !AppUtils.isNetworkAvailable(context));
            if (initialized) {
                connected = !isNoConnectivity;
                initialized = false;
            } else {
                // Example: connected is true and a broadcast reports connectivity again, so it
                // returns silently; a later broadcast reporting no connectivity sets connected to
                // false and notifies the listener.
                if (connected == !isNoConnectivity) {
                    return;
                } else {
                    connected = !isNoConnectivity;
                }
            }
            listener.onConnectivityChanged(connected);
        }
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean hasConnectivity);
    }
}
