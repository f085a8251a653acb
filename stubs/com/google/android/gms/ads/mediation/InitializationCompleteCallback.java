// Stand-in for Google Mobile Ads SDK's mediation InitializationCompleteCallback (not the real SDK): an adapter reports the end of its start-up here.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(String errorMessage);
}
