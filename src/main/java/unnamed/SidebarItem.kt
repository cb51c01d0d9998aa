package unnamed

/** The entries of the main screen's sidebar, in display order. */
enum class SidebarItem {
    WRITING, AI_DETECTOR, HUMANIZER, AI_KEYBOARD, HISTORY, SETTINGS
}
