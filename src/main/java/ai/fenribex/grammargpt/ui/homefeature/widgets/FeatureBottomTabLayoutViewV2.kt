/*
 * Shows a bottom bar of three feature tabs and a keyboard button, highlights one tab and forwards
 * clicks to a TabViewListener. Inflation is posted from init, so binding is null until that
 * runnable runs and again while detached, and every view update checks it. The chosen endpoint is
 * held in selectedEndpoint so initViews and onAttachedToWindow can reapply it.
 */
package ai.fenribex.grammargpt.ui.homefeature.widgets

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewFeatureBottomTabLayoutV2Binding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.getContextDrawable
import ai.fenribex.grammargpt.ext.setVisible
import ai.fenribex.grammargpt.models.Endpoint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import unnamed.FontProvider
import unnamed.TabViewListener
import unnamed.applyFont

class FeatureBottomTabLayoutViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Null before the posted inflation runs and while detached; each view update goes through
     * binding?. and is skipped in those windows.
     */
    private var binding: ViewFeatureBottomTabLayoutV2Binding? = null
    /**
     * Each click lambda reads this when clicked, so a listener set after inflation still receives
     * clicks; while null, clicks do nothing.
     */
    private var tabViewListener: TabViewListener? = null
    /**
     * Survives missing views, so a selection made before inflation or while detached is applied
     * later.
     */
    private var selectedEndpoint = Endpoint.GRAMMAR

    init {
        // Inflation is deferred, so no child views exist right after construction.
        post {
            initViews(context)
        }
    }

    /**
     * Hides only the three tabs; llKeyboardButton stays visible. The work is posted, so it is
     * dropped if binding is null when it runs.
     */
    fun setDisabled(isDisable: Boolean) {
        post {
            binding?.apply {
                listOf(tvTabEdit, tvTabDictionary, tvTabEmail).map {
                    it.setVisible(!isDisable)
                }
            }
        }
    }

    private fun initViews(context: Context) {
        binding = ViewFeatureBottomTabLayoutV2Binding.inflate(
            LayoutInflater.from(context),
            this,
            true
        ).also {
            it.tvTabEdit.setOnClickListener {
                tabViewListener?.onEditTabClick()
            }
            it.tvTabDictionary.setOnClickListener {
                tabViewListener?.onDictionaryTabClick()
            }
            it.tvTabEmail.setOnClickListener {
                tabViewListener?.onEmailTabClick()
            }
            it.llKeyboardButton.setOnClickListener {
                tabViewListener?.onKeyboardButtonClick()
            }

            setSelectedItem(selectedEndpoint)
        }
    }

    /**
     * The passed view gets the bordered drawable and the font FontProvider returns for true; the
     * others get a transparent background and the font for false. All tabs share one text color,
     * so selection shows only through background and font.
     */
    private fun setSelectedTab(viewSelected: AppCompatTextView) {
        post {
            binding?.apply {
                listOf(tvTabEdit, tvTabDictionary, tvTabEmail).map {
                    it.background = it.context.getContextDrawable(
                        if (it == viewSelected) {
                            R.drawable.bg_transparent_radius_16_border_gray
                        } else {
                            android.R.color.transparent
                        }
                    )
                    it.setTextColor(it.context.getContextColor(R.color.color_daynight_black80))
                    // Rebuilt from the plain string, so styling from an earlier call is replaced,
                    // not stacked.
                    it.text = it.text.toString().applyFont(
                        FontProvider.instance.getFont(
                            it.context,
                            it == viewSelected
                        )
                    )
                    it
                }
            }
        }
    }

    /**
     * SETUP and OFF share the off gradient and differ only in label. The status is not stored, so
     * it is lost if binding is null when the posted block runs.
     */
    fun setKeyboardStatus(status: KeyboardStatus) {
        post {
            binding?.apply {
                llKeyboardButton.background = when (status) {
                    KeyboardStatus.SETUP -> {
                        context.getContextDrawable(R.drawable.bg_keyboard_gradient_off)
                    }
                    KeyboardStatus.OFF -> {
                        context.getContextDrawable(R.drawable.bg_keyboard_gradient_off)
                    }
                    KeyboardStatus.ON -> {
                        context.getContextDrawable(R.drawable.bg_keyboard_gradient_on)
                    }
                }
                tvKeyboardStatus.text = when (status) {
                    KeyboardStatus.SETUP -> {
                        context.getString(R.string.setup)
                    }
                    KeyboardStatus.OFF -> {
                        context.getString(R.string.off)
                    }
                    KeyboardStatus.ON -> {
                        context.getString(R.string.on)
                    }
                }
            }
        }
    }

    /**
     * Stores first and restyles only if views exist. Endpoints other than GRAMMAR, DICTIONARY or
     * EMAIL, such as REPHRASE, highlight the edit tab.
     */
    fun setSelectedItem(endpoint: Endpoint) {
        selectedEndpoint = endpoint
        binding?.apply {
            when (endpoint) {
                Endpoint.GRAMMAR -> {
                    setSelectedTab(tvTabEdit)
                }
                Endpoint.DICTIONARY -> {
                    setSelectedTab(tvTabDictionary)
                }
                Endpoint.EMAIL -> {
                    setSelectedTab(tvTabEmail)
                }
                else -> {
                    setSelectedTab(tvTabEdit)
                }
            }
        }
    }

    fun setTabViewListener(listener: TabViewListener) {
        tabViewListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach drops the binding but keeps the inflated tabs and their click listeners, so they
        // are taken back here. Before the posted inflation there is no child.
        if (binding == null && childCount > 0) {
            binding = ViewFeatureBottomTabLayoutV2Binding.bind(getChildAt(0))
            setSelectedItem(selectedEndpoint)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Posted updates that run while detached find null and do nothing.
        binding = null
    }
}
