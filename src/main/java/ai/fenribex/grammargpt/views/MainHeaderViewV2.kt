/*
 * Builds the main header from an inflated layout and forwards clicks on history, keyboard button,
 * setting and upgrade banner to an optional MainHeaderViewListener. setHeaderType chooses between
 * the home layout and a titled layout. In the titled layout, showTitle turns the leading icon into
 * a back control. The history type also shows a right-hand select button whose text setSelectable
 * swaps. Other methods toggle the banner, enable or disable the icons and show whether the
 * keyboard is activated. Back and select clicks are wired only once those layouts are set up.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewMainHeaderV2Binding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.getContextDrawable
import ai.fenribex.grammargpt.ext.gone
import ai.fenribex.grammargpt.ext.setEnabledState
import ai.fenribex.grammargpt.ext.show
import ai.fenribex.grammargpt.ext.visible
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import unnamed.BackgroundDrawables
import unnamed.ImageLoader
import unnamed.MainHeaderViewListener
import unnamed.ViewListVisibility

class MainHeaderViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Assigned once in init with attachToParent true, so the inflated layout becomes this view's
     * child.
     */
    var binding: ViewMainHeaderV2Binding

    init {
        binding = ViewMainHeaderV2Binding.inflate(LayoutInflater.from(context), this, true)

        binding.ivHistory.setOnClickListener { onHistoryClick(it) }
        binding.llKeyboardButton.setOnClickListener { onKeyboardButtonClick(it) }
        binding.ivSetting.setOnClickListener { onSettingClick(it) }
        binding.ivBannerUpgrade.setOnClickListener { onBannerUpgradeClick(it) }
    }

    private fun onBackClick(view: View?) {
        listener?.onBackClick()
    }

    private fun onSelectClick(view: View?) {
        listener?.onSelectClick()
    }

    private fun onHistoryClick(view: View?) {
        listener?.onHistoryClick()
    }

    private fun onSettingClick(view: View?) {
        listener?.onSettingClick()
    }

    private fun onBannerUpgradeClick(view: View?) {
        listener?.onBannerUpgradeClick()
    }

    private fun onKeyboardButtonClick(view: View?) {
        listener?.onKeyboardButtonClick()
    }

    /**
     * The lambdas in init read this at click time, so until setMainHeaderViewListener runs, clicks
     * are dropped.
     */
    private var listener: MainHeaderViewListener? = null

    fun setMainHeaderViewListener(l: MainHeaderViewListener) {
        listener = l
    }

    fun hideBannerUpgrade() {
        binding.ivBannerUpgrade.gone()

    }

    fun showBannerUpgrade() {
        binding.ivBannerUpgrade.visible()
    }

    /**
     * Each type changes only the views it touches. For example, HOME after a titled type shows the
     * banner and hides the title. It leaves the leading icon and the history, keyboard and setting
     * views as showTitle left them, since nothing in this class shows those three again.
     */
    fun setHeaderType(type: MainHeaderViewType) {
        when (type) {
            MainHeaderViewType.HOME -> showHomeHeader()
            MainHeaderViewType.KEYBOARD -> showTitle(context.getString(R.string.keyboard))
            MainHeaderViewType.SETTING -> showTitle(context.getString(R.string.setting))
            MainHeaderViewType.HISTORY -> {
                showTitle(context.getString(R.string.history))
                // Calling HISTORY again replaces the earlier select click handler instead of
                // adding a second one.
                binding.tvRight.run {
                    text = context.getString(R.string.select)
                    visible()
                    background = context.getContextDrawable(R.drawable.bg_button_green_radius_16)
                    setOnClickListener { onSelectClick(it) }
                }
            }
        }
    }

    fun showHomeHeader() {
        binding.ivBannerUpgrade.run {
            ImageLoader.getRequestManager().p(R.drawable.banner_upgrade_yellow).u0(this)
            show()
        }
        binding.tvTitle.gone()
    }

    // Turns the leading icon into a back button and hides the home actions
    fun showTitle(title: String) {
        binding.ivGrammarIcon.apply {
            show()
            // From here on, a tap on the leading icon reaches the listener as onBackClick.
            setOnClickListener { onBackClick(it) }
            setImageResource(R.drawable.ic_navigate_up)
            setColorFilter(context.getContextColor(R.color.color_daynight_black))
        }
        ViewListVisibility.hideViews(
            listOf(
                binding.ivHistory,
                binding.llKeyboardButton,
                binding.ivSetting
            )
        )
        binding.tvTitle.text = title
    }

    /**
     * Changes the enabled state, not visibility: each view gets setEnabledState(!isDisable), so
     * true disables the banner, history, keyboard icon and setting.
     */
    fun setIconsVisible(isDisable: Boolean) {
        listOf(
            binding.ivBannerUpgrade,
            binding.ivHistory,
            binding.ivKeyboard,
            binding.ivSetting
        ).forEach { it.setEnabledState(!isDisable) }
    }

    /**
     * When activated the indicator gets a green fill and the on label, otherwise red and off; the
     * stroke width is space_1 converted to pixels by getDimension.
     */
    fun setKeyboardActivated(isKeyboardActivated: Boolean) {
        val strokeWidth = context.resources.getDimension(R.dimen.space_1)
        val colorRed = context.getContextColor(R.color.red)
        val colorGreen = context.getContextColor(R.color.color_button_green)
        binding.viewKeyboardIndicator.background = BackgroundDrawables.createShapeDrawable(
            fillColor = if (isKeyboardActivated) colorGreen else colorRed, strokeWidth = strokeWidth
        )
        binding.tvKeyboardIndicator.text =
            context.getString(if (isKeyboardActivated) R.string.on else R.string.off)
    }

    fun setSelectable(isSelectable: Boolean) {
        // Only the label switches between done and select; the click still forwards onSelectClick.
        binding.tvRight.run {
            if (isSelectable) {
                text = context.getString(R.string.done)
            } else {
                text = context.getString(R.string.select)
            }
        }
    }
}
