package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.roundToInt

object TextViewHelper {
    // API 28 text styling: line height set from the text size, no fallback line spacing.
    @RequiresApi(Build.VERSION_CODES.P)
    fun applyStyle(tv: AppCompatTextView) {
        tv.isFallbackLineSpacing = false
        tv.lineHeight = (tv.textSize * 1.25f).roundToInt()
    }
}
