package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/** kotlinx [Dispatchers.Main] under the name the billing manager's purchase query calls. */
object MainDispatcher {
    @JvmField
    val instance: MainCoroutineDispatcher = Dispatchers.Main
}
