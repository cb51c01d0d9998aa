/*
 * Pairs a mutex value with a Subscriber that can be assigned later.
 */
package unnamed

import kotlinx.coroutines.sync.a

internal data class Dependency(val mutex: a, var subscriber: Subscriber? = null)
