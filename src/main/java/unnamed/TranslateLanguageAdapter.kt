/*
 * Shows every TranslateLanguage entry in a RecyclerView, optionally preceded by an auto-detect
 * row. Callers set hasAutoDetect, autoDetectSelected and selectedCode. Binding then makes the
 * chosen row bold and gives it a border. Clicks go to the callback with the language, or with null
 * for auto-detect. The adapter sends no change notifications when these fields change.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import ai.fenribex.grammargpt.databinding.ItemTranslateLanguageBinding

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class TranslateLanguageAdapter(onClick: LanguageClickCallback) : RecyclerView.Adapter<TranslateLanguageViewHolder>() {
    val onLanguageClick: LanguageClickCallback = onClick
    val languages: List<TranslateLanguage> = TranslateLanguage.entries
    var hasAutoDetect: Boolean = false
    var autoDetectSelected: Boolean = false
    var selectedCode: String? = null

    override fun getItemCount(): Int {
        // For example, 40 languages with hasAutoDetect true give 41 rows.
        return this.languages.size + (if (this.hasAutoDetect) 1 else 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TranslateLanguageViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val inflate = layoutInflater.inflate(R.layout.item_translate_language, parent, false)
        return TranslateLanguageViewHolder(ItemTranslateLanguageBinding.bind(inflate))
    }

    override fun onBindViewHolder(holder: TranslateLanguageViewHolder, position: Int) {
        // With auto-detect on, every language row is shifted by one, so position 1 binds
        // languages[0].
        val offset = if (this.hasAutoDetect) 1 else 0
        if (offset != 0 && position == 0) {
            val isAuto = autoDetectSelected
            val b = holder.binding
            // The flag text is cleared because a recycled holder may still show a language's flag.
            // Likewise, the language branch removes the star drawable.
            b.flag.setText("")
            b.flag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_green, 0, 0, 0)
            b.name.setText(holder.itemView.getContext().getString(R.string.translate_auto_detect))
            b.name.setTypeface(null, if (isAuto) Typeface.BOLD else Typeface.NORMAL)
            b.borderView.setVisibility(if (isAuto) View.VISIBLE else View.GONE)
            // Passing null is how the callback learns that auto-detect was chosen.
            b.itemLayout.setOnClickListener { onLanguageClick(null) }
            return
        }
        val lang = this.languages.get(position - offset)
        // While auto-detect is selected, no language row is highlighted, even when its code equals
        // selectedCode.
        val isSelected = !autoDetectSelected && lang.code == selectedCode
        val b = holder.binding
        b.flag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        b.flag.setText(lang.flag)
        b.name.setText(lang.displayName)
        b.name.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        b.borderView.setVisibility(if (isSelected) View.VISIBLE else View.GONE)
        b.itemLayout.setOnClickListener { onLanguageClick(lang) }
    }
}
