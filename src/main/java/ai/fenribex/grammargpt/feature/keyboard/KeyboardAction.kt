package ai.fenribex.grammargpt.feature.keyboard

/** An action tapped on the keyboard's strip or menu, as analytics names it. */
enum class KeyboardAction(val value: String) {
    TRANSLATE("translate"),
}
