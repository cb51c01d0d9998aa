/*
 * Hosts the AI detector input screen: a Compose screen bound to a view model shared across the
 * aidetector navigation graph, plus a header showing word credit. Text reaches the view model by
 * typing, by pasting from the clipboard, or from parsed files through the file import controller.
 * Clipboard availability is recomputed on clip changes, on window focus and on resume; the
 * listeners are added in onResume and removed in onPause. When the credit flow emits EssayLoaded,
 * the fragment navigates to the result screen, which reads the same view model.
 */
package ai.fenribex.grammargpt.feature.aidetector.input

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.FragmentAiDetectorBinding
import ai.fenribex.grammargpt.domain.usecase.file.ParseFileUseCase
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.MainHeaderV3Listener
import unnamed.BuyCreditsClicked
import unnamed.CheckClicked
import unnamed.EssayLoaded
import unnamed.FileImportConfig
import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.ui.fileimport.FileImportController
import androidx.navigation.fragment.findNavController
import unnamed.PremiumManager
import unnamed.Processing
import unnamed.CommonUtils
import unnamed.FileImportListener
import unnamed.FilePayload
import ai.fenribex.grammargpt.domain.model.file.FileKind
import android.graphics.Bitmap
import unnamed.gone
import unnamed.visible

class AiDetectorInputFragment : FreeUsageFragment<FragmentAiDetectorBinding>(FragmentAiDetectorBinding::class.java) {

    /**
     * Scoped to the aidetector_graph back stack entry, so every destination in that graph gets
     * this same instance; it resolves through findNavController, so it must first be read once the
     * fragment sits in a nav host.
     */
    val viewModel2: AiDetectorInputViewModel by viewModel(ownerProducer = { findNavController().getBackStackEntry(R.id.aidetector_graph) })

    private val parseFileUseCase: ParseFileUseCase by inject()

    /**
     * Parsed file text replaces the input through onTextChanged; validation, size and failure
     * callbacks leave the input untouched.
     */
    val fileImportHolder = FileImportController(this, FileImportConfig(), ParsedTextListener { text -> viewModel2.onTextChanged(text) }, parseFileUseCase)

    // Clipboard detection (paste suggestion) -------------------------------

    private val clipboardListener = ClipboardManager.OnPrimaryClipChangedListener {
        refreshClipboardState()
    }

    /**
     * Also recomputes on focus changes, so the paste hint is refreshed when the window regains
     * focus.
     */
    private val windowFocusListener = ViewTreeObserver.OnWindowFocusChangeListener {
        refreshClipboardState()
    }

    private val eventListener: () -> Unit = {
        viewModel2.onAction(CheckClicked)
    }

    /**
     * Sets the submitted text before sending CheckClicked, so the check runs on that text rather
     * than on the previous input.
     */
    private val contentListener: (String) -> Unit = {
        viewModel2.onTextChanged(it)
        viewModel2.onAction(CheckClicked)
    }

    override fun initViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val screen: PageScreen? = PageScreen.AI_DETECTOR
        val params = LinkedHashMap<String, String>()
        if (screen != null) {
            params["page_name"] = screen.value
        }
        // Sent as the string "true" or "false".
        params["is_premium"] = PremiumManager.getInstance().isPremium().toString()
        Analytics.logEvent(AnalyticsEvent("page_access", params))
    }

    /**
     * Imports are cancelled at fragment destruction, not in onDestroyView, so they keep running
     * while only the view is recreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancel file imports that are still running
        fileImportHolder.cancelAll()
    }

    /**
     * Cancels the detection job only when the credit state is Processing and the job is still
     * active, and does so before the view is torn down.
     */
    override fun onDestroyView() {
        // Stop a running detection when the view goes away
        if (viewModel2.creditState.value is Processing) {
            val vm = viewModel2
            val job = vm.processingJob
            if (job != null && job.isActive) {
                vm.processingJob?.cancel()
            }
        }
        super.onDestroyView()
    }

    /**
     * Returns early when the fragment is detached. Only the clip description is checked, not its
     * text, and any exception counts as an empty clipboard.
     */
    private fun refreshClipboardState() {
        val ctx = context ?: return
        lifecycleScope.launch {
            val hasContent = withContext(Dispatchers.IO) {
                val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                try {
                    clipboard?.primaryClipDescription != null
                } catch (e: Exception) {
                    false
                }
            }
            // Writes straight into the view model's mutable state instead of going through an
            // action.
            viewModel2.mutableUiState.update { it.copy(hasClipboard = hasContent) }
        }
    }

    /**
     * A detached fragment or an empty clipboard gives "", which leaves the input unchanged.
     */
    fun pasteClipboardIntoInput() {
        lifecycleScope.launch {
            val text = withContext(Dispatchers.IO) {
                context?.let { CommonUtils.getClipboardText(it) } ?: ""
            }
            if (text.isNotEmpty()) {
                viewModel2.onTextChanged(text)
            }
        }
    }

    // Header menu actions

    inner class AiDetectorMenuCallbacks : MainHeaderV3Listener {
        /**
         * Opens the menu only when the host activity is MainActivity; otherwise the click does
         * nothing.
         */
        override fun onMenuClick() {
            (activity as? MainActivity)?.openMenu()
        }

        override fun onKeyboardClick() {}

        override fun onPremiumClick() {}

        /**
         * The header's get-words entry starts the buy-credits flow in the view model.
         */
        override fun onGetWordsClick() {
            viewModel2.onAction(BuyCreditsClicked)
        }
    }

    // Lifecycle -------------------------------------------------------------

    override fun onAdsResume() {}

    override fun onAdsVisibilityChanged(isVisible: Boolean) {}

    /**
     * Refreshes once right after registering, because the listeners report only later changes and
     * not a clip that already existed. Credit is reloaded on every resume.
     */
    override fun onResume() {
        super.onResume()
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.addPrimaryClipChangedListener(clipboardListener)
        view?.viewTreeObserver?.addOnWindowFocusChangeListener(windowFocusListener)
        refreshClipboardState()
        viewModel2.refreshCredit()
    }

    /**
     * Removes the same listener instances that onResume added, so each add has a matching remove.
     */
    override fun onPause() {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.removePrimaryClipChangedListener(clipboardListener)
        view?.viewTreeObserver?.removeOnWindowFocusChangeListener(windowFocusListener)
        super.onPause()
    }

    override fun onViewReady() {
        super.onViewReady()
        // setupHeader
        binding?.let { views ->
            val header = views.headerView
            header.hidePremiumBanner()
            val headerBinding = header.binding
            headerBinding.ivKeyboardStar.gone()
            headerBinding.viewGetWords.gone()
            // The header's keyboard and premium clicks are no-ops in these callbacks.
            header.setListener(AiDetectorMenuCallbacks())
            // Header credit entry follows the credit load state
            val uiState = viewModel2.uiState
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // collectLatest drops stale states. For example, a Loading state hides the
                    // get-words entry, and a later loaded state shows it with wordCredit.
                    uiState.collectLatest { state ->
                        binding?.headerView?.let { headerView ->
                            if (state.creditLoadState != CreditLoadState.Loading) {
                                headerView.binding.viewGetWords.visible()
                                headerView.setGetWordsCredit(state.wordCredit)
                            } else {
                                headerView.binding.viewGetWords.gone()
                            }
                        }
                    }
                }
            }
        }

        binding?.composeView?.apply {
            // Disposes the composition with the view lifecycle, so the Compose content does not
            // outlive onDestroyView.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner),
            )
            setContent {
                AiDetectorInputScreen(
                    viewModel = viewModel2,
                    onClickPaste = { pasteClipboardIntoInput() },
                    onSubmitText = contentListener,
                )
            }
        }

        // observeEvents
        val events = viewModel2.events
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events are collected only while the view is at least STARTED; each one is
                // handled by AiDetectorEventCollector, which holds this fragment.
                events.collect(AiDetectorEventCollector(this@AiDetectorInputFragment))
            }
        }

        // A finished check opens the result, which takes it from the shared state.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel2.creditFlow.collect {
                    // Every EssayLoaded emission triggers a navigation; other credit states are
                    // ignored here.
                    if (it is EssayLoaded) findNavController().navigate(R.id.action_aiDetector_to_result)
                }
            }
        }
    }
}

/** Puts a parsed file's text into the input, as the picker's listener. */
private class ParsedTextListener(private val onText: (String) -> Unit) : FileImportListener {
    override fun onFileValidated(id: String, filename: String, kind: FileKind, thumbnail: Bitmap?, size: Long, path: String) {}

    /**
     * Forwards only the parsed text; the rest of the payload is dropped.
     */
    override fun onFileParsed(id: String, payload: FilePayload) = onText(payload.parsedText)

    override fun onFileTooLarge(maxBytes: Long, size: Long, path: String, filename: String, kind: FileKind) {}

    /**
     * Failed imports change nothing in the input.
     */
    override fun onImportFailed(id: String) {}
}
