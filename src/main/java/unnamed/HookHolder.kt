// SuspendLambda is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Pairs a hook with an optional suspend block, and block may be null.
 */
class HookHolder(
    val hook: ContentResolvedHook,
    val block: SuspendLambda?,
)
