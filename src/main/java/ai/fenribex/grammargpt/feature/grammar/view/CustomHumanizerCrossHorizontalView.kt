/*
 * A horizontal row of humanize suggestion chips: an optional custom voice chip followed by three
 * fixed presets. Each chip is a CrossParaphraseText whose tap is sent to the HumanizerPresenter.
 * The whole row is rebuilt from userVoice and premium whenever either changes, and once in init.
 * The add button asks the presenter to open voice creation. A view analytics event is sent the
 * first time the view is attached to a window.
 */
package ai.fenribex.grammargpt.feature.grammar.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.CustomHumanizerCrossHorizontalBinding
import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.CustomVoice
import unnamed.HumanizerOption
import unnamed.HumanizerPresenter
import unnamed.PresetLabels
import unnamed.PresetSuggestion
import unnamed.UserVoice
import unnamed.setOnClick

class CustomHumanizerCrossHorizontalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewBinding: CustomHumanizerCrossHorizontalBinding
    /**
     * This is a read-only accessor to the inflated binding, so callers can reach its child views
     * directly.
     */
    val binding: CustomHumanizerCrossHorizontalBinding get() = viewBinding
    /**
     * Taps that happen before setListener is called are ignored, because of the null-safe calls.
     */
    private var listener: HumanizerPresenter? = null
    private var userVoice: CustomVoice? = null
    private var premium: Boolean = false
    /**
     * This flag makes the analytics event fire once per view instance, even if the view is
     * detached and attached again.
     */
    private var attachedTracked = false

    companion object {
        /**
         * This order is the display order of the preset chips, which always follow the voice chip.
         */
        private val PRESETS = listOf(
            HumanizerPreset.NATURALIST,
            HumanizerPreset.PROFESSIONAL,
            HumanizerPreset.ACADEMIC,
        )
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_humanizer_cross_horizontal, this)
        viewBinding = CustomHumanizerCrossHorizontalBinding.bind(this)
        viewBinding.btnCrossHumanizeAdd.setOnClick {
            listener?.onOpenAddVoice()
        }
        // In init, userVoice is still null and premium is false, so only the three preset chips
        // are built.
        rebuildSuggestions()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!attachedTracked) {
            attachedTracked = true
            Analytics.trackEvent(
                AnalyticsEvent(
                    "result_humanize_suggestion_view",
                    mapOf(
                        "page_name" to PageScreen.GRAMMAR_RESULT.value,
                        "usage_context" to "in_app",
                    )
                )
            )
        }
    }

    private fun addSuggestionView(name: String, option: HumanizerOption, isPremiumItem: Boolean) {
        val tv = CrossParaphraseText(context).apply {
            text = name
            if (isPremiumItem) {
                // The crown goes at the start side. setCompoundDrawablesRelative draws with the
                // drawable's own bounds, which is why setBounds is called to size it.
                val crownSize = resources.getDimensionPixelSize(R.dimen.space_16)
                val crownDrawablePadding = resources.getDimensionPixelSize(R.dimen.space_8)
                setCompoundDrawablesRelative(
                    ContextCompat.getDrawable(context, R.drawable.ic_crown_yellow_2)?.apply {
                        setBounds(0, 0, crownSize, crownSize)
                    },
                    null,
                    null,
                    null,
                )
                compoundDrawablePadding = crownDrawablePadding
            }

            setOnClickListener {
                // The click forwards whether the chip was marked premium, together with its
                // option.
                listener?.onHumanizerSelected(isPremiumItem, option)
            }
        }

        viewBinding.linearLayoutHumanizeItems.addView(
            tv,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Every chip, including the last one, gets an end margin.
                marginEnd = context.resources.getDimensionPixelSize(R.dimen.space_8)
            })
    }

    private fun rebuildSuggestions() {
        // Clearing first keeps repeated rebuilds from adding duplicate chips.
        viewBinding.linearLayoutHumanizeItems.removeAllViews()
        // The voice chip comes first. It shows the crown only when premium is false: for a
        // non-premium user it is marked premium, and for a premium user it is not.
        userVoice?.let { voice ->
            addSuggestionView(
                name = voice.name,
                option = UserVoice(voice),
                isPremiumItem = !premium,
            )
        }
        // Preset chips are never marked premium and never show a crown.
        PRESETS.forEach { preset ->
            addSuggestionView(
                name = context.getString(R.string.humanize_like_prefix, context.getString(PresetLabels.labelResId(preset))),
                option = PresetSuggestion(preset),
                isPremiumItem = false,
            )
        }
    }

    fun setListener(l: HumanizerPresenter) {
        this.listener = l
    }

    fun setPremium(premium: Boolean) {
        // An unchanged value skips the rebuild.
        if (this.premium == premium) return
        this.premium = premium
        rebuildSuggestions()
    }

    fun setUserVoice(voice: CustomVoice?) {
        // This always rebuilds, even for the same voice. Passing null removes the voice chip.
        userVoice = voice
        rebuildSuggestions()
    }
}
