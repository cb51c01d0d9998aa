/*
 * Holds work constraints as immutable values: a network type, four device-state flags, two
 * content-trigger delays and a set of content URI triggers, each with a default, so Constraints()
 * carries only defaults. equals, hashCode and toString each cover all eight properties, so two
 * instances built from the same values compare equal and hash alike.
 */
package unnamed

import androidx.work.NetworkType

/**
 * Contains
 *
 * - the required [androidx.work.NetworkType] described by [requiredNetworkType]
 *
 * - parameters defining device's state described by [requiresCharging], [requiresDeviceIdle],
 * [requiresBatteryNotLow], and [requiresStorageNotLow].
 *
 * - a set of content URIs to be monitored described by [contentUriTriggers], and
 * - the delay for content URI triggers represented by [contentTriggerUpdateDelayMillis] and [contentTriggerMaxDelayMillis].
 */
class Constraints(
    val requiredNetworkType: NetworkType = NetworkType.NOT_REQUIRED,
    val requiresCharging: Boolean = false,
    val requiresDeviceIdle: Boolean = false,
    val requiresBatteryNotLow: Boolean = false,
    val requiresStorageNotLow: Boolean = false,
    val contentTriggerUpdateDelayMillis: Long = -1,
    val contentTriggerMaxDelayMillis: Long = -1,
    val contentUriTriggers: Set<*> = emptySet<Any?>()
) {
  /**
   * The copy passes the same contentUriTriggers set instance, so both objects refer to one set.
   */
  constructor(other: Constraints) :
    this(
      other.requiredNetworkType,
      other.requiresCharging,
      other.requiresDeviceIdle,
      other.requiresBatteryNotLow,
      other.requiresStorageNotLow,
      other.contentTriggerUpdateDelayMillis,
      other.contentTriggerMaxDelayMillis,
      other.contentUriTriggers
    )

  val hasContentUriTriggers: Boolean
    get() = contentUriTriggers.isNotEmpty()

  /**
   * Requiring the exact same runtime class keeps equality symmetric; the set is compared with Set
   * equality, so order inside it does not matter.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false
    val that = other as Constraints
    if (requiresCharging != that.requiresCharging) return false
    if (requiresDeviceIdle != that.requiresDeviceIdle) return false
    if (requiresBatteryNotLow != that.requiresBatteryNotLow) return false
    if (requiresStorageNotLow != that.requiresStorageNotLow) return false
    if (contentTriggerUpdateDelayMillis != that.contentTriggerUpdateDelayMillis) return false
    if (contentTriggerMaxDelayMillis != that.contentTriggerMaxDelayMillis) return false
    return if (requiredNetworkType != that.requiredNetworkType) false else contentUriTriggers == that.contentUriTriggers
  }

  /**
   * Each Long is folded by xor-ing its high and low 32 bits, and the same fields as in equals feed
   * the hash, so equal instances always hash alike.
   */
  override fun hashCode(): Int {
    var result = requiredNetworkType.hashCode()
    result = 31 * result + (if (requiresCharging) 1 else 0)
    result = 31 * result + if (requiresDeviceIdle) 1 else 0
    result = 31 * result + if (requiresBatteryNotLow) 1 else 0
    result = 31 * result + if (requiresStorageNotLow) 1 else 0
    result = 31 * result + (contentTriggerUpdateDelayMillis xor contentTriggerUpdateDelayMillis.ushr(32)).toInt()
    result = 31 * result + (contentTriggerMaxDelayMillis xor contentTriggerMaxDelayMillis.ushr(32)).toInt()
    result = 31 * result + contentUriTriggers.hashCode()
    return result
  }

  /**
   * The text ends with ", }" after the last property.
   */
  override fun toString(): String {
    return "Constraints{" +
      "requiredNetworkType=" + requiredNetworkType +
      ", requiresCharging=" + requiresCharging +
      ", requiresDeviceIdle=" + requiresDeviceIdle +
      ", requiresBatteryNotLow=" + requiresBatteryNotLow +
      ", requiresStorageNotLow=" + requiresStorageNotLow +
      ", contentTriggerUpdateDelayMillis=" + contentTriggerUpdateDelayMillis +
      ", contentTriggerMaxDelayMillis=" + contentTriggerMaxDelayMillis +
      ", contentUriTriggers=" + contentUriTriggers +
      ", " +
      '}'.toString()
  }

  /**
   * Any Constraints built with no arguments equals none, because equality is by value.
   */
  companion object {
    /**
     * A [Constraints] object that is comprised of the default values for each of the
     * constraint fields.
     */
    @JvmField
    val none = Constraints()
  }
}
