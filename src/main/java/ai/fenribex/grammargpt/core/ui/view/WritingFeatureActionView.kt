/*
 * A frame layout that inflates its binding without attaching it, adds the root itself, and wires
 * two click targets to listeners told apart by the index 0 or 1. setLoading hides both targets
 * while loading and shows them otherwise.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.writing.model.WritingOption
import ai.fenribex.grammargpt.databinding.ViewWritingFeatureActionBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.ViewExtensions
import unnamed.WritingFeatureClickListener
import unnamed.WritingFeatureListener

class WritingFeatureActionView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    FrameLayout(context, attrs, defStyle) {
    /**
     * Inflated with attachToRoot false so that init can add the root explicitly.
     */
    val binding: ViewWritingFeatureActionBinding =
        ViewWritingFeatureActionBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.view_writing_feature_action, this, false)
        )
    internal var listener: WritingFeatureListener? = null
    var tone: String? = null
    var length: String? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        addView(binding.root)
        // The same listener class serves both targets; the integer tells them apart.
        binding.flWritingModification.setOnClickListener(WritingFeatureClickListener(this, 0))

        binding.flAction.setOnClickListener(WritingFeatureClickListener(this, 1))
    }

    fun setListener(l: WritingFeatureListener) {
        listener = l
    }

    fun setLoading(loading: Boolean) {
        listOf(
            binding.flWritingModification,
            binding.flAction,
        ).forEach {
            // Both targets share one visibility: hidden while loading is true, shown when it is
            // false.
            ViewExtensions.setVisible(it, !loading)
        }
    }
}
