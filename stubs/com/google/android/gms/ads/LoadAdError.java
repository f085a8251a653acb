// Stand-in for Google Mobile Ads SDK's LoadAdError (not the real SDK): the error a failed load reports.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
