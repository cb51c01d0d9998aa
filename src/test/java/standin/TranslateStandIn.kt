package standin

import unnamed.RemoteConfigs

/**
 * The Google token service and the translation stand-in, reached as the keyboard's translator reaches
 * them through the app's own Koin: the token service's address served as remote config's, and the
 * JVM's proxy and trust store settings for translation.googleapis.com.
 */
class TranslateStandIn : AutoCloseable {
    private val tokenServer = StandInProcess("stubs/speech/token_server.py", "0")
    private val translateServer = StandInProcess("stubs/translate/server.py", "0")
    private val settings = mapOf(
        "https.proxyHost" to "127.0.0.1",
        "https.proxyPort" to translateServer.port.toString(),
        "javax.net.ssl.trustStore" to translateServer.value("truststore"),
        "javax.net.ssl.trustStorePassword" to "changeit",
        "javax.net.ssl.trustStoreType" to "PKCS12",
    )

    /** Call once the app (and its Koin) has started. */
    fun joinApp() {
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"http://127.0.0.1:${tokenServer.port}/"}"""
        settings.forEach { (key, value) -> System.setProperty(key, value) }
    }

    override fun close() {
        RemoteConfigs.authServerConfig.served = ""
        settings.keys.forEach { System.clearProperty(it) }
        tokenServer.close()
        translateServer.close()
    }
}
