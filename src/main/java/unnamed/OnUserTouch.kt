/*
 * Data value pairing a remote-config endpoint with a tracking page screen, extending NoOpBase.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen

data class OnUserTouch(
    val endpoint: Endpoint,
    val page: PageScreen
) : NoOpBase()
