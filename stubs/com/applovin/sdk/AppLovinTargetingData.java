// Stand-in for AppLovin SDK's AppLovinTargetingData (not the real SDK): keeps the keywords.
package com.applovin.sdk;

import com.applovin.impl.StandIn;

import java.util.ArrayList;
import java.util.List;

public class AppLovinTargetingData {

    private List<String> keywords = new ArrayList<>();

    AppLovinTargetingData() {
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords != null ? new ArrayList<>(keywords) : new ArrayList<>();
        StandIn.log("keywords " + this.keywords);
    }
}
