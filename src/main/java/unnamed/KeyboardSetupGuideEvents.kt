package unnamed

/** What the keyboard setup screen reports to KeyboardSetupViewModel.onAction. */
enum class KeyboardSetupAction { Advance, Back, Next, Continue, WindowFocusChanged, Resume, Pause }

/** One-off events of KeyboardSetupViewModel.guideEvent. */
sealed interface GuideEvent

sealed interface GuideNavigation : GuideEvent {
    data object None : GuideNavigation
    data object Back : GuideNavigation
    data object Enable : GuideNavigation
    data object Switch : GuideNavigation
}

sealed interface GuideStateUpdate : GuideEvent {
    data object RefreshWindowFocus : GuideStateUpdate
}
