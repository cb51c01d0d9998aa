package ai.fenribex.grammargpt.feature.keyboard.core

/** Preference keys of the keyboard settings, stored under the names the older settings helper uses. */
object KeyboardConstant {
    const val AUTO_CORRECT_KEYBOARD = "BOOLEAN_IS_AUTO_CORRECTION_KEYBOARD"
    const val HAPTIC_FEEDBACK = "BOOLEAN_IS_HAPTIC_FEEDBACK_KEYBOARD"
    const val DOUBLE_SPACE_PERIODS = "BOOLEAN_IS_DSPACE_PERIOD_KEYBOARD"
    const val EMOJI_SUGGESTIONS = "BOOLEAN_IS_SUGGEST_EMOJI"
    const val FIRST_TIME_SETUP_KEYBOARD = "BOOL_IS_FIRST_TIME_SETUP_KEYBOARD"
    const val AUTO_CAPITALIZATION = "BOOLEAN_IS_AUTO_CAPITALIZATION"
}
