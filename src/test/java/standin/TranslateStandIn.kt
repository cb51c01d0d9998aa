package standin

import ai.fenribex.speechtotext.token.AppCheckResult
import ai.fenribex.speechtotext.token.AuthPreferences
import java.io.File
import java.io.FileInputStream
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import unnamed.RemoteConfigs

/** The Google token service and the translation stand-in, joined to the app's Koin as the keyboard's translator reaches them. */
class TranslateStandIn : AutoCloseable {
    private val tls = File("target/translate-stand-in-tls")
    private val tokenServer = StandInProcess("stubs/speech/token_server.py", "0")
    private val translateServer = StandInProcess("stubs/translate/server.py", "0", "--dir", tls.path)

    /** Call once the app (and its Koin) has started. */
    fun joinApp() {
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"http://127.0.0.1:${tokenServer.port}/"}"""
        // The JVM's proxy setting routes HTTPS to translation.googleapis.com through the stand-in.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", translateServer.port.toString())
        // The App Check stand-in's tokens are not JWTs; the client trusts the stand-in's certificate.
        loadKoinModules(module {
            single<AuthPreferences> { AuthPreferences { kotlin.Result.success(AppCheckResult(appCheckJwt())) } }
            single(named("google_translate_okhttp")) { trustingClient() }
        })
    }

    override fun close() {
        RemoteConfigs.authServerConfig.served = ""
        listOf("https.proxyHost", "https.proxyPort").forEach { System.clearProperty(it) }
        tokenServer.close()
        translateServer.close()
    }

    private fun trustingClient(): OkHttpClient {
        val store = KeyStore.getInstance("PKCS12").apply { FileInputStream(File(tls, "trust.p12")).use { load(it, "changeit".toCharArray()) } }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
            .trustManagers.first() as X509TrustManager
        val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }
        return OkHttpClient.Builder().sslSocketFactory(ssl.socketFactory, trust).build()
    }
}
