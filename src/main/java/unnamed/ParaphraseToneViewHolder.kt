/*
 * Binds a ToneOption to the item's root view. The background, font and text colour all switch on
 * one selected state, which needs both isOptionSelected and isItemSelected to be true. Bold and
 * regular typefaces are stored in the shared TypefaceCache, so each font file is read from assets
 * only once across all holders.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemParaphraseToneBinding
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import co.solvaza.library.extension.getContextColor

class ParaphraseToneViewHolder(
    val binding: ItemParaphraseToneBinding,
    val listener: ItemCallback
) : AbstractViewHolder(binding.root) {
    /**
     * Any item that is not a ToneOption throws ClassCastException here.
     */
    override fun bind(item: Any) {
        val option = item as ToneOption
        binding.root.run {
            background = ContextCompat.getDrawable(
                context,
                if (option.isOptionSelected && option.isItemSelected) {
                    R.drawable.bg_paraphrase_tone_selected
                } else {
                    R.drawable.bg_item_paraphrase_tone
                }
            )
            // Setting the listener on every bind replaces the old one, so a recycled view reports
            // the option it now shows.
            setOnClickListener {
                listener.onItemSelected(option)
            }
            val isSelected = option.isOptionSelected && option.isItemSelected
            // Fonts are loaded from assets once and cached; falls back to the default typeface
            val font: Typeface = (if (isSelected) TypefaceCache.bold else TypefaceCache.regular) ?: try {
                Typeface.createFromAsset(
                    context.assets,
                    if (isSelected) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf"
                ).also {
                    if (isSelected) {
                        TypefaceCache.bold = it
                    } else {
                        TypefaceCache.regular = it
                    }
                }
            } catch (e: Exception) {
                Typeface.DEFAULT
            }
            text = createTypefaceString(font, option.text)
            // Selected tones use the black80 colour; all others use black60.
            setTextColor(
                context.getContextColor(
                    if (option.isOptionSelected && option.isItemSelected) {
                        R.color.color_daynight_black80
                    } else {
                        R.color.color_daynight_black60
                    }
                )
            )
        }
    }

}
