/*
 * Shows the translate languages as a two-column grid in a keyboard panel and passes each pick to
 * onLanguagePicked. The adapter holds the selection and whether an auto-detect row appears. The
 * setters compare with the adapter first and refresh the list only on a change. onStart wires up
 * the grid before refreshing it, and a free-usage update re-binds every row.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.translate

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import ai.fenribex.grammargpt.databinding.LayoutKeyboardTranslateLanguageV2Binding
import ai.fenribex.grammargpt.feature.keyboard.base.DailyFreeUsageKeyboard
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import unnamed.TranslateLanguageAdapter

class TranslateLanguageKeyboard(context: Context, attrs: AttributeSet?) :
    DailyFreeUsageKeyboard<LayoutKeyboardTranslateLanguageV2Binding>(context, attrs) {

    /** Called with the picked language; null is auto-detect. */
    var onLanguagePicked: ((TranslateLanguage?) -> Unit)? = null

    /**
     * The view is inflated without attaching, so addView adds it exactly once before the binding
     * is made from it.
     */
    override fun createBinding(): LayoutKeyboardTranslateLanguageV2Binding {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_keyboard_translate_language_v2, this, false
        )
        addView(view)
        return LayoutKeyboardTranslateLanguageV2Binding.bind(view)
    }

    private val adapter = TranslateLanguageAdapter { onLanguagePicked?.invoke(it) }

    override fun onStart() {
        binding?.languageList?.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = this@TranslateLanguageKeyboard.adapter
        }
        onFreeUsageUpdated()
    }

    override fun onFreeUsageUpdated() {
        binding?.languageList?.adapter?.notifyDataSetChanged()
    }

    val includesAutoDetect: Boolean get() = adapter.hasAutoDetect

    fun setIncludeAutoDetect(include: Boolean) {
        if (adapter.hasAutoDetect == include) return
        adapter.hasAutoDetect = include
        adapter.notifyDataSetChanged()
    }

    /**
     * A code TranslateLanguage cannot resolve, null included, selects the auto-detect row only if
     * that row is shown; otherwise no row is selected. For example, setSelected(null) with
     * auto-detect on gives selectedCode null and autoDetectSelected true.
     */
    fun setSelected(code: String?) {
        val resolved = TranslateLanguage.fromCode(code)?.code
        val autoDetect = adapter.hasAutoDetect && resolved == null
        if (resolved == adapter.selectedCode && autoDetect == adapter.autoDetectSelected) return
        adapter.selectedCode = resolved
        adapter.autoDetectSelected = autoDetect
        adapter.notifyDataSetChanged()
    }
}
