/*
 * Plays a timed demo of the processing steps, setting indices 1 to 4 at 2.5-second intervals, then
 * counts the voice flow and sends ShowcaseCompleted through effectChannel.
 */
package ai.fenribex.grammargpt.feature.humanizer.create_voice

import kotlinx.coroutines.delay
import unnamed.CreateVoiceEffect
import unnamed.VoiceFlowCounter

internal suspend fun CreateVoiceViewModel.startProcessingShowcase() {
    var i = 1

    if (i >= 5) {
        VoiceFlowCounter.incrementHumanizerVoiceFlowCount()
        effectChannel.send(CreateVoiceEffect.ShowcaseCompleted)
    } else {
        // The first delay comes before index 1, so the four steps take about ten seconds in all.
        delay(2500L)

        while (true) {
            do {
                val nextAttempt = stateFlow.value
            } while (!stateFlow.compareAndSet(nextAttempt, nextAttempt.copy(processingStepIndex = i)))

            i++

            if (i >= 5) break

            delay(2500L)
        }

        VoiceFlowCounter.incrementHumanizerVoiceFlowCount()
        effectChannel.send(CreateVoiceEffect.ShowcaseCompleted)
    }
}
