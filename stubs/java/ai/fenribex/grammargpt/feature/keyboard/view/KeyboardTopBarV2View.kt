// TEMP SCAFFOLD: stands in for the V2 top bar until the real view is in the build; the lead reverts this.
package ai.fenribex.grammargpt.feature.keyboard.view

import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

class KeyboardTopBarV2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    val binding = LayoutKeyboardTopbarV2Binding.inflate(LayoutInflater.from(context)).also { addView(it.root) }

    fun notifySelectionChanged(isNotEmpty: Boolean) {}

    fun getSuggestionTextViews(): List<AppCompatTextView> = listOf(
        binding.topbarPrediction.suggestFirst,
        binding.topbarPrediction.suggestSecond,
        binding.topbarPrediction.suggestThird,
    )

    fun setComposeMaxLength(maxLength: Int) {}
}
