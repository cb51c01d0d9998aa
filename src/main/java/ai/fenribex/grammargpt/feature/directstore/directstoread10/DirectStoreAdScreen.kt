/*
 * Holds the credit-pack paywall and the shared store pieces that the other paywalls reuse.
 * StorePlanList draws one bordered, tappable row per SKU and reports the tapped index back,
 * leaving the selection to the caller. StoreCloseButton and StoreContinueButton give every screen
 * the same close icon and blue continue button. DirectStoreAdScreen puts them together and buys
 * the SKU at the selected index.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoread10

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.solvaza.library.objects.SkuInfo
import unnamed.DirectAdapterItemConfig
import unnamed.DirectStoreScreenConfig

/** The credit-pack paywall: the packs with their credits and prices, a buy button and a close button. */
@Composable
fun DirectStoreAdScreen(
    screenConfig: DirectStoreScreenConfig?,
    adapterItems: List<DirectAdapterItemConfig>,
    skus: List<SkuInfo>,
    selectedIndex: Int,
    creditAmounts: Map<String, Long>,
    onDirectStoreCarouselSelectSkuIndex: (Int) -> Unit,
    onDirectStoreCarouselBtnBuyClick: (SkuInfo) -> Unit,
    onDirectStoreCarouselBtnCloseClick: () -> Unit,
) {
    // Not scrollable, unlike the other store columns.
    Column(Modifier.fillMaxWidth().background(Color.White).padding(24.dp)) {
        StoreCloseButton(screenConfig?.showCloseButton != false, onDirectStoreCarouselBtnCloseClick)
        Text(
            stringResource(R.string.one_time_credits_no_subscription), Modifier.fillMaxWidth(),
            fontSize = 22.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
        )
        // Credit amounts are passed on, so each pack shows its credits under its title.
        StorePlanList(skus, selectedIndex, creditAmounts, adapterItems, onDirectStoreCarouselSelectSkuIndex)
        // Null when selectedIndex is outside the list, including when the list is empty.
        val selected = skus.getOrNull(selectedIndex)
        // The button is disabled then, and the click checks for null as well.
        StoreContinueButton(Modifier.padding(top = 16.dp), enabled = selected != null) { selected?.let(onDirectStoreCarouselBtnBuyClick) }
    }
}

/** The close button at the top end; [show] is false only when the screen's config hides it. */
@Composable
fun StoreCloseButton(show: Boolean, onClose: () -> Unit) {
    // Returns before emitting anything, so a hidden button also takes no space.
    if (!show) return
    // The full-width box lets the icon align to the top end of the row.
    Box(Modifier.fillMaxWidth()) {
        // A 28dp tappable icon; the close string is its content description for accessibility.
        Image(
            painterResource(R.drawable.ic_small_close), stringResource(R.string.close),
            Modifier.align(Alignment.TopEnd).size(28.dp).clickable(onClick = onClose),
        )
    }
}

/** The full-width continue button of the store screens; [modifier] carries its outer padding. */
@Composable
fun StoreContinueButton(modifier: Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    // Modifier order matters here. The caller's modifier comes before the background, so its
    // padding stays outside the blue shape and the tap area. The last padding(16.dp) is inside the
    // shape, around the text.
    Text(
        stringResource(R.string.continue_str),
        Modifier.fillMaxWidth().then(modifier)
            .background(colorResource(R.color.azure_blue), RoundedCornerShape(16.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(16.dp),
        color = Color.White, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
    )
}

/**
 * One row a plan: the title of its adapter item (the first whose item is part of the product id),
 * else the store's name, its credits when it is a credit pack, and its price. A tap selects it.
 */
@Composable
fun StorePlanList(
    skus: List<SkuInfo>,
    selectedIndex: Int,
    creditAmounts: Map<String, Long>,
    adapterItems: List<DirectAdapterItemConfig>,
    onSelect: (Int) -> Unit,
) {
    // The border colour of the selected row.
    val accent = colorResource(R.color.azure_blue)
    // Each row's index is its position in skus, and that index is what onSelect reports.
    skus.forEachIndexed { index, sku ->
        val productId = sku.sku.productDetails.productId
        // Takes the first adapter item whose item string is a case-sensitive substring of the
        // product id; null or empty items are skipped. For example, item "weekly" matches product
        // id "pro_weekly_1". When several items match, the order of adapterItems decides.
        val item = adapterItems.firstOrNull { !it.item.isNullOrEmpty() && productId.contains(it.item) }
        // An index outside the list marks no row as selected.
        val selected = index == selectedIndex
        // A selected row gets a 2dp accent border and the others a 1dp light grey one. The tap
        // area covers the whole bordered row.
        Row(
            Modifier.fillMaxWidth().padding(top = 12.dp)
                .border(if (selected) 2.dp else 1.dp, if (selected) accent else Color.LightGray, RoundedCornerShape(16.dp))
                .clickable { onSelect(index) }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Takes the width left over, pushing the price to the end of the row.
            Column(Modifier.weight(1f)) {
                // With no matching adapter item, the SKU's displayName is used.
                Text(item?.title ?: sku.displayName, fontWeight = FontWeight.Bold)
                // The credit line appears only for product ids present in the map; the amount is
                // passed to the format string as an Int.
                creditAmounts[productId]?.let { Text(stringResource(R.string.ds_credit_pack_amount, it.toInt())) }
            }
            Text(sku.formattedPrice, fontWeight = FontWeight.Bold)
        }
    }
}
