/*
 * Holds one select clause's registration: the owning select, the clause object, the register and
 * process functions, and a handle. Its mutable state and index fields are read by dispose to
 * release the clause.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

class SelectBuilderState {
    @JvmField
    val select: kotlinx.coroutines.selects.b
    @JvmField
    val clauseObject: Any?
    @JvmField
    val registerFunction: FunctionReferenceImpl
    @JvmField
    val processFunction: Function3<*, *, *>
    @JvmField
    val internalToken: SentinelValue
    @JvmField
    val handle: Listener
    @JvmField
    var state: Any? = null
    @JvmField
    var index: Int

    constructor(select: kotlinx.coroutines.selects.b, clauseObject: Any?, registerFunction: Function3<*, *, *>, processFunction: Function3<*, *, *>, internalToken: SentinelValue, handle: Listener, options: ClauseOptions) {
        this.select = select
        this.clauseObject = clauseObject
        // The cast throws ClassCastException if the register function is not a
        // FunctionReferenceImpl.
        this.registerFunction = registerFunction as FunctionReferenceImpl
        this.processFunction = processFunction
        this.internalToken = internalToken
        this.handle = handle
        index = -1
    }

    /**
     * A CancellableSegment state cancels slot index for select.a, and a DisposableHandle is
     * disposed. Null or any other state does nothing.
     */
    fun dispose() {
        val acquire: Any? = state
        if (acquire is CancellableSegment) {
            acquire.onCancellation(index, select.a)
        } else if (acquire is DisposableHandle) {
            acquire.dispose()
        }
    }
}
