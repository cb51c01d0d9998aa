/*
 * Holds two lazily built values: a Retrofit instance made from the URL, secret and interceptors,
 * and an API service built by an initializer that is given this client object.
 */
package com.solvaza.appcheck.auth.repository

import okhttp3.Interceptor
import retrofit2.Retrofit

class AuthValidatorClient(baseUrl: String, appSecret: String?, listInterceptor: List<Interceptor>) {
    val client: Lazy<Retrofit> = lazy(ClientInitializer(baseUrl, appSecret, listInterceptor))
    val authValidatorApiService: Lazy<AuthValidatorApiService> = lazy(AuthValidatorApiServiceInitializer(this))
}
