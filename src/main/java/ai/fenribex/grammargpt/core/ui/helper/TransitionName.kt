/*
 * Two enum constants, title and iconRight, kept in their lowercase spelling.
 */
package ai.fenribex.grammargpt.core.ui.helper

enum class TransitionName {
    title, iconRight
}
