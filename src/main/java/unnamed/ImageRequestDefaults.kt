/*
 * Groups the settings of an image request into one value with hand-written equality. equals checks
 * all thirteen constructor fields, and hashCode folds the same fields, in the same order, into a
 * polynomial with base 31. The companion copy builds a new instance that keeps every field of its
 * source except the bitmap config, which it forces to ARGB_8888.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import coil.request.CachePolicy
import coil.size.Scale
import okhttp3.Headers

/** Holds the settings applied to an image request. */
internal class ImageRequestDefaults(
    val context: Context,
    val bitmapConfig: Bitmap.Config,
    val colorSpace: Size2,
    val scale: Scale,
    val allowHardware: Boolean,
    val allowRgb565: Boolean,
    val premultipliedAlpha: Boolean,
    val headers: Headers,
    val tags: RequestTags,
    val parameters: RequestParameters,
    val memoryCachePolicy: CachePolicy,
    val diskCachePolicy: CachePolicy,
    val networkCachePolicy: CachePolicy,
) {
    /**
     * Returns true at once for the same reference. Otherwise every field must match by ==, and the
     * first mismatch ends the chain with false, as does an argument of another type or null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ImageRequestDefaults &&
            context == other.context &&
            bitmapConfig == other.bitmapConfig &&
            colorSpace == other.colorSpace &&
            scale == other.scale &&
            allowHardware == other.allowHardware &&
            allowRgb565 == other.allowRgb565 &&
            premultipliedAlpha == other.premultipliedAlpha &&
            headers == other.headers &&
            tags == other.tags &&
            parameters == other.parameters &&
            memoryCachePolicy == other.memoryCachePolicy &&
            diskCachePolicy == other.diskCachePolicy &&
            networkCachePolicy == other.networkCachePolicy
    }

    override fun hashCode(): Int {
        // Two always-empty slots hash as zero, hence the doubled factors.
        var result = context.hashCode()
        // Each step multiplies the running result by 31 before adding the next field's hash, so
        // fields contribute by position. Int overflow wraps silently, which is harmless for
        // hashing.
        result = 31 * result + bitmapConfig.hashCode()
        // 31 * 31 is 961, the same as folding in an extra zero hash. From a running value r, the
        // result is 31 * (31 * r + 0) + colorSpace.hashCode().
        result = 31 * 31 * result + colorSpace.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + allowHardware.hashCode()
        result = 31 * result + allowRgb565.hashCode()
        result = 31 * result + premultipliedAlpha.hashCode()
        result = 31 * 31 * result + headers.hashCode()
        // Hashes the values collection of tags rather than the tags object itself.
        result = 31 * result + tags.values.hashCode()
        // Hashes the entries of parameters rather than the parameters object.
        result = 31 * result + parameters.entries.hashCode()
        result = 31 * result + memoryCachePolicy.hashCode()
        result = 31 * result + diskCachePolicy.hashCode()
        result = 31 * result + networkCachePolicy.hashCode()
        return result
    }

    companion object {
        /** Copies the given defaults with an ARGB_8888 bitmap config. */
        @JvmStatic
        fun copy(defaults: ImageRequestDefaults) = ImageRequestDefaults(
            context = defaults.context,
            bitmapConfig = Bitmap.Config.ARGB_8888,
            colorSpace = defaults.colorSpace,
            scale = defaults.scale,
            allowHardware = defaults.allowHardware,
            allowRgb565 = defaults.allowRgb565,
            premultipliedAlpha = defaults.premultipliedAlpha,
            headers = defaults.headers,
            tags = defaults.tags,
            parameters = defaults.parameters,
            memoryCachePolicy = defaults.memoryCachePolicy,
            diskCachePolicy = defaults.diskCachePolicy,
            networkCachePolicy = defaults.networkCachePolicy
        )
    }
}
