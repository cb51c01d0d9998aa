package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import ai.fenribex.grammargpt.databinding.ItemTranslateLanguageBinding

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class TranslateLanguageAdapter(onClick: LanguageClickCallback) : RecyclerView.Adapter<TranslateLanguageViewHolder>() {
    val onLanguageClick: LanguageClickCallback = onClick
    val languages: List<TranslateLanguage> = TranslateLanguage.entries
    /**
     * When true, position 0 is the auto-detect row and language rows shift by one: with 10
     * languages there are 11 rows and position 3 shows languages[2].
     */
    var hasAutoDetect: Boolean = false
    var autoDetectSelected: Boolean = false
    var selectedCode: String? = null

    override fun getItemCount(): Int {
        return this.languages.size + (if (this.hasAutoDetect) 1 else 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TranslateLanguageViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val inflate = layoutInflater.inflate(R.layout.item_translate_language, parent, false)
        return TranslateLanguageViewHolder(ItemTranslateLanguageBinding.bind(inflate))
    }

    override fun onBindViewHolder(holder: TranslateLanguageViewHolder, position: Int) {
        val offset = if (this.hasAutoDetect) 1 else 0
        // 8 is View.GONE and 0 is View.VISIBLE; typeface style 1 is Typeface.BOLD and 0 is NORMAL.
        val visibility = 8
        if (offset != 0 && position == 0) {
            val isAuto = autoDetectSelected
            val b = holder.binding
            // Clears the flag text because this row reuses views that language rows filled;
            // language rows likewise reset the drawable to 0.
            b.flag.setText("")
            b.flag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_green, 0, 0, 0)
            val string = holder.itemView.getContext().getString(R.string.translate_auto_detect)
            b.name.setText(string)
            b.name.setTypeface(null as Typeface?, if (isAuto == true) 1 else 0)
            val bv = b.borderView
            val vis = if (isAuto) 0 else 8
            bv.setVisibility(vis)
            b.itemLayout.setOnClickListener { onLanguageClick(null) }
            return
        }
        val lang = this.languages.get(position - offset)
        // While auto-detect is selected no language row is highlighted, even when its code equals
        // selectedCode.
        val isSelected = !autoDetectSelected && lang.code == selectedCode
        val b = holder.binding
        b.flag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        b.flag.setText(lang.flag)
        b.name.setText(lang.displayName)
        b.name.setTypeface(null as Typeface?, if (isSelected == true) 1 else 0)
        b.borderView.setVisibility(if (isSelected) 0 else visibility)
        b.itemLayout.setOnClickListener { onLanguageClick(lang) }
    }
}
