/*
 * Reads the saved paraphrase length setting from MimicStylePreferences as a string.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import unnamed.MimicStylePreferences

internal fun lengthString(): String =
    MimicStylePreferences.paraphraseLength()
