package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [block] on the main thread, where AppCompatDelegate applies a night mode to the running screens. */
suspend fun <T> runInScope(block: suspend () -> T): T = withContext(Dispatchers.Main.immediate) { block() }
