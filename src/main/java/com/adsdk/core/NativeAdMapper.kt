/*
 * Converts a loaded Google native ad into a UnifiedNativeAdMapper. The constructor copies each
 * text asset that is present, wraps the icon, and builds plain ImageView or TextView content for
 * the media and AdChoices.
 */
package com.adsdk.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdMapper(nativeAd: NativeAd, private val context: Context) : UnifiedNativeAdMapper() {

    /**
     * Adapts an asset's drawable, uri and scale to the older formats.NativeAd.Image type the
     * mapper expects.
     */
    private class ImageWrapper(
        private val drawable: Drawable, private val uri: Uri, private val scale: Double) :
            com.google.android.gms.ads.formats.NativeAd.Image() {

        override fun getDrawable() = drawable
        override fun getScale() = scale
        override fun getUri() = uri
    }

    init {
        // Extras are copied unconditionally; the fields below are set only for non-null values and
        // otherwise keep the mapper's defaults.
        extras = nativeAd.extras

        nativeAd.headline?.run {
            headline = this
        }

        nativeAd.body?.run {
            body = this
        }

        nativeAd.callToAction?.run {
            callToAction = this
        }

        // The icon is set only when both its drawable and its uri are non-null.
        nativeAd.icon?.run {
            var drawable: Drawable? = drawable
            var uri: Uri? = uri
            if (drawable != null && uri != null) {
                icon = ImageWrapper(drawable, uri, scale)
            }
        }

        nativeAd.starRating?.run {
            starRating = this.toDouble()
        }

        nativeAd.advertiser?.run {
            advertiser = this
        }

        nativeAd.price?.run {
            price = this
        }

        nativeAd.store?.run {
            store = this
        }

        addMedia(nativeAd)
        addAdChoices(nativeAd)

        // Both are false, so the mapper does not take over click handling or impression recording.
        setOverrideClickHandling(false)
        setOverrideImpressionRecording(false)
    }

    private fun addAdChoices(ad: NativeAd) {
        val adChoiceText: CharSequence? = ad.adChoicesInfo?.text
        val images: List<NativeAd.Image>? = ad.adChoicesInfo?.images
        // The first AdChoices image wins, and text is used only when there are no images, so an
        // image list whose first drawable is null leaves AdChoices unset.
        if (images != null && images.isNotEmpty()) {
            val image = images[0]
            val adChoiceImageView = ImageView(context)
            val adChoiceImage = image.drawable
            if (adChoiceImage != null) {
                adChoiceImageView.setImageDrawable(adChoiceImage)
                adChoicesContent = adChoiceImageView
            }
        } else if (adChoiceText != null && adChoiceText.isNotEmpty()) {
            val adChoiceTextView = TextView(context)
            adChoiceTextView.text = adChoiceText
            adChoicesContent = adChoiceTextView
        }
    }

    private fun addMedia(ad: NativeAd) {
        val images = ad.images
        if (images.isEmpty()) {
            return
        }
        // Only the first image becomes media.
        val image = images[0]
        val imageView = ImageView(context)
        val imageDrawable = image.drawable
        if (imageDrawable != null) {
            imageView.setImageDrawable(imageDrawable)
            setMediaView(imageView)
            val imageWidth = imageDrawable.intrinsicWidth
            val imageHeight = imageDrawable.intrinsicHeight
            // The ratio is width over height; for example, a 1200x628 drawable gives about 1.91.
            val aspectRatio = imageWidth.toFloat() / imageHeight
            mediaContentAspectRatio = aspectRatio
        }
    }

}
