/*
 * Wraps one Endpoint as a FeatureEndpoint, with equals, hashCode and toString written by hand.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

/**
 * Holds the [Endpoint] used for the dictionary.
 */
class DictionaryEndpointHolder(val endpoint: Endpoint) : FeatureEndpoint() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DictionaryEndpointHolder) return false
        // Equality compares endpoints by reference while hashCode uses the endpoint's own
        // hashCode, so equal holders always hash alike.
        return endpoint === other.endpoint
    }

    override fun hashCode(): Int = endpoint.hashCode()

    override fun toString(): String = "Dictionary(endpoint=$endpoint)"
}
