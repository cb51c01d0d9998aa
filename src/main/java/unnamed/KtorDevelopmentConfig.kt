package unnamed

/**
 * Reads the io.ktor.development system property once, at object initialization.
 */
object KtorDevelopmentConfig {

    public final val mode: Int

    init {
        mode = 0
        val property = System.getProperty("io.ktor.development")
        if (property != null) {
            java.lang.Boolean.parseBoolean(property)
        }
    }
}
