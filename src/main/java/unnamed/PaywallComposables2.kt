/*
 * Renders the subscription paywall in Compose: a top bar, a feature list, one selectable card per
 * plan, legal links, and a bottom subscribe button. PaywallScreen finds the selected plan and owns
 * a shared minimum card height. PlanCard turns a SkuInfo and an optional PremiumOffer into display
 * strings, packs them into PlanTileData2, and PlanContent draws them. priceFromWeeklyRate derives
 * a reference price from the weekly plan, which feeds both the struck-through price and the
 * discount badge. Cards report their measured heights back up, so cards can take an extra
 * recomposition before they line up.
 */
@file:JvmName("PaywallComposables2")

package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.formatPrice
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.solvaza.library.objects.SkuInfo
import kotlin.math.ceil

@Composable
fun PaywallScreen(
    uiState: SubscriptionScreenState,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onPoliciesClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPlanSelect: (SkuInfo) -> Unit,
    onContinueClick: () -> Unit,
    onCancelSubscriptionClick: () -> Unit
) {
    // Every Text below inherits appFontFamily from this copied style unless it sets its own font.
    ProvideTextStyle(LocalTextStyle.current.copy(fontFamily = appFontFamily)) {
        // Density is read here, during composition, because the onSizeMeasured lambda runs later
        // in layout and still has to convert pixel heights to dp.
        val density = LocalDensity.current
        // Every plan card grows to the height of the tallest one
        var planMinHeight by remember { mutableStateOf(0.dp) }
        // Matches on product id against skuSelected. If no plan matches, or the list is empty,
        // selectedSku is null: no card is highlighted and SubscribeButton receives null.
        val selectedSku = uiState.listSku.find { it.getSku().a.productId == uiState.skuSelected }

        Column(modifier = Modifier.fillMaxSize()) {
            // The close button is shown only when the screen was not opened from the main intro.
            PlansTopBar(!uiState.isFromMainIntro, onBack, onClose)

            // weight(1f) gives the scrolling area whatever height is left, so SubscribeButton
            // stays pinned below it and does not scroll away.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                FeatureList(modifier = Modifier)

                // isSelected uses == against the object found above, so only the card for that
                // matched SkuInfo is highlighted.
                uiState.listSku.forEach { sku ->
                    PlanCard(
                        skuInfo = sku,
                        listProducts = uiState.listSku,
                        premiumOffer = uiState.premiumOffer,
                        isSelected = sku == selectedSku,
                        minHeight = planMinHeight,
                        onSizeMeasured = { height ->
                            val measured = with(density) { height.toDp() }
                            if (measured > planMinHeight) {
                                // The height only ever grows. For example, cards measuring 120dp
                                // and 140dp set it to 140dp, and the 120dp card recomposes with
                                // heightIn(min = 140dp). Smaller later reports are ignored, so the
                                // measure-and-update cycle settles instead of looping.
                                planMinHeight = measured
                            }
                        },
                        onClick = { onPlanSelect(sku) }
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // These three link labels are literal strings, not string resources, so they
                    // are not localized with the rest of the screen.
                    Text(
                        text = "Terms of Use",
                        modifier = Modifier.clickable(onClick = onTermsClick),
                        color = colorResource(R.color.black_60),
                        fontSize = 12.sp
                    )
                    Text(
                        text = "Privacy Policy",
                        modifier = Modifier.clickable(onClick = onPoliciesClick),
                        color = colorResource(R.color.black_60),
                        fontSize = 12.sp
                    )
                    Text(
                        text = "Cancel subscription",
                        modifier = Modifier.clickable(onClick = onCancelSubscriptionClick),
                        color = colorResource(R.color.black_60),
                        fontSize = 12.sp
                    )
                }
            }

            // This sits outside the scrolling column, so the button and its divider stay visible
            // at any scroll position.
            SubscribeButton(skuInfo = selectedSku, onContinueClick = onContinueClick)
        }
    }
}

@Composable
fun FeatureList(modifier: Modifier) {
    // Each pair holds an icon drawable id first and its caption string id second, and they are
    // shown in list order.
    val featureItems = listOf(
        Pair(R.drawable.ic_ds9_first, R.string.in_unlimited_grammar_error_detection),
        Pair(R.drawable.ic_ds9_second, R.string.in_fix_all_errors_in_1_click),
        Pair(R.drawable.ic_ds9_third, R.string.in_auto_generate_email_from_input),
        Pair(R.drawable.ic_ds9_fourth, R.string.in_grammar_feature_in_your_keyboard)
    )
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        for (featureItem in featureItems) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = featureItem.first),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(16.dp))
                Text(
                    text = stringResource(id = featureItem.second),
                    color = colorResource(R.color.black),
                    fontSize = 16.sp
                )
            }
        }
    }
}

@Composable
fun SubscribeButton(skuInfo: SkuInfo?, onContinueClick: () -> Unit) {
    // The free-trial label is used only when a plan is selected and it passes isWeeklyTrialSku.
    // With no selection, or any other plan, the generic continue label is shown.
    val text = stringResource(
        if (skuInfo != null && isWeeklyTrialSku(skuInfo)) {
            R.string.in_get_your_3_day_free_trial
        } else {
            R.string.in_continue
        }
    )
    Column(modifier = Modifier.fillMaxWidth()) {
        // Divider above the button area
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(R.color.black_10), RectangleShape)
        )
        // Navigation-bar insets on the bottom and horizontal sides keep the button and caption
        // clear of the system bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(
                    WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
                )
                .padding(top = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The second argument tells PrimaryButton whether any plan is currently selected.
            PrimaryButton(
                text,
                skuInfo != null,
                onContinueClick,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
            )
            Text(
                text = stringResource(R.string.in_cancel_anytime),
                modifier = Modifier.padding(vertical = 16.dp),
                color = colorResource(R.color.black_60),
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun PlanCard(
    skuInfo: SkuInfo,
    listProducts: List<SkuInfo>,
    premiumOffer: PremiumOffer?,
    isSelected: Boolean,
    minHeight: Dp,
    onSizeMeasured: (Int) -> Unit,
    onClick: () -> Unit
) {
    // Offer details are looked up only when a premium offer exists, so without one every
    // offer-based field below falls back to plain SKU data.
    val priceInfo: PriceInfo? = if (premiumOffer != null) offerFor(premiumOffer, skuInfo) else null
    // True when an offer exists but this plan has no PriceInfo, or its PriceInfo has no
    // periodCount. In that case the card shows only the full price, with no struck-through price,
    // no total and no period label.
    val hasOfferWithoutPeriods = premiumOffer != null && priceInfo?.periodCount == null
    val skuDetailsWithOffer = skuInfo.getSku().a
    // The value from g for this SKU is divided by one million. Every price string on the card is
    // built from this number and formatted with the same SKU details.
    val microsValue: Float = co.solvaza.library.utils.a.g(skuDetailsWithOffer) / 1_000_000f

    // Splits the full price across periods. For example, 60 with periodCount 12 gives 5. A null,
    // zero or negative periodCount yields null, which also prevents division by zero.
    val pricePerPeriod: Float? = priceInfo
        ?.takeIf { (it.periodCount ?: 0) > 0 }
        ?.let { microsValue / it.periodCount!! }
    val pricePerPeriodText: String? = pricePerPeriod?.let { formatPrice(skuDetailsWithOffer, it) }
    val fullPriceText = formatPrice(skuDetailsWithOffer, microsValue)
    // The offer title takes priority over the SKU display name.
    val title = priceInfo?.title ?: skuInfo.getDisplayName()
    val regularPriceText = if (!hasOfferWithoutPeriods) {
        // The weekly-based reference price is rounded up to a whole unit before formatting, so
        // 155.48 is shown as 156.
        priceFromWeeklyRate(skuInfo, listProducts)?.let {
            formatPrice(skuInfo.getSku().a, ceil(it))
        }
    } else {
        null
    }
    // A separate total is shown only when the main price is the per-period price; otherwise it
    // would just repeat the main price.
    val totalPriceText: String? = if (!hasOfferWithoutPeriods && pricePerPeriodText != null) fullPriceText else null
    // Blank descriptions are treated as absent, so no empty text line is drawn.
    val description = priceInfo?.description?.takeIf { it.isNotBlank() }
    // Falls back to the full price whenever there is no per-period price to show.
    val mainPriceText = if (hasOfferWithoutPeriods || pricePerPeriodText == null) fullPriceText else pricePerPeriodText
    val periodLabel = if (hasOfferWithoutPeriods || priceInfo == null) null else priceInfo.periodLabel
    val productId = skuInfo.getSku().a.productId
    // Substring match against the offer's product ids, case-sensitive because ignoreCase is false.
    // With no offer, the badge flag is false.
    val showDiscount = premiumOffer?.discountProductIds?.any { productId.contains(it, false) } ?: false

    // Unlike the struck-through price, this is computed even when hasOfferWithoutPeriods is true.
    // It is null when there is no weekly plan, when this plan is not lifetime, yearly or monthly,
    // or when its own price is higher than the reference.
    val discountPercent: String? = priceFromWeeklyRate(skuInfo, listProducts)?.let { regularPrice ->
        priceFromWeeklyRate(skuInfo, listProducts)
            ?.let { it - co.solvaza.library.utils.a.g(skuInfo.getSku().a) / 1_000_000f }
            ?.takeIf { !(it < 0f) }
            ?.let { saving ->
                var percent = ceil(saving / regularPrice * 100).toInt()
                // Worked example: reference 52 and price 30 give a saving of 22; 22 / 52 × 100 =
                // 42.3, which rounds up to 43. The remainder is 3, so the result is 40. A 47 would
                // become 50, and a 45 stays 45.
                val remainder = percent % 10
                // Round to the nearest ten, an exact five stays as it is
                if (remainder != 5) {
                    if (remainder < 5) {
                        percent -= remainder
                    } else {
                        percent += 10 - remainder
                    }
                }
                percent.toString()
            }
    }

    // Arguments are positional and most are String?, so swapping two of them would still compile
    // but put text in the wrong slot on the card.
    PlanContent(
        PlanTileData2(
            title,
            regularPriceText,
            totalPriceText,
            description,
            mainPriceText,
            periodLabel,
            showDiscount,
            discountPercent
        ),
        isSelected,
        minHeight,
        onSizeMeasured,
        onClick
    )
}

@Composable
fun PlanContent(
    plan: PlanTileData2,
    isSelected: Boolean,
    minHeight: Dp,
    onSizeMeasured: (Int) -> Unit,
    onClick: () -> Unit
) {
    // One shape is shared by clip, background and border so all three follow the same rounded
    // outline.
    val kg = RoundedCornerShape(16.dp)
    // Unselected cards pass Color.Unspecified as the border colour rather than a visible colour.
    val borderColor = if (isSelected) colorResource(R.color.ultramarine_blue) else Color.Unspecified
    val backgroundColor = if (isSelected) colorResource(R.color.periwinkle_pale) else colorResource(R.color.white)

    val widthModifier = Modifier.fillMaxWidth()
    // The min-height constraint is applied only after some card has reported a height, so the
    // first pass measures each card at its natural size. onSizeChanged then reports the final
    // height back to PaywallScreen.
    Box(
        modifier = (if (minHeight > 0.dp) widthModifier.heightIn(min = minHeight) else widthModifier)
            .clip(kg)
            .background(backgroundColor, kg)
            .border(2.dp, borderColor, kg)
            .clickable(onClick = onClick)
            .onSizeChanged { onSizeMeasured(it.height) }
    ) {
        // Centering keeps the content vertically in the middle when the shared min height makes a
        // card taller than its own content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(horizontal = 16.dp, vertical = 22.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the title column take the free width, which pushes the price column
            // to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = plan.title,
                    color = colorResource(R.color.black),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold
                )

                val totalPrice = plan.totalPrice
                val regularPrice = plan.regularPrice
                // The secondary price row is created only when there is at least one of the two
                // prices, so no empty 4dp gap appears.
                if (regularPrice != null || totalPrice != null) {
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (regularPrice != null) {
                            Text(
                                text = regularPrice,
                                color = colorResource(R.color.black_60),
                                fontSize = 14.sp,
                                fontStyle = FontStyle.Italic,
                                textDecoration = TextDecoration.LineThrough
                            )
                        }
                        // The total is hidden when its text matches the main price, so the same
                        // figure never appears twice.
                        if (totalPrice != null && totalPrice != plan.price) {
                            Text(
                                text = totalPrice,
                                color = colorResource(R.color.black_60),
                                fontSize = 14.sp,
                                fontStyle = FontStyle.Italic
                            )
                        }
                    }
                }

                plan.description?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = 4.dp),
                        color = colorResource(R.color.black_80),
                        fontSize = 14.sp
                    )
                }
            }

            Column(horizontalAlignment = Alignment.End) {
                Text(
                    text = plan.price,
                    color = colorResource(R.color.black),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold
                )

                plan.priceSuffix?.let {
                    Text(
                        text = it,
                        color = colorResource(R.color.ultramarine_blue),
                        fontSize = 14.sp
                    )
                }
            }
        }

        val discountPercent = plan.discountPercent
        // The badge needs both parts. showDiscount comes from the offer's product ids and the
        // percent from the weekly comparison, so either one can be missing on its own.
        if (plan.showDiscount && discountPercent != null) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .background(
                        colorResource(R.color.ultramarine_blue),
                        RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp)
                    )
                    .padding(horizontal = 8.dp)
            ) {
                // Builds the label as the percent, then "% ", then the localized suffix.
                Text(
                    text = discountPercent + "% " + stringResource(R.string.in_off),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

@Composable
fun PlansTopBar(
    showClose: Boolean,
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    // Two stacked 44dp rows: the first holds only the optional close button, the second the back
    // arrow and title.
    Column(modifier = Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 8.dp, end = 20.dp)
                .height(44.dp)
        ) {
            // When showClose is false this row stays empty but keeps its height, so the row below
            // does not move.
            if (showClose) {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .align(Alignment.CenterEnd)
                        .clickable(onClick = onClose),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_small_close),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.None
                    )
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp)
                .height(44.dp)
        ) {
            // The back arrow's tap target is only 24dp, smaller than the 44dp close target above.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.CenterStart)
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_arrow_back),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.None
                )
            }
            // The title is centred across the full row, independent of the back arrow's width.
            Text(
                text = stringResource(R.string.in_other_plans),
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.black_80),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Scales the weekly plan's price into a comparison price for longer plans. For example, a weekly
 * price of 2.99 gives 155.48 for a yearly plan. The plan-type checks run in order (lifetime,
 * yearly, monthly), and the first match wins.
 */
fun priceFromWeeklyRate(skuInfo: SkuInfo, list: List<SkuInfo>): Float? {
    // If the list holds several weekly plans, only the first is used. With none, every caller gets
    // null, and the card shows no struck-through price and no discount percent.
    val weeklySkuInfo = list.firstOrNull { isWeeklySku(it) } ?: return null
    val productWeekly = co.solvaza.library.utils.a.g(weeklySkuInfo.getSku().a) / 1_000_000f
    return when {
        isLifetimeSku(skuInfo) -> productWeekly * 4
        isYearlySku(skuInfo) -> productWeekly * 52f
        isMonthlySku(skuInfo) -> productWeekly * 12f
        else -> null
    }
}
