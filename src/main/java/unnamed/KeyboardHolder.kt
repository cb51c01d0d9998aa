package unnamed

import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME

/** The keyboard service that voice typing works in. */
class KeyboardHolder(val keyboard: KeyboardIME?)
