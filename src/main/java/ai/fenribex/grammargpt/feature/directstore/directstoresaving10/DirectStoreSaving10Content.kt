/*
 * Lays out the saving paywall in one column. The column holds an optional close button, a fixed
 * trial heading, the shared plan list, a continue button and the subscription terms. The caller
 * owns all state: the plan list, the selected index and the loading flag come in as parameters,
 * and selection, purchase and dismissal go out through the three callbacks. The selected plan is
 * resolved from the index on every composition, so the button follows the caller's latest
 * selection.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoresaving10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StorePlanList
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StoreCloseButton
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StoreContinueButton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.solvaza.library.objects.SkuInfo
import unnamed.DirectAdapterItemConfig
import unnamed.DirectStoreScreenConfig

/**
 * The saving paywall: the plans with their adapter items' titles, the button buying the selected
 * plan (off while a purchase loads) and, when the config allows, close.
 */
@Composable
fun PremiumContent(
    config: DirectStoreScreenConfig?,
    rewardList: List<DirectAdapterItemConfig>,
    skus: List<SkuInfo>,
    selectedIndex: Int,
    isLoading: Boolean,
    onSelectSku: (Int) -> Unit,
    onGetPremium: (SkuInfo) -> Unit,
    onDismiss: () -> Unit,
) {
    // The 24dp padding is applied after the white background, so the background reaches the edges
    // and only the content is inset.
    Column(Modifier.fillMaxWidth().background(Color.White).padding(24.dp)) {
        // Comparing with != false shows the close button when the config is null, when
        // showCloseButton is true and when showCloseButton is null. It is hidden only for an
        // explicit false.
        StoreCloseButton(config?.showCloseButton != false, onDismiss)
        Text(
            stringResource(R.string.grammar_premium_3_day_free_trial), Modifier.fillMaxWidth(),
            fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
        )
        // The reward list is passed through with an empty map, so plans get their adapter items'
        // titles here but nothing from that map argument.
        StorePlanList(skus, selectedIndex, emptyMap(), rewardList, onSelectSku)
        val selected = skus.getOrNull(selectedIndex)
        // The button is enabled only when selectedIndex points at an existing plan and no purchase
        // is loading. For example, an empty skus list keeps it disabled. The let still guards the
        // click, so a null plan never reaches onGetPremium.
        StoreContinueButton(Modifier.padding(top = 16.dp), enabled = selected != null && !isLoading) { selected?.let(onGetPremium) }
        // The subscription terms are always shown below the button, whatever the selection or
        // loading state.
        Text(
            stringResource(R.string.subscription_term), Modifier.fillMaxWidth().padding(top = 8.dp),
            fontSize = 12.sp, textAlign = TextAlign.Center,
        )
    }
}
