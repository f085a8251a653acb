// Stand-in for Google Mobile Ads SDK's mediation MediationNativeAdCallback (not the real SDK): a mediated native ad's event callback.
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdCallback extends MediationAdCallback {
}
