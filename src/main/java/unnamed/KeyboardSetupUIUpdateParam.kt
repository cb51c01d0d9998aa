/*
 * Bundles the keyboard setup screen binding and its two status view bindings, any of which may be
 * null, with flags for first-time setup and keyboard v2.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupBinding
import ai.fenribex.grammargpt.databinding.ViewKeyboardStatusV1Binding
import ai.fenribex.grammargpt.databinding.ViewKeyboardStatusV2Binding

data class KeyboardSetupUIUpdateParam(
        val binding: FragmentKeyboardSetupBinding?,
        val v1Status: ViewKeyboardStatusV1Binding?,
        val v2Status: ViewKeyboardStatusV2Binding?,
        val firstTimeSetupKeyboard: Boolean,
        val isKeyboardV2Enabled:Boolean,
)
