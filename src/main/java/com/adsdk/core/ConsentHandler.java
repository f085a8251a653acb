package com.adsdk.core;

import android.app.Activity;
import android.content.Context;

import com.adsdk.android.ads.gdpr.ConsentCheckResultListener;
import com.adsdk.android.ads.gdpr.ConsentDialogDismissCallback;

/**
 * One consent tool (UMP or MAX), as ConsentManager drives it.
 */
public interface ConsentHandler {

    /**
     * Called once a mediation backend has finished initializing.
     */
    void initConsent(Context context);

    void checkConsent(Activity activity, ConsentCheckResultListener listener);

    boolean isConsentRequired();

    /**
     * @return whether a dialog was shown
     */
    boolean showConsentDialog(Activity activity, boolean forceToShow, ConsentDialogDismissCallback callback);

    void setDialogShowing(boolean showing);
}
