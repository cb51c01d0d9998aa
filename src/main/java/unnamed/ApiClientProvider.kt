/*
 * Builds the two Retrofit services the app talks to and wraps a few of their calls. On
 * construction, baseUrl is resolved from the remote config and both services are created with the
 * same header interceptor, token authenticator and a logging interceptor set to log nothing. The
 * grammar service uses the full base URL with gzip on, while the premium-status service uses only
 * the host root with gzip off. The suspend wrappers choose a path or a URL, and for AI detection
 * they turn failed responses into exceptions.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.network.auth.TokenAuthenticator
import ai.fenribex.grammargpt.data.api.GrammarGPTService
import ai.fenribex.grammargpt.data.api.PremiumStatusApi
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.dto.aidetector.AiDetectionRequest
import ai.fenribex.grammargpt.data.dto.aidetector.AiDetectionResultDto
import ai.fenribex.grammargpt.data.dto.completion.CompletionMessageParam
import ai.fenribex.grammargpt.data.dto.completion.CompletionResponse
import ai.fenribex.grammargpt.data.repository.BaseRepository
import retrofit2.Response
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.net.URI

class ApiClientProvider(
    val authenticator: TokenAuthenticator,
    val headerInterceptor: AuthHeaderInterceptor
) {
    // Base URL from the remote config, or the default one
    var baseUrl = RemoteConfigs.jwtParamConfig?.let { MetadataHelpers.getBaseUrlOrDefault(it) }
        ?: "https://api.backend.example/grammar/api/"

    /**
     * Property initializers run in declaration order, so baseUrl must stay above this line because
     * createGrammarGptService reads it while the object is still being built. The service is built
     * once, so a later change to baseUrl only affects services created by a new call.
     */
    var grammarGptService: GrammarGPTService = createGrammarGptService()

    /**
     * The service is built once at construction and re-reads the remote config itself rather than
     * using baseUrl, so it does not follow later changes to baseUrl.
     */
    var premiumStatusApi: PremiumStatusApi = createPremiumStatusApi()

    /**
     * Create GrammarGPTService with authentication interceptors
     */
    fun createGrammarGptService(): GrammarGPTService {
        // With Level NONE, this interceptor passes requests through without logging anything.
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        // listOfNotNull drops the trailing null, leaving the header interceptor first and the
        // logging interceptor second.
        val interceptors = listOfNotNull<Interceptor>(headerInterceptor, loggingInterceptor, null)
        val builder = ApiServiceRetrofitBuilder(
            MainApplication.instance,
            baseUrl = baseUrl,
            isGzipEnable = true,
            interceptors = interceptors,
            tokenAuthenticator = authenticator,
        )

        val client = builder.buildClient(GrammarGPTService::class.java.simpleName)
        val retrofitBuilder = Retrofit.Builder().client(client).baseUrl(builder.baseUrl)
        // Factories are registered in the builder's order, and Retrofit consults them in that
        // order, using the first one that can handle a given return or body type.
        for (factory in builder.callAdapterFactories) {
            retrofitBuilder.addCallAdapterFactory(factory)
        }
        for (factory in builder.converterFactories) {
            retrofitBuilder.addConverterFactory(factory)
        }
        return retrofitBuilder.build().create(GrammarGPTService::class.java)
    }

    /**
     * Create PremiumStatusApi with authentication interceptors
     */
    fun createPremiumStatusApi(): PremiumStatusApi {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        val interceptors = listOfNotNull<Interceptor>(headerInterceptor, loggingInterceptor, null)
        val application = MainApplication.instance
        // Use the same base URL logic but without the path suffix
        val apiBaseUrl = try {
            val jwtParam = RemoteConfigs.jwtParamConfig
            val fullUrl = jwtParam?.let { MetadataHelpers.getBaseUrlOrDefault(it) }
                ?: "https://api.backend.example/grammar/api/"
            val uri = URI(fullUrl)
            "${uri.scheme}://${uri.host}/"
        } catch (e: Throwable) {
            "https://api.backend.example/"
        }

        // Unlike the grammar service, this one is built with gzip turned off.
        val builder = ApiServiceRetrofitBuilder(
            application,
            baseUrl = apiBaseUrl,
            isGzipEnable = false,
            interceptors = interceptors,
            tokenAuthenticator = authenticator,
        )

        val client = builder.buildClient(PremiumStatusApi::class.java.simpleName)
        val retrofitBuilder = Retrofit.Builder().client(client).baseUrl(builder.baseUrl)
        for (factory in builder.callAdapterFactories) {
            retrofitBuilder.addCallAdapterFactory(factory)
        }
        for (factory in builder.converterFactories) {
            retrofitBuilder.addConverterFactory(factory)
        }
        return retrofitBuilder.build().create(PremiumStatusApi::class.java)
    }

    /**
     * Posts a completion to the endpoint's path on the backend: its endpointName (which carries the
     * version, e.g. "v3/grammars/check"), else its name, else GRAMMAR's key.
     */
    suspend fun primaryResource(ep: EndpointConfig?, request: CompletionMessageParam): Response<CompletionResponse> =
        grammarGptService.completionsWithPath(ep?.endpointName ?: ep?.name ?: Endpoint.GRAMMAR.key, request)

    /** Posts a completion to the fallback backend's full URL. */
    suspend fun fallbackResource(ep: EndpointConfig?, url: String, request: CompletionMessageParam): Response<CompletionResponse> =
        grammarGptService.completionWithFullUrl(url, request)

    /** Runs the typed AI detection on the text; a non-2xx status is thrown as an ApiException. */
    suspend fun detectBlock(text: String, usageContext: UsageContext, creditLimit: Int?): AiDetectionResultDto {
        // creditLimit is sent as wordQuota unchanged, including null, and usageContext contributes
        // only its value string.
        val response = grammarGptService.detectAi(AiDetectionRequest(content = text, source = usageContext.value, wordQuota = creditLimit))
        val body = response.body()
        // A 2xx response with an empty body also throws, so callers get either a non-null result
        // or an ApiException built from the status code and error body.
        if (!response.isSuccessful || body == null) throw BaseRepository.toApiException(response.code(), response.errorBody())
        return body
    }
}
