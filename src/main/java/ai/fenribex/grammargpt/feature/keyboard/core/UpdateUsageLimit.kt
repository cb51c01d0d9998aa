package ai.fenribex.grammargpt.feature.keyboard.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppUtilities

/** Loads the usage limit on the IO dispatcher and applies it to the top bar. */
internal suspend fun KeyboardIME.updateUsageLimit(isPremium: Boolean) {
    val usageLimit = withContext(Dispatchers.IO) {
        AppUtilities.getEmailLimit(isPremium)
    }
    // When the top bar is absent, the loaded limit is silently dropped.
    topBar?.setComposeMaxLength(usageLimit)
}
