/*
 * Shows the five features GRAMMAR, REPHRASE, EMAIL, DICTIONARY and SYNONYM as a horizontal list of
 * option keys and keeps one of them selected. Init inflates the layout, attaches a horizontal
 * LinearLayoutManager and builds the adapter with the first key preselected. A tap on an option
 * reports its key, which is mapped back to its Endpoint and passed to setSelectedItem.
 * setSelectedItem records that Endpoint and forwards its key to the adapter.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.ViewFeatureHorizontalOptionSelectBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import ai.fenribex.grammargpt.feature.home.adapters.FeatureHorizontalOptionSelectAdapter as FeatureOptionAdapter
import unnamed.OptionSelectListener

class FeatureHorizontalOptionSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {

    companion object {
        const val DEFAULT_INDEX = 0
    }
    private var selectedEndpoint: Endpoint? = null

    private val endpoints = listOf(Endpoint.GRAMMAR, Endpoint.REPHRASE, Endpoint.EMAIL, Endpoint.DICTIONARY, Endpoint.SYNONYM)
    private val adapter: FeatureOptionAdapter
    init {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.view_feature_horizontal_option_select, this, false)
        addView(root)

        val binding = ViewFeatureHorizontalOptionSelectBinding.bind(root)

        //Setup recyclerView
        val lm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.layoutManager = lm

        // selectedEndpoint is still null while init runs, so this always yields the key of
        // endpoints[0], GRAMMAR.
        val selectedValue = selectedEndpoint?.key ?: endpoints[DEFAULT_INDEX].key
        adapter = FeatureOptionAdapter(selectedValue) { it, _ ->
            val position = endpoints.indexOfFirst { item-> item.key == it }
            // indexOfFirst returns -1 for a key not in endpoints, and 0.inv() is -1, so only a
            // known key changes the selection.
            if (position != DEFAULT_INDEX.inv())
                setSelectedItem(endpoints[position])
        }
        adapter.submitList(endpoints.map {
            it.key
        })
        binding.recyclerView.adapter = adapter
    }

    fun setListener(l: OptionSelectListener) {

    }

    /**
     * Used by the tap callback and by outside callers alike; only the key reaches the adapter,
     * while the Endpoint itself is kept in selectedEndpoint.
     */
    fun setSelectedItem(item: Endpoint) {
        selectedEndpoint = item
        adapter.selectedItem(item.key)
    }



}
