/*
 * Wraps a toolbar layout in a FrameLayout and offers setters for the back action, the title text
 * and an optional Compose slot at the end. Both constructors end in the three-argument one, which
 * inflates and binds the layout once, so every setter works right after construction.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.CustomToolbarViewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import unnamed.setClickAction

class CustomToolbarView : FrameLayout {
    private val binding: CustomToolbarViewBinding

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, defaultValue)

    constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int
    ) : super(context, attrs, defStyle) {
        // Inflates without attaching, adds the root itself through also, then binds it; the
        // binding must be set here because it is a non-null val.
        binding =
            CustomToolbarViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.custom_toolbar_view, this, false).also(::addView))
    }

    fun setBackClickListener(callback: () -> Unit) {
        binding.tvToolbarBack.setClickAction { callback() }
    }

    fun setEndContent(content: @Composable () -> Unit) {
        binding.composeToolbarEnd.apply {
            visibility = FrameLayout.VISIBLE
            setContent(content)
        }
    }

    fun setTitle(title: String) {
        binding.tvToolbarTitle.text = title
    }

    companion object {
        private const val defaultValue: Int = 0
    }
}
