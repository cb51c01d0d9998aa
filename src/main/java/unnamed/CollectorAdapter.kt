/*
 * Adapts one of two targets to a FlowCollector, chosen by kind. Kind 0 forwards each emitted value
 * to an AsyncImagePainter's updateState; any other kind passes it as an Int to a one-argument
 * function. Equality and hashing go through getFunctionDelegate, so two adapters describing the
 * same function on the same target compare equal.
 */
package unnamed

import coil.compose.AsyncImagePainter
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

// Flow collector backed by a function reference; kind selects the wrapped target.
class CollectorAdapter(private val target: Any, private val kind: Int) : FlowCollector<Any?>, FunctionAdapter {
    /**
     * A new reference object is built on every call, so equals and hashCode rely on the
     * reference's own equality rather than identity.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> AdaptedFunctionReference(
            2,
            target as AsyncImagePainter,
            AsyncImagePainter::class.java,
            "updateState",
            "updateState(Lcoil/compose/AsyncImagePainter\$State;)V",
            4,
        )
        else -> FunctionReferenceImpl(
            2,
            target as Function1<*, *>,
            CollectIntBlock::class.java,
            "suspendConversion0",
            "invokeSuspend\$suspendConversion0(Lkotlin/jvm/functions/Function1;ILkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0,
        )
    }

    /**
     * For kind 0 the value must be an AsyncImagePainter.State, otherwise any Number, or the cast
     * throws ClassCastException; toInt truncates, so 2.9 arrives as 2.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (target as AsyncImagePainter).updateState(value as AsyncImagePainter.State)
            else -> (target as Function1<Int, *>).invoke((value as Number).toInt())
        }
    }

    /**
     * Accepts any collector that is also a FunctionAdapter, not only this class, as long as its
     * delegate is equal.
     */
    override fun equals(other: Any?): Boolean =
        other is FlowCollector<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
