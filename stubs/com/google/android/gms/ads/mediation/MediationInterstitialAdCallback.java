// Stand-in for Google Mobile Ads SDK's mediation MediationInterstitialAdCallback (not the real SDK): a mediated interstitial's event callback.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationInterstitialAdCallback extends MediationAdCallback {
    void onAdFailedToShow(AdError adError);
}
