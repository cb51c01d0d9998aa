package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.speechtotext.token.AppCheckResult
import ai.fenribex.speechtotext.token.AuthPreferences
import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInProcess
import standin.served

/** The keyboard's translation as the app's Koin builds it: TranslateUseCase, the Google token manager on the auth server's address, the translation stand-in. */
@RunWith(RobolectricTestRunner::class)
class TranslateUseCaseKoinTest {
    private val tls = File("target/translate-stand-in-tls")
    private val tokenServer = StandInProcess("stubs/speech/token_server.py", "0")
    private val translateServer = StandInProcess("stubs/translate/server.py", "0", "--dir", tls.path)

    @After
    fun tearDown() {
        stopKoin()
        RemoteConfigs.authServerConfig.served = ""
        listOf("https.proxyHost", "https.proxyPort").forEach { System.clearProperty(it) }
        tokenServer.close()
        translateServer.close()
    }

    @Test
    fun appKoinTranslatesSpanishToEnglish() {
        RuntimeEnvironment.getApplication() as MainApplication
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"http://127.0.0.1:${tokenServer.port}/"}"""
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", translateServer.port.toString())
        // The App Check stand-in's local tokens are not JWTs; the token service's stand-in reads one as Firebase issues it.
        // The app's translation client trusts the stand-in's certificate as the JVM trust store setting would.
        loadKoinModules(module {
            single<AuthPreferences> { AuthPreferences { kotlin.Result.success(AppCheckResult(appCheckJwt())) } }
            single(named("google_translate_okhttp")) { trustingClient() }
        })

        val result = runBlocking { GlobalContext.get().get<TranslateUseCase>()(TextParams("Hola, buenos días.", "es", "en")) }
        assertEquals(TranslateResult("Hello, good morning.", "es", "en"), (result as Result.Success<*>).value)
    }

    private fun trustingClient(): OkHttpClient {
        val store = KeyStore.getInstance("PKCS12").apply { FileInputStream(File(tls, "trust.p12")).use { load(it, "changeit".toCharArray()) } }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
            .trustManagers.first() as X509TrustManager
        val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }
        return OkHttpClient.Builder().sslSocketFactory(ssl.socketFactory, trust).build()
    }

    private fun appCheckJwt(): String {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        return part("""{"alg":"none"}""") + "." + part("""{"sub":"test-device","exp":${System.currentTimeMillis() / 1000 + 600}}""") + ".sig"
    }
}

