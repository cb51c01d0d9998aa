/*
 * Holds one mutable Int that code can share and change.
 */
package unnamed

/**
 * A mutable [Int] holder.
 */
public class IntRef {
    @kotlin.jvm.JvmField
    public var element: Int = 0

    override fun toString(): String = "IntRef(element = $element)@" + hashCode().toString(16)
}
