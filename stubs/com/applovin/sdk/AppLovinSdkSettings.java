// Stand-in for AppLovin SDK's AppLovinSdkSettings (not the real SDK): keeps the values it is given.
package com.applovin.sdk;

import com.applovin.impl.StandIn;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each setting it is given and logs it through StandIn; verbose logging only sets StandIn's
 * verbose field.
 */
public class AppLovinSdkSettings {

    private boolean muted;
    private String userIdentifier;
    private final Map<String, String> extraParameters = new HashMap<>();

    AppLovinSdkSettings() {
    }

    public void setVerboseLogging(boolean verbose) {
        StandIn.verbose = verbose;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        StandIn.log("muted " + muted);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
        StandIn.log("extra parameter " + key + " = " + value);
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
        StandIn.log("user identifier " + userIdentifier);
    }
}
