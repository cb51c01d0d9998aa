package ai.fenribex.grammargpt.core.ads.freeusage

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The tool screens' requests for a limit popup, for whoever shows the popups to collect. */
object FreeUsageEventBus {
    /** [forPremium]: the popup for a premium user who hit a limit (no text length or word count). */
    data class ShowLimitPopup(val endpoint: Endpoint, val screen: PageScreen?, val textLength: Int, val wordCount: Int, val forPremium: Boolean)

    private val mutableEvents = MutableSharedFlow<ShowLimitPopup>(extraBufferCapacity = 16)
    val events: SharedFlow<ShowLimitPopup> = mutableEvents

    suspend fun emitShowLimitPopup(endpoint: Endpoint, screen: PageScreen?, textLength: Int, wordCount: Int) =
        mutableEvents.emit(ShowLimitPopup(endpoint, screen, textLength, wordCount, false))

    suspend fun emitShowLimitPopupForPremium(endpoint: Endpoint) =
        mutableEvents.emit(ShowLimitPopup(endpoint, null, 0, 0, true))
}
