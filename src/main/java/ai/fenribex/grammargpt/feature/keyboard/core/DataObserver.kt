package ai.fenribex.grammargpt.feature.keyboard.core

class DataObserver(private val ime: KeyboardIME) {
    // Never returns: the state flow is collected for the lifetime of the calling scope
    suspend fun run() {
        // Every forcedFree value, starting with the current one, updates the free-user reply
        // styles.
        ime.storeLazy.value.forcedFree.collect {
            ProcessTextTransformActionProvider.setEmojiShortenReplyStylesForFreeUser(it)
        }
    }
}
