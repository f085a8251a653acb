// Stand-in for Google Mobile Ads SDK's formats.NativeAd (not the real SDK): only its Image type,
// which UnifiedNativeAdMapper's icon takes.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
