/*
 * Describes a non-reified type parameter named PluginConfigT, with the variance it is given and an
 * upper bound of Any?. Two instances are equal when their classifiers match, and toString puts in
 * or out before the name.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVariance
import kotlin.reflect.typeOf

class PluginConfigTypeParameter(
  private val classifier: KClass<*>?,
  override val variance: KVariance,
) : KTypeParameter {

  companion object {
    private fun toString(typeParameter: KTypeParameter): String = buildString {
      when (typeParameter.variance) {
        KVariance.INVARIANT -> {}
        KVariance.IN -> append("in ")
        KVariance.OUT -> append("out ")
      }
      append(typeParameter.name)
    }
  }

  @Volatile
  private var bounds: List<KType>? = null

  override val name: String
    get() = "PluginConfigT"

  override val upperBounds: List<KType>
    get() {
      // Bounds are built on first read and cached. Concurrent first reads may each build a list,
      // but the lists are equal, and @Volatile publishes whichever one is written.
      return bounds
        ?: listOf(typeOf<Any?>())
          .also { created -> bounds = created }
    }

  override val isReified: Boolean
    get() = false

  override fun equals(other: Any?): Boolean = other is PluginConfigTypeParameter && classifier == other.classifier && name == other.name

  override fun hashCode(): Int = classifier.hashCode() * 31 + name.hashCode()

  override fun toString(): String = Companion.toString(this)
}
