/*
 * Reads the user's text for a top-bar feature on the IO dispatcher and passes it, possibly null,
 * to `applyCharLimit`. It does nothing while there is no view binding.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NonDictionaryFeatureAction(private val ime: KeyboardIME, private val feature: KeyboardTabFeature) {
    suspend fun run() {
        val binding = ime.binding ?: return
        val text = withContext(Dispatchers.IO) { UserInputLookupAction(binding.keyboardTopBar, ime).run() }
        ime.applyCharLimit(feature, text)
    }
}
