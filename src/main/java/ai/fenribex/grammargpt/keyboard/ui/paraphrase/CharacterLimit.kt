/*
 * Looks up the rephrase character limit for premium or non-premium users through
 * EndpointConfigHelper.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import ai.fenribex.grammargpt.models.EndpointConfigHelper

internal fun characterLimit(isPremium: Boolean): Int =
    EndpointConfigHelper.characterLimitRephrase(isPremium)
