// Stand-in for Google UMP SDK's ConsentForm (not the real SDK): only the dismissed listener that
// UserMessagingPlatform's forms call.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** Called with null when the form closed normally. */
        void onConsentFormDismissed(FormError formError);
    }
}
