/*
 * Draws the two parts of the character-limit credit paywall: a header with close and two lines
 * about the credits, and a bottom card with the packs and a continue button. Both take lambdas
 * instead of values and call them during composition, so the caller decides where the current
 * screen config, SKUs, selection, item styles and credit amounts come from.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorecl20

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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.solvaza.library.objects.SkuInfo
import unnamed.DirectAdapterItemConfig
import unnamed.DirectStoreScreenConfig

/** The top of the character-limit credit paywall: close button and what the credits give. */
@Composable
fun DirectStoreScaffold(
    screenConfigProvider: () -> DirectStoreScreenConfig?,
    onCloseClick: () -> Unit,
) {
    // The header has no background of its own, so it shows whatever is behind it.
    Column(Modifier.fillMaxWidth().padding(24.dp)) {
        // The provider is called on each composition of the header; null or a missing flag still
        // shows close.
        StoreCloseButton(screenConfigProvider()?.showCloseButton != false, onCloseClick)
        // The day/night colour resource keeps both lines readable in either theme.
        Text(
            stringResource(R.string.one_time_credits_no_subscription), Modifier.fillMaxWidth(),
            color = colorResource(R.color.color_daynight_black), fontSize = 22.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
        )
        // The second line sits 8dp under the heading.
        Text(
            stringResource(R.string.credits_never_expire_across_every_scan), Modifier.fillMaxWidth().padding(top = 8.dp),
            color = colorResource(R.color.color_daynight_black), textAlign = TextAlign.Center,
        )
    }
}

/** The bottom card: the packs (a tap selects one) and the button buying the selected pack. */
@Composable
fun DirectStoreBottomCard(
    skuListProvider: () -> List<SkuInfo>,
    selectedIndexProvider: () -> Int,
    styleItemsProvider: () -> List<DirectAdapterItemConfig>,
    creditAmountsProvider: () -> Map<String, Long>,
    onSelectSku: (Int) -> Unit,
    onSubscribeClick: () -> Unit,
) {
    // White card with less vertical padding than the header.
    Column(Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 24.dp, vertical = 16.dp)) {
        // Each provider is called once per composition of the card, and the credit amounts put a
        // credit line under each pack.
        StorePlanList(skuListProvider(), selectedIndexProvider(), creditAmountsProvider(), styleItemsProvider(), onSelectSku)
        // Always enabled: onSubscribeClick must itself handle an empty list or an out-of-range
        // selection.
        StoreContinueButton(Modifier.padding(top = 16.dp), onClick = onSubscribeClick)
    }
}
