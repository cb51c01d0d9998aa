/*
 * Starts two local Python server processes: one issues tokens and the other answers translation
 * requests over TLS. HTTPS is routed to the translation server through the JVM's proxy properties.
 * Each translate call builds the whole chain fresh: a Retrofit token service, an App Check
 * provider returning a locally built unsigned JWT, GoogleServiceTokenManager,
 * GoogleTranslateApiImpl with an OkHttp client that trusts the server's certificate, the
 * repository, and TranslateUseCase. Servers and proxy properties are set up and torn down around
 * every test, so each test gets new processes.
 */
package unnamed

import ai.fenribex.grammargpt.data.api.GoogleTranslateApiImpl
import ai.fenribex.grammargpt.data.api.SameLanguagePairException
import ai.fenribex.grammargpt.data.repository.GoogleTranslateRepositoryImpl
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.speechtotext.token.AppCheckResult
import ai.fenribex.speechtotext.token.AuthPreferences
import ai.fenribex.speechtotext.token.GoogleServiceTokenManager
import ai.fenribex.speechtotext.token.GoogleTokenService
import android.app.Application
import android.util.Base64
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Type
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Converter
import retrofit2.Retrofit
import standin.StandInProcess

/** The keyboard's translate request: TranslateUseCase -> Google Translate repository and API -> the translation stand-in (apertium). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TranslateUseCaseTest {
    /**
     * The translation server is given this directory through --dir, and trustingClient reads
     * trust.p12 from it.
     */
    private val tls = File("target/translate-stand-in-tls")
    private lateinit var tokenServer: StandInProcess
    private lateinit var translateServer: StandInProcess

    @Before
    fun setUp() {
        tokenServer = StandInProcess("stubs/speech/token_server.py", "0")
        translateServer = StandInProcess("stubs/translate/server.py", "0", "--dir", tls.path)
        // The JVM's proxy setting routes HTTPS to translation.googleapis.com through the stand-in.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", translateServer.port.toString())
    }

    @After
    fun tearDown() {
        // The proxy properties are cleared so later tests in the same JVM connect directly.
        listOf("https.proxyHost", "https.proxyPort").forEach { System.clearProperty(it) }
        tokenServer.close()
        translateServer.close()
    }

    private fun translate(text: String, target: String, source: String? = null): Result<*>? {
        val tokenService = Retrofit.Builder().baseUrl("http://127.0.0.1:${tokenServer.port}/")
            .addConverterFactory(GsonBodyConverter).build().create(GoogleTokenService::class.java)
        // The App Check provider always succeeds with a freshly built JWT. Result2 is
        // kotlin.Result, aliased apart from the domain Result.
        val appCheck = AuthPreferences { Result2.success(AppCheckResult(appCheckJwt())) }
        val api = GoogleTranslateApiImpl(TranslateConfig(), GoogleServiceTokenManager(appCheck, tokenService), trustingClient())
        return runBlocking { TranslateUseCase(GoogleTranslateRepositoryImpl(api))(TextParams(text, source, target)) }
    }

    @Test
    fun translatesEnglishToSpanishDetectingTheSource() {
        val result = translate("Hello, this is a good day.", "es") as Result.Success<*>
        val translated = result.value as TranslateResult
        // The translated text is the assertion message, so a mismatch shows what came back. Only
        // its start is checked.
        assertTrue(translated.translatedText, translated.translatedText.startsWith("Hola, esto es un día bueno"))
        assertEquals("en", translated.sourceLanguage)
        assertEquals("es", translated.targetLanguage)
    }

    @Test
    fun translatesSpanishToEnglishWithTheGivenSource() {
        val translated = (translate("Hola, buenos días.", "en", "es") as Result.Success<*>).value as TranslateResult
        assertEquals(TranslateResult("Hello, good morning.", "es", "en"), translated)
    }

    @Test
    fun sameLanguageAndEmptyTextFail() {
        val same = translate("Hello my friend", "en") as Result.Failure
        // English text with target "en" fails with SameLanguagePairException. The error's toString
        // becomes the failure message.
        assertTrue(same.error.toString(), same.error is SameLanguagePairException)
        val empty = translate("", "es") as Result.Failure
        assertEquals("Empty translation response", empty.error.message)
    }

    /** The app's client trusts the stand-in's certificate as the JVM trust store setting would. */
    private fun trustingClient(): OkHttpClient {
        val store = KeyStore.getInstance("PKCS12").apply { FileInputStream(File(tls, "trust.p12")).use { load(it, "changeit".toCharArray()) } }
        // The first trust manager of a factory built over that store is used both in the
        // SSLContext and alongside the socket factory, as OkHttp needs both.
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
            .trustManagers.first() as X509TrustManager
        val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }
        return OkHttpClient.Builder().sslSocketFactory(ssl.socketFactory, trust).build()
    }

    private fun appCheckJwt(): String {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        // Expiry is ten minutes ahead in Unix seconds, so the token is still valid during the
        // test.
        val exp = System.currentTimeMillis() / 1000 + 600
        // An unsigned token: a header with alg none, a payload with subject and expiry, and a
        // literal "sig" third part. Each encoded part is URL-safe Base64 without padding or line
        // breaks.
        return part("""{"alg":"none"}""") + "." + part("""{"sub":"test-device","exp":$exp}""") + ".sig"
    }

    /**
     * A minimal Retrofit converter: it decodes every response body with Gson into the declared
     * type and closes the body. It offers no request body converter.
     */
    private object GsonBodyConverter : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
            Converter<ResponseBody, Any> { body -> body.use { Gson().fromJson(it.charStream(), type) } }
    }
}

private typealias Result2<T> = kotlin.Result<T>
