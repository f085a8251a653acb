// Stand-in for Google Mobile Ads SDK's mediation MediationBannerAd (not the real SDK): a loaded mediated banner.
package com.google.android.gms.ads.mediation;

import android.view.View;

public interface MediationBannerAd {
    View getView();
}
