package unnamed

import ai.fenribex.grammargpt.databinding.ViewKeyboardTopBarBinding

/** A state of the keyboard's top bar: binding it shows the views that state uses. */
interface KeyboardBinder {
    fun bind(binding: ViewKeyboardTopBarBinding)
}
