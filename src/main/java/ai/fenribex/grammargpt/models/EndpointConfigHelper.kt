/*
 * Resolves Endpoint values from strings and works out the input character limit for each endpoint.
 * Base settings come from the EndpointConfig list supplied by AdapterItemConfigProvider, matched
 * by name against the endpoint key. The public limit methods then pass that base limit to
 * EndpointExtConfigHelper, which uses it as the fallback when there is no premium or non-premium
 * value.
 */
package ai.fenribex.grammargpt.models

import unnamed.AdapterItemConfigProvider

object EndpointConfigHelper {
    /**
     * A null or unrecognised key falls back to GRAMMAR rather than failing.
     */
    fun getEndpoint(text: String?): Endpoint {
        return Endpoint.entries.find { it.key == text } ?: Endpoint.GRAMMAR
    }


    fun getEndpointConfig(
        endpoint: Endpoint, list: List<EndpointConfig>,
    ): EndpointConfig? {
        // The first entry whose name equals the key wins, later duplicates are ignored, and no
        // match yields null.
        return list.find { it.name == endpoint.key }
    }

    fun getEndpointConfig(
        endpoint: Endpoint,
    ): EndpointConfig? {
        return getEndpointConfig(
            endpoint, AdapterItemConfigProvider.endpointConfigs()
        )
    }

    private fun characterLimitGrammar(): Int {
        // Only grammar falls back to 1000 characters; the other base limits fall back to 2000.
        return getEndpointConfig(Endpoint.GRAMMAR)?.characterLimit ?: 1000
    }

    private fun characterLimitRephrase(): Int {
        return getEndpointConfig(Endpoint.REPHRASE)?.characterLimit ?: 2000
    }
    private fun characterLimitEmail(): Int {
        return getEndpointConfig(Endpoint.EMAIL)?.characterLimit ?: 2000
    }
    private fun characterLimitSynonym(): Int {
        return getEndpointConfig(Endpoint.SYNONYM)?.characterLimit ?: 2000
    }

    private fun characterLimitDictionary(): Int {
        return getEndpointConfig(Endpoint.DICTIONARY)?.characterLimit ?: 2000
    }

    fun characterLimitExpandShorten(isPremium: Boolean): Int {
        return EndpointExtConfigHelper.getLimitCharacter(
            isPremium,
            Endpoint.EXPAND,
            characterExpandShorten()
        )
    }
    private fun characterExpandShorten(): Int {
        return getEndpointConfig(Endpoint.EXPAND)?.characterLimit ?: 2000
    }

    fun characterLimitDictionary(isPremium: Boolean): Int {
        return EndpointExtConfigHelper.getLimitCharacter(
            isPremium,
            Endpoint.DICTIONARY,
            characterLimitDictionary()
        )
    }
    fun characterLimitEmail(isPremium: Boolean): Int {
        return EndpointExtConfigHelper.getLimitCharacter(
            isPremium,
            Endpoint.EMAIL,
            characterLimitEmail()
        )
    }

    /**
     * The base limit is evaluated as an argument before getLimitCharacter runs, so it sits outside
     * that method's try block. Example: a premium user whose GRAMMAR extended entry has no
     * character_limit_premium gets the EndpointConfig characterLimit, or 1000 if that is also
     * absent.
     */
    fun characterLimitGrammar(isPremium: Boolean): Int {
        return EndpointExtConfigHelper.getLimitCharacter(
            isPremium,
            Endpoint.GRAMMAR,
            characterLimitGrammar()
        )
    }
    fun characterLimitRephrase(isPremium: Boolean): Int {
        return EndpointExtConfigHelper.getLimitCharacter(
            isPremium,
            Endpoint.REPHRASE,
            characterLimitRephrase()
        )
    }
    fun characterLimitSynonym(isPremium: Boolean): Int {
        return EndpointExtConfigHelper.getLimitCharacter(
            isPremium,
            Endpoint.SYNONYM,
            characterLimitSynonym()
        )
    }


}
