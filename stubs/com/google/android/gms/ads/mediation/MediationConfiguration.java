// Stand-in for Google Mobile Ads SDK's mediation MediationConfiguration (not the real SDK): the server parameters of one configured
// ad unit, handed to Adapter.initialize.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationConfiguration {
    private final Bundle serverParameters;

    public MediationConfiguration(Bundle serverParameters) {
        this.serverParameters = serverParameters;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
