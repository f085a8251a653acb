// Stand-in for Google Mobile Ads SDK's mediation MediationAdCallback (not the real SDK): the events a loaded mediated ad reports.
package com.google.android.gms.ads.mediation;

public interface MediationAdCallback {
    void reportAdClicked();

    void reportAdImpression();

    void onAdOpened();

    void onAdClosed();
}
