package ai.fenribex.grammargpt.feature.keyboard.setup.guide

import ai.fenribex.grammargpt.R

/**
 * The steps of the keyboard setup guide, in order; [value] is the step's position (the step label
 * counts ENABLE and SWITCH). A description of -1 means the step has none.
 */
enum class KeyboardSetupGuideStep(
    val value: Int,
    val titleResId: Int,
    val actionResId: Int,
    val imageResId: Int,
    val descriptionResId: Int,
) {
    INTRO(0, R.string.keyboard_setup_intro_title, R.string.set_up_keyboard_action, R.drawable.ob_keyboard_page_0, R.string.keyboard_setup_intro_desc),
    ENABLE(1, R.string.turn_on_grammar_keyboard, R.string.turn_on_grammar_keyboard_action, R.drawable.ob_keyboard_page_1, R.string.turn_on_grammar_keyboard_desc),
    SWITCH(2, R.string.switch_to_grammar_keyboard, R.string.switch_to_grammar_keyboard_action, R.drawable.ob_keyboard_page_2, -1),
    ACTIVE(3, R.string.grammar_keyboard_is_active, R.string.get_started, R.drawable.ob_keyboard_page_3, R.string.grammar_keyboard_is_active_desc),
}
