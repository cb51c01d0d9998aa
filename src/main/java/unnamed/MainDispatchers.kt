package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/** Holds kotlinx [Dispatchers.Main]. */
object MainDispatchers {
    @JvmField
    val main: MainCoroutineDispatcher = Dispatchers.Main
}
