/*
 * Holds a single-element array of KProperty references created through
 * Reflection.factory.property2.
 */
package unnamed

import kotlin.jvm.internal.PropertyReference2Impl
import kotlin.reflect.KProperty

object PropertyDelegates {
    @JvmField
    val properties: Array<KProperty<*>> = arrayOf(
            Reflection.factory.property2(PropertyReference2Impl(PropertyDelegates::class.java))
    )
}
