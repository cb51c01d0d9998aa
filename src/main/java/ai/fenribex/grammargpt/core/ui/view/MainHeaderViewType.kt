package ai.fenribex.grammargpt.core.ui.view

/** Which screen the main header is shown on. */
enum class MainHeaderViewType { HOME, KEYBOARD, SETTING, HISTORY }
