/*
 * A destination that holds an endpoint and prints itself as Email(endpoint=...).
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

data class EmailDestination(
    val endpoint: Endpoint,
) : AppDestination() {
    override fun toString(): String = "Email(endpoint=$endpoint)"
}
