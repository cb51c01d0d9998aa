/*
 * Bundles an instance with reflective function references; only logEventFn is required.
 */
package unnamed

import kotlin.reflect.KFunction

data class PlatformHandle(
    val instance: Any,
    val logEventFn: KFunction<*>,
    val adRevenueFn: KFunction<*>?,
    val onPauseFn: KFunction<*>?,
    val onResumeFn: KFunction<*>?
)
