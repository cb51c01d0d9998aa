package ai.fenribex.grammargpt.feature.aidetector.input

import ai.fenribex.grammargpt.core.ads.freeusage.DailyFreeUsageImpl
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import unnamed.AiDetectorInputEvent
import unnamed.DiscardFile
import unnamed.FileAttached
import unnamed.FileImportStarted
import unnamed.OpenFilePicker
import unnamed.OpenOtherSource
import unnamed.OpenPaywall
import unnamed.PasteFromClipboard
import unnamed.WordLimitExceeded

/**
 * Collects the one-shot UI actions of [AiDetectorInputFragment].
 */
internal class AiDetectorEventCollector(
    private val fragment: AiDetectorInputFragment,
) : FlowCollector<AiDetectorInputEvent> {

    /**
     * Every action runs against the fragment's members.
     */
    override suspend fun emit(value: AiDetectorInputEvent) {
        with(fragment) {
            when (value) {
                // The paste runs in the fragment's lifecycle scope and is cancelled when that
                // lifecycle is destroyed.
                PasteFromClipboard -> lifecycleScope.launch { pasteClipboardIntoInput() }

                OpenFilePicker, OpenOtherSource -> fileImportHolder.launchPicker()

                is DiscardFile -> fileImportHolder.cancel(value.id)

                FileAttached, FileImportStarted -> Unit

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
