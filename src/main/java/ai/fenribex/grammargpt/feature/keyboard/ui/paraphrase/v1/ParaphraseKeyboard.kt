package ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.databinding.KeyboardParaphraseBinding
import ai.fenribex.grammargpt.feature.keyboard.base.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.ParaphraseViewModel
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import org.koin.core.component.inject

import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.AppColors
import unnamed.GridSpacingItemDecoration
import unnamed.KeyboardRequest
import unnamed.MultiTypeDiffCallback
import unnamed.ParaphraseDefaultState
import unnamed.ParaphraseResultState
import unnamed.ParaphraseViewState
import unnamed.RemoteConfigProvider
import unnamed.SelectableItem
import unnamed.SelectableItemAdapter
import unnamed.SpecificationAdapter
import unnamed.SpecificationItem
import unnamed.ThemeUtils
import unnamed.ViewStateHolder
import unnamed.ViewTintUtils
import unnamed.WritingModificationItemBuilder
import unnamed.keyboardQualifier

class ParaphraseKeyboard(context: Context, attrs: AttributeSet?) :
    DailyFreeUsageKeyboard<KeyboardParaphraseBinding>(context, attrs) {

    private var lengthAdapter: SelectableItemAdapter? = null
    private var toneAdapter: SelectableItemAdapter? = null
    private var specifyAdapter: SpecificationAdapter? = null

    /**
     * The view model is resolved from the keyboard scope on first use.
     */
    private val viewModel: ParaphraseViewModel by inject(keyboardQualifier, LazyThreadSafetyMode.SYNCHRONIZED)
    private val writingModificationItemBuilder: WritingModificationItemBuilder by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    private val stateHolder = ViewStateHolder().also {
        it.delegate = ParaphraseDefaultState()
    }

    // Title of the selected length option, or the default length value
    private fun getParaphraseLength(): String {
        return lengthAdapter?.getSelectedItem()?.text ?: WritingLength.NORMAL.value
    }

    // Title of the selected tone option, or the default tone value
    private fun getParaphraseTone(): String {
        return toneAdapter?.getSelectedItem()?.text ?: WritingTone.STANDARD.value
    }

    /**
     * Returns the first selected option found across all sections, or null when nothing is
     * selected. Every option starts unselected, so null is the default.
     */
    private fun getSpecify(): String? {
        return specifyAdapter?.currentList
            ?.flatMap { it.items }
            ?.find { it.isSelected }
            ?.text
    }

    override fun createBinding(): KeyboardParaphraseBinding {
        // Attaches the inflated layout directly to this keyboard view.
        return KeyboardParaphraseBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onStart() {
        applyTheme()
        binding?.let { binding ->
            binding.chooseLengthList.apply {
                // Normal length is preselected, which matches the fallback used when nothing is
                // selected.
                val items = WritingLength.entries.map {
                    SelectableItem(
                        context.getString(it.stringRes),
                        it == WritingLength.NORMAL
                    )
                }.toMutableList()
                lengthAdapter = SelectableItemAdapter().apply {
                    submitList(items)
                    onItemClick = { item ->
                        lengthAdapter?.selectItem(item)
                    }
                }
                layoutManager = GridLayoutManager(context, 3)
                adapter = lengthAdapter
                val spacing = context.resources.getDimensionPixelOffset(R.dimen.space_8)
                // The span count matches the grid's 3 columns. Length items get no vertical
                // spacing, while tone items below get spacing both ways.
                val decoration = GridSpacingItemDecoration(3, spacing, 0, true)
                // onStart may run more than once, and adding the decoration again each time would
                // stack the spacing.
                if (itemDecorationCount == 0) {
                    addItemDecoration(decoration)
                }
            }
            binding.chooseToneList.apply {
                val items = WritingTone.entries.filter {
                    // These two tones are left out of the tone grid.
                    it !in listOf(WritingTone.HUMANIZE, WritingTone.MIMIC_STYLE)
                }.map {
                    SelectableItem(
                        context.getString(it.stringRes),
                        it == WritingTone.STANDARD
                    )
                }.toMutableList()
                toneAdapter = SelectableItemAdapter().apply {
                    submitList(items)
                    onItemClick = { item ->
                        selectItem(item)
                    }
                }
                layoutManager = GridLayoutManager(context, 3)
                adapter = toneAdapter
                val spacing = context.resources.getDimensionPixelOffset(R.dimen.space_8)
                val decoration = GridSpacingItemDecoration(3, spacing, spacing, true)
                if (itemDecorationCount == 0) {
                    addItemDecoration(decoration)
                }
            }
            binding.specifyForList.apply {
                val sections = writingModificationItemBuilder.buildSections(context)
                val items = sections.map { section ->
                    SpecificationItem(
                        section.title,
                        section.specifySections.map {
                            SelectableItem(it.option, false)
                        }
                    )
                }.toMutableList()
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                val specificationAdapter = SpecificationAdapter(MultiTypeDiffCallback())
                specificationAdapter.submitList(items)
                specifyAdapter = specificationAdapter
                adapter = specificationAdapter
            }
            binding.actionParaphraseText.setOnClickListener {
                onRegenerate()
            }

            binding.flRegeneration.setOnClickListener {
                onRegenerate()
            }

            // Lets long results scroll inside the text view.
            binding.resultText.movementMethod = ScrollingMovementMethod()

            binding.applyText.setOnClickListener {
                sendPasteResult(this)
            }
        }
    }

    override fun startRequest(userInput: String, onRequest: (KeyboardRequest) -> Unit) {
        super.startRequest(userInput, onRequest)
        // Each new request shows the view and resets it to the default state, clearing any
        // previous result layout.
        onRequest(KeyboardRequest(KeyboardRequestState.SHOW_VIEW))
        setState(ParaphraseDefaultState())
    }

    override fun setupDataObserver() {
        coroutineScope.launch {
            // Loading, error and result are checked independently, so one emission can trigger
            // more than one request. A null or empty result changes nothing.
            viewModel.usageFlow.collectLatest {
                if (it.isLoading) {
                    onRequest?.invoke(KeyboardRequest(KeyboardRequestState.LOADING))
                }
                if (it.error != null) {
                    onRequest?.invoke(KeyboardRequest(KeyboardRequestState.ERROR))
                }
                val result = it.result
                if (!result.isNullOrEmpty()) {
                    // SHOW_VIEW is sent before SUCCESS so the view is visible when the result is
                    // shown.
                    onRequest?.invoke(KeyboardRequest(KeyboardRequestState.SHOW_VIEW))
                    onRequest?.invoke(KeyboardRequest(KeyboardRequestState.SUCCESS))
                    binding?.let { binding ->
                        binding.resultText.text = result
                        setState(ParaphraseResultState())
                    }
                }
            }
        }

        coroutineScope.launch {
            // Every effect emission opens the store with the limit source, whatever the effect
            // value is.
            viewModel.effectFlow.collect {
                useFeature(DirectStoreFrom.LIMIT, KeyboardTabFeature.PARAPHRASE)
            }
        }
    }

    override fun applyTheme() {
        val isDarkMode = ThemeUtils.isDarkMode(context)
        binding?.let { binding ->
            binding.resultText.setTextColor(ThemeUtils.getTextColor(binding.resultText.context))
            listOf(
                binding.chooseToneText,
                binding.chooseLengthText,
                binding.specifyForText
            ).forEach {
                it.setTextColor(AppColors.getColor(context, if (isDarkMode) R.color.white_60 else R.color.black_60))
            }
            binding.actionContainer.setBackgroundColor(ThemeUtils.getBackgroundColor(context))
            listOf(
                binding.actionParaphraseText,
                binding.applyText
            ).forEach {
                ViewTintUtils.setBackgroundTint(ThemeUtils.getPrimaryColor(context), it)
            }
            ViewTintUtils.setBackgroundTint(
                AppColors.getColor(context, if (isDarkMode) R.color.black else R.color.white),
                binding.flRegeneration
            )
            val tint = AppColors.getColor(context, if (isDarkMode) R.color.white else R.color.black)
            binding.regenerateIcon.setColorFilter(tint)
            // Rebinds every row of both option grids so they are redrawn after the theme change.
            lengthAdapter?.notifyDataSetChanged()
            toneAdapter?.notifyDataSetChanged()
        }
    }

    fun resetViewModel() {
        viewModel.reset()
    }

    fun setState(state: ParaphraseViewState) {
        // The state is kept even when there is no binding, and it is rendered only while a binding
        // exists.
        stateHolder.delegate = state
        binding?.let {
            (stateHolder.delegate as ParaphraseViewState).render(it)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The theme is reapplied each time the view becomes visible, because dark mode may have
        // changed while it was hidden.
        if (visibility == View.VISIBLE) {
            applyTheme()
        }
    }

    fun onRegenerate() {
        // A request is made only while free usage remains. Otherwise the feature is unlocked or
        // the store is opened, depending on remote config.
        if (hasFreeUsage() || freeUsage > 0) {
            val tone = getParaphraseTone()
            // The length title is mapped back to its value, falling back to the normal value when
            // no title matches. The tone is sent as the displayed title text.
            val length = WritingLength.getValueFromTitle(context, getParaphraseLength())
                ?: WritingLength.NORMAL.value
            val specify = getSpecify()
            AnalyticsTracker.logEvent(
                AnalyticsEvent(
                    "keyboard_paraphrase_check",
                    mutableMapOf<String, String>().apply {
                        // Empty values are left out of the analytics parameters.
                        if (tone.isNotEmpty()) {
                            put("tone", tone)
                        }
                        if (length.isNotEmpty()) {
                            put("length", length)
                        }
                    }
                )
            )
            viewModel.request(
                userInput,
                length,
                tone,
                specify
            )
        } else {
            val config = RemoteConfigProvider.getKeyboardConfig()
            // A missing config counts as unlock disabled, so a null config leads to the store.
            if (config?.isUnlockEnabled() == true) {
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
            // The type parameter is logged only when the feature has an endpoint.
            if (endpoint != null) {
                params["type"] = endpoint.featureValue
            }
            AnalyticsTracker.logEvent(AnalyticsEvent("keyboard_tap_paste_result", params))
            keyboard.onRequest?.invoke(
                KeyboardRequest(
                    KeyboardRequestState.PASS_RESULT,
                    keyboard.viewModel.usageFlow.value.result
                )
            )
        }
    }
}
