/*
 * Maps each ParaphraseDialect to its display pieces, a flag emoji and a country-name string
 * resource. Both whens are exhaustive expressions over the enum with no else branch, so adding a
 * dialect stops compiling until each function gets a case.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect

/**
 * Maps [ParaphraseDialect] to a flag emoji string.
 */
fun ParaphraseDialect.toFlagEmoji(): String {
    return when (this) {
        ParaphraseDialect.EN_US -> "\uD83C\uDDFA\uD83C\uDDF8"
        ParaphraseDialect.EN_GB -> "\uD83C\uDDEC\uD83C\uDDE7"
        ParaphraseDialect.EN_CA -> "\uD83C\uDDE8\uD83C\uDDE6"
        ParaphraseDialect.EN_AU -> "\uD83C\uDDE6\uD83C\uDDFA"
        ParaphraseDialect.EN_IN -> "\uD83C\uDDEE\uD83C\uDDF3"
    }
}

/**
 * Maps [ParaphraseDialect] to a string resource for the label.
 */
fun ParaphraseDialect.toStringResId(): Int {
    // The case order differs from the emoji mapping, which has no effect because cases are matched
    // by value.
    return when (this) {
        ParaphraseDialect.EN_US -> R.string.united_states
        ParaphraseDialect.EN_GB -> R.string.united_kingdom
        ParaphraseDialect.EN_AU -> R.string.australia
        ParaphraseDialect.EN_CA -> R.string.canada
        ParaphraseDialect.EN_IN -> R.string.india
    }
}
