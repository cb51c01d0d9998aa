/*
 * Request type keyed by an Endpoint, printed as "GrammarCheck(endpoint=...)".
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

class GrammarCheckState(val endpoint: Endpoint) : RequestType() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GrammarCheckState) return false

        // Two states are equal only when they hold the very same Endpoint object, not merely equal
        // endpoints.
        return endpoint === other.endpoint
    }

    override fun hashCode(): Int {
        return endpoint.hashCode()
    }

    override fun toString(): String {
        return "GrammarCheck(endpoint=$endpoint)"
    }
}
