package unnamed

/** Marks a keyboard service that follows the keyboard's state (ready, shown, changed). */
interface KeyboardStateListener
