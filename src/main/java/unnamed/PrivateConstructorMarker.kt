/*
 * A class with no members whose private constructor stops code outside it from creating instances.
 */
package unnamed

@Suppress("unused")
class PrivateConstructorMarker private constructor()
