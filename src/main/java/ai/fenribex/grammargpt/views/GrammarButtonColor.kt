/*
 * Two button color choices, GREEN and BLUE, as enum constants.
 */
package ai.fenribex.grammargpt.views

enum class GrammarButtonColor {
    GREEN, BLUE
}
