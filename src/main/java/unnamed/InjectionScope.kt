package unnamed

import android.content.Context
import kotlin.coroutines.CoroutineContext
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** The Koin scope a definition is built in (ModuleFactory's first argument). */
typealias InjectionScope = Scope

/** The parameters a definition is built with (ModuleFactory's second argument). */
typealias InjectionParameters = ParametersHolder

/** The backend client the repositories are built on. */
typealias ApiService = ApiClientProvider

object ScopeContextExt {
    fun androidContext(scope: Scope): Context = scope.androidContext()
}

/** The standard library's context pair: [element] added to [left]. */
fun CombinedContext(element: CoroutineContext, left: CoroutineContext): CoroutineContext = left + element
