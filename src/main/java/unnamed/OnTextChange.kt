/*
 * Event carrying the changed text, which may be null, plus an emptiness flag.
 */
package unnamed

data class OnTextChange(val text: String?, val isEmpty: Boolean) : NoOpBase()
