/*
 * Six keyboard tab features, each mapped to a remote-config Endpoint by an exhaustive when;
 * endpointOf only delegates to getEndpoint.
 */
package ai.fenribex.grammargpt.feature.keyboard.view

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

enum class KeyboardTabFeature {
    /**
     * Adding a constant here forces a new getEndpoint branch, since its when has no else.
     */
    GRAMMAR_CHECK, PARAPHRASE, DICTIONARY, EXPAND_SHORTEN, EMAIL, TRANSLATE;

    companion object {
        /** The backend feature that a tab's requests and free tries count against. */
        fun getEndpoint(feature: KeyboardTabFeature): Endpoint = when (feature) {
            GRAMMAR_CHECK -> Endpoint.GRAMMAR
            PARAPHRASE -> Endpoint.PARAPHRASE
            DICTIONARY -> Endpoint.DICTIONARY
            // EXPAND_SHORTEN has no own endpoint and uses Endpoint.EXPAND.
            EXPAND_SHORTEN -> Endpoint.EXPAND
            EMAIL -> Endpoint.EMAIL
            TRANSLATE -> Endpoint.TRANSLATE
        }

        fun endpointOf(feature: KeyboardTabFeature): Endpoint = getEndpoint(feature)
    }
}
