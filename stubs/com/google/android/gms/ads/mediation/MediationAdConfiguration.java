// Stand-in for Google Mobile Ads SDK's mediation MediationAdConfiguration (not the real SDK): what one mediated load gets: the context
// and the ad unit's server parameters (a custom event's parameter string is under "parameter").
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;

    public MediationAdConfiguration(Context context, Bundle serverParameters) {
        this.context = context;
        this.serverParameters = serverParameters;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
