// Stand-in for Google Mobile Ads SDK's AdLoadCallback (not the real SDK): result of a full-screen ad load, no-ops by default.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
