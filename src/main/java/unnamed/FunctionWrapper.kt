/*
 * Wraps one function-like object so that it can act as a change observer and also hand that object
 * back, with an integer kind recording which constructor built it. Each constructor fixes kind
 * from its argument's type, and every method switches on kind to cast the stored object back
 * before using it. onChanged forwards each value to the object's invoke, while equals and hashCode
 * defer to the wrapped object, so wrappers around the same function behave as equal.
 */
package unnamed

import ai.fenribex.grammargpt.feature.home.FeatureHomeEventHandler
import ai.fenribex.grammargpt.feature.home.newhome.EndpointSelectionListener
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseLoadObserver

class FunctionWrapper : ChangeObserver, FunctionProvider {
    /**
     * Set once by the constructor to a value from 0 to 8; kinds 0 and 1 share one argument type,
     * as do 4 and 5, and only kind 8 reaches the final else branches.
     */
    @JvmField
    val kind: Int

    /**
     * The wrapped object; each cast below assumes the type that the constructor paired with kind.
     */
    @JvmField
    val arg: Function1<*, *>

    constructor(function: MultiplexFunction1) {
        kind = 0
        arg = function
    }

    /**
     * Returns the wrapped object itself; the casts only retype it, so kinds 0 and 1, and likewise
     * 4 and 5, give the same result.
     */
    override fun getFunctionDelegate(): FunctionType {
        return when (kind) {
            0 -> arg as MultiplexFunction1
            1 -> arg as MultiplexFunction1
            2 -> arg as FeatureHomeEventHandler
            3 -> arg as EndpointSelectionListener
            4 -> arg as OnClickDispatcher
            5 -> arg as OnClickDispatcher
            6 -> arg as RephraseLoadObserver
            7 -> arg as FunctionDispatcher
            else -> arg as LambdaDispatcher
        }
    }

    /**
     * Passes the observed value, including null, unchanged to the wrapped object's invoke.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                (arg as MultiplexFunction1).invoke(value)
                return
            }

            1 -> {
                (arg as MultiplexFunction1).invoke(value)
                return
            }

            2 -> {
                (arg as FeatureHomeEventHandler).invoke(value)
                return
            }

            3 -> {
                (arg as EndpointSelectionListener).invoke(value)
                return
            }

            4 -> {
                (arg as OnClickDispatcher).invoke(value)
                return
            }

            5 -> {
                (arg as OnClickDispatcher).invoke(value)
                return
            }

            6 -> {
                (arg as RephraseLoadObserver).invoke(value)
                return
            }

            7 -> {
                (arg as FunctionDispatcher).invoke(value)
                return
            }

            else -> {
                (arg as LambdaDispatcher).invoke(value)
                return
            }
        }
    }

    /**
     * Only objects that are both a ChangeObserver and a FunctionProvider can be equal, and only
     * when their delegate equals the wrapped object; the other side's kind is never compared, so a
     * wrapper built with the Byte marker equals one built without it around the same function.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            0 -> if (other is ChangeObserver && other is FunctionProvider)
                (arg as MultiplexFunction1) == other.getFunctionDelegate() else false

            1 -> if (other is ChangeObserver && other is FunctionProvider)
                (arg as MultiplexFunction1) == other.getFunctionDelegate() else false

            2 -> if (other is ChangeObserver && other is FunctionProvider)
                (arg as FeatureHomeEventHandler) == other.getFunctionDelegate() else false

            3 -> if (other is ChangeObserver && other is FunctionProvider)
                (arg as EndpointSelectionListener) == other.getFunctionDelegate() else false

            4 -> if (other is ChangeObserver && other is FunctionProvider)
                (arg as OnClickDispatcher) == other.getFunctionDelegate() else false

            5 -> if (other is ChangeObserver && other is FunctionProvider)
                (arg as OnClickDispatcher) == other.getFunctionDelegate() else false

            6 -> if (other is ChangeObserver && other is FunctionProvider)
                (arg as RephraseLoadObserver) == other.getFunctionDelegate() else false

            7 -> if (other is ChangeObserver && other is FunctionProvider)
                (arg as FunctionDispatcher) == other.getFunctionDelegate() else false

            else -> if (other is ChangeObserver && other is FunctionProvider)
                (arg as LambdaDispatcher) == other.getFunctionDelegate() else false
        }
    }

    /**
     * Uses the wrapped object's hash so that it agrees with equals.
     */
    override fun hashCode(): Int {
        return when (kind) {
            0 -> (arg as MultiplexFunction1).hashCode()
            1 -> (arg as MultiplexFunction1).hashCode()
            2 -> (arg as FeatureHomeEventHandler).hashCode()
            3 -> (arg as EndpointSelectionListener).hashCode()
            4 -> (arg as OnClickDispatcher).hashCode()
            5 -> (arg as OnClickDispatcher).hashCode()
            6 -> (arg as RephraseLoadObserver).hashCode()
            7 -> (arg as FunctionDispatcher).hashCode()
            else -> (arg as LambdaDispatcher).hashCode()
        }
    }

    /**
     * The Byte value is ignored; it only selects this overload, which gives kind 1 instead of 0.
     */
    constructor(function: MultiplexFunction1, marker: Byte) {
        kind = 1
        arg = function
    }

    constructor(function: OnClickDispatcher) {
        kind = 4
        arg = function
    }

    /**
     * The marker works as above and gives kind 5 instead of 4.
     */
    constructor(function: OnClickDispatcher, marker: Byte) {
        kind = 5
        arg = function
    }

    constructor(function: FunctionDispatcher) {
        kind = 7
        arg = function
    }

    constructor(function: LambdaDispatcher) {
        kind = 8
        arg = function
    }

    constructor(function: FeatureHomeEventHandler) {
        kind = 2
        arg = function
    }

    constructor(function: EndpointSelectionListener) {
        kind = 3
        arg = function
    }

    constructor(function: RephraseLoadObserver) {
        kind = 6
        arg = function
    }
}
