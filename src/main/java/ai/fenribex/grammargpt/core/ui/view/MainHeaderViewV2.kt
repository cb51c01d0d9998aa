/*
 * Shows a header bar whose icon clicks go to one MainHeaderViewListener; clicks do nothing until
 * setMainHeaderViewListener is called. setHeaderType sets up the bar for home, keyboard, setting
 * or history. Home shows the upgrade banner and hides the title. The other types call showTitle,
 * which turns the grammar icon into a back button, hides the history, keyboard and settings
 * controls, and sets the title. History also shows a right-hand Select button, whose label
 * updateSelectButton switches.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewMainHeaderV2Binding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import unnamed.MainHeaderViewListener
import unnamed.ViewUtils

class MainHeaderViewV2 : FrameLayout {
    lateinit var binding: ViewMainHeaderV2Binding
    private var listener: MainHeaderViewListener? = null
    constructor(context: Context,  set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // The layout is inflated without attaching and then added as a child, so the binding wraps
        // that child rather than this FrameLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_main_header_v2, this, false)
        addView(view)
        binding = ViewMainHeaderV2Binding.bind(view)
        binding.ivHistory.setOnClickListener { listener?.onHistoryClick() }
        binding.llKeyboardButton.setOnClickListener { listener?.onKeyboardButtonClick() }
        binding.ivSetting.setOnClickListener { listener?.onSettingClick() }
        binding.ivBannerUpgrade.setOnClickListener { listener?.onBannerUpgradeClick() }
    }

    fun showTitle( title: String) {
        with(binding.ivGrammarIcon) {
            ViewUtils.setVisible(this, true)
            setOnClickListener { listener?.onBackClick() }
            setImageResource(R.drawable.ic_navigate_up)
            setColorFilter(ContextCompat.getColor(context, R.color.color_daynight_black))
        }
        listOf(binding.ivHistory, binding.llKeyboardButton, binding.ivSetting).forEach { ViewUtils.hide(it) }
        binding.tvTitle.text = title
    }

    fun setIconsVisible(visible: Boolean) {
        // This list uses ivKeyboard, while the click listener and showTitle use llKeyboardButton,
        // so this method never changes the keyboard button's container.
        val allViews = listOf(
            binding.ivBannerUpgrade,
            binding.ivHistory,
            binding.ivKeyboard,
            binding.ivSetting
        )

        // Passing true shows all four icons; false hides them.
        allViews.forEach { ViewUtils.setVisible(it, visible) }
    }

    fun setHeaderType(type: MainHeaderViewType) {
        // Each branch changes only the views it names, so views altered by an earlier call keep
        // their state; for example, HOME does not undo showTitle's back icon.
        when(type) {
            MainHeaderViewType.HOME -> {
                with(binding.ivBannerUpgrade) {
                    setImageResource(R.drawable.banner_upgrade_yellow)
                    ViewUtils.setVisible(this, true)
                }
                ViewUtils.hide(binding.tvTitle)
            }
            MainHeaderViewType.KEYBOARD -> showTitle(context.getString(R.string.keyboard))
            MainHeaderViewType.SETTING -> showTitle(context.getString(R.string.setting))
            MainHeaderViewType.HISTORY -> {
                showTitle(context.getString(R.string.history))
                with(binding.tvRight) {
                    text = context.getString(R.string.select)
                    ViewUtils.show(this)
                    background = ContextCompat.getDrawable(context, R.drawable.bg_button_green_radius_16)
                    setOnClickListener { listener?.onSelectClick() }
                }
            }
        }
    }

    /**
     * Only the label changes; each tap still calls onSelectClick, and the host keeps track of
     * selection mode.
     */
    fun updateSelectButton(isSelecting: Boolean){
        if(isSelecting){
            binding.tvRight.text = context.getString(R.string.done)
        }else{
            binding.tvRight.text = context.getString(R.string.select)
        }
    }

    fun setMainHeaderViewListener(l: MainHeaderViewListener) {
        listener = l
    }
}
