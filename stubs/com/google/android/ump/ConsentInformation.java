// Stand-in for Google UMP SDK's ConsentInformation (not the real SDK): the app's consent state.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    /** Answers on the main looper; the status and form availability are known afterwards. */
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener);

    boolean isConsentFormAvailable();

    int getConsentStatus();

    @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
