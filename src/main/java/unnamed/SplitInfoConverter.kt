/*
 * Converts a window-extensions SplitInfo into a SplitPairState. The primary and secondary activity
 * stacks go through ActivityStackConverter, and the split attributes go through
 * SplitInfoProvider's companion.
 */
package unnamed

import androidx.window.extensions.embedding.SplitInfo

class SplitInfoConverter(
    val provider: SplitInfoProvider,
) {

    fun toSplitPairState(splitInfo: SplitInfo): SplitPairState {
        return SplitPairState(
            activityStack = ActivityStackConverter.toActivityStack(
                splitInfo.primaryActivityStack
            ),
            secondaryActivityStack = ActivityStackConverter.toActivityStack(
                splitInfo.secondaryActivityStack
            ),
            splitAttributes = SplitInfoProvider.toSplitAttributes(splitInfo.splitAttributes)
        )
    }
}
