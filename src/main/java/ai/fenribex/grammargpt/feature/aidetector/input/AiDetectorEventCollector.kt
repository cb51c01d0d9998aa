/*
 * Turns each one-shot event from the AI detector input screen into an action on its fragment. API
 * results are logged with the screen's usage context and premium flag, and each success also bumps
 * a counter. Picker events go to the fragment's file import holder; a premium user first gets a
 * spare document viewer built and parked in the store. Limit events open the daily free usage
 * screens. The events FileAttached and FileImportStarted do nothing here.
 */
package ai.fenribex.grammargpt.feature.aidetector.input

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.DailyFreeUsageImpl
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import android.content.MutableContextWrapper
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import unnamed.AiDetectorInputEvent
import unnamed.DiscardFile
import unnamed.FileAttached
import unnamed.FileImportAction
import unnamed.FileImportStarted
import unnamed.OpenFilePicker
import unnamed.OpenOtherSource
import unnamed.OpenPaywall
import unnamed.PasteFromClipboard
import unnamed.WordLimitExceeded
import unnamed.logApiErrorDefaults
import unnamed.logApiSuccessDefaults

/**
 * Collects the one-shot UI actions of [AiDetectorInputFragment].
 */
internal class AiDetectorEventCollector(
    private val fragment: AiDetectorInputFragment,
) : FlowCollector<AiDetectorInputEvent> {

    /**
     * Runs with the fragment as receiver, so viewModel2, fileImportHolder, context and
     * lifecycleScope all come from the fragment.
     */
    override suspend fun emit(value: AiDetectorInputEvent) {
        with(fragment) {
            when (value) {
                is FileImportAction.ApiSuccess -> {
                    // The success counter goes up before the log call, so the log call runs after
                    // the count has already changed.
                    incrementApiSuccessCount()
                    logApiSuccessDefaults(
                        viewModel2.usageContext,
                        PageScreen.AI_DETECTOR,
                        value.attempt,
                        Endpoint.AI_DETECTOR,
                        value.usage,
                        isPremium(),
                        value.text,
                    )
                }

                is FileImportAction.ApiFailure ->
                    logApiErrorDefaults(
                        context,
                        value.throwable.message.orEmpty(),
                        Endpoint.AI_DETECTOR,
                        viewModel2.usageContext,
                        PageScreen.AI_DETECTOR,
                        value.attempt,
                        value.throwable,
                        isPremium(),
                    )

                // Runs in a coroutine on the fragment's lifecycle scope, so a paste still in
                // progress is cancelled when that lifecycle ends.
                PasteFromClipboard -> lifecycleScope.launch { pasteClipboardIntoInput() }

                // Opens the picker straight away, with no spare viewer prepared.
                OpenOtherSource -> fileImportHolder.launchPicker()

                OpenFilePicker -> {
                    // Prepare a spare document viewer for premium users.
                    if (viewModel2.isPremium) {
                        val store = viewModel2.viewerStore
                        val context = requireContext()
                        // Builds a spare only once; a spare already in the store is left in place.
                        if (store.spareViewer == null) {
                            val applicationContext = context.applicationContext
                            val locale = Locale.getDefault()
                            // The key "spare" is replaced with the attachment id when
                            // DocumentViewerStore.openAttachment takes this viewer.
                            store.spareViewer = DocumentViewer(
                                "spare",
                                applicationContext,
                                MutableContextWrapper(applicationContext),
                            ).also {
                                it.webView.localeToKeep = locale
                                // Puts back the default locale captured before the viewer was
                                // built.
                                Locale.setDefault(locale)
                            }
                        }
                    }
                    // Runs for every user; premium only adds the viewer step above.
                    fileImportHolder.launchPicker()
                }

                is DiscardFile -> fileImportHolder.cancel(value.id)

                FileAttached, FileImportStarted -> Unit

                // Uses requireContext, so this throws if the fragment is no longer attached when
                // the event arrives.
                FileImportAction.ShowConnectionError ->
                    Toast.makeText(requireContext(), R.string.check_connection_try_again, Toast.LENGTH_SHORT).show()

                OpenPaywall ->
                    get<DailyFreeUsageImpl>().openAiDetectorLimit(
                        context, Endpoint.AI_DETECTOR.featureValue, UsageContext.IN_APP, null, null,
                    )

                // Total words go in as an Int and checked words as a Long.
                is WordLimitExceeded ->
                    get<DailyFreeUsageImpl>().openCharacterLimitAiDetector(
                        context, Endpoint.AI_DETECTOR.featureValue, UsageContext.IN_APP,
                        value.wordCount, value.credit, null, null,
                    )
            }
        }
    }
}
