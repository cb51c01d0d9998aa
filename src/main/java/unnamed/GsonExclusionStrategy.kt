package unnamed

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.annotations.Expose

/**
 * Skips the fields whose [Expose] turns them off: kind 0 when writing (serialize = false), kind 1
 * when reading (deserialize = false). Fields without the annotation are kept.
 */
class GsonExclusionStrategy(private val kind: Int) : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean {
        val expose = f.getAnnotation(Expose::class.java) ?: return false
        return if (kind == 0) !expose.serialize else !expose.deserialize
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
}
