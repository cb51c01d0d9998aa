/*
 * Renders the lower half of a reward store screen: the SKU list, a buy button, an optional
 * watch-ads button and a footer line. BottomCard reads everything from DSReward20UIState and sends
 * each tap out through its four callbacks. It also works out the buy button's label and whether to
 * show that button from the currently selected SKU. BuyPremiumButton and WatchAdsButton hold no
 * state and only draw the look and forward clicks.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorereward20

import ai.fenribex.grammargpt.R
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.AlignedText
import unnamed.appFontFamily
import unnamed.ColorValue
import unnamed.DSReward20UIState
import unnamed.DirectStorePricing
import unnamed.SkuHelper
import unnamed.SkuList

@Composable
fun BottomCard(
    state: DSReward20UIState,
    onSelect: (Int) -> Unit,
    onBuyPremium: () -> Unit,
    onWatchAds: () -> Unit
) {
    val skus = state.skus
    // With no SKUs nothing is drawn at all, not even the footer, and the fade animation below is
    // never created.
    if (skus.isEmpty()) return

    val sansFont = appFontFamily

    // getOrNull turns an out-of-range selectedIndex, such as 3 with two SKUs, into null instead of
    // throwing. In that case there is no price info, isSubscription is false and the buy button
    // still shows.
    val selectedSku = skus.getOrNull(state.selectedIndex)
    // Price info needs both a selected SKU and a loaded config; if either is missing, null is
    // passed on to purchaseButtonText.
    val selectedPriceInfo = if (selectedSku != null && state.config != null) DirectStorePricing.priceInfoFor(state.config, selectedSku) else null
    val isSubscription = selectedSku != null && SkuHelper.isSubscription(selectedSku)
    val premiumTextDefault = stringResource(id = R.string.get_premium)
    // A blank label, such as "" or "   ", falls back to the get_premium string resource.
    val premiumText = SkuHelper.purchaseButtonText(selectedSku, selectedPriceInfo, skus).let { if (it.isBlank()) premiumTextDefault else it }

    // Fades the card in once it first appears
    val alpha = remember { Animatable(0f) }
    // Keyed on Unit, so the animation from 0 to 1 runs once when the card enters composition, not
    // on every recomposition. Reading alpha.value in the modifier makes each animation frame
    // recompose the column.
    LaunchedEffect(Unit) { alpha.animateTo(1f) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .alpha(alpha.value),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SkuList(
            skus = skus,
            selectedIndex = state.selectedIndex,
            config = state.config,
            fontFamily = sansFont,
            onSelect = onSelect
        )

        // The separate buy button appears only when the selected SKU is not a subscription, which
        // includes the case where no valid SKU is selected.
        if (!isSubscription) {
            Spacer(modifier = Modifier.height(12.dp))
            BuyPremiumButton(text = premiumText, sansFont = sansFont, onClick = onBuyPremium)
        }

        if (state.showWatchAds) {
            Spacer(modifier = Modifier.height(8.dp))
            // watchAdsCount is formatted into the resource string as its argument.
            val watchButtonText = stringResource(id = R.string.watch_a_video_for_x_checks, state.watchAdsCount)
            WatchAdsButton(
                sansFont = sansFont,
                text = watchButtonText,
                onClick = onWatchAds,
                enabled = state.watchAdsEnabled
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
        AlignedText(
            text = stringResource(id = R.string.cancel_anytime_no_training),
            color = colorResource(id = R.color.color_daynight_black60),
            fontFamily = sansFont,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Full-width, 60dp orange-red button. clip comes before background so the fill follows the 16dp
 * corners, and before clickable so the ripple stays inside them.
 */
@Composable
fun BuyPremiumButton(text: String, sansFont: FontFamily, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(id = R.color.orange_red))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = ColorValue.buttonText, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = sansFont)
    }
}

@Composable
fun WatchAdsButton(sansFont: FontFamily, text: String, onClick: () -> Unit, enabled: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clip(RoundedCornerShape(16.dp))
            .border(1.dp, colorResource(id = R.color.color_daynight_black10), RoundedCornerShape(16.dp))
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_reward_watch_play),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = text, color = colorResource(id = R.color.color_daynight_black), fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = sansFont)
    }
}
