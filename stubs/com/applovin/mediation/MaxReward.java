// Stand-in for AppLovin MAX SDK's MaxReward (not the real SDK).
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
