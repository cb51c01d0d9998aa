/*
 * Value holding an endpoint and a character total, compared field by field.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

data class ShowLimitPopup(
    val endpoint: Endpoint,
    val totalChar: Int
)
