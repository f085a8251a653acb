// Stand-in for Google Mobile Ads SDK's mediation MediationInterstitialAd (not the real SDK): a loaded mediated interstitial.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {
    void showAd(Context context);
}
