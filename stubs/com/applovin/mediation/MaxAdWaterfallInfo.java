// Stand-in for AppLovin MAX SDK's MaxAdWaterfallInfo (not the real SDK): the waterfall behind a load.
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    String getName();

    List<MaxNetworkResponseInfo> getNetworkResponses();

    long getLatencyMillis();
}
