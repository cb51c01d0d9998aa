/*
 * Tells Gson to leave out any class or field that carries the GsonExcludeMarker or
 * GsonHiddenMarker annotation. Gson asks shouldSkipClass about types and shouldSkipField about
 * each field, and a true answer drops that element from the JSON. The variant picks a when branch,
 * but every branch runs the same two checks, so the result is the same for any variant value.
 */
package unnamed

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class AnnotationExclusionStrategy(val variant: Int) : ExclusionStrategy {

    /**
     * A class is skipped when either annotation lookup returns non-null, so a class with neither
     * marker gives false.
     */
    override fun shouldSkipClass(clazz: Class<*>): Boolean {
        return when (variant) {
            0 -> {
                clazz.getAnnotation(GsonExcludeMarker::class.java) != null ||
                    clazz.getAnnotation(GsonHiddenMarker::class.java) != null
            }
            1 -> {
                clazz.getAnnotation(GsonExcludeMarker::class.java) != null ||
                    clazz.getAnnotation(GsonHiddenMarker::class.java) != null
            }
            2 -> {
                clazz.getAnnotation(GsonExcludeMarker::class.java) != null ||
                    clazz.getAnnotation(GsonHiddenMarker::class.java) != null
            }
            else -> {
                clazz.getAnnotation(GsonExcludeMarker::class.java) != null ||
                    clazz.getAnnotation(GsonHiddenMarker::class.java) != null
            }
        }
    }

    /**
     * Applies the same rule to each field, using the annotations Gson reports for that field
     * through FieldAttributes; a field with neither marker is kept.
     */
    override fun shouldSkipField(fieldAttributes: FieldAttributes): Boolean {
        return when (variant) {
            0 -> {
                fieldAttributes.getAnnotation(GsonExcludeMarker::class.java) != null ||
                    fieldAttributes.getAnnotation(GsonHiddenMarker::class.java) != null
            }
            1 -> {
                fieldAttributes.getAnnotation(GsonExcludeMarker::class.java) != null ||
                    fieldAttributes.getAnnotation(GsonHiddenMarker::class.java) != null
            }
            2 -> {
                fieldAttributes.getAnnotation(GsonExcludeMarker::class.java) != null ||
                    fieldAttributes.getAnnotation(GsonHiddenMarker::class.java) != null
            }
            else -> {
                fieldAttributes.getAnnotation(GsonExcludeMarker::class.java) != null ||
                    fieldAttributes.getAnnotation(GsonHiddenMarker::class.java) != null
            }
        }
    }
}
