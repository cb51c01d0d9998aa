/*
 * Runs the humanizer screen: a Compose HumanizerScreen sits inside a view-binding layout and draws
 * HumanizerViewModel's state. Three event streams are collected while the view is started:
 * humanizer events, result events and create-voice effects. Each event turns into navigation, a
 * clipboard action, a paywall or a rewarded ad. Clipboard availability is watched by listeners
 * added in onResume and removed in onPause, and the answer is written into the view model's
 * mutable state. Store launches share one purchaseLauncher and one stored callback, so the most
 * recent openDirectStore call decides which flow receives the result.
 */
package ai.fenribex.grammargpt.feature.humanizer

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.ActionButtonFrom
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStorePage
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.HumanizeInputType
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.FragmentHumanizerBinding
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import ai.fenribex.grammargpt.feature.humanizer.create_voice.CreateVoiceViewModel
import ai.fenribex.grammargpt.feature.humanizer.result.HumanizerResultViewModel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ai.fenribex.grammargpt.core.ads.freeusage.asIntentConsumer
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel

import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.MainHeaderV3Listener
import unnamed.CopyToClipboard
import unnamed.CreateVoiceEffect
import unnamed.HumanizerScreen
import unnamed.LimitExceeded
import unnamed.NavigateBack
import unnamed.OpenMenu
import unnamed.OpenUpgrade
import unnamed.PasteText
import unnamed.RequestGeneration
import unnamed.SavePaywallResult
import unnamed.ShowSavePaywall
import unnamed.ShowcaseResult
import unnamed.StartHumanize
import unnamed.ViewUtils
import unnamed.PremiumState
import unnamed.RemoteConfigs
import unnamed.disappear
import unnamed.CommonUtils.getClipboardText
import unnamed.gone

/**
 * Premium status, usage count, limits, ads and the direct store come from FreeUsageFragment. This
 * class decides when each is used for the humanize flow.
 */
class HumanizerFragment : FreeUsageFragment<FragmentHumanizerBinding>(
    FragmentHumanizerBinding::class.java
) {
    /**
     * Set by openDirectStore and run with the activity result code, boxed as Any, when
     * purchaseLauncher returns. Each call replaces the previous callback.
     */
    private var directStoreCallback: ((Any) -> Unit)? = null
    /**
     * Scoped to humanizer_graph, so destinations in that navigation graph share this instance, and
     * it lives as long as the graph is on the back stack.
     */
    private val viewModel: HumanizerViewModel by navGraphViewModels(R.id.humanizer_graph)

    private val createVoiceViewModel by koinViewModel<CreateVoiceViewModel>()
    private val resultViewModel by koinViewModel<HumanizerResultViewModel>()
    private var wasPremium = false

    /**
     * Fires while registered, between onResume and onPause, whenever another clip becomes primary.
     */
    private val clipboardListener = ClipboardManager.OnPrimaryClipChangedListener {
        refreshClipboardState()
    }
    /**
     * Re-checks the clipboard each time the window regains focus, which catches clips copied in
     * another app while this window was unfocused.
     */
    private val focusChangeListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        if (hasFocus) refreshClipboardState()
    }

    /**
     * Registered when the fragment is constructed, because activity result launchers must be
     * registered before the fragment is created. The stored callback runs first for every result.
     */
    private val purchaseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        directStoreCallback?.invoke(result.resultCode)

        // A result code of -2 sends the user back into the upgrade path after the callback has
        // already run.
        if (result.resultCode == -2) {
            onUpgradeClick()
        }
    }

    private val onBackClick: () -> Unit = { findNavController().navigateUp() }

    /**
     * Listeners added here are removed in onPause. Clipboard, limit and premium state are
     * refreshed on every resume because they may have changed while paused, for example after a
     * purchase.
     */
    override fun onResume() {
        super.onResume()
        context?.getSystemService(Context.CLIPBOARD_SERVICE)
            .let { it as? ClipboardManager }?.addPrimaryClipChangedListener(clipboardListener)
        view?.viewTreeObserver?.addOnWindowFocusChangeListener(focusChangeListener)
        refreshClipboardState()
        viewModel.refreshLimit(isPremium())
        createVoiceViewModel.onAction(PremiumState(isPremium()))

        // Inside apply, binding is the header's own binding. Premium users lose the banner, and
        // everyone else has the header's viewPremium view hidden.
        binding?.headerViewV3?.apply {
            if (isPremium()) {
                hidePremiumBanner()
            } else {
                binding.viewPremium.gone()
            }
        }

        refreshUpgradeMessage()
    }

    /**
     * Listeners are removed before super.onPause so no clipboard callback arrives while the
     * fragment is paused.
     */
    override fun onPause() {
        context?.getSystemService(Context.CLIPBOARD_SERVICE)
            .let { it as? ClipboardManager }?.removePrimaryClipChangedListener(clipboardListener)
        view?.viewTreeObserver?.removeOnWindowFocusChangeListener(focusChangeListener)
        super.onPause()
    }

    override fun initViews() {
        refreshUpgradeMessage()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Prefill text is removed from the arguments once it is used, so a recreated view does not
        // overwrite the input again. Blank text is ignored.
        arguments?.getString("prefill_text")
            ?.takeIf { it.isNotBlank() }
            ?.also {
                arguments?.remove("prefill_text")
                viewModel.onTextChanged(it, HumanizeInputType.AI_DETECTOR)
            }

        // Only the premium click does anything. The menu, keyboard and get-words callbacks are
        // empty, and their views are hidden just above.
        binding?.headerViewV3?.apply {
            setTitle(getString(R.string.humanizer))
            binding.ivKeyboardStar.disappear()
            binding.viewGetWords.disappear()
            setListener(object : MainHeaderV3Listener {
                override fun onMenuClick() {
                }

                override fun onKeyboardClick() {
                }

                override fun onPremiumClick() {
                    onUpgradeClick()
                }

                override fun onGetWordsClick() {
                }
            })
        }
        binding?.composeContent?.apply {
            // Ties the composition to the view lifecycle, so it is disposed when the view is
            // destroyed, even if the fragment stays on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                DefaultThemes {
                    Box(modifier = Modifier.safeDrawingPadding()) {
                        // Collection stops below STARTED and resumes with the latest state.
                        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                        HumanizerScreen(uiState, viewModel::onAction)
                    }
                }
            }
        }

        val events = viewModel.events
        // repeatOnLifecycle cancels collection when the view stops and restarts it on start, so
        // handlers never touch the UI while stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                events.collect { event ->
                    when (event) {
                        StartHumanize -> viewModel.hideSheet()
                        // The current input text is checked against the HUMANIZE endpoint limit.
                        LimitExceeded -> checkInputLimit(viewModel.uiState.value.inputText, Endpoint.HUMANIZE, PageScreen.HUMANIZER)
                        NavigateBack -> onBackClick()
                        OpenUpgrade -> onUpgradeClick()
                        PasteText -> pasteClipboardIntoInput()
                        OpenMenu -> (activity as? MainActivity)?.openMenu()
                        is CopyToClipboard -> copyToClipboard(event.text)
                        else -> {
                        }
                    }
                }
            }
        }

        val resultEvents = resultViewModel.events
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                resultEvents.collect { event ->
                    when (event) {
                        // Regeneration requests from the result screen go through onHumanizeClick,
                        // so they are gated by premium status or remaining usage.
                        RequestGeneration -> onHumanizeClick()
                        else -> {
                        }
                    }
                }
            }
        }

        val effects = createVoiceViewModel.effects
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                effects.collect { effect ->
                    when (effect) {
                        CreateVoiceEffect.OpenUpgrade -> {
                            onUpgradeClick()
                        }

                        is CreateVoiceEffect.GateReady -> {
                            // Only reached once the create-voice flow reports its gate as ready.
                            findNavController().navigate(R.id.action_humanizer_to_result)
                        }

                        is CreateVoiceEffect.ShowMessage -> showMessage(effect.messageRes)
                        is CreateVoiceEffect.ShowError -> showMessage(effect.messageRes)
                        // The create-voice sheet's paywalls: the store's answer goes back to the flow.
                        ShowSavePaywall -> openDirectStore(DirectStoreFrom.HUMANIZE_VOICEDONE) {
                            // The callback ignores the store's result code and reports the premium
                            // status as it stands when the store returns.
                            createVoiceViewModel.onAction(SavePaywallResult(isPremium()))
                        }
                        CreateVoiceEffect.ShowcaseCompleted -> openDirectStore(DirectStoreFrom.HUMANIZE_CREATE) {
                            createVoiceViewModel.onAction(ShowcaseResult(isPremium()))
                        }
                        else -> {
                        }
                    }
                }
            }
        }

        // The premium flag is sent as the string "true" or "false".
        Analytics.trackEvent(
            AnalyticsEvent(
                eventName = "page_access",
                params = buildMap {
                    put("page_name", PageScreen.HUMANIZER.value)
                    put("is_premium", isPremium().toString())
                }
            )
        )
    }

    /**
     * When ads show, the premium banner and the upgrade message are cleared. The limit is
     * refreshed using the visibility flag where other callers pass isPremium().
     */
    override fun onAdsVisibilityChanged(isShowing: Boolean) {
        if (isShowing) {
            binding?.headerViewV3?.hidePremiumBanner()
            viewModel.updateFormattedText(null)
        }
        viewModel.refreshLimit(isShowing)
    }

    /**
     * Ads resuming means the user is treated as non-premium for the limit, and the upgrade message
     * is recomputed.
     */
    override fun onAdsResume() {
        binding?.headerViewV3?.binding?.viewPremium?.gone()
        viewModel.refreshLimit(false)
        refreshUpgradeMessage()
    }

    /**
     * Returns silently when there is no context or clipboard service, and the toast is skipped
     * without a context.
     */
    fun copyToClipboard(text: String) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE)
            .let { it as? ClipboardManager } ?: return
        val clip = ClipData.newPlainText("humanizer_result", text)
        clipboard.setPrimaryClip(clip)
        val message = getString(R.string.copied)
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Does nothing once the view binding is gone.
     */
    private fun showMessage(messageRes: Int) {
        binding?.root?.let { ViewUtils.showMessage(it, getString(messageRes)) }
    }

    /**
     * Both remote flags are read off the main thread. Only when both are true does a rewarded ad
     * open. For example, a limit-review variant with displayRewardedAds false goes to the
     * LIMIT_UPGRADE store instead. If the user is premium after the store closes, the humanize
     * request runs again.
     */
    fun onUpgradeClick() {
        lifecycleScope.launch(Dispatchers.Main) {
            val isConfigToRewards = withContext(Dispatchers.IO) {
                RemoteConfigs.extendButtonActionInput?.isLimitReviewVariant() == true
            }
            val isShowRewardDirectStore = withContext(Dispatchers.IO) {
                RemoteConfigs.dailyRewardedAds?.displayRewardedAds == true
            }
            if (isConfigToRewards && isShowRewardDirectStore) {
                showRewardAds(Endpoint.HUMANIZE.featureValue)
            } else {
                showDirectStore(
                    condition = DirectStoreFrom.LIMIT_UPGRADE,
                    endpoint = Endpoint.HUMANIZE,
                    listener = {
                        if (isPremium()) onHumanizeClick()
                    }
                )
            }
        }
    }

    /**
     * Premium users, or anyone with a usage count above 0, go straight to the pending request.
     * Otherwise a rewarded ad is tried before the LIMIT store.
     */
    fun onHumanizeClick() {
        if (isPremium() || getUsageCount() > 0) {
            Analytics.trackEvent(
                AnalyticsEvent(
                    eventName = "humanize_check",
                    params = mapOf("page_name" to PageScreen.HUMANIZER_RESULT.value)
                )
            )
            resultViewModel.retryPending()
        } else {
            val freeTrialConfig = RemoteConfigs.dailyRewardedAds
            if (freeTrialConfig?.displayRewardedAds == true) {
                showRewardAds(Endpoint.HUMANIZE.featureValue)
                // The pending request is applied right after the ad call, without waiting for the
                // ad's outcome.
                resultViewModel.applyPendingRequest()
            } else {
                // Premium status is captured before the store opens, so the retry fires only when
                // the user goes from non-premium to premium during this visit.
                val isPremiumBefore = isPremium()
                showDirectStore(
                    condition = DirectStoreFrom.LIMIT,
                    endpoint = Endpoint.HUMANIZE,
                    listener = {
                        if (!isPremiumBefore && isPremium()) resultViewModel.retryPending()
                    }
                )
            }
        }
    }

    /**
     * The callback is stored before launch so the shared purchaseLauncher can route the result
     * back to it. The configType is chosen from the value of from; for example, HUMANIZE_CREATE
     * maps to the HUMANIZE_VOICECREATE source, and any unlisted value gives null.
     */
    fun openDirectStore(from: DirectStoreFrom, callback: (Any) -> Unit) {
        wasPremium = isPremium()
        directStoreCallback = callback

        val usageContext = UsageContext.IN_APP
        val bundle = Bundle().apply {
            putString("KEY_PAGE_NAME", DirectStorePage.HUMANIZE.pageName)
            putString("KEY_USAGE_CONTEXT", usageContext.value)
        }

        DirectStoreLauncher.launch(
            context = requireContext(),
            condition = from,
            intentConsumer = purchaseLauncher.asIntentConsumer(),
            extras = bundle,
            pageName = DirectStorePage.HUMANIZE.pageName,
            usageContext = usageContext,
            configType = when (from) {
                DirectStoreFrom.HUMANIZE_CREATE -> DirectStoreType.HUMANIZE_VOICECREATE.source
                DirectStoreFrom.HUMANIZE_VOICEDONE -> DirectStoreType.HUMANIZE_VOICEDONE.source
                DirectStoreFrom.HUMANIZE_EXIT -> DirectStoreType.HUMANIZE_VOICEEXIT.source
                DirectStoreFrom.HUMANIZE_LIMIT -> DirectStoreType.HUMANIZE_LIMIT.source
                else -> null
            }
        )
    }

    fun pasteClipboardIntoInput() {
        lifecycleScope.launch {
            // The clipboard is read off the main thread. Without a context an empty string is
            // passed on, tagged as clipboard input.
            val text = withContext(Dispatchers.IO) {
                context?.let { context ->
                    getClipboardText(context)
                } ?: ""
            }
            viewModel.onTextChanged(text, HumanizeInputType.CLIPBOARD)
        }
    }

    /**
     * Availability is judged only by whether a primary clip description exists. Any exception from
     * the clipboard counts as no content.
     */
    private fun refreshClipboardState() {
        val context = context ?: return
        lifecycleScope.launch {
            val hasContent = withContext(Dispatchers.IO) {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                try {
                    clipboard?.primaryClipDescription != null
                } catch (e: Exception) {
                    false
                }
            }
            // Writes straight into the view model's mutable state, keeping the other fields
            // through copy.
            viewModel.mutableState.update { it.copy(clipboardAvailable = hasContent) }
        }
    }

    /**
     * Premium users never see the message. For others, the message is shown only once
     * isLimitReached reports true, and its text comes from checkActionButtonUsage for the INPUT
     * button; otherwise it is cleared.
     */
    private fun refreshUpgradeMessage() {
        if (isPremium()) {
            viewModel.updateFormattedText(null)
            return
        }

        lifecycleScope.launch {
            val shouldShow = withContext(Dispatchers.IO) { isLimitReached() }
            if (!shouldShow) {
                viewModel.updateFormattedText(null)
                return@launch
            }
            viewModel.updateFormattedText(
                checkActionButtonUsage(
                    ActionButtonFrom.INPUT
                )
            )
        }
    }
}
