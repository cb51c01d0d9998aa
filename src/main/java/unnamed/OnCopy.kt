/*
 * Holds copied text as a NoOpBase subclass with value equality.
 */
package unnamed

data class OnCopy(val text: String) : NoOpBase()
