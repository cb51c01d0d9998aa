/*
 * Highlights errorItem among errors in the input content, and does nothing when any view is null.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import unnamed.GrammarError

fun FeatureHomeV2Fragment.scrollToErrorAction(errorItem: GrammarError, errors: List<GrammarError>) {
    binding?.featureInput?.content?.let {
        highlightMatches(errorItem, errors, it)
    }
}
