/*
 * Looks up a RegenerateAction by exact, case-sensitive name, returning null when nothing matches.
 */
package unnamed

import ai.fenribex.grammargpt.core.ads.model.RegenerateAction

fun findByName(name: String): RegenerateAction? {
    return RegenerateAction.values().firstOrNull { it.name == name }
}
