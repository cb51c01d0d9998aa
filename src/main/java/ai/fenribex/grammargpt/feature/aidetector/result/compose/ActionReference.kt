/*
 * Adapts the result view model into a plain one-argument function, so each DocumentAction it
 * receives is forwarded to handleAction.
 */
package ai.fenribex.grammargpt.feature.aidetector.result.compose

import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultViewModel
import unnamed.DocumentAction

internal class ActionReference(private val receiver: AiDetectorResultViewModel) : Function1<DocumentAction, Unit> {
    override fun invoke(action: DocumentAction) {
        receiver.handleAction(action)
    }
}
