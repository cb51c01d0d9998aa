package unnamed

/**
 * A MIME type such as "text/html": a content type, a content subtype and optional parameters.
 */
public class MediaType2(
    public val contentType: String,
    parameters: List<HeaderValueParam>,
    public val contentSubtype: String,
    content: String
) : ContentTypeBase(content, parameters) {

    public constructor(contentType: String, contentSubtype: String) : this(contentType, contentSubtype, emptyList())

    public constructor(contentType: String, contentSubtype: String, parameters: List<HeaderValueParam>) :
        this(contentType, parameters, contentSubtype, contentType + "/" + contentSubtype)

    /**
     * Type and subtype compare case-insensitively, while parameters must be equal exactly.
     * hashCode lowercases both names so that equal values hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is MediaType2 &&
                contentType.equals(other.contentType, ignoreCase = true) &&
                contentSubtype.equals(other.contentSubtype, ignoreCase = true) &&
                parameters == other.parameters
    }

    override fun hashCode(): Int {
        var result = contentType.lowercase().hashCode()
        result += 31 * result + contentSubtype.lowercase().hashCode()
        result += 31 * parameters.hashCode()
        return result
    }

    public companion object {
        /**
         * Not a real media type; it matches any content type and content subtype.
         */
        @JvmField
        public val WILDCARD: MediaType2 = MediaType2("*", "*")
    }
}
