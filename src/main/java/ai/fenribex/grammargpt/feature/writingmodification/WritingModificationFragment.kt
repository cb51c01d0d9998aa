package ai.fenribex.grammargpt.feature.writingmodification

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.NativeAdScreen
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.writing.ToneLockFlow
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.core.ui.writing.model.ParaphraseToneType
import ai.fenribex.grammargpt.core.ui.writing.model.WritingOption
import ai.fenribex.grammargpt.core.ui.writing.model.WritingSubOptionType
import ai.fenribex.grammargpt.databinding.FragmentWritingModificationBinding
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseToneLockGate.TrialBannerState

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.nativead.NativeAd

import kotlin.LazyThreadSafetyMode

import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.BaseTransitionFragment
import unnamed.ClickDispatcher4
import unnamed.ColorUtils
import unnamed.DefaultValueSupplier
import unnamed.DispatchingFunction2
import unnamed.FragmentProducer
import unnamed.LambdaDispatcher
import unnamed.NativeAdAdapter
import unnamed.RemoteConfigs
import unnamed.ResultCallback2
import unnamed.TextSpanStyle
import unnamed.TextUtils3
import unnamed.UserPreferences
import unnamed.ViewModelInitializer
import unnamed.ViewUtils
import unnamed.WritingModificationAction
import unnamed.WritingModificationAdapter
import unnamed.WritingModificationOption
import unnamed.WritingModificationState
import unnamed.WritingSectionsBuilder
import unnamed.WritingToneLengthItem

class WritingModificationFragment : BaseTransitionFragment<FragmentWritingModificationBinding>(FragmentWritingModificationBinding::class.java) {

    /**
     * Created on first access without locking, so it must only be touched from the main thread.
     */
    val viewModel : WritingModificationState by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(7, this, FragmentProducer(this, 1)))
    val optionAdapter: WritingModificationAdapter by lazy(DefaultValueSupplier(15))
    var nativeAd : NativeAd? = null
    var footerAdapter: NativeAdAdapter? = null

    init {
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, FragmentProducer(this, 0))
    }

    /**
     * Does nothing if the fragment has no context. Missing arguments leave the view model's values
     * untouched.
     */
    override fun initContent(data: Bundle?) {
        context?.let {
            arguments?.let { bundle ->
                val input = bundle.getString("key_home_input")
                // Empty or missing input keeps any text the view model already holds.
                if (!input.isNullOrEmpty()) {
                    viewModel.text = input
                }
                val featureTag = bundle.getString("key_home_selected_feature")
                if (!featureTag.isNullOrEmpty()) {
                    // Any tag other than the rephrase key falls back to grammar check. Primary and
                    // secondary options are always set together.
                    val option = when (featureTag) {
                        Endpoint.REPHRASE.key -> WritingOption.PARAPHRASE
                        else -> WritingOption.GRAMMAR_CHECK
                    }
                    viewModel.primaryOption = option
                    viewModel.secondaryOption = option
                }
                // Absent keys read as false.
                viewModel.enabled = bundle.getBoolean("key_using_try_example")
                viewModel.selectAll = bundle.getBoolean("key_cross_paraphrase")
                viewModel.isBusy = bundle.getBoolean("key_is_from_rephrase")
            }

            val purchaseConfig = (activity as? MainActivity)?.uiScreenConfig?.getPurchaseConfig()
            val isEnableCustomize = viewModel.isEnabled
            // Sections appear only when the purchase config exists and enables advanced
            // paraphrase.
            val isEnableSections = purchaseConfig?.getIsAdvanceParaphrase() == true
            val isEnableDefault = viewModel.selectAll
            // Only the entry whose value matches the stored preference, ignoring case, is marked
            // selected. If nothing matches, none is selected.
            val lengthOptions = WritingLength.entries.map {
                WritingToneLengthItem(getString(it.stringRes), false, it.value.equals(UserPreferences.writingLength, ignoreCase = true), null)
            }
            val toneOptions = WritingTone.entries.map {
                WritingToneLengthItem(getString(it.stringRes), false, it.value.equals(UserPreferences.writingTone, ignoreCase = true), when(it) {
                    WritingTone.MIMIC_STYLE -> ParaphraseToneType.MIMIC_TONE
                    WritingTone.HUMANIZE -> ParaphraseToneType.HUMANIZE_TONE
                    else -> ParaphraseToneType.TONE
                })
            }
            val sections = if (isEnableSections) WritingSectionsBuilder.buildSections(it) else null
            // When either flag is set, grammar check is left out and listOfNotNull leaves
            // paraphrase as the only option.
            val grammarOption = if (isEnableDefault || isEnableCustomize) null else {
                WritingModificationOption(WritingOption.GRAMMAR_CHECK, getString(R.string.grammar_check), null, null, null, false, false, false)
            }
            val paraphraseOption = WritingModificationOption(WritingOption.PARAPHRASE,
                getString(R.string.paraphrase),
                toneOptions,
                lengthOptions,
                sections,
                isEnableDefault,
                isEnableDefault,
                isEnableCustomize)
            viewModel.options = listOfNotNull(grammarOption, paraphraseOption)

            binding?.let { binding ->
                context?.let { context ->
                    binding.toolbar.apply {
                        bindToolbar(toolbar = this, titleRedId = R.string.select_mode, onBackClick = DefaultValueSupplier(17), onCloseClick = DefaultValueSupplier(16))
                        // These overrides must follow bindToolbar, which sets the select_mode
                        // title. Busy with tone selection enabled shows "customize". Otherwise
                        // selectAll blanks the title.
                        if (viewModel.isBusy && RemoteConfigs.isEnableToneSelection()) {
                            txtTitle.text = context.getString(R.string.customize)
                        } else if (viewModel.selectAll) {
                            txtTitle.text = ""
                        }
                        txtTitle.setTypeface(null, Typeface.BOLD)
                        txtTitle.setTextColor(ColorUtils.getColor(context, R.color.color_daynight_black80))
                        ViewUtils.hide(imgBack)
                        ViewUtils.show(imgClose)
                    }
                }
                binding.btnConfirm.run {
                    setOnClickListener(ClickDispatcher4(this@WritingModificationFragment, 10))
                    val buttonStyle = TextSpanStyle()
                    // The label reads "paraphrase" only when selectAll is set, unless busy with
                    // tone selection enabled; every other case reads "confirm".
                    buttonStyle.title = SpannableString(resources.getString(if (viewModel.isBusy) {
                        if (RemoteConfigs.isEnableToneSelection()) R.string.confirm
                        else if (viewModel.selectAll) R.string.paraphrase else R.string.confirm
                    } else {
                        if (viewModel.selectAll) R.string.paraphrase else R.string.confirm
                    }))
                    buttonStyle.underlined = true
                    buttonStyle.isLoading = false
                    buttonStyle.isEnabled = true
                    applyStyle(TextSpanStyle(buttonStyle))
                }
                optionAdapter.run {
                    onEditCallback = ResultCallback2(this@WritingModificationFragment, 0)
                    onRetryCallback = WritingModificationAction(this@WritingModificationFragment, 0)
                    diffUtilCallback = WritingModificationAction(this@WritingModificationFragment, 1)
                    val newList = viewModel.updateSelection(viewModel.secondaryOption)

                    // On the first visit in the one-time trial flow, pre-select the current
                    // tone, length and specification as sub-options.
                    val gateStatus = ParaphraseToneLockGate.resolve(isPremium(), null)
                    viewModel.status = gateStatus
                    // isLoading makes the trial pre-selection run once per fragment instance.
                    // onDestroy resets it, so a rebuilt view does not add the sub-options twice.
                    if (gateStatus.flow == ToneLockFlow.TRIAL_ONCE && !viewModel.isLoading) {
                        viewModel.isLoading = true
                        // If no tone or length is marked selected, null is passed as that
                        // sub-option.
                        val paraphraseOption = viewModel.options.firstOrNull { it.writingOption == WritingOption.PARAPHRASE }
                        viewModel.addSubOption(WritingSubOptionType.TONE,
                            paraphraseOption?.tones?.firstOrNull { it.isItemSelected }?.option)
                        viewModel.addSubOption(WritingSubOptionType.LENGTH,
                            paraphraseOption?.lengths?.firstOrNull { it.isItemSelected }?.option)
                        viewModel.addSubOption(WritingSubOptionType.SPECIFICATION, viewModel.paraphraseText)
                    }

                    submitList(newList)
                    modificationListener = ResultCallback2(this@WritingModificationFragment, 1)
                    optionCallback = DispatchingFunction2(this@WritingModificationFragment, 22)
                    itemClickListener = LambdaDispatcher(binding.rcvModificationWriting, 12)
                    binding.rcvModificationWriting.let { recyclerView ->
                        recyclerView.setAdapter(if (!viewModel.selectAll && !viewModel.isBusy) {
                            if (footerAdapter == null) {
                                footerAdapter = NativeAdAdapter()
                            }
                            ConcatAdapter(optionAdapter, footerAdapter!!)
                        } else {
                            optionAdapter
                        })
                        recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
                    }
                }
            }
            // Loads only in plain select mode and only when no ad is held. onDestroyView clears
            // nativeAd, so a new view loads again.
            if (!viewModel.selectAll && !viewModel.isBusy && nativeAd == null) {
                loadNativeAd(NativeAdScreen.SELECT_MODE, pageScreen = PageScreen.SELECT_MODE.value, ResultCallback2(this@WritingModificationFragment, 2))
            }
            // Busy takes precedence over selectAll; with neither set, the page is home.
            val screen = if (viewModel.isBusy) PageScreen.PARAPHRASE_RESULT else if (viewModel.selectAll) {
                PageScreen.GRAMMAR_RESULT
            } else PageScreen.HOME

            run {
                Analytics.logEvent(AnalyticsEvent("writing_config_view", mapOf(TextUtils3.pairWithDeviceId("is_premium"), "page_name" to screen.value)))
                // The base view event is always logged. Trial states add a second event, and
                // HIDDEN adds none.
                when (viewModel.status.currentState()) {
                    TrialBannerState.HIDDEN -> {
                    }
                    TrialBannerState.TRIAL_AVAILABLE -> {
                        Analytics.logEvent(AnalyticsEvent("writing_config_view_F2_new", emptyMap()))
                    }
                    TrialBannerState.TRIAL_USED -> {
                        Analytics.logEvent(AnalyticsEvent("writing_config_view_F2", mapOf("page_name" to screen.value)))
                    }
                }
            }

        }
    }

    override fun onDestroy() {
        // Pending sub-options are flushed before groups are joined, so they reach the event.
        // Groups whose strings are "Formal" and "Short" give "Formal, Short".
        viewModel.flushSubOptions()
        val subOptionParams = viewModel.groups.joinToString(", ")
        // Cleared and reset so the next visit starts with no groups and pre-selects again.
        viewModel.groups.clear()
        viewModel.isLoading = false
        val isFromParaphrase = viewModel.secondaryOption == WritingOption.PARAPHRASE || viewModel.selectAll
        // Logged only when paraphrase was the secondary option or selectAll is set, and the joined
        // value has non-blank text.
        if (subOptionParams.isNotEmpty() && isFromParaphrase && subOptionParams.isNotBlank()) {
            Analytics.logEvent(AnalyticsEvent("writing_config_click_F2_new", mapOf("value" to subOptionParams)))
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The ad is destroyed and detached from the footer before the view goes, so the adapter
        // keeps no destroyed ad.
        nativeAd?.destroy()
        nativeAd = null
        footerAdapter?.setNativeAd(null)
        footerAdapter = null
        super.onDestroyView()
    }

}
