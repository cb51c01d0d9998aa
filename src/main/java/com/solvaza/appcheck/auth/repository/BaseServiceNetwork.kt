/*
 * Keeps the base URL, optional app secret and interceptor list together, with a header interceptor
 * function built from this object.
 */
package com.solvaza.appcheck.auth.repository

import okhttp3.Interceptor

class BaseServiceNetwork(baseUrl: String, appSecret: String?, val listInterceptor: List<Interceptor>) {
    val baseUrl: String = baseUrl
    val appSecret: String? = appSecret
    /**
     * Property initializers run in order, so baseUrl and appSecret are already set when this
     * object is passed in.
     */
    val headerInterceptor: (Any?) -> Any? = HeaderInterceptorLambda(this)
}
