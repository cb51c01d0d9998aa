/*
 * Reads the io.ktor.development system property once, when the object is initialized: mode is 1 if
 * the property parses as true and 0 otherwise, including when it is absent.
 */
package unnamed

object KtorDevelopmentConfig {

    public final val mode: Int

    init {
        val property = System.getProperty("io.ktor.development")
        if (property != null) {
            mode = if (java.lang.Boolean.parseBoolean(property)) 1 else 0
        } else {
            mode = 0
        }
    }
}
