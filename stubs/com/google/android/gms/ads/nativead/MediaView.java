// Stand-in for Google Mobile Ads SDK's MediaView (not the real SDK): an empty frame; the stand-in's
// native ads have no media.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public final class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
