// Stand-in for Google Mobile Ads SDK's OnAdInspectorClosedListener (not the real SDK).
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    /** Called with null when the inspector was shown and closed, else with the reason it was not shown. */
    void onAdInspectorClosed(AdInspectorError error);
}
