/*
 * Shows a horizontal list of feature option keys and moves the adapter's highlight on taps and on
 * setSelectedItem. Inflation runs synchronously in init, so binding, layoutManager and adapter
 * exist once the view is constructed.
 */
package ai.fenribex.grammargpt.ui.homefeature.widgets

import ai.fenribex.grammargpt.databinding.ViewFeatureHorizontalOptionSelectBinding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.ui.homefeature.adapters.FeatureHorizontalOptionSelectAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.OptionSelectListener

class FeatureHorizontalOptionSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var adapter: FeatureHorizontalOptionSelectAdapter? = null

    private lateinit var binding: ViewFeatureHorizontalOptionSelectBinding

    /**
     * Order in which the options appear; the adapter receives only each endpoint's key.
     */
    private val endpoints =
        listOf(
            Endpoint.GRAMMAR,
            Endpoint.REPHRASE,
            Endpoint.EMAIL,
            Endpoint.DICTIONARY,
            Endpoint.SYNONYM
        )

    private var selectedEndpoint: Endpoint? = null

    private lateinit var layoutManager: LinearLayoutManager

    init {
        binding = ViewFeatureHorizontalOptionSelectBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        ).also {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            it.root.layoutManager = layoutManager
            // selectedEndpoint is still null here, so the adapter starts with the key of
            // endpoints[0], GRAMMAR.
            adapter = FeatureHorizontalOptionSelectAdapter(
                selectedEndpoint?.key ?: endpoints[0].key,
                ::onOptionSelected
            ).also {
                it.submitList(endpoints.map { endpoint ->
                    endpoint.key
                })
            }
            it.root.adapter = adapter
        }
    }

    fun setListener(l: OptionSelectListener) {
    }

    /**
     * Adapter's tap callback; only the key moves the highlight, position is ignored.
     */
    private fun onOptionSelected(key: String, position: Int) {
        adapter?.selectedItem(key)
    }

    /**
     * Takes the same adapter path as a tap.
     */
    fun setSelectedItem(item: Endpoint) {
        selectedEndpoint = item

        adapter?.selectedItem(item.key)
    }
}
