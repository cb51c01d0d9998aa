/*
 * A horizontal, page-snapping picker of four writing endpoints (grammar, rephrase, shorten,
 * expand), with a tone label and an action area. The list, its adapter and its layout manager are
 * built once in the constructor. A pick in the adapter reaches onItemSelected, which resolves the
 * key to an endpoint, marks it, scrolls and updates the tone label. The endpoint field is the
 * state that both the tone visibility and the action click read.
 */
package ai.fenribex.grammargpt.ui.homefeature.widgets

import ai.fenribex.grammargpt.databinding.ViewWritingHorizontalOptionSelectBinding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointConfigHelper
import ai.fenribex.grammargpt.ui.homefeature.adapters.WritingHorizontalOptionSelectAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import unnamed.WritingOptionListener

class WritingHorizontalOptionSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Null until the first pick, even though the adapter starts with grammar marked.
     */
    private var endpoint: Endpoint? = null

    private val binding : ViewWritingHorizontalOptionSelectBinding =
        ViewWritingHorizontalOptionSelectBinding.inflate(LayoutInflater.from(context), this, true)

    private val endpoints = listOf(
        Endpoint.GRAMMAR,
        Endpoint.REPHRASE,
        Endpoint.SHORTEN,
        Endpoint.EXPAND
    )

    private var layoutManager: RecyclerView.LayoutManager? = null
    private var adapter: WritingHorizontalOptionSelectAdapter? = null

    init {
        binding.apply {
            // This runs while endpoint is still null, so the tone label starts hidden.
            updateToneVisibility()
            tvTone.setOnClickListener { v -> onToneClick(v) }
            flAction.setOnClickListener { v -> onActionClick(v) }
            rcvWritingSelectFeature.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).also {
                    this@WritingHorizontalOptionSelectView.layoutManager = it
                }
                PagerSnapHelper().attachToRecyclerView(this)
                // endpoint is null here, so the initial key is the first entry, grammar.
                val selectAdapter = WritingHorizontalOptionSelectAdapter(endpoint?.key ?: endpoints.first().key) { newS, index ->
                    onItemSelected(this, newS, index)
                }
                selectAdapter.submitList(endpoints.map { it.key })
                this@WritingHorizontalOptionSelectView.adapter = selectAdapter
                // Inside this apply, a bare adapter or layoutManager means the RecyclerView's
                // property, so the list and the class fields hold the same instances.
                adapter = selectAdapter
            }
        }
    }

    private fun onToneClick(it: View) {}

    private fun onActionClick(it: View) {
        binding.tvTone.text.toString()
        // No endpoint has an action bound yet
        endpoint?.run {
            when (this) {
                Endpoint.GRAMMAR -> {}
                Endpoint.REPHRASE -> {}
                Endpoint.EXPAND -> {}
                Endpoint.SHORTEN -> {}
                else -> {}
            }
        }
    }

    /**
     * The tone label shows for rephrase, shorten and expand, and it hides for grammar and for a
     * null endpoint.
     */
    private fun updateToneVisibility() {
        binding.tvTone.visibility =
            if (
                listOf(
                    Endpoint.REPHRASE,
                    Endpoint.SHORTEN,
                    Endpoint.EXPAND
                ).contains(endpoint)
            ) View.VISIBLE else View.GONE
    }

    private fun onItemSelected(recyclerView: RecyclerView, newS: String, index: Int) {
        val newEndpoint = EndpointConfigHelper.getEndpoint(newS)
        adapter?.selectedItem(newS)
        endpoint = newEndpoint
        // Index 0 or 1 scrolls to the start, and any higher index scrolls to the last position, 3.
        // For example, picking shorten at index 2 scrolls to expand.
        when(index) {
            0, 1 -> {
                recyclerView.layoutManager?.scrollToPosition(0)
            }
            else -> {
                recyclerView.layoutManager?.scrollToPosition(endpoints.size - 1)
            }
        }
        updateToneVisibility()
    }

    fun setListener(writingOptionListener: WritingOptionListener) {}
}
