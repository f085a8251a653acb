// Stand-in for Google Mobile Ads SDK's mediation MediationAdLoadCallback (not the real SDK): where an adapter reports its load result;
// onSuccess returns the callback for the loaded ad's later events.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(AdError adError);
}
