// Stand-in for Google Mobile Ads SDK's AdRequest (not the real SDK): an empty request; the stand-in needs no targeting.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
