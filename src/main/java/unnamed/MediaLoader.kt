package unnamed

import ai.fenribex.grammargpt.core.common.helper.MediaRequest
import ai.fenribex.grammargpt.core.common.helper.MediaType

/** Starts a media loading request; the request's with* calls configure it and load* runs it. */
object MediaLoader {
    fun request(type: MediaType): MediaRequest = MediaRequest(type)
}
