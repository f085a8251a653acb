// Stand-in for AppLovin MAX SDK's MaxAd (not the real SDK): a loaded ad.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    String getAdUnitId();

    AppLovinSdkUtils.Size getSize();

    String getCreativeId();

    String getNetworkName();

    MaxAdWaterfallInfo getWaterfall();

    double getRevenue();
}
