/*
 * Runs a synonym and antonym lookup screen: text typed, spoken or read from the camera goes
 * through onEndpointSelected, which checks the free quota (premium, usage count, reward ads or the
 * direct store) before startRequest stores the request type, locks the input and asks the view
 * model to fetch. While the fragment is started, onViewReady collects three view-model flows:
 * one-off events, a UI state that feeds the result list, header label and one native ad, and a
 * MessageState flow whose values go to updateUiForState. The messageState field keeps the last
 * applied state so it can be re-applied. History mode, set from the arguments in setupView,
 * replaces the action view with a regenerate button in every state.
 */
package ai.fenribex.grammargpt.feature.synonym

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.ActionButtonFrom
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.ads.model.NativeAdScreen
import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.FragmentSynonymBinding

import android.os.Bundle
import android.text.SpannableString
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.ads.nativead.NativeAd

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppUtilities
import unnamed.FeatureActionListener
import unnamed.InputListener
import unnamed.ResultHandler
import unnamed.SynonymClickListener
import unnamed.TextRecognitionListener
import unnamed.ViewUtils
import unnamed.RemoteConfigs
import unnamed.SynonymResultAdapter
import unnamed.SynonymViewModel
import unnamed.TextSpanStyle
import unnamed.hide
import unnamed.show

class SynonymFragment :
    FreeUsageFragment<FragmentSynonymBinding>(FragmentSynonymBinding::class.java) {

    /**
     * Created on first access of value; setupView sets its listeners and attaches it to
     * rcvSynonym.
     */
    val resultAdapter = lazy { SynonymResultAdapter() }
    /**
     * Cleared by tryConsumeFreeUsage once voice input has started.
     */
    var isAdPending = false

    /**
     * Non-null means a native ad is already held and no new one is requested; destroyed and reset
     * in onDestroyView.
     */
    var adView: NativeAd? = null
    /**
     * Stops a second native ad request while one is still in flight; reset by the load callback
     * and in onDestroyView.
     */
    private var isNativeAdLoading = false
    /**
     * Last state given to updateUiForState; initViews and onUsageReset re-apply it.
     */
    var messageState: MessageState = MessageState.INIT

    val viewModel: SynonymViewModel by viewModel()

    /**
     * Re-applies the stored state, so when openDirectStore's handler calls this the buttons are
     * redrawn.
     */
    override fun initViews() = updateUiForState(messageState)

    fun onEndpointSelected(endpoint: Endpoint) {
        binding?.let {
            val layoutInput = it.layoutInput
            // A running voice input is interrupted before a new request starts
            if (layoutInput.voiceActive) {
                stopVoiceInput("ON_INTERRUPT_BY_ACTION")
            }
        }
        // Any endpoint other than ANTONYM becomes a synonym request.
        val type = if (endpoint == Endpoint.ANTONYM) {
            WordRelationsRequestType.ANTONYM
        } else {
            WordRelationsRequestType.SYNONYM
        }
        // Premium users skip this gate whatever the count. Example: count 0, not premium, free
        // usage enabled shows reward ads and sends nothing; with free usage disabled the store
        // opens and gets startRequest(type) as its handler.
        if (getUsageCount() <= 0 && !isPremium()) {
            if (isFreeUsageEnabled()) {
                showRewardAds(PageScreen.WORD_RELATIONS_RESULT.value)
                return
            }
            showDirectStore(DirectStoreFrom.LIMIT, endpoint, ResultHandler { startRequest(type) })
            return
        }
        startRequest(type)
    }

    /**
     * Redraws only when the stored state is INIT.
     */
    fun showInitialStateIfNeeded() {
        val state = messageState
        if (state == MessageState.INIT) {
            updateUiForState(state)
        }
    }

    /**
     * requestType is set before the input check, so it changes even when the input is empty and
     * nothing is fetched.
     */
    fun startRequest(type: WordRelationsRequestType) {
        viewModel.requestType = type
        val input = binding?.layoutInput?.getInput()
        // An empty input returns early with the input still enabled.
        if (input.isNullOrEmpty()) return
        binding?.layoutInput?.disableInput()
        binding?.root?.let { ViewUtils.hideKeyboard(it) }
        when (type) {
            WordRelationsRequestType.SYNONYM, WordRelationsRequestType.ANTONYM -> {
                fetchWordRelations(input)
                // The analytics type is the lowercased enum name, e.g. ANTONYM gives "antonym".
                val typeName = type.name.lowercase(Locale.ROOT)
                Analytics.trackEvent(
                    AnalyticsEvent(
                        "wordrelations_check",
                        mapOf("type" to typeName, "page_name" to PageScreen.WORD_RELATIONS_RESULT.value)
                    )
                )
            }
        }
    }

    /**
     * The store is always opened with the SYNONYM endpoint, whatever the current request type.
     */
    fun openDirectStore(from: DirectStoreFrom) {
        showDirectStore(from, Endpoint.SYNONYM, ResultHandler { initViews() })
    }

    /**
     * A null or empty input sends nothing to the view model.
     */
    fun fetchWordRelations(input: String?) {
        if (!input.isNullOrEmpty()) {
            viewModel.fetch(input)
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Bundle.getLong returns 0 for a missing key, so 0 means no history record; a non-zero id
        // turns on history mode.
        val resultId = arguments?.getLong("KEY_BUNDLE_HISTORY_TO_SYNONYM") ?: 0L
        if (resultId != 0L) {
            viewModel.isFromHistory = true
            viewModel.loadHistory(resultId)
        }
        // The string is matched against Endpoint keys; an unknown key falls back to GRAMMAR, which
        // is not SYNONYM, so it yields an antonym request.
        arguments?.getString("KEY_BUNDLE_HISTORY_TO_SYNONYM_TYPE")?.let { type ->
            if (type.isNotEmpty()) {
                viewModel.requestType =
                    if ((Endpoint.entries.firstOrNull { it.key == type } ?: Endpoint.GRAMMAR) == Endpoint.SYNONYM) {
                        WordRelationsRequestType.SYNONYM
                    } else {
                        WordRelationsRequestType.ANTONYM
                    }
            }
        }
        // Same mapping for a second key; it runs after the first, so its value wins when both are
        // present.
        arguments?.getString("key_wordrelation_type")?.let { type ->
            if (type.isNotEmpty()) {
                viewModel.requestType =
                    if ((Endpoint.entries.firstOrNull { it.key == type } ?: Endpoint.GRAMMAR) == Endpoint.SYNONYM) {
                        WordRelationsRequestType.SYNONYM
                    } else {
                        WordRelationsRequestType.ANTONYM
                    }
            }
        }
        // getLong never returns null here, so the block runs whenever arguments exist. Unlike the
        // first key, this id does not set isFromHistory but marks the state SUCCESS.
        arguments?.getLong("key_result_id")?.let { id ->
            if (id != 0L) {
                viewModel.loadHistory(id)
                viewModel.setMessageState(MessageState.SUCCESS)
            }
        }
        val pageParams = LinkedHashMap<String, String>()
        pageParams["page_name"] = PageScreen.WORD_RELATIONS_RESULT.value
        // Sent as the text "true" or "false".
        pageParams["is_premium"] = isPremium().toString()
        Analytics.trackEvent(AnalyticsEvent("page_access", pageParams))
        binding?.let {
            context?.let { context ->
                bindToolbar(
                    it.toolbar,
                    R.string.word_relations,
                    integer = ContextCompat.getColor(context, R.color.color_background_primary),
                    onBackClick = null
                )
            }
            binding?.layoutInput?.let { layoutInput ->
                layoutInput.setListener(object : InputListener {
                    // An empty input is back to the start state, typed text is TYPING.
                    override fun onContentChanged(content: String) =
                        viewModel.setMessageState(if (content.isEmpty()) MessageState.INIT else MessageState.TYPING)

                    // Recognized text replaces the input and a null result is ignored; when the
                    // feature limit is hit the store opens with FEATURE_LIMIT.
                    override fun onCameraClick() = requestTextRecognition(
                        object : TextRecognitionListener {
                            override fun onTextRecognized(text: String?) {
                                text?.let { t -> layoutInput.setContent(t) }
                            }
                        },
                        { openDirectStore(DirectStoreFrom.FEATURE_LIMIT) },
                        Endpoint.SYNONYM,
                    )

                    // The remaining input callbacks do nothing on this screen.
                    override fun onClearClick() = Unit
                    override fun onInputViewFocusChanged(hasFocus: Boolean) = Unit
                    override fun onInputClick() = Unit
                })
            }
            // The button starts the tool with the typed word (or opens the store when out of tries).
            binding?.btnUpgrade?.setOnClickListener { onEndpointSelected(if (viewModel.requestType == WordRelationsRequestType.ANTONYM) Endpoint.ANTONYM else Endpoint.SYNONYM) }
            // Separate listener instances, built with 0 for item taps and 1 for action taps.
            resultAdapter.value.itemListener = SynonymClickListener(this, 0)
            resultAdapter.value.actionListener = SynonymClickListener(this, 1)
            it.rcvSynonym.apply {
                adapter = resultAdapter.value
                layoutManager = LinearLayoutManager(context)
            }
            // Configured here without upgrade flags; updateUpgradeButtons reconfigures it with
            // them per state.
            it.actionView.configureForEndpoint(endpoint = Endpoint.SYNONYM)
            it.actionView.setListener(object : FeatureActionListener {
                override fun onSynonymsClick() = onEndpointSelected(Endpoint.SYNONYM)
                override fun onAntonymClick() = onEndpointSelected(Endpoint.ANTONYM)
            })
        }
        // With no argument the limit follows isPremium until ad visibility is reported.
        updateCharacterLimit()
    }

    /**
     * Ad visibility takes the place of the premium flag when the limit is computed.
     */
    override fun onAdsVisibilityChanged(isVisible: Boolean) {
        updateCharacterLimit(isVisible)
    }

    override fun onViewReady() {
        super.onViewReady()
        showInterstitialAd(EventInterstitialAds.SYNONYM_SCREEN)
        with(viewModel) {
            val events = eventFlow
            // repeatOnLifecycle follows the fragment's lifecycle but runs inside the view's scope,
            // so collection restarts on each STARTED, pauses on stop and ends when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                this@SynonymFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    events.collect(SynonymEventCollector(this@SynonymFragment))
                }
            }

            val uiStateFlow = uiState
            viewLifecycleOwner.lifecycleScope.launch {
                this@SynonymFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // collectLatest drops the handling of an older state if a newer one arrives
                    // mid-block.
                    uiStateFlow.collectLatest { state ->
                        val isLoading = state.isLoading
                        setCancelRequestShown(isLoading)
                        // PROCESSING reaches updateUiForState through the third collector, which
                        // marks the running side as loading.
                        if (isLoading) {
                            viewModel.setMessageState(MessageState.PROCESSING)
                        }
                        val userInput = state.userInput
                        if (!userInput.isNullOrEmpty()) {
                            binding?.let {
                                it.layoutInput.setContent(userInput)
                                it.layoutInput.hideTopLayout()
                                // Inputs loaded from history stay read-only.
                                if (isFromHistory) {
                                    it.layoutInput.disableInput()
                                }
                            }
                            // The input is consumed once it is shown
                            viewModel.stateFlow.update { it.copy(userInput = null) }
                        }
                        // Null items leave the list and label as they are; an empty list still
                        // shows the label.
                        state.items?.let { items ->
                            resultAdapter.value.submitList(items)
                            binding?.let {
                                it.tvTapOnResult.show()
                                // The else branch covers a request type that is neither synonym
                                // nor antonym.
                                when (viewModel.requestType) {
                                    WordRelationsRequestType.SYNONYM -> {
                                        it.tvTapOnResult.text =
                                            getString(R.string.synonyms)
                                    }
                                    WordRelationsRequestType.ANTONYM -> {
                                        it.tvTapOnResult.text =
                                            getString(R.string.antonyms)
                                    }
                                    else -> {
                                        it.tvTapOnResult.text =
                                            getString(R.string.tap_on_result_to_copy)
                                    }
                                }
                            }
                            binding?.layoutInput?.hideTopLayout()
                            // Only the first result batch with no ad held and none loading starts
                            // a native ad request; later batches reuse it.
                            if (adView == null && !isNativeAdLoading) {
                                binding?.let {
                                    isNativeAdLoading = true
                                    loadNativeAd(
                                        NativeAdScreen.SYNONYM,
                                        "WORD_RELATIONS_RESULT",
                                    ) { ad ->
                                        isNativeAdLoading = false
                                        adView = ad
                                    }
                                }
                            }
                        }
                    }
                }
            }

            val messageStateFlow = sharedState
            viewLifecycleOwner.lifecycleScope.launch {
                this@SynonymFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    messageStateFlow.collectLatest { state ->
                        updateUiForState(state)
                    }
                }
            }
        }
    }

    /**
     * showWordRelation drives the left side and showText the right; the plain upgrade button is
     * hidden whenever the action view is shown here.
     */
    private fun updateUpgradeButtons(showWordRelation: Boolean, showText: Boolean) {
        binding?.let {
            it.actionView.apply {
                // The side button of the running request is the one drawn as loading.
                configureForEndpoint(
                    endpoint = Endpoint.SYNONYM,
                    isLeftUpgraded = showWordRelation,
                    isRightUpgraded = showText
                )
                show()
            }
            it.btnUpgrade.hide()
        }
    }

    /**
     * Starts voice input if checkAndStartVoiceInput allows it, opening the store when the limit is
     * reached. On start it clears lastInput, focuses the input and then disables typing. Returns
     * whether input started.
     */
    fun tryConsumeFreeUsage(): Boolean {
        val endpoint = Endpoint.SYNONYM
        val hasStarted = checkAndStartVoiceInput(endpoint) { openDirectStore(DirectStoreFrom.FEATURE_LIMIT) }
        if (hasStarted) {
            isAdPending = false
            binding?.layoutInput?.let {
                viewModel.lastInput = null
                it.focusInput()
                it.disableInput()
            }
        }
        return hasStarted
    }

    fun updateUiForState(state: MessageState) {
        // Stored before the binding check, so a later initViews can re-apply it even if the view
        // was gone.
        messageState = state
        binding?.let {
            // History mode overrides every state and keeps the regenerate button.
            if (viewModel.isFromHistory) {
                it.actionView.hide()
                // Launched because showUpgradeProButton suspends; this uses the fragment's scope,
                // not the view's.
                lifecycleScope.launch(Dispatchers.Main) {
                    showUpgradeProButton()
                }
                return
            }
            when (state) {
                MessageState.INIT -> {
                    lifecycleScope.launch(Dispatchers.Main) {
                        showUpgradeProButton()
                    }
                }

                MessageState.TYPING -> {
                    updateUpgradeButtons(showWordRelation = false, showText = false)
                }

                // Example: requestType ANTONYM gives left false and right true, so the antonym
                // side shows loading.
                MessageState.PROCESSING -> {
                    updateUpgradeButtons(
                        showWordRelation = viewModel.requestType == WordRelationsRequestType.SYNONYM,
                        showText = viewModel.requestType == WordRelationsRequestType.ANTONYM
                    )
                }


                MessageState.SUCCESS -> {
                    updateUpgradeButtons(showWordRelation = false, showText = false)
                }
            }
        }
    }

    fun onUsageReset() {
        // Passing false uses the no-ads limit instead of the premium flag.
        updateCharacterLimit(false)
        updateUiForState(messageState)
        // In INIT this redraws the start state a second time.
        showInitialStateIfNeeded()
    }

    private fun updateCharacterLimit(isVisible: Boolean? = null) {
        // A null argument falls back to isPremium.
        binding?.layoutInput?.setLimitedCharacters((AppUtilities.getSynonymLimit(isVisible
            ?: isPremium())))
    }

    private suspend fun showUpgradeProButton() {
        // History mode labels the button with the regenerate text; otherwise the label comes from
        // checkActionButtonUsage.
        val appendText = if (viewModel.isFromHistory) {
            SpannableString(
                context?.getString(R.string.regenerate) ?: ""
            )
        } else {
            SpannableString.valueOf(checkActionButtonUsage(ActionButtonFrom.GENERATE))
        }
        // Checked after the suspend call, so a state that moved past INIT meanwhile leaves the
        // buttons alone.
        if (messageState == MessageState.INIT || viewModel.isFromHistory) {
            binding?.let {
                it.btnUpgrade.apply {
                    // Shown for history or free users; premium users in INIT get it hidden.
                    visibility = if (viewModel.isFromHistory || !isPremium()) View.VISIBLE else View.GONE
                    bindParams(
                        TextSpanStyle(
                            TextSpanStyle().apply {
                                italic = true
                                underlined = viewModel.isFromHistory
                                setTitle(appendText)
                            }
                        )
                    )
                }

                it.actionView.hide()
            }
        }
    }

    override fun onDestroyView() {
        // Cleanup runs before super so the binding is still reachable; the flags are reset so the
        // next view loads a fresh ad.
        binding?.layoutInput?.focusInput()
        stopVoiceInput("ON_DESTROY_VIEW")
        adView?.destroy()
        adView = null
        isNativeAdLoading = false
        super.onDestroyView()
    }

    override fun getInterstitialAds(): EventInterstitialAds {
        // Same event that onViewReady shows on entry.
        return EventInterstitialAds.SYNONYM_SCREEN
    }
}
