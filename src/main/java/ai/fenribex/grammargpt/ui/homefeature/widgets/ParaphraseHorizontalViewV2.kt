/*
 * Shows paraphrase options in a horizontal list beside a plus icon, and inflates its layout
 * synchronously in the constructor. Item taps report the tapped option and the plus icon reports
 * null, both through the listener read at tap time. Lists, selection and selectability all go
 * through the adapter field. After a list change or selection, the list scrolls to the adapter's
 * selected position if it has one.
 */
package ai.fenribex.grammargpt.ui.homefeature.widgets

import ai.fenribex.grammargpt.databinding.LayoutParaphraseHorizontalViewV2Binding
import ai.fenribex.grammargpt.ui.homefeature.adapters.ParaphraseOptionsAdapter
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingLength
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingTone
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseOptions
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.ParaphraseSelectionListener

class ParaphraseHorizontalViewV2  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: LayoutParaphraseHorizontalViewV2Binding? = null
    private var listener: ParaphraseSelectionListener? = null
    private var adapter: ParaphraseOptionsAdapter? = null

    init {
        initBinding()
        setupRecyclerView()
    }

    fun initBinding() {
        binding = LayoutParaphraseHorizontalViewV2Binding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setupRecyclerView() {
        binding?.apply {
            // This sets the class field, not a binding member, and the same instance then becomes
            // the list's adapter.
            adapter = ParaphraseOptionsAdapter { item ->
                listener?.onParaphraseOptionSelected(item)
            }
            rvParaphrase.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = this@ParaphraseHorizontalViewV2.adapter
            }
            ivPlusIcon.setOnClickListener {
                // null stands for the plus icon, so a listener must accept a null option.
                listener?.onParaphraseOptionSelected(null)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach drops the binding and adapter but keeps the inflated views and the list's
        // adapter, so they are taken back here and later lists and selections reach the list.
        if (binding == null) {
            binding = LayoutParaphraseHorizontalViewV2Binding.bind(getChildAt(0))
            adapter = binding?.rvParaphrase?.adapter as ParaphraseOptionsAdapter?
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding = null
        adapter = null
        // After reattach, taps reach no listener until setListener is called again.
        listener = null
    }

    /**
     * Gives -1 (RecyclerView.NO_POSITION) when there is no adapter, for example while detached.
     */
    val selectedPosition: Int
        get() = adapter?.selectedPosition ?: -1

    fun setListener(listener: ParaphraseSelectionListener) {
        this.listener = listener
    }

    /**
     * With includeDefault, the three built-in options come first, so two given options give five
     * items with the defaults at positions 0 to 2. While detached the adapter is null and nothing
     * happens.
     */
    fun submitParaphrases(list: List<ParaphraseOptions> = emptyList(), includeDefault: Boolean = false) {
        val submitList = if (includeDefault) getParaphrases() + list else list

        // The scroll runs inside the submitList callback rather than after the call, so it uses
        // the selected position for the submitted list.
        adapter?.submitList(submitList) {
            val positionToScroll = adapter?.selectedPosition ?: -1
            if (positionToScroll != RecyclerView.NO_POSITION) {
                binding?.rvParaphrase?.scrollToPosition(positionToScroll)
            }
        }
    }

    fun setSelectable(isSelectable: Boolean) {
        adapter?.run {
            // The selection is cleared before selection is turned off, so no item stays marked.
            // Turning selection back on restores nothing.
            if (isSelectable == false) {
                clearSelection()
                this.setSelectable(false)
            } else {
                this.setSelectable(true)
            }
        }
    }

    fun setSelectedItem(selectedItem: ParaphraseOptions?) {
        adapter?.setSelectedItem(selectedItem)
        val positionToScroll = adapter?.selectedPosition ?: -1
        if (positionToScroll != RecyclerView.NO_POSITION) {
            binding?.rvParaphrase?.scrollToPosition(positionToScroll)
        }
    }

    /**
     * Each default uses NORMAL length and no modifiers, and only the tone differs.
     */
    private fun getParaphrases(): List<ParaphraseOptions> {
        val writingLength = WritingLength.NORMAL
        return listOf(
            ParaphraseOptions(tone = WritingTone.STANDARD.value, length = writingLength.value, modifiers = null),
            ParaphraseOptions(tone = WritingTone.FORMAL.value, length = writingLength.value, modifiers = null),
            ParaphraseOptions(tone = WritingTone.HUMANIZE.value, length = writingLength.value, modifiers = null)
        )
    }
}
