/*
 * A singleton that forwards connectivity changes from a ConnectivityMonitor to each registered
 * BooleanCallback in list order. startMonitoring builds a new monitor on every call.
 */
package com.adsdk.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NetworkChangeNotifier {
    public List<BooleanCallback> listeners = new ArrayList<>();

    public static NetworkChangeNotifier instance;

    public static synchronized NetworkChangeNotifier getInstance() {
        if (instance == null) {
            instance = new NetworkChangeNotifier();
        }
        return instance;
    }

    /**
     * A listener must not add or remove listeners inside onResult, because the for-each loop over
     * the ArrayList would then throw ConcurrentModificationException.
     */
    private void notifyListeners(final boolean connected) {
        for (final BooleanCallback listener : listeners) {
            listener.onResult(connected);
        }
    }

    public void startMonitoring(final Context context) {
        AdLogger.logDebugWithTag("ConnectivityManager", "ConnectivityEngine registerNetworkChangeListener");
        // Each call registers another receiver, and every registered receiver forwards its own
        // notifications to the same listeners.
        new ConnectivityMonitor(context).register(NetworkChangeNotifier.this::notifyListeners);
    }

    public void addListener(BooleanCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(BooleanCallback listener) {
        listeners.remove(listener);
    }
}
