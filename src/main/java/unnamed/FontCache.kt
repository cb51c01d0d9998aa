package unnamed

import android.content.Context
import android.graphics.Typeface

/** The app's two asset fonts, each loaded once and shared by every view. */
object FontCache {
    @JvmField
    var boldTypeface: Typeface? = null

    @JvmField
    var regularTypeface: Typeface? = null

    var bold: Typeface?
        get() = boldTypeface
        set(value) {
            boldTypeface = value
        }

    var regular: Typeface?
        get() = regularTypeface
        set(value) {
            regularTypeface = value
        }

    /** NotoSansDisplay bold or regular from assets; Typeface.DEFAULT (not cached) when loading fails. */
    @JvmStatic
    fun getTypeface(context: Context, isBold: Boolean): Typeface {
        (if (isBold) boldTypeface else regularTypeface)?.let { return it }
        return try {
            Typeface.createFromAsset(
                context.assets,
                if (isBold) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf",
            ).also { if (isBold) boldTypeface = it else regularTypeface = it }
        } catch (e: Exception) {
            Typeface.DEFAULT
        }
    }
}
