package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads a drawable resource into the view with Glide, centre-cropped and/or past the memory cache when asked. */
fun ImageView.loadImageResourceCenterCrop(resId: Int, isCenterCrop: Boolean, isSkipMemoryCache: Boolean) {
    val request = Glide.with(this).load(resId).skipMemoryCache(isSkipMemoryCache)
    (if (isCenterCrop) request.centerCrop() else request).into(this)
}
