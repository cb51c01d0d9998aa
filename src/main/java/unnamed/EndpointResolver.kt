package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

/** The endpoint an option key names; null for a key that names none. */
object EndpointResolver {
    fun resolve(key: String?): Endpoint? = Endpoint.entries.find { it.key == key }

    fun fromKey(key: String?): Endpoint? = resolve(key)
}
