/*
 * Shows a header bar whose history, settings and upgrade-banner clicks go to a
 * MainHeaderViewListener, which does nothing until it is set. showTitle turns the grammar icon
 * into a back button and sets the title. Unlike the V2 header, it shows the history, settings and
 * banner controls rather than hiding them.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewMainHeaderV2NewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import unnamed.MainHeaderViewListener
import unnamed.ViewListUtils
import unnamed.ViewUtils

class MainHeaderViewV2New : FrameLayout {
    lateinit var binding: ViewMainHeaderV2NewBinding
    private var listener: MainHeaderViewListener? = null
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // The layout is inflated unattached and added as a child, so the binding wraps that child
        // view.
        val view = LayoutInflater.from(context).inflate(R.layout.view_main_header_v2_new, this, false)
        addView(view)
        binding = ViewMainHeaderV2NewBinding.bind(view)
        binding.ivHistory.setOnClickListener { listener?.onHistoryClick() }
        binding.ivSetting.setOnClickListener { listener?.onSettingClick() }
        binding.tvBannerUpgrade.setOnClickListener { listener?.onBannerUpgradeClick() }
    }

    fun showTitle( title: String) {
        with(binding.ivGrammarIcon) {
            ViewUtils.setVisible(this, true)
            setOnClickListener { listener?.onBackClick() }
            setImageResource(R.drawable.ic_navigate_up)
            setColorFilter(ContextCompat.getColor(context, R.color.color_daynight_black))
        }
        // These three controls are made visible whenever a title is shown.
        ViewListUtils.showViews(listOf(binding.ivHistory, binding.ivSetting, binding.tvBannerUpgrade))
        binding.tvTitle.text = title
    }

    fun setMainHeaderViewListener(l: MainHeaderViewListener) {
        listener = l
    }
}
