// Stand-in for Google Mobile Ads SDK's AdapterStatus (not the real SDK): the start-up state of one adapter.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    State getInitializationState();

    String getDescription();

    int getLatency();

    enum State {
        NOT_READY,
        READY
    }
}
