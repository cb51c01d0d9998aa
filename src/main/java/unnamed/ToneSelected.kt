/*
 * A LanguageSuperState variant carrying a single EmailToneOption.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.email.EmailToneOption

data class ToneSelected(
    val tone: EmailToneOption
) : LanguageSuperState()
