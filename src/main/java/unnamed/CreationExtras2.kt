/*
 * Holds an insertion-ordered map of extras and defines equality, hashing and text purely from that
 * map's contents.
 */
package unnamed

import java.util.LinkedHashMap

abstract class CreationExtras2 {
    val extras: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    final override fun equals(other: Any?) = other is CreationExtras2 && extras == other.extras
    final override fun hashCode() = extras.hashCode()
    final override fun toString() = "CreationExtras(extras=$extras)"
}
