/*
 * Resolves an Endpoint by exact name; null or unknown names give GRAMMAR.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

object EndpointLookup {
    fun fromName(name: String?): Endpoint {
        return Endpoint.values().find { it.name == name } ?: Endpoint.GRAMMAR
    }
}
