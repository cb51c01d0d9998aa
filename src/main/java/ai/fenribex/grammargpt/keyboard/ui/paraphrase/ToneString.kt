/*
 * Reads the saved paraphrase tone setting from MimicStylePreferences as a string.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase

import unnamed.MimicStylePreferences

internal fun toneString(): String =
    MimicStylePreferences.paraphraseTone()
