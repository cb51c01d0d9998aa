/*
 * Adapts a painter to StateCollector: collectState suspends on e.n(FlowOperator(painter.b, 1)).
 */
package unnamed

import coil.compose.c
import kotlinx.coroutines.flow.e

class PainterStateFlow(val painter: c) : StateCollector {
    override suspend fun collectState(): Any? = e.n(FlowOperator(painter.b, 1))
}
