/*
 * Binds one of four list row layouts, chosen by constructor, to a matching item type. Each
 * constructor records a viewType code next to its binding, and bind switches on that code to cast
 * both binding and item before filling views, with colors taken from the view's context through
 * getPrimaryTextColor and similar helpers in the keyboard layouts.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ItemDictionaryKeyboardBinding
import ai.fenribex.grammargpt.databinding.ItemHistoryV2Binding
import ai.fenribex.grammargpt.databinding.ItemTextResultBinding
import ai.fenribex.grammargpt.databinding.ItemTextResultKeyboardBinding
import android.graphics.drawable.GradientDrawable
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

class ResultViewHolder : AbstractViewHolder {
    /**
     * 0 dictionary keyboard, 1 history, 2 keyboard text result, 3 text result; 3 reaches bind's
     * else branch.
     */
    val viewType: Int
    val binding: ViewBinding

    constructor(binding: ItemTextResultBinding) : super(binding.root) {
        this.viewType = 3
        this.binding = binding
    }

    constructor(binding: ItemTextResultKeyboardBinding) : super(binding.root) {
        this.viewType = 2
        this.binding = binding
    }
    constructor(binding: ItemDictionaryKeyboardBinding) : super(binding.root) {
        this.viewType = 0
        this.binding = binding
    }
    constructor(binding: ItemHistoryV2Binding) : super(binding.root) {
        this.viewType = 1
        this.binding = binding
    }


    /**
     * Each branch casts binding and item as bare statements; binding is a val and item a
     * parameter, so both are smart-cast for the rest of the branch, and a mismatched item throws
     * ClassCastException.
     */
    override fun bind(item: Any) {
        when (viewType) {
            0 -> {
                (binding as ItemDictionaryKeyboardBinding)
                (item as TextResultItem)
                binding.tvTitle.text = item.title
                binding.tvTitle.setTextColor(binding.tvTitle.context.getActionColor())
                // Null or empty ipa hides the view; its text is assigned either way, so a reused
                // holder does not keep an older value.
                binding.tvIpa.isVisible =
                    item.ipa != null && item.ipa.isNotEmpty()
                binding.tvIpa.text = item.ipa
                binding.tvIpa.setTextColor(binding.tvIpa.context.getPrimaryTextColor())
                binding.tvType.isVisible = item.type != null && item.type.isNotEmpty()
                binding.tvType.text = item.type
                binding.tvType.setTextColor(binding.tvType.context.getPrimaryTextColor())
                binding.tvDescription.isVisible =
                    item.description != null && item.description.isNotEmpty()
                binding.tvDescription.text = item.description
                binding.tvDescription.setTextColor(binding.tvDescription.context.getPrimaryTextColor())
            }

            1 -> {
                (binding as ItemHistoryV2Binding)
                (item as HistoryItem)
                binding.timeText.text = item.dateTime
                binding.typeText.text = item.title
                binding.questionText.text = item.contentInput
                binding.answerText.text = item.resultOutput
            }

            2 -> {
                (binding as ItemTextResultKeyboardBinding)
                (item as FallbackTextResult)
                binding.rootKeyboardText.text = item.text
                binding.rootKeyboardText.setTextColor(binding.rootKeyboardText.context.getPrimaryTextColor())
                // Only a GradientDrawable background is recolored from getBackgroundColor; other
                // drawables keep their colors.
                val background = binding.rootKeyboardText.background
                (background as? GradientDrawable)?.setColor(binding.rootKeyboardText.context.getBackgroundColor())
                binding.rootKeyboardText.background = background
            }

            else -> {
                (binding as ItemTextResultBinding)
                (item as FallbackTextResult)
                // Reached by viewType 3; only the text is set, with no color changes.
                binding.rootText.text = item.text
            }
        }
    }


}
