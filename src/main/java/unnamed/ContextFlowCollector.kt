/*
 * Logs each value a flow emits under the CUSTOM_LOG tag, labelled with the source number and the
 * context's package name.
 */
package unnamed

import android.content.Context
import co.solvaza.library.extension.ExtensionUtils.printLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** Collects the background config reload's outcome into the log. */
class ContextFlowCollector(
    private val scope: CoroutineScope,
    private val context: Context,
    private val source: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null value prints as "null".
        printLog("reload($source) in ${context.packageName}: $value", "CUSTOM_LOG")
    }
}
