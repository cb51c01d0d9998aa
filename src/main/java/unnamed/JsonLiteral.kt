/*
 * Represents a JSON primitive by its text and whether that text is a string; the inline descriptor
 * is only validated, never used. Equality, hashing and printing all rely on isString and content.
 */
package unnamed

import java.io.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonPrimitive

internal class JsonLiteral(
    body: Serializable,
    override val isString: Boolean,
    private val coerceToInlineType: SerialDescriptor?
) : JsonPrimitive() {

    override val content: String = body.toString()

    init {
        // A non-inline descriptor makes construction fail with IllegalArgumentException.
        require(coerceToInlineType == null || coerceToInlineType.isInline)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // coerceToInlineType is ignored here, so "1" as a string and "1" as a number are unequal.
        if (other == null || this::class != other::class) return false

        other as JsonLiteral

        if (isString != other.isString) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isString.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        // Strings print quoted via printQuoted, while other literals print content unchanged, e.g.
        // 42.
        if (isString) {
            val sb = StringBuilder()
            sb.printQuoted(content)
            return sb.toString()
        }

        return content
    }
}
