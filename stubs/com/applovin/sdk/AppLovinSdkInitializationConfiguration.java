// Stand-in for AppLovin SDK's AppLovinSdkInitializationConfiguration (not the real SDK): the SDK
// key and mediation provider handed to AppLovinSdk.initialize.
package com.applovin.sdk;

import android.content.Context;

/**
 * Keeps the SDK key and the mediation provider given to the builder; the builder does not use its
 * context argument.
 */
public class AppLovinSdkInitializationConfiguration {

    private final String sdkKey;
    private final String mediationProvider;

    private AppLovinSdkInitializationConfiguration(Builder builder) {
        this.sdkKey = builder.sdkKey;
        this.mediationProvider = builder.mediationProvider;
    }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder(sdkKey);
    }

    String getSdkKey() {
        return sdkKey;
    }

    String getMediationProvider() {
        return mediationProvider;
    }

    public static class Builder {
        private final String sdkKey;
        private String mediationProvider;

        private Builder(String sdkKey) {
            this.sdkKey = sdkKey;
        }

        public Builder setMediationProvider(String mediationProvider) {
            this.mediationProvider = mediationProvider;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(this);
        }
    }
}
