/*
 * Draws the premium-12 paywall as one scrolling column. For each pricing mode that has SKUs, it
 * shows that mode's plan list and a continue button. The caller owns the two selection indices and
 * gets the mode back on purchase, so it can tell which index to buy. The subscription terms are
 * shown only when there are subscription SKUs.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore12

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StorePlanList
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StoreCloseButton
import ai.fenribex.grammargpt.feature.directstore.directstoread10.StoreContinueButton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.PremiumUiState

/**
 * The premium-12 paywall: the subscription plans and the credit packs, each list with its own
 * selection and its own buy button (empty lists are left out), and close.
 */
@Composable
fun PremiumPricingContent(
    pricingState: PremiumUiState,
    selectedSubscriptionIndex: Int,
    selectedConsumableIndex: Int,
    onSubscriptionSelected: (Int) -> Unit,
    onConsumableSelected: (Int) -> Unit,
    onStartPurchase: (Premium12PricingMode) -> Unit,
    onClose: () -> Unit,
) {
    // Scrolls as a whole, so both lists and their buttons stay reachable on short screens.
    Column(Modifier.fillMaxWidth().background(Color.White).verticalScroll(rememberScrollState()).padding(24.dp)) {
        // A missing config still shows the close button; only an explicit false hides it.
        StoreCloseButton(pricingState.screenConfig?.showCloseButton != false, onClose)
        Text(
            stringResource(R.string.grammar_premium_3_day_free_trial), Modifier.fillMaxWidth(),
            fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
        )
        // Entries come in declaration order, so the subscription list is always drawn above the
        // credit packs.
        Premium12PricingMode.entries.forEach { mode ->
            val skus = pricingState.getSkus(mode)
            // Works as a continue: a mode with no SKUs gets neither a list nor a button.
            if (skus.isEmpty()) return@forEach
            val isSubscription = mode == Premium12PricingMode.SUBSCRIPTION
            // Only credit packs get credit amounts. Subscriptions get an empty map, so their rows
            // show no credit line.
            StorePlanList(
                skus,
                if (isSubscription) selectedSubscriptionIndex else selectedConsumableIndex,
                if (isSubscription) emptyMap() else pricingState.creditAmounts,
                pricingState.adapterConfigs,
                if (isSubscription) onSubscriptionSelected else onConsumableSelected,
            )
            // Each button reports its own mode. With both lists shown there are two buttons, each
            // buying from its own selection.
            StoreContinueButton(Modifier.padding(top = 16.dp, bottom = 8.dp)) { onStartPurchase(mode) }
        }
        // Checked outside the loop: the terms follow the last list only when subscriptions exist,
        // even if the consumable list is empty.
        if (pricingState.subscriptionSkus.isNotEmpty()) {
            Text(stringResource(R.string.subscription_term), Modifier.fillMaxWidth(), fontSize = 12.sp, textAlign = TextAlign.Center)
        }
    }
}
