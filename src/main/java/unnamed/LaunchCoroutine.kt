package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** kotlinx's launch. */
fun CoroutineScope.launchCoroutine(block: suspend CoroutineScope.() -> Unit) = launch(block = block)
