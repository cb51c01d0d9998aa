/*
 * Binds one feature option, a string key, to the item's root text view. The key picks an Endpoint
 * and from it a label resource. The label is drawn bold when the key equals the adapter's selected
 * item and regular otherwise, and the background and text colour follow the same test. Typefaces
 * that load are kept in FontCache, so later binds in the same state skip reading the asset.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.ItemFeatureHorizontalOptionBinding
import android.graphics.Typeface

class FeatureOptionViewHolder(
    @JvmField val ownerAdapter: FeatureOptionAdapter,
    @JvmField val binding: ItemFeatureHorizontalOptionBinding
) : AbstractViewHolder(binding.root) {

    override fun bind(item: Any?) {
        // The adapter must pass a String here, since any other item type fails this cast with a
        // ClassCastException.
        val data = item as String
        val context = binding.root.context
        val isSelected = data == ownerAdapter.selectedItem

        // Map endpoints
        val endpoint = Endpoint.entries.find { it.key == data } ?: Endpoint.GRAMMAR
        val textResId = when (endpoint) {
            Endpoint.GRAMMAR -> R.string.grammar
            Endpoint.REPHRASE -> R.string.paraphrase
            Endpoint.EMAIL -> R.string.email
            Endpoint.DICTIONARY -> R.string.dictionary
            Endpoint.SYNONYM -> R.string.word_relations
            else -> null
        }

        // For an endpoint with no label mapped above, textResId is null and the text is left as it
        // was. The background and colour below are still updated.
        textResId?.let { resId ->
            val text = context.getString(resId)
            val fontContext = binding.root.context
            // Bold and regular fonts are loaded once and cached; the default font is used if loading fails.
            val cached = if (isSelected) FontCache.bold else FontCache.regular
            val tf: Typeface = if (cached != null) {
                cached
            } else {
                try {
                    val loaded: Typeface = Typeface.createFromAsset(
                        fontContext.assets,
                        if (isSelected) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf"
                    )
                    if (isSelected) {
                        FontCache.bold = loaded
                    } else {
                        FontCache.regular = loaded
                    }
                    loaded
                } catch (e: Exception) {
                    // This fallback is not stored in FontCache, so the next bind in the same state
                    // tries the asset again.
                    Typeface.DEFAULT
                }
            }
            binding.root.text = createTypefaceString(tf, text)
        }

        // Background and text colour reflect the selection
        binding.root.background = loadDrawable(
            binding.root.context,
            if (isSelected) R.drawable.bg_button_green_radius_16 else R.drawable.bg_item_button_secondary_radius_16_divider
        )
        binding.root.setTextColor(
            loadColor(
                binding.root.context,
                if (isSelected) R.color.white else R.color.color_daynight_black80
            )
        )
    }
}
