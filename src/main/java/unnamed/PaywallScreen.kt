/*
 * Builds a paywall screen in Jetpack Compose. PaywallContent stacks a weighted content area, drawn
 * by DirectStorePremium11Content, above a fixed bottom bar holding a divider and the purchase
 * button. It creates the scroll state, coroutine scope, two float offsets and a shown flag, and
 * hands the same instances down so the content composable shares them. Displayed prices come from
 * state.products and state.config: each product is paired with its config entry through
 * findMatchingProduct, then formatted via PriceFormatter, PriceText and SkuHelper. The remaining
 * composables are a header with a Lottie animation, the offer card, legal links, a benefits list,
 * a close button and an AndroidView wrapper around SubscriptionTermView.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.formatCurrencyWhole
import ai.fenribex.grammargpt.feature.directstore.directstore11.DirectStorePremium11Content
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros
import co.solvaza.library.managers.BaseSharePreference
import ai.fenribex.grammargpt.core.directstore.view.SubscriptionTermView
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

/* ------------------------ UI ------------------------ */

@Composable
fun PaywallContent(
    state: PaywallState,
    onClose: () -> Unit,
    onBuyPremium: () -> Unit,
    onPolicies: () -> Unit,
    onTerms: () -> Unit,
    onCancelLink: () -> Unit,
) {
    val fontFamily = appFontFamily
    // The status bar height is applied as top padding on the outer column, so all content,
    // including the background-coloured area, starts below the status bar.
    val topPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val backgroundColor = colorResource(R.color.color_daynight_white)
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // Both offsets start as NaN and are remembered here, so they survive recomposition; the
    // content composable receives the state objects themselves and writes to the same instances.
    val firstOffset = remember { mutableFloatStateOf(Float.NaN) }
    val secondOffset = remember { mutableFloatStateOf(Float.NaN) }
    // Starts false on every fresh entry into composition, because it is remembered rather than
    // saved.
    val isShown = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(top = topPadding),
    ) {
        // weight(1f) gives this box whatever height is left after the bottom bar is measured, so
        // the purchase bar always stays at the bottom and the content fills the space above it.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            // The callbacks are remapped here: onBackClick receives onClose, while onCloseClick
            // receives onCancelLink, so the content's close action triggers the cancel link rather
            // than closing the screen.
            DirectStorePremium11Content(
                state = state,
                scrollState = scrollState,
                coroutineScope = coroutineScope,
                firstOffset = firstOffset,
                secondOffset = secondOffset,
                isShown = isShown,
                fontFamily = fontFamily,
                onBackClick = onClose,
                onPoliciesClick = onPolicies,
                onTermsClick = onTerms,
                onCloseClick = onCancelLink,
            )
        }

        // Bottom bar with the purchase button
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp)
        ) {
            HorizontalDivider(
                thickness = 1.dp,
                color = colorResource(R.color.color_daynight_black10)
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The full product list and the raw selected index are passed on, and PurchaseButton
            // resolves the selected product and its config entry itself.
            PurchaseButton(
                items = state.products,
                selectedIndex = state.selectedIndex,
                config = state.config,
                fontFamily = fontFamily,
                onClick = onBuyPremium
            )
        }
    }
}

/* ------------------------ Header & Content ------------------------ */

@Composable
fun WelcomeBackHeader(
    state: PaywallState,
    fontFamily: FontFamily,
    showCloseButton: Boolean,
    onCloseClick: () -> Unit
) {
    val context = LocalContext.current
    // The night-mode bits of the current uiMode are masked out and compared with UI_MODE_NIGHT_YES
    // to read the system dark state.
    val isDarkTheme = (context.resources.configuration.uiMode and
            android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES

    // The dark animation is used when the system is in night mode or when the stored themeMode
    // equals 2; in any other case the light animation is used.
    val animationRes = if (isDarkTheme || BaseSharePreference(context).themeMode == 2)
        R.raw.welcome_back_swing_dark else R.raw.welcome_back_swing
    // The composition loads asynchronously and is null until ready, so LottieAnimation draws
    // nothing for the first frames; after that it loops forever.
    val lottieComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(animationRes))

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Pushes the close button to the end of the row
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.weight(1f))
            if (showCloseButton) CloseButton(onCloseClick)
        }

        LottieAnimation(
            composition = lottieComposition,
            modifier = Modifier.size(200.dp),
            iterations = LottieConstants.IterateForever
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.unlock_premium_today),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.color_daynight_black80),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center
        )


        // The price label always refers to the last product, not the selected one; it is null when
        // there are no products, when there is no config, or when no config entry matches that
        // product.
        val lastProductInfo = state.products.lastOrNull()
        val price = lastProductInfo?.let { product ->
            state.config?.let { config ->
                config.findMatchingProduct(product)?.label
            }
        }

        // A null or empty label skips the second text entirely, so the header then shows only the
        // title.
        if (!price.isNullOrEmpty()) {
            Text(
                text = price,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.color_daynight_black80),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun OfferCard(
    state: PaywallState,
    modifier: Modifier,
    fontFamily: FontFamily
) {
    val items = state.products
    // The card needs two distinct products: the last one is the main offer and the first is the
    // comparison price. With fewer than two products, nothing is drawn.
    if (items.size < 2) return
    val mainSkuInfo = items.last()
    val mainTimesValueInfo = items.first()
    // This is a reference check, so it only stops the card when both ends of the list hold the
    // very same SkuInfo object.
    if (mainSkuInfo === mainTimesValueInfo) return
    val selectedItem = items.getOrNull(state.selectedIndex)
    val selectedConfig = state.config

    // Recomputed only when the two end products or the config change; selectedIndex is not a key,
    // so changing the selection leaves these texts as they are.
    val ui = remember(mainSkuInfo, mainTimesValueInfo, selectedConfig) {
        val main = selectedConfig?.let { it.findMatchingProduct(mainSkuInfo) }
        // Without offer details the full prices are shown instead of the offer prices
        val showFullPrices = main?.periodCount == null
        val mainDetails = mainSkuInfo.sku.productDetails
        // Store prices are in micros, so dividing by 1E06F gives currency units: 4990000 micros
        // becomes 4.99 before formatting.
        val mainSkuPrice = mainDetails.formatCurrencyWhole(mainDetails.getPriceMicros() / 1E06F)
        // The per-unit value comes from PriceFormatter.priceValue, given the matched entry (which
        // may be null) together with the product.
        val mainPricePerUnit = mainDetails.formatCurrencyWhole(PriceFormatter.priceValue(main, mainSkuInfo))
        val mainUnit = main?.unit.orEmpty()

        val timesValueEntry = selectedConfig?.let { it.findMatchingProduct(mainTimesValueInfo) }
        val timesValueDetails = mainTimesValueInfo.sku.productDetails
        val mainTimesValue = timesValueDetails.formatCurrencyWhole(timesValueDetails.getPriceMicros() / 1E06F)
        val timesValuePricePerUnit = timesValueDetails.formatCurrencyWhole(
            PriceFormatter.priceValue(timesValueEntry, mainTimesValueInfo)
        )
        // Kept nullable here; the combine call below turns it into an empty string when there is
        // no match.
        val timesValueUnit = timesValueEntry?.unit

        // Both prices switch together: either both full store prices or both per-unit values, each
        // joined to its own unit through PriceText.combine. The main entry's label is passed as
        // the third value.
        PriceInfoPair(
            PriceText.combine(if (showFullPrices) mainSkuPrice else mainPricePerUnit, mainUnit),
            PriceText.combine(if (showFullPrices) mainTimesValue else timesValuePricePerUnit, timesValueUnit.orEmpty()),
            main?.label
        )
    }

    // The discount follows the selected product. Its config description is used as a template,
    // blank templates produce null, and each "%s" is replaced with the selected product's
    // formatted full price. For example, "Save %s" with 4990000 micros becomes "Save " followed by
    // the formatted 4.99.
    val discountText = remember(selectedItem, selectedConfig) {
        selectedItem?.let {
            selectedConfig?.let { it.findMatchingProduct(selectedItem) }
                ?.description
                ?.takeIf { s -> !s.isBlank() }
                ?.let { template ->
                    val value = with(selectedItem) {
                        sku.productDetails.formatCurrencyWhole(sku.productDetails.getPriceMicros() / 1E06F)
                    }
                    template.replace("%s", value)
                }
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(32.dp))
            .background(colorResource(R.color.color_background_card))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.limited_time_offer),
            color = colorResource(R.color.spring_green),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The struck-through price line and the gap after it appear only when that text is not
        // empty.
        if (ui.originalPrice.isNotEmpty()) {
            Text(
                text = ui.originalPrice,
                color = colorResource(R.color.color_daynight_black60),
                fontSize = 20.sp,
                fontFamily = fontFamily,
                textDecoration = TextDecoration.LineThrough,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(8.dp))
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(R.color.file_thumbnail_card_bg)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = ui.price,
                modifier = Modifier.padding(vertical = 8.dp),
                color = colorResource(R.color.color_daynight_black80),
                fontSize = 20.sp,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
        // The highlight text is upper-cased for display and skipped entirely, along with its
        // spacer, when it is null or empty.
        ui.highlightText?.takeIf { it.isNotEmpty() }?.let {
            Text(
                text = it.uppercase(),
                color = colorResource(R.color.color_daynight_black80),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(8.dp))
        }

        // The leading spacer sits inside the let, so no extra gap is added when there is no
        // discount text.
        discountText?.takeIf { it.isNotBlank() }?.let {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = it,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.color_daynight_black60),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun PurchaseButton(
    items: List<SkuInfo>,
    selectedIndex: Int,
    config: DirectStoreScreenConfig?,
    fontFamily: FontFamily,
    onClick: () -> Unit
) {
    // getOrNull makes an out-of-range index give a null item, so the config lookup is also skipped
    // and the helper receives nulls.
    val selectedItem = items.getOrNull(selectedIndex)
    val selectedConfig = selectedItem?.let {
        config?.let { cfg -> cfg.findMatchingProduct(selectedItem) }
    }
    val defaultPrice = stringResource(R.string.claim_offer)
    // When SkuHelper returns a blank string, the button falls back to the localized claim-offer
    // text.
    val price = SkuHelper.purchaseButtonText(selectedItem, selectedConfig, items)
        .ifBlank { defaultPrice }
    val backgroundColor = colorResource(R.color.spring_green)
    val textColor = Color.Gray
    val buttonHeight = dimensionResource(R.dimen.btn_height_60)
    val buttonShape = RoundedCornerShape(16.dp)

    // Padding comes before height, clip and background, so the 24dp side margins stay outside the
    // green rounded shape and outside the click area. Clipping before background rounds the fill,
    // and clickable placed after clip keeps the ripple inside the corners.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 24.dp)
            .height(buttonHeight)
            .clip(buttonShape)
            .background(backgroundColor)
            .clickable(onClick = onClick)
    ) {
        Text(
            text = price,
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily
        )
    }
}

@Composable
fun LegalLinks(
    fontFamily: FontFamily,
    onPolicies: () -> Unit,
    onTerms: () -> Unit
) {
    val linkColor = colorResource(R.color.color_daynight_black60)

    // SpaceEvenly spreads the two links with equal gaps at the edges and between them.
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(R.string.policies),
            modifier = Modifier.clickable(onClick = onPolicies),
            color = linkColor,
            fontSize = 16.sp,
            fontFamily = fontFamily
        )
        Text(
            text = stringResource(R.string.terms),
            modifier = Modifier.clickable(onClick = onTerms),
            color = linkColor,
            fontSize = 16.sp,
            fontFamily = fontFamily
        )
    }
    // The spacer and the term text are emitted as siblings of the row, not inside it, so how they
    // stack depends on the caller's parent layout.
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        text = stringResource(R.string.subscription_term),
        modifier = Modifier.fillMaxWidth(1f),
        color = colorResource(R.color.color_daynight_black80),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        textAlign = TextAlign.Center,
    )
}

/**
 * The triple holds a drawable id, a title and a subtitle, in that order.
 */
@Composable
fun BenefitRow(
    item: Triple<Int, String, String>,
    fontFamily: FontFamily
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Every icon is forced into a 24dp box and tinted spring green, so the drawable's own
        // colours are replaced.
        Image(
            painter = painterResource(id = item.first),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(colorResource(id = R.color.spring_green))
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.second,
                color = colorResource(R.color.color_daynight_black),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                lineHeight = 20.sp
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = item.third,
                color = colorResource(R.color.color_daynight_black60),
                fontSize = 12.sp,
                fontFamily = fontFamily,
                lineHeight = 16.sp
            )
        }
    }
}

@Composable
fun BenefitsList(fontFamily: FontFamily) {
    Column(
        modifier = Modifier.padding(horizontal = 22.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The list is rebuilt on each recomposition, with string resources resolved in the current
        // locale; rows appear in this fixed order with 16dp between them.
        listOf(
            Triple(
                R.drawable.ic_benefit_infinity,
                stringResource(R.string.unlimited_access_to_premium_tools),
                stringResource(R.string.grammar_check_paraphrase_and_more)
            ),
            Triple(
                R.drawable.ic_more,
                stringResource(R.string.write_better_wherever_you_type),
                stringResource(R.string.improve_your_writing_directly_from_ai_keyboard)
            ),
            Triple(
                R.drawable.ic_reward_no_ads,
                stringResource(R.string.ad_free),
                stringResource(R.string.stay_focused_without_interruptions)
            )
        ).forEach { bn ->
            BenefitRow(bn, fontFamily)
        }
    }
}

@Composable
fun CloseButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(32.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // ContentScale.None draws the drawable at its intrinsic size, centred in the 32dp box,
        // without scaling; the tint recolours it.
        Image(
            painter = painterResource(id = R.drawable.ic_close_white),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.None,
            colorFilter = ColorFilter.tint(colorResource(R.color.color_daynight_black30))
        )
    }
}

@Composable
fun AdViewContainer(
    productsList: List<SkuInfo>,
    config: DirectStoreScreenConfig?,
    termConfig: SubscriptionTermConfig?,
    onClick: () -> Unit
) {
    // Only the last product is shown in the term view, and an empty list returns before any view
    // is created.
    val item = productsList.lastOrNull() ?: return
    // Keyed on the item, so the same list instance is reused while the last product is unchanged,
    // which keeps the viewAction key below stable across recompositions.
    val items = remember(item) { listOf(item) }

    // Sử dụng remember để cache các dependencies cho AndroidView
    val viewFactory = remember() {
        { context: Context -> SubscriptionTermView(context) }
    }

    // A new action is built whenever the items, config, term config or click callback change;
    // AndroidView uses it as the update callback on the created view.
    val viewAction = remember(items, config, termConfig, onClick) {
        SubscriptionTermViewAction(
            items,
            config,
            termConfig,
            onClick
        )
    }
    // The factory runs once to create the SubscriptionTermView; later changes reach the existing
    // view through the update action instead of recreating it.
    AndroidView(
        factory = viewFactory,
        modifier = Modifier.fillMaxWidth(),
        update = viewAction,
    )
}
