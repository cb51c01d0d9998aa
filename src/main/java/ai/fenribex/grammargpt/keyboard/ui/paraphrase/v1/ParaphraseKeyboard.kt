/*
 * A keyboard panel that paraphrases the user's text with a chosen length, tone and optional
 * specification, metered by a daily free-usage quota. prepareLayout builds the three choosers and
 * wires the buttons. submitInput takes the text and shows the loading state. A generate click
 * checks the quota, reads the current selections back from the adapters, and passes them to
 * viewModel.request. setupDataObserver collects the view model's flows in coroutineScope to show
 * the result, consume usage, log usage or errors, and report the request's progress to the host
 * through the inherited onRequest callback.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase.v1

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.databinding.KeyboardParaphraseBinding
import ai.fenribex.grammargpt.ext.applyColor
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.keyboard.ui.paraphrase.ParaphraseKeyboardViewModel
import ai.fenribex.grammargpt.keyboard.ui.paraphrase.v1.adapter.ParaphraseKeyboardToneAdapter
import ai.fenribex.grammargpt.keyboard.ui.paraphrase.v1.adapter.ParaphraseSpecificationKeyboardAdapter
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingLength
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingTone
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.views.GridSpacingItemDecoration
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import unnamed.AnalyticsLogger
import unnamed.Analytics
import unnamed.ComposeEvent
import unnamed.DraftStore
import unnamed.GenerateStatus
import unnamed.KoinComponent
import unnamed.ParaphraseSection
import unnamed.ParaphraseState
import unnamed.ParaphraseTone
import unnamed.PremiumStatus
import unnamed.RequestAction
import unnamed.ResultDisplayState
import unnamed.StateRenderer
import unnamed.LoadingState
import unnamed.WritingModificationItemBuilder
import unnamed.accentColor
import unnamed.backgroundColor
import unnamed.extractText
import unnamed.inject
import unnamed.isDarkMode
import unnamed.launchIn
import unnamed.messageFor
import unnamed.onEach
import unnamed.textColor
import unnamed.viewModelQualifier

class ParaphraseKeyboard(
    context: Context,
    attrs: AttributeSet?,
) :
    DailyFreeUsageKeyboard<KeyboardParaphraseBinding>(context, attrs), KoinComponent {

    private val viewModel by inject<ParaphraseKeyboardViewModel>(viewModelQualifier())
    private val writingModificationItemBuilder by inject<WritingModificationItemBuilder>()
    /**
     * Holds the current display state and starts in loading. renderState replaces the state and
     * rebinds it whenever a binding exists.
     */
    private var stateRenderer = StateRenderer(LoadingState())
    /**
     * The three adapters stay null until their setup functions run. Until then the selection
     * getters at the bottom fall back to defaults or null.
     */
    private var lengthAdapter: ParaphraseKeyboardToneAdapter? = null
    private var toneAdapter: ParaphraseKeyboardToneAdapter? = null
    private var specifyAdapter: ParaphraseSpecificationKeyboardAdapter? = null

    /**
     * Builds one chip per WritingLength entry, labelled from its string resource, with only NORMAL
     * selected at first. Tapping a chip marks it selected in lengthAdapter, and paraphraseLength
     * later reads that choice back.
     */
    private fun setupLengthChooser() {
        binding?.apply {
            rcvChooseLength.apply {
                val toneList =
                    WritingLength.entries.map {
                        ParaphraseTone(
                            context.getString(it.stringRes),
                            it == WritingLength.NORMAL,
                        )
                    }
                        .toMutableList()
                lengthAdapter =
                    ParaphraseKeyboardToneAdapter().apply { submitList(toneList) }.apply {
                        setOnItemClick {
                            lengthAdapter?.setItemSelected(it)
                        }
                    }
                layoutManager =
                    GridLayoutManager(context, 3)
                adapter = lengthAdapter
                val spacing = context.resources.getDimensionPixelOffset(R.dimen.space_8)
                // prepareLayout can run more than once on the same RecyclerView, so the spacing
                // decoration is added only when none exists. Otherwise the gaps would stack up on
                // every setup.
                if (itemDecorationCount == 0) {
                    addItemDecoration(GridSpacingItemDecoration(3, spacing, 0, true))
                }
            }
        }
    }

    /**
     * Works like the length chooser, but with WritingTone entries. HUMANIZE and MIMIC_STYLE are
     * left out, and STANDARD starts selected.
     */
    private fun setupToneChooser() {
        binding?.apply {
            rcvChooseTone.apply {
                val toneList =
                    WritingTone.entries.filter { it != WritingTone.HUMANIZE && it != WritingTone.MIMIC_STYLE }.map {
                        ParaphraseTone(
                            context.getString(it.stringRes),
                            it == WritingTone.STANDARD,
                        )
                    }
                        .toMutableList()
                toneAdapter =
                    ParaphraseKeyboardToneAdapter().apply { submitList(toneList) }.apply {
                        setOnItemClick {
                            setItemSelected(it)
                        }
                    }
                layoutManager =
                    GridLayoutManager(context, 3)

                adapter = toneAdapter
                val spacing = context.resources.getDimensionPixelOffset(R.dimen.space_8)
                if (itemDecorationCount == 0) {
                    addItemDecoration(GridSpacingItemDecoration(3, spacing, spacing, true))
                }
            }
        }
    }

    /**
     * Turns each specification group from the builder into a titled section of options laid out in
     * a vertical list. No option starts selected, so specify stays null until the user picks one.
     */
    private fun setupSpecifyChooser() {
        binding?.apply {
            rcvSpecifyFor.apply {
                val specificationGroups = writingModificationItemBuilder.buildSpecifications(context)

                val specifyItems =
                    specificationGroups.map { group ->
                        ParaphraseSection(
                            title = group.title,
                            items = group.options.map { option ->
                                ParaphraseTone(
                                    text = option.label,
                                    isSelected = false,
                                )
                            },
                        )
                    }

                layoutManager =
                    LinearLayoutManager(context)

                specifyAdapter =
                    ParaphraseSpecificationKeyboardAdapter().apply { submitItems(specifyItems.toMutableList()) }
                adapter = specifyAdapter
            }
        }
    }

    override fun createBinding(): KeyboardParaphraseBinding {
        // Passing true attaches the inflated layout directly to this view.
        return KeyboardParaphraseBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun renderState(state: ParaphraseState) {
        stateRenderer.update(state)
        binding?.let(stateRenderer::bind)
    }

    /**
     * The request is blocked only when hasFreeUsage is false and freeUsage is 0 or less. For
     * example, false with 2 left still paraphrases. When blocked, premium users are sent to the
     * full paraphrase feature and everyone else to the store with the LIMIT source.
     */
    private fun handleGenerateClick() {
        if (!hasFreeUsage && freeUsage <= 0) {
            if (PremiumStatus.isPremium()) {
                openFeatureScreen(KeyboardTabFeature.PARAPHRASE)
            } else {
                openDirectStore(DirectStoreFrom.LIMIT, KeyboardTabFeature.PARAPHRASE)
            }
        } else {
            requestParaphrase()
        }
    }

    /**
     * Colours are applied before the choosers exist, so the adapter refreshes inside
     * onUsageExhausted are skipped on this first pass. Both the paraphrase button and the
     * regenerate button go through the same quota check.
     */
    override fun prepareLayout() {
        onUsageExhausted()

        binding?.apply {
            setupLengthChooser()
            setupToneChooser()
            setupSpecifyChooser()
            tvActionParaphrase.setOnClickListener { handleGenerateClick() }
            flRegeneration.setOnClickListener { handleGenerateClick() }
            tvResult.movementMethod = ScrollingMovementMethod()
            // Apply hands the host the last result stored in the view model, not the text
            // currently in tvResult.
            tvApply.setOnClickListener {
                Analytics.trackTab(KeyboardTabFeature.PARAPHRASE)
                onRequest?.invoke(RequestAction.applied(viewModel.paraphraseResult))
            }
        }
    }

    override fun submitInput(
        userInput: String,
        onRequest: (RequestAction) -> Unit,
    ) {
        // The base class receives the input and callback first. Then the host is told a request
        // started and the panel switches to loading.
        super.submitInput(userInput, onRequest)
        onRequest(RequestAction.started())
        renderState(LoadingState())
    }

    override fun setupDataObserver() {
        // A response is acted on only when it is non-null, its extracted text is not empty and the
        // view model reports a pending request. This stops stray emissions from consuming usage or
        // overwriting the result.
        viewModel.completionResult?.onEach { response ->
            val text = response?.extractText().orEmpty()
            if (response != null && text.isNotEmpty() && viewModel.isRequested) {
                // While the stored first-request flag is true, a success removes the flag instead
                // of consuming usage, so that one request is free. Every later success calls
                // consumeFreeUsage.
                if (DraftStore.get<Boolean>("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD") != true) {
                    consumeFreeUsage()
                } else {
                    DraftStore.remove("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD")
                }
                AnalyticsLogger.logUsage(
                    usageContext = UsageContext.KEYBOARD,
                    screen = PageScreen.PARAPHRASE,
                    endPoint = Endpoint.REPHRASE,
                    usage = response.usage,
                    isUsage = hasFreeUsage,
                    input = userInput,
                )
                viewModel.saveHistory(text)
                // started and then completed are both sent, so the host sees a full cycle even if
                // no started event reached it for this response.
                onRequest?.invoke(RequestAction.started())
                onRequest?.invoke(RequestAction.completed())
                viewModel.updateParaphraseResult(text)

                binding?.apply {
                    tvResult.text = text
                    renderState(ResultDisplayState())
                }
                // Marks the request finished only after the result is shown and the usage is
                // logged.
                viewModel.requestDone()
            }
        }?.launchIn(coroutineScope)

        viewModel.isLoading?.onEach {
            // Only true is forwarded as a loading action; false emissions are ignored.
            if (it) {
                onRequest?.invoke(RequestAction.loading())
            }
        }?.launchIn(coroutineScope)

        viewModel.throwable?.onEach {
            it.toString()
            // Null throwables are ignored. A real error is logged with a readable message and
            // reported to the host as a failed request.
            if (it != null) {
                AnalyticsLogger.logError(
                    context = context,
                    message = messageFor(
                        throwable = it,
                        resources = resources,
                    ),
                    endPoint = Endpoint.REPHRASE,
                    usageContext = UsageContext.KEYBOARD,
                    screen = PageScreen.PARAPHRASE,
                    throwable = it,
                    isUsage = hasFreeUsage,
                )
                onRequest?.invoke(RequestAction.failed())
            }
        }?.launchIn(coroutineScope)
        // Success events apply the same first-request flag and usage logging as the result flow,
        // but they never set the result text. Failure events only log the throwable, and only when
        // it is present; the host gets no failed action from this path.
        viewModel.completionEvent?.onEach { event ->
            when (event) {
                is ComposeEvent.ComposeEventSuccess -> {
                    when (val status = event.status) {
                        is GenerateStatus.GenerateSuccess -> {
                            if (viewModel.isRequested) {
                                if (DraftStore.get<Boolean>("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD") != true) {
                                    consumeFreeUsage()
                                } else {
                                    DraftStore.remove("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD")
                                }
                                AnalyticsLogger.logUsage(
                                    usageContext = UsageContext.KEYBOARD,
                                    screen = PageScreen.PARAPHRASE,
                                    endPoint = Endpoint.REPHRASE,
                                    usage = status.usage,
                                    isUsage = hasFreeUsage,
                                    input = userInput,
                                )
                                viewModel.requestDone()
                            }
                        }
                        is GenerateStatus.GenerateFailure -> Unit
                    }
                }
                is ComposeEvent.ComposeEventFailure -> {
                    event.throwable?.let { throwable ->
                        AnalyticsLogger.logError(
                            context = context,
                            message = messageFor(
                                throwable = throwable,
                                resources = resources,
                            ),
                            endPoint = Endpoint.REPHRASE,
                            usageContext = UsageContext.KEYBOARD,
                            screen = PageScreen.PARAPHRASE,
                            throwable = throwable,
                            isUsage = hasFreeUsage,
                        )
                    }
                }
            }
        }?.launchIn(coroutineScope)
    }

    /**
     * Nothing in this panel changes when premium is granted.
     */
    override fun onPremiumGranted() = Unit

    /**
     * Repaints the panel for the current light or dark mode. Headings get a 60% white or black,
     * the action buttons take the accent colour, and the regenerate button gets a black or white
     * background with an icon in the opposite colour. Both chip adapters are then fully rebound so
     * their items redraw.
     */
    override fun onUsageExhausted() {
        val isDarkMode = isDarkMode(context)
        binding?.apply {
            tvResult.setTextColor(textColor(tvResult.context))

            listOf(tvChooseTone, tvChooseLength, tvSpecifyFor).forEach {
                it.setTextColor(
                    context.getContextColor(if (isDarkMode) R.color.white_60 else R.color.black_60)
                )
            }

            clActionContainer.setBackgroundColor(backgroundColor(context))
            listOf(tvActionParaphrase, tvApply).forEach {
                it.applyColor(accentColor(context))
            }

            flRegeneration.applyColor(
                context.getContextColor(if (isDarkMode) R.color.black else R.color.white)
            )
            icRegenerate.setColorFilter(
                context.getContextColor(if (isDarkMode) R.color.white else R.color.black)
            )
            lengthAdapter?.notifyDataSetChanged()
            toneAdapter?.notifyDataSetChanged()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Colours are reapplied each time the panel becomes visible, so a theme change made while
        // it was hidden shows up.
        if (visibility == VISIBLE) {
            onUsageExhausted()
        }
    }

    private fun requestParaphrase() {
        // paraphraseTone holds the displayed label, so it is matched back to a WritingTone by
        // comparing each entry's localized string. For example, a selected label equal to
        // STANDARD's string yields STANDARD.value. Anything that matches no label, including the
        // getter's own fallback, ends up as STANDARD.value.
        val selectedTone =
            WritingTone.entries.firstOrNull { context.getString(it.stringRes) == paraphraseTone }?.value
                ?: WritingTone.STANDARD.value
        // The length label is converted through WritingLength.localizedLabel. A null result falls
        // back to NORMAL.value.
        val selectedLength =
            WritingLength.localizedLabel(context, paraphraseLength)
                ?: WritingLength.NORMAL.value
        // This stays null when no specification option is selected or the specification adapter
        // has not been created.
        val selectedSpecify = specify

        Analytics.trackRequest(
            tone = selectedTone,
            length = selectedLength,
        )
        viewModel.request(
            userInput = userInput,
            length = selectedLength,
            tone = selectedTone,
            specify = selectedSpecify,
        )
    }

    /**
     * This is the text of the selected tone chip. It falls back to STANDARD.value only while the
     * adapter is null or reports no selection.
     */
    private val paraphraseTone: String
        get() = toneAdapter?.getSelectedItem()?.text ?: WritingTone.STANDARD.value

    /**
     * This is the text of the selected length chip, falling back to NORMAL.value in the same way.
     */
    private val paraphraseLength: String
        get() = lengthAdapter?.getSelectedItem()?.text ?: WritingLength.NORMAL.value

    private val specify: String?
        get() = specifyAdapter?.getSelectedItem()?.text
}
