/*
 * Predicts from the text, then launches emoji suggestion without awaiting it, only when enabled
 * and emoji data is initialized.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.core.common.EmojiInitializer
import kotlinx.coroutines.launch

suspend fun KeyboardIME.predictAndSuggestEmoji(text: String) {
    ngramPredictor?.handlePredict(text)

    if (featureFlags.suggestEmoji && EmojiInitializer.initialized) {
        scope.launch { suggestEmoji(text) }
    }
}
