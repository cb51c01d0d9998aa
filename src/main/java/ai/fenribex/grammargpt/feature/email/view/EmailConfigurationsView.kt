/*
 * Shows and edits email writing settings (language, tone, length, emoji) in a panel that collapses
 * to a one-line summary. The owner pushes a ConfigurationsState through setState, which redraws
 * every field, and hears taps through the listener given to setListener. Tapping a value opens a
 * PopupWindow list tied to a Job whose cancellation dismisses it, while EmailDropdownCallback
 * wires the list content and the adapters' picks. With AI Pilot on, the tone, length and emoji
 * controls give way to indicator views inflated from stubs on first use. Detaching cancels the
 * jobs and drops the bindings, adapters and listener.
 */
package ai.fenribex.grammargpt.feature.email.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.applyGradientWhenLaidOut
import ai.fenribex.grammargpt.databinding.LayoutAiPilotIndicatorBinding
import ai.fenribex.grammargpt.databinding.LayoutEmailConfigurationsViewBinding
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.feature.email.adapter.LanguageDropdownAdapter
import ai.fenribex.grammargpt.feature.email.adapter.ToneDropdownAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.FrameLayout
import androidx.core.view.isVisible
import kotlinx.coroutines.Job
import kotlinx.coroutines.Job as CancelableJob
import unnamed.ConfigurationsState
import unnamed.EmailConfigurationsListener
import unnamed.EmailDropdownCallback
import unnamed.Languages
import unnamed.hide
import unnamed.inflateSafely
import unnamed.show

class EmailConfigurationsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: LayoutEmailConfigurationsViewBinding? = null
    internal var listener: EmailConfigurationsListener? = null
    private var toneBinding: LayoutAiPilotIndicatorBinding? = null
    private var lengthBinding: LayoutAiPilotIndicatorBinding? = null
    private var emojiBinding: LayoutAiPilotIndicatorBinding? = null
    /**
     * Each of these jobs stands for an open dropdown: cancelling one dismisses its popup through
     * the completion handler set in showDropdown.
     */
    internal var pendingJob: CancelableJob? = null
    private var selectionJob: CancelableJob? = null
    internal var updateJob: CancelableJob? = null
    internal var languageAdapter: LanguageDropdownAdapter? = null
    internal var toneAdapter: ToneDropdownAdapter? = null
    /**
     * Last state given to setState, kept so other code in the module can read it after a pick.
     */
    internal var state = ConfigurationsState()
    /**
     * Read once from the showItemDivider XML attribute, false when the attribute is absent.
     */
    private val showItemDivider: Boolean

    // Inflated lazily from its stub the first time AI Pilot is shown
    private val aiPilotToneBinding: LayoutAiPilotIndicatorBinding?
        get() {
            // The toneBinding field acts as the cache, so the stub is inflated at most once; if
            // binding is null (after detach) or the stub yields no view, null is returned and the
            // next access tries again.
            if (toneBinding == null) {
                binding?.let {
                    val view = it.stubAiPilotTone.inflateSafely()
                    if (view != null) {
                        toneBinding = LayoutAiPilotIndicatorBinding.bind(view)
                        toneBinding?.tvAiPilotLabel?.applyGradientWhenLaidOut()
                        // A tap on the indicator reports onToneClicked like the plain tone value
                        // does, but opens no dropdown.
                        toneBinding?.tvAiPilotLabel?.setOnClickListener {
                            listener?.onToneClicked()
                        }
                    }
                }
            }
            return toneBinding
        }

    private val aiPilotLengthBinding: LayoutAiPilotIndicatorBinding?
        get() {
            if (lengthBinding == null) {
                binding?.let {
                    val view = it.stubAiPilotLength.inflateSafely()
                    if (view != null) {
                        lengthBinding = LayoutAiPilotIndicatorBinding.bind(view)
                        lengthBinding?.tvAiPilotLabel?.applyGradientWhenLaidOut()
                        // Same pattern as the tone indicator: a tap reports onLengthClicked
                        // without opening a list.
                        lengthBinding?.tvAiPilotLabel?.setOnClickListener {
                            listener?.onLengthClicked()
                        }
                    }
                }
            }
            return lengthBinding
        }

    private val aiPilotEmojiBinding: LayoutAiPilotIndicatorBinding?
        get() {
            if (emojiBinding == null) {
                binding?.let {
                    val view = it.stubAiPilotEmoji.inflateSafely()
                    if (view != null) {
                        emojiBinding = LayoutAiPilotIndicatorBinding.bind(view)
                        // Unlike the tone and length indicators, no click listener is attached to
                        // this label.
                        emojiBinding?.tvAiPilotLabel?.applyGradientWhenLaidOut()
                    }
                }
            }
            return emojiBinding
        }

    init {
        binding = LayoutEmailConfigurationsViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.layout_email_configurations_view, this, false)
        ).also { addView(it.root) }

        // A background set on this view is moved to the content container, which setState hides
        // when collapsed, so it is drawn only while expanded.
        background?.let { bg ->
            binding?.llConfigurationsContent?.background = bg
            setBackground(null)
        }

        val array = context.obtainStyledAttributes(attrs, R.styleable.EmailConfigurationsView)
        showItemDivider = array.getBoolean(R.styleable.EmailConfigurationsView_showItemDivider, false)
        array.recycle()

        // A pick (EmailDropdownCallback 1 and 2) keeps the state, tells the listener and closes its list.
        languageAdapter = LanguageDropdownAdapter {
            EmailDropdownCallback(this, 1).invoke(it)
        }.also { it.submitList(Languages.languages) }

        toneAdapter = ToneDropdownAdapter(
            { EmailDropdownCallback(this, 2).invoke(it) }
        ).also { it.submitList(EmailToneOption.entries.toList()) }

        binding?.llHeaderToggle?.setOnClickListener {
            listener?.onLanguageClicked()
        }

        binding?.apply {
            // The language list reports nothing to the listener before opening, while tone and
            // length report their click first.
            tvConfigLanguageValue.setOnClickListener { pendingJob = showDropdown(it, R.layout.layout_language_dropdown_popup, 0) }
            tvConfigToneValue.setOnClickListener {
                listener?.onToneClicked()
                updateJob = showDropdown(it, R.layout.layout_tone_dropdown_popup, 3)
            }
            tvConfigLengthValue.setOnClickListener {
                listener?.onLengthClicked()
                updateJob = showDropdown(it, R.layout.layout_length_dropdown_popup, 4)
            }
            switchConfigEmoji.setOnCheckedChangeListener { _, isChecked ->
                listener?.onEmojiSwitchChanged(isChecked)
            }
        }
    }

    fun setState(state: ConfigurationsState) {
        // The state is stored before the null check, so it is kept even when the bindings are
        // already gone.
        this.state = state
        binding?.apply {
            if (state.isExpanded) {
                ivArrowToggle.setImageResource(R.drawable.ic_arrow_up)
                llConfigurationsContent.show()
                tvConfigurationsSummary.hide()
            } else {
                ivArrowToggle.setImageResource(R.drawable.ic_arrow_down)
                llConfigurationsContent.hide()
                tvConfigurationsSummary.show()
                // A null language contributes an empty first part, so the summary then starts with
                // " - ". With language A, tone B, length C and emoji on, the parts join as "A - B
                // - C - " followed by the emoji string.
                val summaryParts = mutableListOf(state.language?.displayName.orEmpty())
                // In AI Pilot mode the summary shows only the language and the AI Pilot label,
                // leaving out tone, length and emoji.
                if (state.aiPilot) {
                    summaryParts.add(context.getString(R.string.ai_pilot))
                } else {
                    summaryParts.addAll(
                        listOf(
                            state.emailTone.displayName,
                            context.getString(state.writingLength.stringRes)
                        )
                    )
                    if (state.emojiEnabled) {
                        summaryParts.add(context.getString(R.string.emoji))
                    }
                }
                tvConfigurationsSummary.text =
                    summaryParts.joinToString(" - ")
            }

            // A null language sets null text, leaving the field empty.
            tvConfigLanguageValue.text = state.language?.let { "${it.flagEmoji} ${it.displayName}" }

            if (state.aiPilot) {
                tvConfigToneValue.hide()
                // Going through the getters here inflates the stubs the first time AI Pilot is
                // shown.
                aiPilotToneBinding?.root?.show()
                tvConfigLengthValue.hide()
                aiPilotLengthBinding?.root?.show()
                switchConfigEmoji.hide()
                aiPilotEmojiBinding?.root?.show()
            } else {
                tvConfigToneValue.show()
                tvConfigToneValue.text = state.emailTone.displayName
                // The backing fields are used rather than the getters, so hiding never inflates an
                // indicator that was never shown.
                toneBinding?.root?.hide()
                tvConfigLengthValue.show()
                tvConfigLengthValue.text = context.getString(state.writingLength.stringRes)
                lengthBinding?.root?.hide()

                if (state.emojiVisible) {
                    llConfigEmoji.show()
                    switchConfigEmoji.show()
                    switchConfigEmoji.isChecked = state.emojiEnabled
                    emojiBinding?.root?.hide()
                } else {
                    llConfigEmoji.hide()
                }
            }

        }

        // The language list keeps its old highlight when the state has no language.
        state.language?.let { languageAdapter?.setSelectedLanguage(it.id) }
        toneAdapter?.setSelectedTone(state.emailTone)

        // These checks read visibility set by the show and hide calls above, so they must run
        // after them; a divider appears only when both neighbouring rows are visible, e.g.
        // emojiVisible false hides llConfigEmoji and so vDivider3.
        binding?.let {
            it.vDivider1.visibility = if (showItemDivider && it.llConfigLanguage.isVisible && it.llConfigTone.isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            it.vDivider2.visibility = if (showItemDivider && it.llConfigTone.isVisible && it.llConfigLength.isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            it.vDivider3.visibility = if (showItemDivider && it.llConfigLength.isVisible && it.llConfigEmoji.isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Opens the language (case 0), tone (case 3) or length (case 4) list under [anchor], bound by EmailDropdownCallback.
     * Cancelling the returned job, as a pick does, closes the list.
     */
    private fun showDropdown(anchor: View, layout: Int, case: Int): CancelableJob {
        val content = LayoutInflater.from(context).inflate(layout, null)
        EmailDropdownCallback(this, case).invoke(content)
        // The popup is at least half the screen wide: a 300 px anchor on a 1080 px screen gives
        // 540 px, a 700 px anchor keeps 700 px.
        val popup = PopupWindow(content, maxOf(anchor.width, resources.displayMetrics.widthPixels / 2), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.showAsDropDown(anchor)
        // Cancelling the job completes it and runs the handler, which dismisses the popup; a job
        // is returned so callers and onDetachedFromWindow can close the list without holding the
        // popup.
        return Job().apply { invokeOnCompletion { popup.dismiss() } }
    }

    fun setListener(emailConfigurationsViewListener: EmailConfigurationsListener) {
        this.listener = emailConfigurationsViewListener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling before the bindings are cleared dismisses any open popup while this view is
        // leaving the window.
        pendingJob?.cancel()
        updateJob?.cancel()
        selectionJob?.cancel()
        // After this, setState only records the state, since every view and adapter access goes
        // through these nulled references.
        binding = null
        toneBinding = null
        lengthBinding = null
        emojiBinding = null
        listener = null
        languageAdapter = null
        toneAdapter = null
    }
}
