package unnamed

/** Listener of the keyboard's action button (KeyboardActionView). */
interface ActionListener
