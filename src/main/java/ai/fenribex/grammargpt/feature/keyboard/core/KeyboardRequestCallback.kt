package ai.fenribex.grammargpt.feature.keyboard.core

import unnamed.KeyboardRequestParams

/** Receives the request states a tool panel reports to the keyboard. */
typealias KeyboardRequestCallback = (KeyboardRequestParams) -> Unit

/** The same callback for panels that work on the text in place (translate). */
typealias InlineProcessingCallback = KeyboardRequestCallback
