// TEMP SCAFFOLD: stands in for the translate panel until the real panel is in the build; the lead reverts this.
package ai.fenribex.grammargpt.feature.keyboard.ui.translate

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class TranslateKeyboard(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val hasPendingRequest: Boolean get() = false

    fun setInputText(text: String, range: IntRange?) {}

    fun getSourceLanguageCode(): String? = null

    fun getTargetLanguageCode(): String? = null

    fun swapLanguages() {}
}
