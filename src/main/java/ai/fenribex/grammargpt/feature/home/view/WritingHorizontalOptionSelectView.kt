/*
 * Offers four writing endpoints in a horizontal RecyclerView with snap scrolling, and a tone label
 * that is visible only for rephrase, shorten and expand. The init block maps the endpoints to
 * their keys, gives the adapter the starting key and sends item taps to onItemSelected. A tap
 * marks the key in the adapter, resolves selectedEndpoint from that key, scrolls the list and
 * refreshes the tone label.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.ViewWritingHorizontalOptionSelectBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ai.fenribex.grammargpt.feature.home.adapters.WritingHorizontalOptionSelectAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import unnamed.OptionSelectListener

class WritingHorizontalOptionSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    val binding: ViewWritingHorizontalOptionSelectBinding =
        ViewWritingHorizontalOptionSelectBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.view_writing_horizontal_option_select, this, false).also {
                addView(it)
            },
        )

    /**
     * Null until the first tap, so during init the tone label is hidden and the adapter starts on
     * the first option.
     */
    var selectedEndpoint: Endpoint? = null
    val options: List<Endpoint> = listOf(
        Endpoint.GRAMMAR,
        Endpoint.REPHRASE,
        Endpoint.SHORTEN,
        Endpoint.EXPAND,
    )
    val adapter: WritingHorizontalOptionSelectAdapter

    init {
        val items = options.map { it.key }
        binding.tvTone.apply {
            updateToneVisibility()
            setOnClickListener { }
        }
        binding.flAction.setOnClickListener { }

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val recyclerView = binding.rcvWritingSelectFeature
        recyclerView.layoutManager = layoutManager

        val startSnapHelper = LinearSnapHelper()
        startSnapHelper.attachToRecyclerView(recyclerView)

        // selectedEndpoint is still null here, so the starting key is always options[0], the
        // grammar key.
        adapter = WritingHorizontalOptionSelectAdapter(
            selectedEndpoint?.key ?: options[0].key,
        ) { key, index -> onItemSelected(recyclerView, key, index) }
        adapter.submitList(items)

        recyclerView.adapter = adapter
    }

    fun setListener(l: OptionSelectListener) {
    }

    private fun onItemSelected(recyclerView: RecyclerView, key: String, index: Int) {
        adapter.selectedItem(key)
        // A key matching no option gives null, which hides the tone label.
        selectedEndpoint = options.firstOrNull { it.key == key }
        // The first two options scroll to the start, the others to the end.
        recyclerView.layoutManager?.scrollToPosition(if (index <= 1) 0 else options.size - 1)
        updateToneVisibility()
    }

    private fun updateToneVisibility() {
        binding.tvTone.visibility =
            if (selectedEndpoint in listOf(Endpoint.REPHRASE, Endpoint.SHORTEN, Endpoint.EXPAND)) {
                VISIBLE
            } else {
                GONE
            }
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
