/*
 * Shows the mode-selection screen, where the user picks grammar check or paraphrase and, for
 * paraphrase, a tone, length and specification. setupView reads the navigation arguments into the
 * view model and builds the option list. It also sets up the toolbar, the confirm button and the
 * list adapter, and starts an ad load. Adapter callbacks send taps to selectOption and
 * onSubOptionSelected, which rebuild the options held in the view model. onConfirm writes the
 * choices to UserPreferences, tracks them and navigates on. The view model outlives the view, so
 * its isLoading flag and sub-option groups last across view re-creation until onDestroy flushes,
 * tracks and clears them.
 */
package ai.fenribex.grammargpt.feature.writingmodification

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.NativeAdScreen
import ai.fenribex.grammargpt.core.common.ext.navigateWithDirections
import ai.fenribex.grammargpt.core.common.ext.navigateBack
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgFrom
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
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
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.nativead.NativeAd

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.AnalyticsEvent
import unnamed.Analytics
import unnamed.BaseTransitionFragment
import unnamed.NativeAdAdapter
import unnamed.PreferenceWriter
import unnamed.RemoteConfigs
import unnamed.TextSpanStyle
import unnamed.UserPreferences
import unnamed.ViewUtils
import unnamed.WritingModificationAction
import unnamed.WritingModificationAdapter
import unnamed.WritingOptionItem
import unnamed.ToFeatureHomeAction
import unnamed.WritingModificationState
import unnamed.WritingSectionsBuilder
import unnamed.WritingToneLengthItem

class WritingModificationFragment : BaseTransitionFragment<FragmentWritingModificationBinding>(FragmentWritingModificationBinding::class.java) {

    /**
     * Obtained through Koin and kept across view re-creation, so its fields hold the arguments and
     * choices for the whole life of the fragment.
     */
    val viewModel : WritingModificationState by viewModel()
    val optionAdapter: WritingModificationAdapter by lazy { WritingModificationAdapter() }
    /**
     * Holds the loaded ad for the current view; onDestroyView destroys and clears it, so the next
     * view loads a new one.
     */
    var nativeAd : NativeAd? = null
    /**
     * Created only when the footer is shown, and reset in onDestroyView so each view gets its own.
     */
    var footerAdapter: NativeAdAdapter? = null

    override fun setupView(data: Bundle?) {
        // Nothing is set up while the fragment has no context.
        context?.let {
            arguments?.let { bundle ->
                val input = bundle.getString("key_home_input")
                // An absent or empty input leaves whatever text the view model already holds.
                if (!input.isNullOrEmpty()) {
                    viewModel.text = input
                }
                val featureTag = bundle.getString("key_home_selected_feature")
                if (!featureTag.isNullOrEmpty()) {
                    // Any tag other than the rephrase key selects grammar check. The primary and
                    // secondary options both start from it, and onConfirm later compares the two.
                    val option = when (featureTag) {
                        Endpoint.REPHRASE.key -> WritingOption.PARAPHRASE
                        else -> WritingOption.GRAMMAR_CHECK
                    }
                    viewModel.primaryOption = option
                    viewModel.secondaryOption = option
                }
                // Missing booleans read as false, so navigating with no flags gives the plain
                // home-launched screen.
                viewModel.enabled = bundle.getBoolean("key_using_try_example")
                viewModel.selectAll = bundle.getBoolean("key_cross_paraphrase")
                viewModel.isBusy = bundle.getBoolean("key_is_from_rephrase")
            }

            val purchaseConfig = (activity as? MainActivity)?.uiScreenConfig?.paraphraseConfig
            val isEnableCustomize = viewModel.isEnabled
            // Paraphrase sections are built only when the activity is a MainActivity whose
            // paraphrase config enables them.
            val isEnableSections = purchaseConfig?.isAdvanceParaphrase == true
            val isEnableDefault = viewModel.selectAll
            // An entry is marked selected when its value matches the saved preference, ignoring
            // case, so the last confirmed length and tone show as chosen.
            val lengthOptions = WritingLength.entries.map {
                WritingToneLengthItem(getString(it.stringRes), false, it.value.equals(UserPreferences.getWritingLength(), ignoreCase = true), null)
            }
            val toneOptions = WritingTone.entries.map {
                // The tone type tells the chips apart: mimic and humanize get their own types, and
                // every other tone is plain TONE.
                WritingToneLengthItem(getString(it.stringRes), false, it.value.equals(UserPreferences.getWritingTone(), ignoreCase = true), when(it) {
                    WritingTone.MIMIC_STYLE -> ParaphraseToneType.MIMIC_TONE
                    WritingTone.HUMANIZE -> ParaphraseToneType.HUMANIZE_TONE
                    else -> ParaphraseToneType.TONE
                })
            }
            val sections = if (isEnableSections) WritingSectionsBuilder.buildSections(it) else null
            // Grammar check is offered only when neither selectAll nor isEnabled is set. For
            // example, opened from a result with selectAll true, the list holds the paraphrase
            // option alone.
            val grammarOption = if (isEnableDefault || isEnableCustomize) null else {
                WritingOptionItem(WritingOption.GRAMMAR_CHECK, getString(R.string.grammar_check), null, null, null, false, false, false)
            }
            val paraphraseOption = WritingOptionItem(WritingOption.PARAPHRASE,
                getString(R.string.paraphrase),
                toneOptions,
                lengthOptions,
                sections,
                isEnableDefault,
                isEnableDefault,
                isEnableCustomize)
            // listOfNotNull drops a missing grammar entry, so options holds one or two items.
            viewModel.options = listOfNotNull(grammarOption, paraphraseOption)

            binding?.let { binding ->
                context?.let { context ->
                    binding.toolbar.apply {
                        bindToolbar(toolbar = this, titleRedId = R.string.select_mode, onBackClick = null, onCloseClick = null)
                        // With isBusy set and tone selection on, the screen is titled customize.
                        // Otherwise a selectAll launch clears the title, and any other launch
                        // keeps the select-mode title.
                        if (viewModel.isBusy && RemoteConfigs.isEnableToneSelection) {
                            txtTitle.text = context.getString(R.string.customize)
                        } else if (viewModel.selectAll) {
                            txtTitle.text = ""
                        }
                        txtTitle.setTypeface(null, Typeface.BOLD)
                        txtTitle.setTextColor(ContextCompat.getColor(context, R.color.color_daynight_black80))
                        ViewUtils.hide(imgBack)
                        ViewUtils.show(imgClose)
                    }
                }
                binding.btnConfirm.run {
                    setOnClickListener { onConfirm() }
                    val buttonStyle = TextSpanStyle()
                    // Both branches reduce to one rule: paraphrase when selectAll is set, unless
                    // isBusy and tone selection are both on; confirm in every other case. For
                    // example, isBusy true, tone selection off and selectAll true give paraphrase.
                    buttonStyle.setTitle(SpannableString(resources.getString(if (viewModel.isBusy) {
                        if (RemoteConfigs.isEnableToneSelection) R.string.confirm
                        else if (viewModel.selectAll) R.string.paraphrase else R.string.confirm
                    } else {
                        if (viewModel.selectAll) R.string.paraphrase else R.string.confirm
                    })))
                    buttonStyle.underlined = true
                    buttonStyle.loading = false
                    bindParams(TextSpanStyle(buttonStyle))
                }
                optionAdapter.run {
                    onEditCallback = { option, _ -> selectOption(option) }
                    onRetryCallback = { WritingModificationAction(this@WritingModificationFragment, 0).invoke() as TrialBannerState }
                    diffUtilCallback = WritingModificationAction(this@WritingModificationFragment, 1)
                    // Marks the secondary option as the selected one and returns the list to show;
                    // it is submitted only after the trial pre-selection below.
                    val newList = viewModel.updateSelection(viewModel.secondaryOption)

                    // On the first visit in the one-time trial flow, pre-select the current
                    // tone, length and specification as sub-options.
                    val gateStatus = ParaphraseToneLockGate.resolve(isPremium(), null)
                    // The gate result is stored so the chip states and the trial banner later read
                    // the same status.
                    viewModel.status = gateStatus
                    // isLoading limits the pre-selection to once per view model: a re-created view
                    // finds it true and skips this block, and onDestroy resets it.
                    if (gateStatus.flow == ToneLockFlow.TRIAL_ONCE && !viewModel.isLoading) {
                        viewModel.isLoading = true
                        val paraphraseOption = viewModel.options.firstOrNull { it.writingOption == WritingOption.PARAPHRASE }
                        viewModel.addSubOption(WritingSubOptionType.TONE,
                            paraphraseOption?.tones?.firstOrNull { it.isItemSelected }?.option)
                        viewModel.addSubOption(WritingSubOptionType.LENGTH,
                            paraphraseOption?.lengths?.firstOrNull { it.isItemSelected }?.option)
                        viewModel.addSubOption(WritingSubOptionType.SPECIFICATION, viewModel.getParaphraseText())
                    }

                    submitList(newList)
                    // Each tone chip asks the stored gate status for its state.
                    modificationListener = { tone -> viewModel.status.chipStateFor(tone) }
                    optionCallback = { type, selected -> onSubOptionSelected(type, selected) }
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
            // The ad loads under the same condition as the footer, and not again while one is
            // held. The callback both keeps the ad and hands it to the current footer.
            if (!viewModel.selectAll && !viewModel.isBusy && nativeAd == null) {
                loadNativeAd(NativeAdScreen.SELECT_MODE, PageScreen.SELECT_MODE.value) { ad -> nativeAd = ad; footerAdapter?.setNativeAd(ad) }
            }
            // isBusy wins over selectAll, so a launch with both set is reported as the paraphrase
            // result page.
            val screen = if (viewModel.isBusy) PageScreen.PARAPHRASE_RESULT else if (viewModel.selectAll) {
                PageScreen.GRAMMAR_RESULT
            } else PageScreen.HOME

            run {
                Analytics.trackEvent(AnalyticsEvent("writing_config_view", mapOf("is_premium" to isPremium().toString(), "page_name" to screen.value)))
                // After the base view event, the trial banner state adds a second event: none when
                // hidden, one without parameters when the trial is available, and one with the
                // page name when it was used.
                when (viewModel.status.trialBannerState()) {
                    TrialBannerState.HIDDEN -> {
                    }
                    TrialBannerState.TRIAL_AVAILABLE -> {
                        Analytics.trackEvent(AnalyticsEvent("writing_config_view_F2_new", emptyMap()))
                    }
                    TrialBannerState.TRIAL_USED -> {
                        Analytics.trackEvent(AnalyticsEvent("writing_config_view_F2", mapOf("page_name" to screen.value)))
                    }
                }
            }

        }
    }

    /** The tapped option becomes the selected one. */
    fun selectOption(option: WritingOption) {
        // onConfirm reads secondaryOption to pick the endpoint.
        viewModel.secondaryOption = option
        optionAdapter.submitList(viewModel.updateSelection(option))
    }

    /**
     * A new options list is built with the chip chosen for the paraphrase option; in the one-time
     * trial flow the choice is also kept for the configuration event.
     */
    fun onSubOptionSelected(type: WritingSubOptionType, selected: String?) {
        // Only the paraphrase entry is replaced; the grammar entry passes through unchanged.
        viewModel.options = viewModel.options.map { item ->
            if (item.writingOption != WritingOption.PARAPHRASE) return@map item
            when (type) {
                // A null selection clears every flag.
                WritingSubOptionType.TONE -> item.copy(tones = item.tones?.map { it.copy(isItemSelected = selected.equals(it.option, ignoreCase = true)) })
                WritingSubOptionType.LENGTH -> item.copy(lengths = item.lengths?.map { it.copy(isItemSelected = selected.equals(it.option, ignoreCase = true)) })
                // Specification entries set both flags to the match result.
                WritingSubOptionType.SPECIFICATION -> item.copy(paraphraseSpecificationList = item.paraphraseSpecificationList?.map { group ->
                    group.copy(specifySections = group.specifySections.map {
                        val matches = selected?.equals(it.option, ignoreCase = true) ?: false
                        it.copy(isItemSelected = matches, isOptionSelected = matches)
                    })
                })
            }
        }
        // Outside the trial flow the choice only changes the options, and nothing is recorded for
        // tracking.
        if (viewModel.status.flow == ToneLockFlow.TRIAL_ONCE) {
            // A new tone starts a new group of choices.
            if (type == WritingSubOptionType.TONE) viewModel.flushSubOptions()
            viewModel.addSubOption(type, selected)
        }
    }

    /**
     * Saves the chosen tone, length and specification and goes on with them: back to the result
     * that opened this screen, or to the home screen with the input.
     */
    fun onConfirm() {
        // Nothing happens once the fragment has no context.
        val context = context ?: return
        // first throws NoSuchElementException if the options hold no PARAPHRASE entry.
        val paraphraseOption = viewModel.options.first { it.writingOption == WritingOption.PARAPHRASE }
        // The selection holds a display title; an empty or unknown one ends as STANDARD / NORMAL.
        val toneTitle = paraphraseOption.tones?.find { it.isItemSelected }?.option
            .takeUnless { it.isNullOrEmpty() } ?: context.getString(WritingTone.STANDARD.stringRes)
        // The title is mapped back to its stored value. For example, with no tone selected the
        // standard title is used, which resolves to the standard value; an unmatched title also
        // falls back to it.
        val tone = WritingTone.resolveValue(context, toneTitle) ?: WritingTone.STANDARD.value
        val lengthTitle = paraphraseOption.lengths?.find { it.isItemSelected }?.option
            .takeUnless { it.isNullOrEmpty() } ?: context.getString(WritingLength.NORMAL.stringRes)
        val length = WritingLength.resolveValue(context, lengthTitle) ?: WritingLength.NORMAL.value
        val paraphraseSpecification = viewModel.getParaphraseText()
        // Mimic style needs a saved sample text. Without one the user only sees a toast.
        if (tone == WritingTone.MIMIC_STYLE.value && UserPreferences.readMimicStyle().isEmpty()) {
            Toast.makeText(context, context.getString(R.string.saved_sample_text_prior_confirm), Toast.LENGTH_SHORT).show()
            // Returning here leaves all preferences unchanged, so the user can save a sample or
            // choose another tone.
            return
        }
        // Preferences are written before tracking and navigation, so the next screen reads them.
        UserPreferences.setWritingLength(length)
        UserPreferences.setWritingTone(tone)
        UserPreferences.setParaphraseSpecification(paraphraseSpecification)
        // Confirming mimic style or humanize turns off that tone's new flag.
        if (tone == WritingTone.MIMIC_STYLE.value) {
            PreferenceWriter.write(UserPreferences.getManager(), SharedPreferenceKey.BOOL_NEW_FLAG_MIMIC_STYLE, false)
        }
        if (tone == WritingTone.HUMANIZE.value) {
            UserPreferences.disableNewFlagHumanize()
        }
        // Confirms on the paraphrase side send the chosen values, while a grammar confirm sends an
        // event with no parameters.
        if (viewModel.secondaryOption == WritingOption.PARAPHRASE || viewModel.selectAll) {
            val pageName = if (viewModel.isBusy) PageScreen.PARAPHRASE_RESULT
            else if (viewModel.selectAll) PageScreen.GRAMMAR_RESULT else PageScreen.HOME
            Analytics.trackEvent(AnalyticsEvent("writing_config_confirm_paraphrase", buildMap {
                // Empty values are left out; page_name is always sent.
                tone.ifEmpty { null }?.let { put("tone", it) }
                length.ifEmpty { null }?.let { put("lengh", it) }
                paraphraseSpecification?.ifEmpty { null }?.let { put("specify_for", it) }
                put("page_name", pageName.value)
            }))
        } else {
            Analytics.trackEvent(AnalyticsEvent("writing_config_confirm_grammar", emptyMap()))
        }
        // From a result (selectAll) the custom option is saved and the screen pops back.
        if (viewModel.selectAll) {
            PreferenceWriter.write(UserPreferences.getManager(), SharedPreferenceKey.STRING_CROSS_PARAPHRASE_LATEST_OPTION, "USER_CUSTOM")
            navigateBack()
            return
        }
        // The endpoint follows the secondary option alone: paraphrase gives REPHRASE and grammar
        // check gives GRAMMAR.
        val newEndpoint = if (viewModel.secondaryOption == WritingOption.PARAPHRASE) "REPHRASE" else "GRAMMAR"
        // tap_select is sent only when the user changed the tool from the one the screen opened
        // with.
        if (viewModel.secondaryOption != viewModel.primaryOption) {
            Analytics.trackEvent(AnalyticsEvent("tap_select", mapOf("page_name" to Endpoint.fromName(newEndpoint).key)))
        }
        // The graph has one way on from here: the home screen, with the input and the chosen tool.
        navigateWithDirections(ToFeatureHomeAction(FeatureArgs(
            endpoint = newEndpoint,
            contentInput = viewModel.text.orEmpty(),
            action = "",
            isUsingTryExample = viewModel.enabled,
            from = FeatureArgFrom.MODIFICATION.value,
            shouldUpdateParaphraseOptions = viewModel.isEnabled,
        )))
    }

    override fun onDestroy() {
        // The groups are flushed, joined with ", " and cleared; for example, groups a and b give
        // "a, b". isLoading is reset so that a later setupView with this view model runs the trial
        // pre-selection again.
        viewModel.flushSubOptions()
        val subOptionParams = viewModel.groups.joinToString(", ")
        viewModel.groups.clear()
        viewModel.isLoading = false
        val isFromParaphrase = viewModel.secondaryOption == WritingOption.PARAPHRASE || viewModel.selectAll
        // Only a non-blank value on the paraphrase side is tracked.
        if (subOptionParams.isNotEmpty() && isFromParaphrase && subOptionParams.isNotBlank()) {
            Analytics.trackEvent(AnalyticsEvent("writing_config_click_F2_new", mapOf("value" to subOptionParams)))
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The ad is destroyed and detached from the footer before the view goes, and both
        // references are dropped so the next view starts without them.
        nativeAd?.destroy()
        nativeAd = null
        footerAdapter?.setNativeAd(null)
        footerAdapter = null
        super.onDestroyView()
    }

}
