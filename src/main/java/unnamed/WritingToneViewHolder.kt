/*
 * Binds one tone option to a chip text view. Selection sets the background, font, size and colour.
 * The font comes from FontCache or, on a miss, is loaded from assets and cached. chipStateProvider
 * decides whether a crown icon is shown beside the styled text.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemWritingToneOptionBinding
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import co.solvaza.library.extension.ExtensionUtils

class WritingToneViewHolder(
    val binding: ItemWritingToneOptionBinding,
    val onToneClick: ((Any?) -> Unit)?,
    val chipStateProvider: (String) -> ParaphraseToneLockGate.ChipState,
) : AbstractViewHolder(binding.rootView) {
    override fun bind(item: Any?) {
        val toneItem = item as WritingToneLengthItem
        // Both flags must be true; if either is false, the unselected style is used.
        val selected = toneItem.isItemSelected && toneItem.isOptionSelected
        val textView = binding.rootView
        textView.background = ContextCompat.getDrawable(
            textView.context,
            if (selected) R.drawable.bg_button_green_radius_16 else R.drawable.bg_button_primary_radius_16_border
        )
        // Setting the listener on each bind means a recycled view reports the item it currently
        // shows.
        textView.setOnClickListener {
            onToneClick?.invoke(toneItem)
        }

        val typeface = if (selected) FontCache.boldTypeface else FontCache.regularTypeface
        // On a cache miss, the matching asset is loaded and stored in the matching FontCache slot.
        // If loading fails, Typeface.DEFAULT is used without caching, so the next bind tries
        // again.
        val finalTypeface = typeface ?: try {
            val assetPath = if (selected) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf"
            val loaded: Typeface = Typeface.createFromAsset(textView.context.assets, assetPath)
            if (selected) FontCache.boldTypeface = loaded else FontCache.regularTypeface = loaded
            loaded
        } catch (_: Exception) {
            Typeface.DEFAULT
        }

        val styledText = createTypefaceString(finalTypeface, toneItem.option)
        // Assigning textSize sets the size in scaled pixels.
        textView.textSize = if (selected) 13.5f else 14.0f
        textView.setTextColor(ExtensionUtils.getContextColor(textView.context, if (selected) R.color.white else R.color.color_daynight_black60))

        when (chipStateProvider.invoke(toneItem.option)) {
            ParaphraseToneLockGate.ChipState.LOCK_ICON -> {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_crown_yellow, 0, 0, 0)
                textView.compoundDrawablePadding = textView.context.resources.getDimensionPixelSize(R.dimen.space_8)
                textView.text = styledText
            }
            ParaphraseToneLockGate.ChipState.PLAIN, ParaphraseToneLockGate.ChipState.NONE -> {
                // Clearing the drawables stops a recycled view that last showed a locked chip from
                // keeping its crown.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                textView.text = styledText
            }
        }
    }
}
