/*
 * Two factories for the auth validator. ClientInitializer builds a Retrofit with its own OkHttp
 * client and a Gson converter. AuthValidatorApiServiceInitializer creates the API service from the
 * Retrofit held by an AuthValidatorClient.
 */
package com.solvaza.appcheck.auth.repository

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import unnamed.ApiServiceRetrofitBuilder
import unnamed.GsonHolder

/** Builds the auth-validator's Retrofit: the given interceptors, the app secret as a header, JSON bodies. */
internal class ClientInitializer(
    private val baseUrl: String,
    private val appSecret: String?,
    private val listInterceptor: List<Interceptor>,
) : () -> Retrofit {
    override fun invoke(): Retrofit {
        val builder = OkHttpClient.Builder()
        listInterceptor.forEach { builder.addInterceptor(it) }
        // The header interceptor is added after the caller's interceptors, so those see each
        // request before X-App-Secret is set. A null secret sends no header.
        appSecret?.let { secret ->
            builder.addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("X-App-Secret", secret).build()) }
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(builder.build())
            .addConverterFactory(ApiServiceRetrofitBuilder.GsonConverter(GsonHolder.getGson()))
            .build()
    }
}

internal class AuthValidatorApiServiceInitializer(private val client: AuthValidatorClient) : () -> AuthValidatorApiService {
    override fun invoke(): AuthValidatorApiService = client.client.value.create(AuthValidatorApiService::class.java)
}
