package unnamed

import ai.fenribex.grammargpt.feature.directstore.directstorereward20.BottomCard
import ai.fenribex.grammargpt.feature.directstore.directstorereward20.DirectStoreReward20Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The reward paywall's two Compose bodies (the Kotlin form of DirectStoreRewardContent.java): the
 * upgrade sheet, or with [isBottomCard] the plans card. Both read the activity's state on each run.
 */
@Composable
fun DirectStoreRewardContent(activity: DirectStoreReward20Activity, isBottomCard: Boolean = false) {
    val state = activity.getUiState()
    if (isBottomCard) {
        val onSelect = remember(activity) { { index: Int -> activity.selectSkuIndex(index) } }
        BottomCard(state, onSelect, remember(activity) { DirectStoreRewardAction(activity, 0) }, remember(activity) { DirectStoreRewardAction(activity, 1) })
    } else {
        PaywallScreens.upgradeSheet(
            state,
            remember(activity) { DirectStoreRewardAction(activity, 3) },
            remember(activity) { DirectStoreRewardAction(activity, 4) },
            remember(activity) { DirectStoreRewardAction(activity, 5) },
            remember(activity) { DirectStoreRewardAction(activity, 6) },
        )
    }
}
