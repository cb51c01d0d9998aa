/*
 * A RephraseResult2 subtype carrying one text value, with data-class value equality.
 */
package unnamed

data class GrammarHumanizerApplyEvent constructor(
    val text: String
) : RephraseResult2() {
}
