/*
 * Binds one humanize chip in a list of writing tone and length options. Selection, the lock state
 * from chipStateProvider and a stored new-flag together decide the background, badge, text size,
 * typeface, colour and crown icon. Holders are recycled, so every property is set again on each
 * bind rather than only when it changes.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.databinding.ItemHumanizeBinding
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate.ChipState

import android.graphics.Typeface
import android.view.View

import androidx.core.content.ContextCompat

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference

import kotlin.reflect.KClass

class HumanizeViewHolder(
    private val binding: ItemHumanizeBinding,
    private val onItemClick: ((WritingToneLengthItem) -> Unit)?,
    private val chipStateProvider: (WritingToneLengthOption) -> ChipState,
) : BaseViewHolder<WritingToneLengthItem>(binding.root) {

    override fun bind(item: WritingToneLengthItem) = with(binding) {
        val context = root.context
        // The chip counts as selected only when both the item and its option are selected; either
        // flag alone leaves it unselected.
        val selected = item.isItemSelected && item.isOptionSelected
        val chipState = chipStateProvider(item.option)

        root.setOnClickListener { onItemClick?.invoke(item) }

        root.background = ContextCompat.getDrawable(
            root.context,
            if (selected) R.drawable.bg_button_green_radius_16 else R.drawable.bg_button_primary_radius_16_border,
        )

        // The new badge can only show on a PLAIN chip; a LOCK_ICON chip always hides it.
        tvNew.visibility = if (chipState == ChipState.PLAIN) {
            val manager: BaseSharePreference = UserPreferences.getManager()
            // Typed preference lookup; any failure keeps the default (shown)
            var isNew: Any = true
            try {
                val key = SharedPreferenceKey.BOOL_NEW_FLAG_HUMANIZE.name
                val preferences = ExtensionUtils.getSharedPreferences(manager.context)
                val type: KClass<*> = Boolean::class
                // Because type is fixed to Boolean::class, only the getBoolean branch runs; a
                // missing key reads as true, so the badge stays visible until the flag is stored
                // as false.
                val stored: Any? = when (type) {
                    Int::class -> preferences.getInt(key, isNew as Int)
                    Long::class -> preferences.getLong(key, isNew as Long)
                    Boolean::class -> preferences.getBoolean(key, true)
                    String::class -> preferences.getString(key, isNew as String)
                    Float::class -> preferences.getFloat(key, isNew as Float)
                    Set::class -> preferences.getStringSet(key, null)
                    else -> isNew
                }
                if (stored != null) {
                    isNew = stored
                }
            } catch (_: Exception) {
            }
            // Any exception while reading leaves isNew at true, so a failed lookup shows the
            // badge.
            if (isNew as Boolean) View.VISIBLE else View.GONE
        } else {
            View.GONE
        }

        val textSize = if (selected) 13.5f else 14f
        humanizeText.textSize = textSize

        // Font weight
        val tf = if (selected) {
            // Typefaces are loaded from assets once and cached in FontCache; a load failure falls
            // back to Typeface.DEFAULT without caching, so the next bind tries the load again.
            FontCache.bold ?: try {
                Typeface.createFromAsset(context.assets, "fonts/NotoSansDisplay-Bold.ttf").also { FontCache.bold = it }
            } catch (_: Exception) { Typeface.DEFAULT }
        } else {
            FontCache.regular ?: try {
                Typeface.createFromAsset(context.assets, "fonts/NotoSansDisplay-Regular.ttf").also { FontCache.regular = it }
            } catch (_: Exception) { Typeface.DEFAULT }
        }
        humanizeText.typeface = tf

        // Text color
        humanizeText.setTextColor(
            ExtensionUtils.getContextColor(
                humanizeText.context,
                if (selected) R.color.white else R.color.color_daynight_black60,
            ),
        )

        // Chip content
        val text = humanizeText.context.getString(R.string.humanize)
        when (chipState) {
            ChipState.PLAIN -> {
                // Clearing the drawables matters because a recycled holder may still carry the
                // crown from an earlier LOCK_ICON binding.
                humanizeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                humanizeText.text = text
            }
            ChipState.LOCK_ICON -> {
                humanizeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_crown_yellow, 0, 0, 0)
                // Padding is set only in this branch; a PLAIN chip keeps whatever padding it had,
                // which shows nothing without a compound drawable.
                humanizeText.compoundDrawablePadding =
                    humanizeText.context.resources.getDimensionPixelSize(R.dimen.space_8)
                humanizeText.text = text
            }
        }
    }
}
