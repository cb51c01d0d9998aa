package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** kotlinx `Dispatchers.Default` under its minified field name `a` and under defaultDispatcher. */
object Dispatchers {
    @JvmField
    val a: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default

    @JvmField
    val defaultDispatcher: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default
}
