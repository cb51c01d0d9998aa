/*
 * Enumerates four keyboard action states: LOADING, REQUEST, VOICE and VOICING.
 */
package ai.fenribex.grammargpt.feature.keyboard.view

enum class KeyboardActionState {
    LOADING, REQUEST, VOICE, VOICING
}
