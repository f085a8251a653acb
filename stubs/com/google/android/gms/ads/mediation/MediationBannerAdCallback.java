// Stand-in for Google Mobile Ads SDK's mediation MediationBannerAdCallback (not the real SDK): a mediated banner's event callback.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback extends MediationAdCallback {
}
