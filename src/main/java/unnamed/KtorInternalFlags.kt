package unnamed

/**
 * True when the `io.ktor.internal.disable.sfg` system property is set to "true".
 */
internal object KtorInternalFlags {
    /**
     * Read once when the object initializes; later property changes are ignored.
     */
    val sfgDisabled: Boolean = System.getProperty("io.ktor.internal.disable.sfg") == "true"
}
