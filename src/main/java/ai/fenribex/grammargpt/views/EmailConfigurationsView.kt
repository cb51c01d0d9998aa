/*
 * Shows a collapsible panel of email writing settings (language, tone, length and emoji) and
 * reports each user choice to an EmailConfigurationsViewListener. The host pushes an
 * EmailConfigurationsState through render, which stores it and redraws everything in bindState. A
 * user pick first copies the local state with the new value, then notifies the listener, so the
 * view stays consistent until the host renders again. Language and tone lists use adapters created
 * once and shown inside BaseAnchorPopup dropdowns, while length rows are rebuilt on every popup
 * opening. In AI Pilot mode, tone, length and emoji controls are swapped for indicator views
 * inflated from ViewStubs the first time they are needed.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ItemDropdownOptionBinding
import ai.fenribex.grammargpt.databinding.LayoutAiPilotIndicatorBinding
import ai.fenribex.grammargpt.databinding.LayoutEmailConfigurationsViewBinding
import ai.fenribex.grammargpt.databinding.LayoutLanguageDropdownPopupBinding
import ai.fenribex.grammargpt.databinding.LayoutLengthDropdownPopupBinding
import ai.fenribex.grammargpt.databinding.LayoutToneDropdownPopupBinding
import ai.fenribex.grammargpt.ext.hideView
import ai.fenribex.grammargpt.ext.showView
import ai.fenribex.grammargpt.ext.styleLabel
import ai.fenribex.grammargpt.models.EmailLanguageOptions
import ai.fenribex.grammargpt.models.EmailToneOption
import ai.fenribex.grammargpt.ui.homefeature.adapters.LanguageDropdownAdapter
import ai.fenribex.grammargpt.ui.homefeature.adapters.ToneDropdownAdapter
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingLength
import ai.fenribex.grammargpt.utils.BaseAnchorPopup
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import unnamed.EmailConfigurationsState
import unnamed.EmailConfigurationsViewListener
import unnamed.ViewStubHelper

class EmailConfigurationsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until initView inflates the layout, so every access is null-safe and bindState returns
     * early without it.
     */
    private var mainBinding: LayoutEmailConfigurationsViewBinding? = null
    /**
     * Optional: picks made before setListener still update the local state but notify nobody.
     */
    private var listener: EmailConfigurationsViewListener? = null

    // Lazy-inflated AI Pilot indicator bindings (via ViewStub)
    private var aiPilotToneBinding: LayoutAiPilotIndicatorBinding? = null
    private var aiPilotLengthBinding: LayoutAiPilotIndicatorBinding? = null
    private var aiPilotEmojiBinding: LayoutAiPilotIndicatorBinding? = null

    /**
     * Each holds the most recently shown popup of its kind so dismiss calls can reach it; every
     * opening creates a new instance and overwrites the reference.
     */
    private var languagePopup: BaseAnchorPopup? = null
    private var lengthPopup: BaseAnchorPopup? = null
    private var tonePopup: BaseAnchorPopup? = null

    /**
     * Built once in setupAdapters and attached to each new popup's RecyclerView, so their item
     * lists and selection outlive individual popups.
     */
    private var languageAdapter: LanguageDropdownAdapter? = null
    private var toneAdapter: ToneDropdownAdapter? = null

    /** Whether to show thin dividers between config items (read from the showItemDivider XML attribute). */
    private var showItemDivider: Boolean = false

    /**
     * Replaced wholesale by render and copied with one changed field on each user pick.
     */
    private var state: EmailConfigurationsState = EmailConfigurationsState()

    /**
     * The order matters: the layout must be inflated before adapters are wired and listeners
     * bound, because bindListeners reaches views through mainBinding.
     */
    init {
        initView(attrs)
        setupAdapters()
        bindListeners()
    }

    /**
     * Stores the whole state before redrawing, so a pick still waiting on the host is overwritten
     * by whatever the host sends.
     */
    fun render(state: EmailConfigurationsState) {
        this.state = state
        bindState()
    }

    fun setListener(emailConfigurationsViewListener: EmailConfigurationsViewListener) {
        this.listener = emailConfigurationsViewListener
    }

    /**
     * Also called by the language adapter callback after a pick.
     */
    fun dismissLanguagePopup() {
        languagePopup?.dismiss()
    }

    /**
     * Closes any open dropdowns so none stays on screen after the view leaves its window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        languagePopup?.dismiss()
        tonePopup?.dismiss()
        lengthPopup?.dismiss()
    }

    private fun initView(attrs: AttributeSet?) {
        // Passing true attaches the inflated layout as a child of this FrameLayout.
        mainBinding = LayoutEmailConfigurationsViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Move the view's own background onto the inner content container and clear it here.
        val resolvedBg = background
        // The FrameLayout constructor runs before this init, so any XML background is already
        // applied to this view at this point.
        if (resolvedBg != null) {
            mainBinding?.llConfigurationsContent?.background = resolvedBg
            background = null
        }
        // The attribute defaults to false when absent, and the TypedArray is recycled right after
        // the read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.EmailConfigurationsView)
        showItemDivider = array.getBoolean(
            R.styleable.EmailConfigurationsView_showItemDivider, false
        )
        array.recycle()
    }

    private fun setupAdapters() {
        // On a pick the callback updates state, then notifies, then closes the popup.
        languageAdapter = LanguageDropdownAdapter { language ->
            state = state.copy(selectedLanguage = language)
            listener?.onLanguageSelected(language)
            dismissLanguagePopup()
        }
        // The language list is submitted once; later renders only change which entry is marked.
        languageAdapter?.submitList(EmailLanguageOptions.availableLanguages)

        toneAdapter = ToneDropdownAdapter { tone ->
            state = state.copy(selectedTone = tone)
            listener?.onToneSelected(tone)
            tonePopup?.dismiss()
        }
        // Tone options are every EmailToneOption entry in declaration order.
        toneAdapter?.submitList(EmailToneOption.entries.toList())
    }

    private fun bindListeners() {
        // Header toggle (click entire header row)
        mainBinding?.llHeaderToggle?.setOnClickListener {
            // Expansion is not toggled here; the arrow and content change only when the host
            // renders a state with a new isExpanded.
            listener?.onHeaderToggleClicked()
        }

        // Language row - show dropdown
        mainBinding?.tvConfigLanguageValue?.setOnClickListener { anchor ->
            showLanguagePopup(anchor)
        }

        // Tone row - show dropdown
        mainBinding?.tvConfigToneValue?.setOnClickListener { anchor ->
            showTonePopup(anchor)
        }

        // Length row - show dropdown with length options
        mainBinding?.tvConfigLengthValue?.setOnClickListener { anchor ->
            showLengthPopup(anchor)
        }

        // Emoji switch
        mainBinding?.switchConfigEmoji?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == state.isEmojiEnabled) return@setOnCheckedChangeListener
            // Because state is updated before the listener runs, a later bindState assignment of
            // the same value returns early at the guard above and raises no second callback.
            state = state.copy(isEmojiEnabled = isChecked)
            listener?.onEmojiToggled(isChecked)
        }
    }

    private fun showLanguagePopup(anchor: View) {
        // The popup is stored in languagePopup before show, so dismissLanguagePopup can close it
        // even from inside its content.
        BaseAnchorPopup(anchor, R.layout.layout_language_dropdown_popup).also { languagePopup = it }.show(
            fullWidth = true,
            alignment = BaseAnchorPopup.PopupAlignment.END
        ) { view ->
            val popupBinding = LayoutLanguageDropdownPopupBinding.bind(view)
            // The shared adapter moves to the new RecyclerView, which needs a fresh
            // LinearLayoutManager each time.
            popupBinding.rvLanguageDropdown.adapter = languageAdapter
            popupBinding.rvLanguageDropdown.layoutManager =
                LinearLayoutManager(popupBinding.rvLanguageDropdown.context)
            // Marks the current language by id, so a pick made just before reopening is shown even
            // without a render.
            languageAdapter?.setSelectedLanguage(state.selectedLanguage.id)
        }
    }

    private fun showLengthPopup(anchor: View) {
        BaseAnchorPopup(anchor, R.layout.layout_length_dropdown_popup).also { lengthPopup = it }.show(
            fullWidth = true,
            alignment = BaseAnchorPopup.PopupAlignment.END
        ) { view ->
            val popupBinding = LayoutLengthDropdownPopupBinding.bind(view)
            // Clears rows in case the popup view already holds children before the options are
            // rebuilt.
            popupBinding.llLengthOptions.removeAllViews()

            // One row per WritingLength entry in declaration order; only the entry equal to
            // state.selectedLength shows its check icon.
            for (length in WritingLength.entries) {
                val itemBinding = ItemDropdownOptionBinding.inflate(
                    LayoutInflater.from(anchor.context),
                    popupBinding.llLengthOptions,
                    false
                )
                // The label comes from the entry's string resource, while rows are inflated with
                // the anchor's context.
                itemBinding.tvOptionName.text = context.getString(length.stringRes)
                itemBinding.ivOptionSelected.visibility = if (length == state.selectedLength) View.VISIBLE else View.GONE
                itemBinding.llOptionItem.setOnClickListener {
                    // Same order as the adapter callbacks: local state, listener, then dismiss.
                    state = state.copy(selectedLength = length)
                    listener?.onLengthSelected(length)
                    lengthPopup?.dismiss()
                }
                popupBinding.llLengthOptions.addView(itemBinding.root)
            }
        }
    }

    private fun showTonePopup(anchor: View) {
        BaseAnchorPopup(anchor, R.layout.layout_tone_dropdown_popup).also { tonePopup = it }.show(
            fullWidth = true,
            alignment = BaseAnchorPopup.PopupAlignment.END
        ) { view ->
            val popupBinding = LayoutToneDropdownPopupBinding.bind(view)
            popupBinding.rvToneDropdown.adapter = toneAdapter
            popupBinding.rvToneDropdown.layoutManager = LinearLayoutManager(popupBinding.rvToneDropdown.context)
            // Tone selection is matched by enum value, unlike language, which is matched by id.
            toneAdapter?.setSelectedTone(state.selectedTone)
        }
    }

    /**
     * Redraws every control from state; safe to call repeatedly since each branch sets visibility
     * both ways.
     */
    private fun bindState() {
        // No-op before inflation.
        val binding = mainBinding ?: return

        // Toggle content visibility
        if (state.isExpanded) {
            binding.ivArrowToggle.setImageResource(R.drawable.ic_arrow_up)
            showView(binding.llConfigurationsContent)
            hideView(binding.tvConfigurationsSummary)
        } else {
            binding.ivArrowToggle.setImageResource(R.drawable.ic_arrow_down)
            hideView(binding.llConfigurationsContent)
            showView(binding.tvConfigurationsSummary)
            // The summary text is computed only while collapsed.
            binding.tvConfigurationsSummary.text = state.getSummaryText(context)
        }

        // Language
        binding.tvConfigLanguageValue.text = "${state.selectedLanguage.flagEmoji} ${state.selectedLanguage.displayName}"

        // In this branch the llConfigEmoji row's own visibility is not touched, so it keeps
        // whatever the last manual-mode render set.
        if (state.isAiPilotMode) {
            // AI Pilot mode: replace tone/length/emoji controls with "AI Pilot" indicators

            // Tone → hide text, show "AI Pilot" indicator
            hideView(binding.tvConfigToneValue)
            // The getter inflates the indicator on first use; if the stub is missing it returns
            // null and no indicator is shown.
            getAiPilotToneBinding()?.root?.let { showView(it) }

            // Length → hide text, show "AI Pilot" indicator
            hideView(binding.tvConfigLengthValue)
            getAiPilotLengthBinding()?.root?.let { showView(it) }

            // Emoji → hide toggle, show "AI Pilot" indicator
            hideView(binding.switchConfigEmoji)
            getAiPilotEmojiBinding()?.root?.let { showView(it) }
        } else {
            // Manual mode: show tone/length/emoji controls and hide any "AI Pilot" indicators

            // Tone → restore text
            showView(binding.tvConfigToneValue)
            binding.tvConfigToneValue.text = state.selectedTone.displayName
            // Uses the field rather than the getter, so hiding never inflates an indicator that
            // was not yet shown.
            aiPilotToneBinding?.root?.let { hideView(it) }

            // Length → restore text
            showView(binding.tvConfigLengthValue)
            binding.tvConfigLengthValue.text = context.getString(state.selectedLength.stringRes)
            aiPilotLengthBinding?.root?.let { hideView(it) }

            // Emoji → show only in email mode
            if (state.isEmailMode) {
                // Both the row and the switch are shown, because AI Pilot mode may have hidden the
                // switch.
                showView(binding.llConfigEmoji)
                showView(binding.switchConfigEmoji)
                // Assigning isChecked fires the switch listener when the value changes; the
                // listener ignores a value that already matches state.
                binding.switchConfigEmoji.isChecked = state.isEmojiEnabled
                aiPilotEmojiBinding?.root?.let { hideView(it) }
            } else {
                // Outside email mode the whole emoji row is hidden, which also removes the
                // Length–Emoji divider below.
                hideView(binding.llConfigEmoji)
            }
        }

        // Update adapter selection
        languageAdapter?.setSelectedLanguage(state.selectedLanguage.id)
        // Keeps adapter checkmarks in line with the rendered state for the next popup opening.
        toneAdapter?.setSelectedTone(state.selectedTone)

        // --- Show/hide item dividers based on items that are actually visible ---
        mainBinding?.let { b ->
            // Divider 1: Language ↕ Tone — only when both visible
            b.vDivider1.visibility =
                if (showItemDivider && b.llConfigLanguage.visibility == View.VISIBLE &&
                    b.llConfigTone.visibility == View.VISIBLE
                ) View.VISIBLE else View.GONE

            // Divider 2: Tone ↕ Length — only when both visible
            b.vDivider2.visibility =
                if (showItemDivider && b.llConfigTone.visibility == View.VISIBLE &&
                    b.llConfigLength.visibility == View.VISIBLE
                ) View.VISIBLE else View.GONE

            // Divider 3: Length ↕ Emoji — only when both visible
            b.vDivider3.visibility =
                if (showItemDivider && b.llConfigLength.visibility == View.VISIBLE &&
                    b.llConfigEmoji.visibility == View.VISIBLE
                ) View.VISIBLE else View.GONE
        }
    }

    // ---- Lazy AI Pilot indicator inflation via ViewStub ----

    private fun getAiPilotToneBinding(): LayoutAiPilotIndicatorBinding? {
        // A ViewStub can be inflated only once, so the binding is cached, and later renders reuse
        // the same indicator.
        if (aiPilotToneBinding == null) {
            val stub = mainBinding?.stubAiPilotTone ?: return null
            // On a null result nothing is cached, so the next call tries the stub again.
            val inflated = ViewStubHelper.inflate(stub) ?: return null
            aiPilotToneBinding = LayoutAiPilotIndicatorBinding.bind(inflated)
            aiPilotToneBinding?.tvAiPilotLabel?.styleLabel()
            // A tap on the indicator label opens the tone dropdown anchored at the label, so a
            // tone can still be picked while in AI Pilot mode.
            aiPilotToneBinding?.tvAiPilotLabel?.setOnClickListener { anchor: View ->
                showTonePopup(anchor)
            }
        }
        return aiPilotToneBinding
    }

    private fun getAiPilotLengthBinding(): LayoutAiPilotIndicatorBinding? {
        if (aiPilotLengthBinding == null) {
            val stub = mainBinding?.stubAiPilotLength ?: return null
            val inflated = ViewStubHelper.inflate(stub) ?: return null
            aiPilotLengthBinding = LayoutAiPilotIndicatorBinding.bind(inflated)
            aiPilotLengthBinding?.tvAiPilotLabel?.styleLabel()
            // As with tone, a tap on the label opens the length dropdown anchored at it.
            aiPilotLengthBinding?.tvAiPilotLabel?.setOnClickListener { anchor: View ->
                showLengthPopup(anchor)
            }
        }
        return aiPilotLengthBinding
    }

    /**
     * Unlike the tone and length indicators, the emoji one is only styled and gets no click
     * listener.
     */
    private fun getAiPilotEmojiBinding(): LayoutAiPilotIndicatorBinding? {
        if (aiPilotEmojiBinding == null) {
            val stub = mainBinding?.stubAiPilotEmoji ?: return null
            val inflated = ViewStubHelper.inflate(stub) ?: return null
            aiPilotEmojiBinding = LayoutAiPilotIndicatorBinding.bind(inflated)
            aiPilotEmojiBinding?.tvAiPilotLabel?.styleLabel()
        }
        return aiPilotEmojiBinding
    }
}
