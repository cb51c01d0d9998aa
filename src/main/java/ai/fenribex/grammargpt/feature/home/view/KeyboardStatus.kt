package ai.fenribex.grammargpt.feature.home.view

/** The keyboard's state on the home screen, with the constants its callers name. */
enum class KeyboardStatus { SETUP, OFF, ON }
