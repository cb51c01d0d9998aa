package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

/**
 * Endpoint settings from remote config (the merged AppUtilities.kt, out of the build, holds the
 * same member among unrelated ones).
 */
object AppUtilities {
    /** The remote config entry named after the endpoint's key, or null. */
    @JvmStatic
    fun findEndpointConfig(endpoint: Endpoint): EndpointConfig? =
        RemoteConfigs.endpointConfigs.orEmpty().find { it.name == endpoint.key }
}
