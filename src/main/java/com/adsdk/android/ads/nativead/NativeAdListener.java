/*
 * Abstract listener type for native ads that adds nothing to AdListener2.
 */
package com.adsdk.android.ads.nativead;

import com.adsdk.core.AdListener2;

public abstract class NativeAdListener extends AdListener2 {
}
