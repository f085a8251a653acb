/*
 * Marks listeners for app-open ads as a separate AdListener2 subtype.
 */
package com.adsdk.android.ads.openads;

import com.adsdk.core.AdListener2;

abstract public class OpenAdsListener extends AdListener2 {
}
