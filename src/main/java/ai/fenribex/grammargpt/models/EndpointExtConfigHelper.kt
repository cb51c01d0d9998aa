/*
 * Reads the extended endpoint entries from AdapterItemConfigProvider and picks a character limit
 * for the user's tier, or a promotion flag, for an endpoint.
 */
package ai.fenribex.grammargpt.models

import android.text.TextUtils
import unnamed.AdapterItemConfigProvider

object EndpointExtConfigHelper {
    private fun getItemEndPointExtConfig(endpoint: Endpoint): EndpointExtConfig? {
        return AdapterItemConfigProvider.endpointExtConfigs().find {
            TextUtils.equals(it.name, endpoint.key)
        }
    }

    fun getLimitCharacter(
        hasPremium: Boolean,
        endpoint: Endpoint,
        defaultValue: Int = 2500
    ): Int {
        try {
            // A missing entry and a null limit for the chosen tier both yield defaultValue, and so
            // does any exception thrown during the lookup.
            return getItemEndPointExtConfig(endpoint)?.let {
                if (hasPremium) {
                    it.characterLimitPremium
                } else {
                    it.characterLimitNotPremium
                }
            } ?: defaultValue
        } catch (e: Exception) {
            return defaultValue
        }


    }

    fun isIconPromotedItem(endpoint: Endpoint): Boolean {
        // A missing entry or a null flag counts as false.
        return getItemEndPointExtConfig(endpoint)?.isIconPromoted == true
    }

    fun isPromotedItem(endpoint: Endpoint): Boolean {
        return getItemEndPointExtConfig(endpoint)?.isPromoted == true
    }
}
