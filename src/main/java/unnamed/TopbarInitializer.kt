package unnamed

import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2Binding

/** One state of the V2 keyboard's top bar: binding it shows that state's layer and hides the others. */
interface TopbarInitializer {
    fun bind(topbar: LayoutKeyboardTopbarV2Binding)
}
