package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** Loads a drawable resource into the view with Glide, centre-cropped and/or past the memory cache when asked. */
fun ImageView.loadImageResourceCenterCrop(resId: Int, isCenterCrop: Boolean, isSkipMemoryCache: Boolean) {
    val request = Glide.with(this).load(resId).skipMemoryCache(isSkipMemoryCache)
    (if (isCenterCrop) request.centerCrop() else request).into(this)
}

/** Loads a drawable resource with Glide: animated (GIF) only when [gifEnable], cross-faded unless [hasNoCrossTransition]. */
fun ImageView.loadImage(resId: Int, hasNoCrossTransition: Boolean = false, gifEnable: Boolean = false) {
    val glide = Glide.with(this)
    if (gifEnable) {
        val request = glide.load(resId)
        (if (hasNoCrossTransition) request.dontAnimate() else request.transition(DrawableTransitionOptions.withCrossFade())).into(this)
    } else {
        val request = glide.asBitmap().load(resId)
        (if (hasNoCrossTransition) request.dontAnimate() else request.transition(BitmapTransitionOptions.withCrossFade())).into(this)
    }
}

/** Shows a drawable resource (an indicator dot, an icon) through [loadImage]. */
fun ImageView.loadDrawableResource(resId: Int) = loadImage(resId)
