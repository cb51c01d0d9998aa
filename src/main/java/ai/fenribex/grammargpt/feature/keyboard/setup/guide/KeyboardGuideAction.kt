package ai.fenribex.grammargpt.feature.keyboard.setup.guide

/** What the user did on the setup guide; KeyboardViewModel.dispatchGuideAction handles each. */
sealed interface KeyboardGuideAction {
    data object Primary : KeyboardGuideAction
    data object Skip : KeyboardGuideAction
    data object Continue : KeyboardGuideAction
    data object Dismiss : KeyboardGuideAction
    data object Retry : KeyboardGuideAction
    data object Refresh : KeyboardGuideAction
    data object WindowFocus : KeyboardGuideAction
}

/** One-off events from the guide's view model to its screen. */
sealed interface KeyboardGuideEvent {
    data object Enable : KeyboardGuideEvent
    data object Switch : KeyboardGuideEvent
    data object Skip : KeyboardGuideEvent
    data object Completed : KeyboardGuideEvent
    data object Dismiss : KeyboardGuideEvent
}
