/*
 * Builds Handlers that post asynchronous messages, which sync barriers do not hold back, for a
 * given Looper. From Android P it calls Handler.createAsync through reflection. Below P it uses
 * the three-argument Handler constructor with async set to true, and falls back to a plain Handler
 * if that constructor is missing. The companion eagerly wraps such a handler for the main looper
 * as a coroutine dispatcher.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

abstract class AsyncHandlerFactory {

    companion object {
        const val DEFAULT_STATE: Int = 0

        // Context for the main looper, or null if it could not be created
        private val mainHandlerContext: HandlerDispatcher? = try {
            // Initializing the companion creates this at once; any Throwable from createHandler or
            // asCoroutineDispatcher is swallowed here.
            createHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        } catch (e: Throwable) {
            null
        }

        @Volatile
        private var choreographer: Choreographer? = null

        @JvmStatic
        fun createHandler(looper: Looper): Handler {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val declaredMethod: Method = Handler::class.java.getDeclaredMethod(
                    "createAsync", Looper::class.java
                )
                // createAsync is static, so the receiver passed to invoke is null.
                declaredMethod.invoke(null, looper) as Handler
            } else try {
                val declaredConstructor: Constructor<Handler> = Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                declaredConstructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }
}
