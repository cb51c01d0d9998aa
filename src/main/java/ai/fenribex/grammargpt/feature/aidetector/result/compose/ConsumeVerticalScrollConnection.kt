package ai.fenribex.grammargpt.feature.aidetector.result.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Consumes the vertical scroll and fling left over by the content,
 * so it is not passed on to parent nested-scroll handlers.
 */
internal class ConsumeVerticalScrollConnection : NestedScrollConnection {
    /**
     * Claims all remaining vertical delta. Horizontal leftover still passes to the parent.
     */
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        return Offset(0f, available.y)
    }

    /**
     * Likewise claims the remaining vertical fling velocity only.
     */
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return Velocity(0f, available.y)
    }
}
