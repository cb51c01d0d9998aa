package unnamed

import ai.fenribex.grammargpt.core.common.model.TranslateLanguage

/** A tap on a translate language row; null is the auto-detect row. */
typealias LanguageClickCallback = (TranslateLanguage?) -> Unit
