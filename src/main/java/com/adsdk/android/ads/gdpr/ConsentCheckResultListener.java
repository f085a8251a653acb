/*
 * Receives the outcome of a consent check as one GDPR-applies flag.
 */
package com.adsdk.android.ads.gdpr;

public interface ConsentCheckResultListener {
    void onConsentCheckResult(boolean isSubjectToGDPR);
}
