// Stand-in for Google Mobile Ads SDK's mediation MediationRewardedAd (not the real SDK): a loaded mediated rewarded ad.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {
    void showAd(Context context);
}
