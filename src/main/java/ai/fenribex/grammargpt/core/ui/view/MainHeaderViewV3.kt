/*
 * Shows a header bar whose menu, keyboard, premium and get-words clicks go to a
 * MainHeaderV3Listener, which does nothing until setListener is called. The host sets a
 * word-credit count, an optional title, and can hide the premium banner.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewMainHeaderV3Binding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.MainHeaderV3Listener
import unnamed.ViewUtils
import java.util.Locale

class MainHeaderViewV3 : FrameLayout {
    val binding: ViewMainHeaderV3Binding
    private var listener: MainHeaderV3Listener? = null
    constructor(context: Context,  set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_main_header_v3, this, false)
        addView(view)
        binding = ViewMainHeaderV3Binding.bind(view)
        binding.ivMenu.setOnClickListener { listener?.onMenuClick() }
        binding.ivKeyboardStar.setOnClickListener { listener?.onKeyboardClick() }
        binding.viewPremium.setOnClickListener { listener?.onPremiumClick() }
        binding.viewGetWords.setOnClickListener { listener?.onGetWordsClick() }
    }


    fun hidePremiumBanner() {
        ViewUtils.hide(binding.viewPremium)
    }

    fun setGetWordsCredit(credit: Long) {
        // A credit of zero or less shows the Get words label. Otherwise the number is grouped with
        // US separators whatever the device locale, so 1234567 shows as 1,234,567.
        binding.tvGetWords.text = if (credit <= 0) {
            context.getString(R.string.get_words)
        } else {
            "%,d".format(Locale.US, credit)
        }
    }

    fun setListener(l: MainHeaderV3Listener) {
        listener = l
    }

    fun setTitle(title: String?) {
        val titleView = binding.tvTitle
        // A null, empty or whitespace-only title hides the title view instead of showing blank
        // text.
        if (title.isNullOrBlank()) {
            ViewUtils.hide(titleView)
        } else {
            titleView.text = title
            ViewUtils.show(titleView)
        }
    }
}
