/*
 * Declares three keyboard button constants, TURN_ON, SWITCH and FINISH, and nothing more.
 */
package ai.fenribex.grammargpt.ui.keyboard.items

enum class KeyboardButton {
    TURN_ON, SWITCH, FINISH;
}
