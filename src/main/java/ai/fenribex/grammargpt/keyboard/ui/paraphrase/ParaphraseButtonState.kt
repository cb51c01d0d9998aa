/*
 * Three constants, PARAPHRASE, PASTE_RESULT and LOADING, with no fields or methods.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase

enum class ParaphraseButtonState {
    PARAPHRASE,
    PASTE_RESULT,
    LOADING;
}
