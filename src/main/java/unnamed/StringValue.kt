/*
 * Grammar subtype that carries one immutable string.
 */
package unnamed

class StringValue(val value: String) : Grammar()
