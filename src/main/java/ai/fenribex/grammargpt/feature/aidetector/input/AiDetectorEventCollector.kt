package ai.fenribex.grammargpt.feature.aidetector.input

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.feature.directstore.launch
import android.content.MutableContextWrapper
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import co.solvaza.library.extension.postRunnable
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects the one-shot UI actions of [AiDetectorInputFragment].
 */
internal class AiDetectorEventCollector(
    private val fragment: AiDetectorInputFragment,
) : FlowCollector<FileImportAction> {

    /**
     * Every action runs against the fragment's members.
     */
    override suspend fun emit(value: FileImportAction) {
        with(fragment) {
            when (value) {
                FileImportAction.NavigateToResult ->
                    findNavController()
                        .navigate(
                            R.id.action_aiDetector_to_result,
                            null
                        )

                is FileImportAction.ApiSuccess -> {
                    // The success callback runs before the success is logged.
                    onApiSuccess()
                    logApiSuccess(
                        viewModel2.usageContext,
                        PageScreen.AI_DETECTOR,
                        value.attempt,
                        Endpoint.AI_DETECTOR,
                        value.state.request.id,
                        isPremium(),
                        value.state.result,
                    )
                }

                is FileImportAction.ApiFailure ->
                    logApiError(
                        context,
                        value.detail.throwable.message.orEmpty(),
                        Endpoint.AI_DETECTOR,
                        viewModel2.usageContext,
                        PageScreen.AI_DETECTOR,
                        value.attempt,
                        value.detail.throwable,
                        isPremium(),
                    )

                // Falls back to the root layout when there is no activity or focused view; with
                // neither, nothing is posted.
                FileImportAction.ClearFocus ->
                    activity?.currentFocus?.postRunnable()
                        ?: binding?.rootLayout?.postRunnable()

                // The paste runs in the fragment's lifecycle scope and is cancelled when that
                // lifecycle is destroyed.
                FileImportAction.PasteClipboard ->
                    lifecycleScope.launch { performPasteClipboard() }

                FileImportAction.OpenAttachmentPicker ->
                    openFilePicker(
                        contentListener,
                        { openAttachmentPicker() },
                        Endpoint.AI_DETECTOR,
                    )

                // Only premium users get a spare viewer, and only when none exists. openAttachment
                // later takes it and replaces the "spare" key with the attachment id.
                FileImportAction.OpenDocumentPicker -> {
                    // Prepare a spare document viewer for premium users.
                    if (viewModel2.isPremium) {
                        val store = viewModel2.viewerStore
                        val context = requireContext()
                        if (store.spareViewer == null) {
                            val applicationContext = context.applicationContext
                            val locale = Locale.getDefault()
                            store.spareViewer = AnalyticsEvent(
                                "spare",
                                applicationContext,
                                MutableContextWrapper(applicationContext),
                            ).also {
                                it.webView.localeToKeep = locale
                                // Restores the locale read before the viewer was built, as
                                // DocumentViewerStore does.
                                Locale.setDefault(locale)
                            }
                        }
                    }
                    // Mime types of all configured kinds go into one picker array. A type listed
                    // by two kinds appears twice.
                    val mimeTypes = fileImportHolder.config.kinds
                        .flatMap { it.mimeTypes }
                        .toTypedArray()
                    fileImportHolder.documentLauncher.launch(mimeTypes)
                }

                FileImportAction.NoOp -> Unit

                is FileImportAction.CancelFileImport ->
                    fileImportHolder.jobs.remove(value.id)?.cancel()

                FileImportAction.ShowConnectionError ->
                    Toast.makeText(requireContext(), R.string.check_connection_try_again, Toast.LENGTH_SHORT).show()

                FileImportAction.OpenRewardAds ->
                    openRewardAds(
                        Endpoint.AI_DETECTOR.featureValue,
                        null,
                    )

                is FileImportAction.CharacterLimitReached -> {
                    val endpoint = Endpoint.AI_DETECTOR
                    val featureValue = endpoint.featureValue
                    val totalWords = value.totalWords
                    // Any earlier pending handler is replaced with an empty one before the store
                    // opens.
                    pendingHandler = {}
                    val dailyFreeUsage = freeUsage()
                    val hostContext = context
                    // Without a context, for example when the fragment is detached, no store
                    // screen is launched.
                    if (hostContext != null) {
                        dailyFreeUsage.directStoreLauncher.launch(
                            context = hostContext,
                            from = DirectStoreFrom.CHARACTER_LIMIT_AIDETECTOR,
                            handler = resultProcessor,
                            extraInfo = Bundle().apply {
                                // The page name and usage context are added only when they are
                                // non-null.
                                featureValue?.let {
                                    putString(
                                        "KEY_PAGE_NAME",
                                        it
                                    )
                                }
                                UsageContext.IN_APP.value?.let {
                                    putString(
                                        "KEY_USAGE_CONTEXT",
                                        it
                                    )
                                }
                                // Total words go in as an Int and checked words as a Long. Readers
                                // must use the matching getters.
                                putInt(
                                    "ds_cl20_total_words",
                                    totalWords
                                )
                                putLong(
                                    "ds_cl20_checked_words",
                                    value.checkedWords
                                )
                            },
                            featureValue = featureValue,
                            usageContext = UsageContext.IN_APP,
                            source = DirectStoreType.CHARACTER_LIMIT_AIDETECTOR.source,
                        )
                    }
                }
            }
        }
    }
}
