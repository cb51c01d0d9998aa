/*
 * A keyboard panel that rewrites the user's input with a chosen length, tone and optional
 * specification, then lets the user paste the result. onStart fills three lists from the
 * WritingLength, WritingTone and WritingSectionsBuilder data and wires the buttons. onRegenerate
 * reads the selected labels, maps them back to values and calls the view model's request, or opens
 * an unlock or store path once free use is exhausted. setupDataObserver turns each usageFlow state
 * into onRequest states and a rendered view state, and each ResultEffect into a daily-usage
 * update. sendPasteResult hands the latest usageFlow result to the host through onRequest.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.databinding.KeyboardParaphraseBinding
import ai.fenribex.grammargpt.feature.keyboard.base.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.ParaphraseKeyboardViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1.adapter.ParaphraseKeyboardToneAdapter
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1.adapter.ParaphraseSpecificationKeyboardAdapter
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import org.koin.core.component.inject
import org.koin.core.qualifier.named

import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.GridSpacingDecoration
import unnamed.KeyboardRequestParams
import unnamed.MemoryCache
import unnamed.ParaphraseDefaultState
import unnamed.ParaphraseOptions
import unnamed.ParaphraseResultState
import unnamed.ParaphraseViewState
import unnamed.RemoteConfigs
import unnamed.ResultEffect
import unnamed.SpecificationSection
import unnamed.ThemeUtils
import unnamed.ToneItem
import unnamed.WritingSectionsBuilder
import unnamed.applyBackgroundColor
import unnamed.getBackgroundColor
import unnamed.getPrimaryButtonColor
import unnamed.isNightMode

class ParaphraseKeyboard(context: Context, attrs: AttributeSet?) :
    DailyFreeUsageKeyboard<KeyboardParaphraseBinding>(context, attrs) {

    /**
     * Both option adapters stay null until onStart runs, which is why every reader falls back
     * through the safe calls below.
     */
    private var lengthAdapter: ParaphraseKeyboardToneAdapter? = null
    private var toneAdapter: ParaphraseKeyboardToneAdapter? = null
    private var specifyAdapter: ParaphraseSpecificationKeyboardAdapter? = null

    /**
     * The panel's own view model (not the V2 panels' one), resolved from Koin on first use.
     */
    private val viewModel: ParaphraseKeyboardViewModel by inject(named("paraphrase_vm_v1"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val writingModificationItemBuilder = WritingSectionsBuilder

    /**
     * Holds the last state passed to setState, even when there was no binding to render it on.
     */
    private var viewState: ParaphraseViewState = ParaphraseDefaultState()

    // Title of the selected length option, or the default length value
    private fun getParaphraseLength(): String {
        return lengthAdapter?.selectedItem?.label ?: WritingLength.NORMAL.value
    }

    // Title of the selected tone option, or the default tone value
    private fun getParaphraseTone(): String {
        return toneAdapter?.selectedItem?.label ?: WritingTone.STANDARD.value
    }

    private fun getSpecify(): String? {
        // Returns null when the adapter is not created yet or reports no selection; every
        // specification item is built unselected, so a null result is the starting case.
        return specifyAdapter?.selectedItem?.label
    }

    override fun createBinding(): KeyboardParaphraseBinding {
        // The layout is inflated without attaching and then added by hand, so the panel gets
        // exactly one child and the binding points at it.
        return KeyboardParaphraseBinding.bind(LayoutInflater.from(context).inflate(R.layout.keyboard_paraphrase, this, false).also { addView(it) })
    }

    override fun onStart() {
        applyTheme()
        binding?.let { binding ->
            binding.chooseLengthList.apply {
                // One item per WritingLength entry, labelled with its localized string, with
                // NORMAL preselected; that label is what getParaphraseLength returns and
                // onRegenerate maps back to a value.
                val items = WritingLength.entries.map {
                    ToneItem(
                        ParaphraseOptions(length = it.value),
                        context.getString(it.stringRes),
                        it == WritingLength.NORMAL
                    )
                }.toMutableList()
                lengthAdapter = ParaphraseKeyboardToneAdapter().apply {
                    submitList(items)
                    // Selection goes through the lengthAdapter field, which is the same adapter
                    // the apply block is configuring.
                    onItemClick = { item ->
                        lengthAdapter?.setItemSelected(item)
                    }
                }
                layoutManager = GridLayoutManager(context, 3)
                adapter = lengthAdapter
                val spacing = context.resources.getDimensionPixelOffset(R.dimen.space_8)
                // Same three columns as the tone list, but 0 is passed where the tone list passes
                // the spacing as its third argument.
                val decoration = GridSpacingDecoration(3, spacing, 0, true)
                // onStart can run again on the same RecyclerView, and without this check each run
                // would stack another spacing decoration.
                if (itemDecorationCount == 0) {
                    addItemDecoration(decoration)
                }
            }
            binding.chooseToneList.apply {
                // HUMANIZE and MIMIC_STYLE are left out of the choices, and STANDARD is the
                // preselected tone.
                val items = WritingTone.entries.filter {
                    it !in listOf(WritingTone.HUMANIZE, WritingTone.MIMIC_STYLE)
                }.map {
                    ToneItem(
                        ParaphraseOptions(tone = it.value),
                        context.getString(it.stringRes),
                        it == WritingTone.STANDARD
                    )
                }.toMutableList()
                toneAdapter = ParaphraseKeyboardToneAdapter().apply {
                    submitList(items)
                    onItemClick = { item ->
                        setItemSelected(item)
                    }
                }
                layoutManager = GridLayoutManager(context, 3)
                adapter = toneAdapter
                val spacing = context.resources.getDimensionPixelOffset(R.dimen.space_8)
                val decoration = GridSpacingDecoration(3, spacing, spacing, true)
                if (itemDecorationCount == 0) {
                    addItemDecoration(decoration)
                }
            }
            binding.specifyForList.apply {
                val sections = writingModificationItemBuilder.buildSections(context)
                val items = sections.map { section ->
                    SpecificationSection(
                        section.title,
                        section.specifySections.map {
                            // The option text is both the label and the specify value, so
                            // getSpecify yields the request value directly with no reverse
                            // mapping.
                            ToneItem(ParaphraseOptions(specify = it.option), it.option, false)
                        }
                    )
                }.toMutableList()
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                val specificationAdapter = ParaphraseSpecificationKeyboardAdapter()
                specificationAdapter.submitItems(items)
                specifyAdapter = specificationAdapter
                adapter = specificationAdapter
            }
            binding.actionParaphraseText.setOnClickListener {
                onRegenerate()
            }

            // The regeneration frame and the paraphrase button both run the same onRegenerate
            // path, including the free-use check.
            binding.regenerationFrame.setOnClickListener {
                onRegenerate()
            }

            // Lets a long result scroll inside the text view instead of being cut off.
            binding.resultText.movementMethod = ScrollingMovementMethod()

            binding.applyText.setOnClickListener {
                // Here this is the keyboard itself, because neither let nor the click lambda
                // rebinds it.
                sendPasteResult(this)
            }
        }
    }

    override fun startRequest(userInput: String, onRequest: (KeyboardRequestParams) -> Unit) {
        // The base class runs first, then the host is told to show the panel and any earlier
        // result view is replaced by the default state.
        super.startRequest(userInput, onRequest)
        onRequest(KeyboardRequestParams(KeyboardRequestState.SHOW_VIEW))
        setState(ParaphraseDefaultState())
    }

    override fun setupDataObserver() {
        coroutineScope.launch {
            // The three checks are independent, so one state can trigger several callbacks; for
            // example, a state carrying both an error and a non-empty result sends ERROR, then
            // SHOW_VIEW and SUCCESS, and shows the result. A null or empty result changes nothing
            // on screen.
            viewModel.usageFlow.collectLatest {
                if (it.isLoading) {
                    onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.LOADING))
                }
                if (it.error != null) {
                    onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.ERROR))
                }
                val result = it.result
                if (!result.isNullOrEmpty()) {
                    onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.SHOW_VIEW))
                    onRequest?.invoke(KeyboardRequestParams(KeyboardRequestState.SUCCESS))
                    binding?.let { binding ->
                        binding.resultText.text = result
                        setState(ParaphraseResultState())
                    }
                }
            }
        }

        // A separate coroutine, so effects are handled apart from usage states.
        coroutineScope.launch {
            // A paraphrase shown spends one free use, except the first request from the explore
            // keyboard; onRegenerate opens the store once none is left.
            viewModel.effectFlow.collect {
                if (it is ResultEffect) {
                    // A missing or false flag counts as a normal request. Evicting the flag makes
                    // the exemption one-time, so the next ResultEffect is counted.
                    if (MemoryCache.lookup("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD") != true) {
                        resetDailyUsage()
                    } else {
                        MemoryCache.evict("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD")
                    }
                }
            }
        }
    }

    /**
     * Runs from onStart and every time the panel becomes visible, so colors follow the current
     * night mode.
     */
    fun applyTheme() {
        val isDarkMode = context.isNightMode()
        binding?.let { binding ->
            binding.resultText.setTextColor(ThemeUtils.getTextColor(binding.resultText.context))
            listOf(
                binding.chooseToneText,
                binding.chooseLengthText,
                binding.specifyForText
            ).forEach {
                it.setTextColor(ContextCompat.getColor(context, if (isDarkMode) R.color.white_60 else R.color.black_60))
            }
            binding.actionContainer.setBackgroundColor(context.getBackgroundColor())
            listOf(
                binding.actionParaphraseText,
                binding.applyText
            ).forEach {
                applyBackgroundColor(context.getPrimaryButtonColor(), it)
            }
            applyBackgroundColor(
                ContextCompat.getColor(context, if (isDarkMode) R.color.black else R.color.white),
                binding.regenerationFrame
            )
            val tint = ContextCompat.getColor(context, if (isDarkMode) R.color.white else R.color.black)
            binding.regenerateIcon.setColorFilter(tint)
            // Rebinds every row of both option lists under the current mode; the specification
            // list is not refreshed here.
            lengthAdapter?.notifyDataSetChanged()
            toneAdapter?.notifyDataSetChanged()
        }
    }

    fun resetViewModel() {
        viewModel.reset()
    }

    /**
     * The state is always stored, but it renders only while a binding exists; a state set earlier
     * is not rendered later on its own.
     */
    fun setState(state: ParaphraseViewState) {
        viewState = state
        binding?.let {
            viewState.render(it)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            applyTheme()
        }
    }

    fun onRegenerate() {
        // A request goes ahead if either check allows it; otherwise rewarded ads unlock the
        // feature when the remote config enables them, and the store opens with the LIMIT source
        // when it does not.
        if (hasFreeUsage() || freeUsage > 0) {
            val toneTitle = getParaphraseTone()
            // The tone title is matched against each entry's localized string; when nothing
            // matches, the title is sent unchanged, for example the fallback value from
            // getParaphraseTone when toneAdapter is null.
            val tone = WritingTone.entries.firstOrNull { context.getString(it.stringRes) == toneTitle }?.value
                ?: toneTitle
            // The length title is mapped back to its value, falling back to the normal value when
            // no title matches. The tone title is mapped back to its value in the same way.
            val length = WritingLength.getValueFromTitle(context, getParaphraseLength())
                ?: WritingLength.NORMAL.value
            // Null when no specification is selected, and it is passed to the request as is.
            val specify = getSpecify()
            Analytics.trackEvent(
                AnalyticsEvent(
                    "keyboard_paraphrase_check",
                    mutableMapOf<String, String>().apply {
                        // Empty values are left out of the analytics parameters only; the request
                        // below still receives them.
                        if (tone.isNotEmpty()) {
                            put("tone", tone)
                        }
                        if (length.isNotEmpty()) {
                            put("length", length)
                        }
                    }
                )
            )
            // The result comes back through usageFlow, collected in setupDataObserver, and not as
            // a return value.
            viewModel.request(
                userInput,
                length,
                tone,
                specify
            )
        } else {
            val config = RemoteConfigs.dailyRewardedAds
            if (config?.displayRewardedAds == true) {
                unlockFeature(KeyboardTabFeature.PARAPHRASE)
            } else {
                useFeature(DirectStoreFrom.LIMIT, KeyboardTabFeature.PARAPHRASE)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun sendPasteResult(keyboard: ParaphraseKeyboard) {
            val feature = KeyboardTabFeature.PARAPHRASE
            val endpoint = KeyboardTabFeature.getEndpoint(feature)
            val params = mutableMapOf<String, String>()
            // Without an endpoint for the feature, the event is tracked with no type parameter.
            if (endpoint != null) {
                params["type"] = endpoint.featureValue
            }
            Analytics.trackEvent(AnalyticsEvent("keyboard_tap_paste_result", params))
            keyboard.onRequest?.invoke(
                KeyboardRequestParams(
                    KeyboardRequestState.PASS_RESULT,
                    keyboard.viewModel.usageFlow.value.result
                )
            )
        }
    }
}
