package unnamed

/** The keyboard-setup screen's events (TrackSkipKeyboard, NoOpHandler), as their collector takes them. */
interface ComposableCallback
