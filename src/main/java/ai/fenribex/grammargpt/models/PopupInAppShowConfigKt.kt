@file:JvmName("PopupInAppShowConfigKt")

package ai.fenribex.grammargpt.models

// A negative show count turns the keyboard promotion popup off
fun PopupInAppShowConfig.isPopupPromoteKeyboardDisabled() =
    this.timesShowPromoteKeyboard < 0
