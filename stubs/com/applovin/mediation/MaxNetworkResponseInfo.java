// Stand-in for AppLovin MAX SDK's MaxNetworkResponseInfo (not the real SDK): one network's answer
// in a waterfall (only counted by the callers).
package com.applovin.mediation;

public interface MaxNetworkResponseInfo {
}
