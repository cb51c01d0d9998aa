/*
 * Reads the saved paraphrase specification setting from MimicStylePreferences as a string.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import unnamed.MimicStylePreferences

internal fun specificationString(): String =
    MimicStylePreferences.paraphraseSpecification()
