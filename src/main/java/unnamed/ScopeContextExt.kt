package unnamed

import android.content.Context
import kotlin.coroutines.CoroutineContext
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

/** The backend client the repositories are built on. */
typealias ApiService = ApiClientProvider

object ScopeContextExt {
    fun androidContext(scope: Scope): Context = scope.androidContext()
}

/** The standard library's context pair: [element] added to [left]. */
fun CombinedContext(element: CoroutineContext, left: CoroutineContext): CoroutineContext = left + element
