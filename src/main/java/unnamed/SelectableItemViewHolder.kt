/*
 * One view holder class serves three row layouts, chosen by the constructor used: a dictionary
 * entry, a selectable history entry or a writing-feature chip. Each constructor fixes viewType and
 * stores the matching binding plus a callback or selection object in payload. bind switches on
 * viewType and casts both the item and the binding, so an item of the wrong type throws
 * ClassCastException. Feature chips read typefaces from FontCache and fill it the first time a
 * weight loads, so later binds reuse the same Typeface.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.ItemDictionaryBinding
import ai.fenribex.grammargpt.databinding.ItemHistorySelectableBinding
import ai.fenribex.grammargpt.databinding.ItemWritingSelectFeatureBinding
import android.graphics.Typeface
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

class SelectableItemViewHolder : AbstractViewHolder {

    /**
     * 0, 1 or 2, set once by the constructor; bind uses it to pick both the binding cast and the
     * item cast.
     */
    val viewType: Int
    val binding: ViewBinding

    /**
     * MultiplexFunction1, CaseDispatchLambda or FeatureSelection by viewType; bind casts it back
     * to the type its constructor took.
     */
    val payload: Any

    constructor(binding: ItemDictionaryBinding, payload: MultiplexFunction1) : super(binding.root) {
        viewType = 0
        this.binding = binding
        this.payload = payload
    }

    constructor(binding: ItemHistorySelectableBinding, payload: CaseDispatchLambda) : super(binding.root) {
        viewType = 1
        this.binding = binding
        this.payload = payload
    }

    constructor(payload: FeatureSelection, binding: ItemWritingSelectFeatureBinding) : super(
        binding.root
    ) {
        viewType = 2
        this.payload = payload
        this.binding = binding
    }

    override fun bind(any: Any) {
        when (viewType) {
            0 -> {
                val item = any as TextResultItem
                val binding = binding as ItemDictionaryBinding
                binding.tvTitle.text = item.title
                binding.tvIpa.isVisible = !item.ipa.isNullOrEmpty()
                binding.tvIpa.text = item.ipa
                binding.tvType.isVisible = !item.type.isNullOrEmpty()
                binding.tvType.text = item.type
                binding.tvType.text = item.type
                // Unlike ipa and type, description is only tested for emptiness, not null.
                binding.tvDescription.isGone = item.description.isEmpty()
                binding.tvDescription.text = item.description

                binding.icVolume.isVisible = item.hasVolume
                // The listener captures this item, so each rebind replaces it with one for the new
                // item.
                binding.icVolume.setOnClickListener { (payload as MultiplexFunction1).invoke(item) }
            }
            1 -> {
                val item = any as HistoryItem
                val binding = binding as ItemHistorySelectableBinding
                binding.timeText.text = item.dateTime
                binding.typeText.text = item.title
                binding.questionText.text = item.contentInput
                binding.answerText.text = item.resultOutput
                // The old listener is removed first so restoring isChecked on a recycled row
                // doesn't fire the previous item's callback.
                binding.checkBox.setOnCheckedChangeListener(null)
                binding.checkBox.isChecked = item.isSelected
                // The new checked value is not passed on; the callback receives only the item.
                binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                    (payload as CaseDispatchLambda).apply(item)
                }
            }

            else -> {
                val item = any as String
                val binding = binding as ItemWritingSelectFeatureBinding
                val context = binding.root.context
                // A chip counts as selected when its key equals the FeatureSelection's current
                // feature.
                val isSelected = item == (payload as FeatureSelection).selectedFeature
                // Keys that match no Endpoint fall back to GRAMMAR and show the grammar title.
                val endpoint = Endpoint.entries.firstOrNull { it.key == item } ?: Endpoint.GRAMMAR

                val title = when (endpoint) {
                    Endpoint.GRAMMAR -> {
                        context.getString(R.string.grammar)

                    }

                    Endpoint.REPHRASE -> {
                        context.getString(R.string.paraphrase)

                    }

                    Endpoint.SHORTEN -> {
                        context.getString(R.string.shorten)
                    }

                    Endpoint.EXPAND -> {
                        context.getString(R.string.expand)
                    }


                    else -> {
                        // Other endpoints get no title, so the chip text is set to null.
                        null
                    }
                }
                binding.root.text = title?.let {
                    // One cached typeface per weight; the default typeface is used if the asset can't be loaded.
                    val cached = if (isSelected) FontCache.boldTypeface else FontCache.regularTypeface
                    // Only a missing cache entry triggers an asset load; a failed load returns
                    // Typeface.DEFAULT without caching, so the next bind tries again.
                    val typeface = cached ?: try {
                        val loaded: Typeface = Typeface.createFromAsset(
                            context.assets,
                            if (isSelected) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf"
                        )
                        if (isSelected) {
                            FontCache.boldTypeface = loaded
                        } else {
                            FontCache.regularTypeface = loaded
                        }
                        loaded
                    } catch (e: Exception) {
                        Typeface.DEFAULT
                    }
                    typeface.createTypefaceString(it)
                }
            }
        }


    }

}
