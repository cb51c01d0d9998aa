/*
 * Holds one reflected property reference, built through ReflectionAccess.factory.property2 for
 * PropertyRefs.
 */
package unnamed

import kotlin.jvm.internal.PropertyReference2Impl
import kotlin.reflect.KProperty

object PropertyRefs {

  @JvmField
  val PROPERTIES: Array<KProperty<*>> = arrayOf(
        ReflectionAccess.factory.property2(PropertyReference2Impl(PropertyRefs::class.java)),
  )
}
