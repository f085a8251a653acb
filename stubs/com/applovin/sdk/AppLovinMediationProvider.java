// Stand-in for AppLovin SDK's AppLovinMediationProvider (not the real SDK).
package com.applovin.sdk;

public class AppLovinMediationProvider {

    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}
