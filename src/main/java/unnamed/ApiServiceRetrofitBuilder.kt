/*
 * Holds the networking setup of one backend service. buildClient makes an OkHttp client with
 * 60-second connect, read and write timeouts, the given interceptors and an optional
 * authenticator. The two factory lists are meant for a Retrofit builder: the call adapter list is
 * empty, and JSON bodies go through GsonConverter using the Gson from GsonHolder.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/** Builds the OkHttp client and the Retrofit factories of one backend service. */
class ApiServiceRetrofitBuilder(
    val context: Context,
    val baseUrl: String,
    val isGzipEnable: Boolean,
    val interceptors: List<Interceptor>,
    val tokenAuthenticator: Authenticator?,
) {
    val callAdapterFactories: List<CallAdapter.Factory> = emptyList()
    val converterFactories: List<Converter.Factory> = listOf(GsonConverter(GsonHolder.getGson()))

    /** OkHttp asks for gzip by itself; isGzipEnable only documents what the service accepts. */
    fun buildClient(tag: String): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        // Interceptors are added in list order, which is the order OkHttp runs them on each
        // request.
        interceptors.forEach { builder.addInterceptor(it) }
        // Without an authenticator, OkHttp's default answers no authentication challenge, so a 401
        // response is returned as it is.
        tokenAuthenticator?.let { builder.authenticator(it) }
        return builder.build()
    }

    /** Reads and writes JSON bodies with Gson. */
    class GsonConverter(private val gson: Gson) : Converter.Factory() {
        /**
         * use closes the body whether parsing succeeds or throws. A body holding JSON null parses
         * to null.
         */
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
            Converter<ResponseBody, Any?> { body -> body.use { gson.fromJson<Any?>(it.charStream(), type) } }

        /**
         * Each request body is serialised with its declared type and sent as UTF-8 JSON, whatever
         * annotations the method carries.
         */
        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit,
        ): Converter<*, RequestBody> =
            Converter<Any?, RequestBody> { value -> gson.toJson(value, type).toRequestBody("application/json; charset=UTF-8".toMediaType()) }
    }
}
