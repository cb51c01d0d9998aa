/*
 * OkHttp interceptor whose intercept passes each chain to handler and returns its response.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

class LambdaInterceptor(val handler: (Interceptor.Chain) -> Response) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return handler.invoke(chain)
    }
}
