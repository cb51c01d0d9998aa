/*
 * Starts two local helper processes: one answers token requests over plain HTTP, the other answers
 * translation calls over TLS. The JVM's HTTPS proxy is pointed at the second, so the translate
 * API's requests land there. Each test builds the view model by hand from a Retrofit token
 * service, an App Check result holding a locally built JWT, and an OkHttp client that trusts only
 * the store read from the TLS directory. The model's requests finish on the main dispatcher, so
 * awaitLoaded pumps the Robolectric main looper until loading ends. The cases are a translation, a
 * same-language pair and blank input.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.translate

import ai.fenribex.grammargpt.data.api.GoogleTranslateApiImpl
import ai.fenribex.grammargpt.data.repository.GoogleTranslateRepositoryImpl
import ai.fenribex.speechtotext.token.AppCheckResult
import ai.fenribex.speechtotext.token.AuthPreferences
import ai.fenribex.speechtotext.token.GoogleServiceTokenManager
import ai.fenribex.speechtotext.token.GoogleTokenService
import android.os.Looper
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Type
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Converter
import retrofit2.Retrofit
import standin.StandInProcess
import unnamed.TranslateConfig
import unnamed.TranslateUseCase

/** The keyboard's translate panel model: typed text -> TranslateUseCase -> the translation stand-in -> the panel's state. */
@RunWith(RobolectricTestRunner::class)
class TranslateKeyboardViewModelTest {
    /**
     * This path is relative to the working directory. It is passed to the translation process with
     * --dir, and trustingClient later reads trust.p12 from it.
     */
    private val tls = File("target/translate-stand-in-tls")
    private lateinit var tokenServer: StandInProcess
    private lateinit var translateServer: StandInProcess

    @Before
    fun setUp() {
        // Runs tasks already queued on the main looper before the helper processes start.
        shadowOf(Looper.getMainLooper()).idle()
        tokenServer = StandInProcess("stubs/speech/token_server.py", "0")
        translateServer = StandInProcess("stubs/translate/server.py", "0", "--dir", tls.path)
        // The JVM's proxy setting routes HTTPS to translation.googleapis.com through the stand-in.
        System.setProperty("https.proxyHost", "127.0.0.1")
        // Both the proxy port here and the token base URL come from each process's port property.
        System.setProperty("https.proxyPort", translateServer.port.toString())
    }

    @After
    fun tearDown() {
        // The proxy properties are cleared before the processes close, so no later test sends
        // HTTPS to a closed port.
        listOf("https.proxyHost", "https.proxyPort").forEach { System.clearProperty(it) }
        tokenServer.close()
        translateServer.close()
        stopKoin() // the MainApplication this test runs under started its container
    }

    @Test
    fun translatesTheTypedSentenceIntoTheChosenLanguage() {
        val viewModel = viewModel()
        viewModel.translate("Hello, this is a good day.", "es", "en")
        // Loading is already true when translate returns, before the looper is pumped, so the
        // request has not completed inline.
        assertTrue(viewModel.uiState.value.isLoading)
        awaitLoaded(viewModel)

        val state = viewModel.uiState.value
        assertEquals(null, state.error)
        assertTrue(state.result?.translatedText, state.result!!.translatedText.startsWith("Hola, esto es un día bueno"))
        // The call passed ("es", "en"), and the state ends with source "en" and target "es": the
        // second argument becomes the source and the first the target.
        assertEquals("en", state.sourceLanguage)
        assertEquals("es", state.targetLanguage)
    }

    @Test
    fun textAlreadyInTheTargetLanguageIsShownAsTyped() {
        val viewModel = viewModel()
        viewModel.translate("Hello, this is a good day.", "es", "en")
        awaitLoaded(viewModel)
        // Spanish into Spanish: the API answers "same language pair", and the panel shows this text, not the last translation.
        viewModel.translate("El perro es grande.", "es", "es")
        awaitLoaded(viewModel)
        assertEquals("El perro es grande.", viewModel.uiState.value.result?.translatedText)
    }

    @Test
    fun anEmptyFieldSendsNothing() {
        val viewModel = viewModel()
        // Whitespace-only text leaves no loading and no result even without pumping the looper, so
        // blank input is dropped before any request is made.
        viewModel.translate("   ", "es", "en")
        assertFalse(viewModel.uiState.value.isLoading)
        assertEquals(null, viewModel.uiState.value.result)
    }

    private fun viewModel(): TranslateKeyboardViewModel {
        // The token service talks plain HTTP to the local token process, so it needs no TLS setup;
        // GsonBodyConverter decodes its replies.
        val tokenService = Retrofit.Builder().baseUrl("http://127.0.0.1:${tokenServer.port}/")
            .addConverterFactory(GsonBodyConverter).build().create(GoogleTokenService::class.java)
        // The lambda always succeeds and builds a new JWT each time it is called.
        val appCheck = AuthPreferences { kotlin.Result.success(AppCheckResult(appCheckJwt())) }
        // Only the translate API gets the trusting client, since its HTTPS is the traffic routed
        // through the proxy to the TLS process.
        val api = GoogleTranslateApiImpl(TranslateConfig(), GoogleServiceTokenManager(appCheck, tokenService), trustingClient())
        return TranslateKeyboardViewModel(
            TranslateUseCase(GoogleTranslateRepositoryImpl(api)),
            BaseSharePreference(ApplicationProvider.getApplicationContext())
        )
    }

    /** The request runs on the main dispatcher: run the main looper until the panel stops loading. */
    private fun awaitLoaded(viewModel: TranslateKeyboardViewModel) {
        // 20-second deadline; if it passes, the loop exits and the assertFalse below reports the
        // timeout.
        val until = System.currentTimeMillis() + 20_000
        while (viewModel.uiState.value.isLoading && System.currentTimeMillis() < until) {
            // idle runs the main-looper work where the result is delivered; the 20 ms sleep gives
            // network threads time to post that work.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertFalse(viewModel.uiState.value.isLoading)
    }

    private fun trustingClient(): OkHttpClient {
        // The PKCS12 trust store is loaded from trust.p12 in the TLS directory.
        val store = KeyStore.getInstance("PKCS12").apply { FileInputStream(File(tls, "trust.p12")).use { load(it, "changeit".toCharArray()) } }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
            .trustManagers.first() as X509TrustManager
        // No key managers are given, so the client sends no certificate and only checks the
        // server's against that store.
        val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }
        return OkHttpClient.Builder().sslSocketFactory(ssl.socketFactory, trust).build()
    }

    private fun appCheckJwt(): String {
        // URL-safe Base64 with no padding and no line breaks, the encoding JWT parts use.
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        // Expiry in seconds, 600 ahead of now; for example, a clock at 1000 s gives exp 1600.
        val exp = System.currentTimeMillis() / 1000 + 600
        // Three dot-joined parts: a header with alg none, the claims, and a fixed last part that
        // nothing here signs.
        return part("""{"alg":"none"}""") + "." + part("""{"sub":"test-device","exp":$exp}""") + ".sig"
    }

    /**
     * Each response body is parsed by Gson into the type the service method declares, and use
     * closes the body afterwards.
     */
    private object GsonBodyConverter : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
            Converter<ResponseBody, Any> { body -> body.use { Gson().fromJson(it.charStream(), type) } }
    }
}
