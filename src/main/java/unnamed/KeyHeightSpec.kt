package unnamed

/** The key height that KeyboardLayout takes from the keyboard settings. */
typealias KeyHeightSpec = KeyboardConfig
