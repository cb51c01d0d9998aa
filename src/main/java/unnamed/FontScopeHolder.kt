/*
 * Builds one coroutine scope per holder from the companion's shared dispatcher element,
 * AppDefaults.defaultDispatcher and a new SupervisorJobImpl.
 */
package unnamed

import kotlin.coroutines.EmptyCoroutineContext

class FontScopeHolder(val fontLoader: androidx.compose.ui.text.font.c) {

    val scope = CoroutineHelpers.createScope(
        dispatcher + AppDefaults.defaultDispatcher + EmptyCoroutineContext + SupervisorJobImpl(null)
    )

    companion object {
        val dispatcher = CoroutineErrorHandler(ExceptionHandlerKey, 1)
    }
}
