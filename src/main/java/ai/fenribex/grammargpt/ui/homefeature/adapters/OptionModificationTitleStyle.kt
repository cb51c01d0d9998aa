/*
 * Declares two title style constants, START and CENTER, with no further behaviour.
 */
package ai.fenribex.grammargpt.ui.homefeature.adapters

enum class OptionModificationTitleStyle {
    START, CENTER;

}
