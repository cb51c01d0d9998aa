/*
 * Builds a Compose paywall for a free-trial offer. PaywallContent stacks a title with a close
 * button, a free-versus-premium table (FeatureComparison), a four-step trial timeline
 * (TrialTimeline), a social-proof block, policy and terms links and the subscription terms text.
 * SkuPurchaseCard is a separate piece that shows the price line and the buy button. Both take the
 * same skus list and purchasedIndex and look up the selected SkuInfo with getOrNull, so an
 * out-of-range index falls back to default strings. The rows of the table and the timeline come
 * from the top-level lists featureItems and trialTimelineItems, and list order is display order.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoretrial10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.formatCurrencyFraction
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.getPriceMicros
import unnamed.DirectAdapterItemConfig
import unnamed.DirectStoreScreenConfig
import unnamed.FeatureItem
import unnamed.SubscriptionTermConfig
import unnamed.bindSubscriptionTerm
import unnamed.clickableBorderless
import unnamed.findMatchingItemConfig
import unnamed.findMatchingProduct

/**
 * Lays out the whole paywall body. The title and subtitle come from the DirectAdapterItemConfig
 * that matches the selected SKU when its fields are non-blank, and otherwise from the two lines of
 * the default trial string. For example, a trial string "Premium\n3 days free" gives the title
 * "Premium" and the subtitle "3 days free". If the string has no '\n', substringBefore returns the
 * whole string and substringAfter falls back to the whole string, so both lines show the same
 * text.
 */
@Composable
fun PaywallContent(
    skus: List<SkuInfo>,
    purchasedIndex: Int,
    remoteConfig: DirectStoreScreenConfig?,
    adapterItemConfigs: List<DirectAdapterItemConfig>,
    subscriptionTermConfig: SubscriptionTermConfig?,
    onClose: () -> Unit,
    onPolicies: () -> Unit,
    onTerms: () -> Unit,
    onCancelSubscription: () -> Unit,
) {
    val fontFamily = FontFamily.Default
    val colorBlack = colorResource(R.color.black)
    val colorBlack80 = colorResource(R.color.black_80)
    val colorBlack60 = colorResource(R.color.black_60)
    // The brush has stops at 0, 0.5104 and 1 and is used as the text brush for the title. The same
    // gradient is rebuilt in SkuPurchaseCard for the buy button, so changing one does not change
    // the other.
    val gradZompBlue = Brush.linearGradient(
        0.0f to colorResource(R.color.purple_iris),
        0.5104f to colorResource(R.color.blue_curious),
        1f to colorResource(R.color.zomp)
    )

    // getOrNull returns null for an index of -1 or one past the end instead of throwing. In that
    // case itemConfig is also null and the default title and subtitle are used.
    val purchasedItem = skus.getOrNull(purchasedIndex)
    val itemConfig = purchasedItem?.findMatchingItemConfig(adapterItemConfigs)

    // The default title holds both lines separated by a line break
    val trialText = stringResource(R.string.grammar_premium_3_day_free_trial)
    val titleOnly = itemConfig?.title?.takeIf { it.isNotBlank() }
        ?: trialText.substringBefore('\n')
    val subTitle = itemConfig?.subTitle?.takeIf { it.isNotBlank() }
        ?: trialText.substringAfter('\n', trialText)

    // The bottom padding adds up to 236 dp (220 + 16) of empty space below the terms text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 220.dp + 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        HorizontalDivider(modifier = Modifier.fillMaxWidth())
        Spacer(Modifier.height(10.dp))
        // The close button is overlaid at TopEnd on the title column. The button takes 16 dp of
        // top padding plus 28 dp of size, which ends at 44 dp. The title starts below the column's
        // 48 dp top padding, so the two do not overlap.
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 48.dp, end = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = titleOnly,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    textAlign = TextAlign.Center,
                    style = TextStyle(brush = gradZompBlue)
                )
                Text(
                    text = subTitle,
                    color = colorBlack,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    textAlign = TextAlign.Center
                )
            }
            // The click handler is applied after padding and size, so only the 28 dp icon area
            // responds to taps, not the 16 dp padding around it.
            Image(
                painter = painterResource(R.drawable.ic_small_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 16.dp, end = 16.dp)
                    .size(28.dp)
                    .clickableBorderless(onClick = onClose),
                colorFilter = ColorFilter.tint(colorBlack60)
            )
        }

        Spacer(Modifier.height(24.dp))
        // The order of sections is fixed here: the table, then the timeline, then social proof,
        // each separated by a 24 dp spacer.
        FeatureComparison(fontFamily, colorBlack)
        Spacer(Modifier.height(24.dp))
        TrialTimeline(fontFamily, colorBlack60)
        Spacer(Modifier.height(24.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.loved_by_over_n20million_people),
                color = colorBlack,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center
            )

            Image(
                modifier = Modifier.padding(top = 12.dp),
                painter = painterResource(id = R.drawable.bg_loved_by_million_people),
                contentDescription = null
            )

        }
        Spacer(Modifier.height(24.dp))
        // SpaceBetween pins Policies to the left edge and Terms to the right edge, inside the 24
        // dp horizontal padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Policies, Terms
            Text(
                text = stringResource(R.string.policies),
                modifier = Modifier.clickable(onClick = onPolicies),
                color = colorBlack60,
                fontFamily = fontFamily,
                fontSize = 16.sp,
            )
            Text(
                text = stringResource(R.string.terms),
                modifier = Modifier.clickable(onClick = onTerms),
                color = colorBlack60,
                fontFamily = fontFamily,
                fontSize = 16.sp,
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.subscription_term),
            modifier = Modifier.fillMaxWidth(),
            color = colorBlack80,
            fontFamily = fontFamily,
            fontWeight = FontWeight.Bold,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )

        // The factory creates the TextView once. The update block runs bindSubscriptionTerm again
        // on recomposition, so the terms text follows changes to skus, the configs and the cancel
        // callback.
        AndroidView(
            factory = { context -> TextView(context) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 8.dp),
            update = { textView ->
                textView.bindSubscriptionTerm(skus, remoteConfig, subscriptionTermConfig, onCancelSubscription)
            }
        )
    }


}

/**
 * Draws the comparison table. The outer Box is sized with IntrinsicSize.Min, so the highlight's
 * fillMaxHeight stretches exactly to the height of the table column. The highlight is declared
 * first, so it is drawn behind the rows.
 */
@Composable
fun FeatureComparison(fontFamily: FontFamily, color: Color) {
    val colorBlack10 = colorResource(R.color.black_10)
    val colorSilverGray = colorResource(R.color.silver_gray).copy(alpha = 0.2f)
    val colorMedium = colorResource(R.color.medium_gray)
    // The table has 16 dp of horizontal padding; the highlight below uses the right-hand 8 dp of
    // it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(IntrinsicSize.Min),
    ) {
        // Highlight behind the premium column
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .offset(x = 8.dp)
                .fillMaxHeight()
                .width(88.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(colorSilverGray)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
        ) {
            // Column headers
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weighted spacer pushes both headers to the right. Because TextBadge is also
                // 72 dp wide, each header lines up over its 72 dp column in the data rows.
                Spacer(modifier = Modifier.weight(1f))
                TextBadge(
                    stringResource(R.string.free).uppercase(),
                    fontFamily,
                    color
                )
                TextBadge(
                    stringResource(R.string.premium).uppercase(),
                    fontFamily,
                    color
                )
            }
            // A divider goes before every row except the first, and one more follows the last row.
            // The five items give four dividers between rows plus one at the bottom, with none
            // above the first row.
            featureItems.forEachIndexed { index, feature ->
                if (index > 0) {
                    Divider(colorBlack10)
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        modifier = Modifier.weight(1f),
                        text = stringResource(feature.titleRes),
                        fontSize = 16.sp,
                        fontFamily = fontFamily,
                        color = color
                    )

                    // Free column
                    Box(
                        modifier = Modifier.width(72.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The free column shows a check only for items whose included flag is
                        // true. The premium column below always shows a check, whatever the flag
                        // is.
                        if (feature.included) {
                            Image(
                                painter = painterResource(R.drawable.ic_check_gray),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp)
                            )
                        } else {
                            // The cross is drawn at 20 dp, smaller than the 24 dp checks. It is
                            // tinted medium gray and stretched to fill its bounds.
                            Image(
                                painter = painterResource(R.drawable.ic_close_white),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                contentScale = ContentScale.FillBounds,
                                colorFilter = ColorFilter.tint(colorMedium)
                            )
                        }
                    }

                    // Premium column
                    Box(
                        modifier = Modifier.width(72.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_check_zomp),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }

            }
            Divider(colorBlack10)
        }
    }

}

/**
 * Draws a full-width, 1 dp tall line in the given color. It is used to separate rows in the
 * comparison table.
 */
@Composable
fun Divider(color: Color) {
    Spacer(
        Modifier
            .fillMaxWidth()
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                layout(placeable.width, placeable.height) {
                    placeable.place(0, 0)
                }
            }
            .height(1.dp)
            .background(color)
    )
}

/**
 * Renders each timeline step as a row with two parts. On the left is a 40 dp column holding a
 * round icon with an optional connecting line under it. On the right is the title and description.
 * The index is used only to drop the bottom padding of the last step.
 */
@Composable
fun TrialTimeline(fontFamily: FontFamily, color: Color) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
    ) {
        trialTimelineItems.forEachIndexed { index, item ->
            val titleColor = colorResource(item.titleColorRes)
            // ultramarine_blue is used only for titles of steps whose lineKind is ZOMP. This
            // includes the first item, whose titleColorRes is therefore not used for its title.
            val accentColor = colorResource(R.color.ultramarine_blue)
            Row(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Circle + icon, with the connecting line below
                Column(
                    modifier = Modifier.width(40.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Clipping at 50 percent turns the 40 dp box into a circle before the
                    // background is filled.
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(RoundedCornerShape(percent = 50))
                            .background(colorResource(item.circleBgColorRes)),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(item.iconRes),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            colorFilter = if (item.tintIcon) {
                                ColorFilter.tint(Color.White)
                            } else null
                        )
                    }

                    // Connecting line
                    val lineColor: Brush? = when (item.lineKind) {
                        TimelineLine.ZOMP -> Brush.linearGradient(
                            listOf(
                                colorResource(R.color.zomp),
                                colorResource(R.color.zomp)
                            )
                        )

                        TimelineLine.BLACK -> Brush.linearGradient(
                            listOf(
                                colorResource(R.color.black),
                                colorResource(R.color.black)
                            )
                        )

                        TimelineLine.GOLD_GRADIENT -> Brush.verticalGradient(
                            listOf(
                                colorResource(R.color.accent_gold),
                                colorResource(R.color.light_blue_background_30)
                            )
                        )

                        TimelineLine.NONE -> null
                    }

                    if (lineColor != null) {
                        Spacer(modifier = Modifier.height(8.dp))
                        // With a 40 dp circle, an 8 dp gap and a 24 dp line, the left column is 72
                        // dp tall for each step that has a line.
                        Box(
                            modifier = Modifier
                                .width(4.dp)
                                .height(24.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(lineColor)
                        )
                    }
                }

                Spacer(Modifier.width(16.dp))
                // Content
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(bottom = if (index != trialTimelineItems.lastIndex) 16.dp else 0.dp),
                ) {
                    val title = stringResource(item.titleRes)
                    Text(
                        text = title,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = if (item.lineKind == TimelineLine.ZOMP) accentColor else titleColor,
                        fontFamily = fontFamily
                    )

                    Spacer(Modifier.height(4.dp))

                    val desc = stringResource(item.descriptionRes)
                    Text(
                        text = desc.replace("\n", " "),
                        fontSize = 16.sp,
                        color = color,
                        fontFamily = fontFamily
                    )
                }
            }
        }
    }
}


/**
 * The four timeline steps, in display order. Each line style and color pairs with the look of its
 * step: zomp for today, black for the reminder and the charge day, and gold for the last step.
 */
val trialTimelineItems = listOf(
    TrialTimelineItem(
        titleRes = R.string.today,
        descriptionRes = R.string.get_full_access_premium_and_see_your_writing_improve,
        iconRes = R.drawable.ic_check_thin,
        circleBgColorRes = R.color.zomp,
        lineKind = TimelineLine.ZOMP,
        titleColorRes = R.color.zomp,
        tintIcon = true
    ),
    TrialTimelineItem(
        titleRes = R.string.in_2_days,
        descriptionRes = R.string.we_ll_remind_you_that_your_trial_is_ending,
        iconRes = R.drawable.ic_bell_ringing,
        circleBgColorRes = R.color.black,
        lineKind = TimelineLine.BLACK,
        titleColorRes = R.color.black,
        tintIcon = false
    ),
    TrialTimelineItem(
        titleRes = R.string.in_3_days,
        descriptionRes = R.string.you_ll_be_charged_on_this_day_cancel_anytime_before,
        iconRes = R.drawable.ic_dollar,
        circleBgColorRes = R.color.black,
        lineKind = TimelineLine.BLACK,
        titleColorRes = R.color.black,
        tintIcon = false
    ),
    TrialTimelineItem(
        titleRes = R.string.in_4_days,
        descriptionRes = R.string.enjoy_how_effortlessly_great_writing_flows_now,
        iconRes = R.drawable.ic_sparkle,
        circleBgColorRes = R.color.accent_gold,
        lineKind = TimelineLine.GOLD_GRADIENT,
        titleColorRes = R.color.black,
        tintIcon = false
    ),
)

/**
 * Shows the price line, the buy button and a cancel-anytime note for the selected SKU. The price
 * comes from productDetails micros divided by 1,000,000. For example, 4,990,000 micros gives 4.99.
 * If the matching remote product has periodUnit "week" (case-insensitive), the price is divided by
 * periodCount. For example, 4.99 with periodCount 4 gives 1.2475 before currency formatting.
 * Otherwise the full price is shown. Without productDetails, the first line is empty and the
 * button falls back to a generic label.
 */
@Composable
fun SkuPurchaseCard(
    skus: List<SkuInfo>,
    purchasedIndex: Int,
    purchased: Boolean,
    remoteConfig: DirectStoreScreenConfig?,
    onBuy: () -> Unit
) {
    val fontFamily = FontFamily.Default
    val colorBlack = colorResource(R.color.black)

    val gradZompBlue = Brush.linearGradient(
        0.0f to colorResource(R.color.purple_iris),
        0.5104f to colorResource(R.color.blue_curious),
        1f to colorResource(R.color.zomp)
    )

    // Determine product by selected index
    val purchasedItem = skus.getOrNull(purchasedIndex)
    // A remote product is looked up only when both the selected SKU and the remote config exist.
    // Otherwise remoteConfigItem stays null and every later step uses its default.
    val remoteConfigItem = if (purchasedItem != null && remoteConfig != null) {
        remoteConfig.findMatchingProduct(purchasedItem)
    } else null

    val productDetails = purchasedItem?.sku?.productDetails

    val priceValue = if (productDetails != null) productDetails.getPriceMicros() / 1_000_000f else 0f
    val periodCount = remoteConfigItem?.periodCount ?: 1
    // coerceAtLeast(1) keeps a periodCount of zero or below from dividing by zero or flipping the
    // sign. Such values are treated as 1.
    val pricePerPeriod = priceValue / periodCount.coerceAtLeast(1)
    val prices = when {
        productDetails == null -> null
        // equals on a nullable String returns false when periodUnit or remoteConfigItem is null,
        // so those cases take the full-price branch.
        remoteConfigItem?.periodUnit.equals("week", ignoreCase = true) ->
            productDetails.formatCurrencyFraction(pricePerPeriod)

        else -> productDetails.formatCurrencyFraction(priceValue)
    }

    // Build first line text
    val firstLine = prices?.let { price ->
        remoteConfigItem?.description?.takeIf { it.isNotBlank() }?.let { remoteDesc ->
            remoteDesc.takeIf { it.contains("%@") }?.replace("%@", price) ?: remoteDesc
        }
            ?: stringResource(
                R.string.free_for_3_days_then,
                price + stringResource(R.string.per_slash_whitespace_week)
            )
    } ?: ""

    // Formats zero in the product's own currency, for use in the button wording. It is null when
    // there are no product details.
    val prices0 = productDetails?.formatCurrencyFraction(0f)
    // The button label is picked in this priority order. Purchased comes first. Next is a
    // non-blank remote trialText, with "%@" replaced by the zero price when that is available.
    // Then comes the try_for resource with the zero price. Last is continue_str, used when there
    // are no product details.
    val buttonTitle = when {
        purchased -> stringResource(R.string.purchased)
        remoteConfigItem?.trialText?.takeIf { it.isNotBlank() } != null -> {
            val trialString = remoteConfigItem.trialText
            if (trialString.contains("%@") && prices0 != null) trialString.replace(
                "%@",
                prices0
            ) else trialString
        }

        prices0 != null -> stringResource(R.string.try_for, prices0)
        else -> stringResource(R.string.continue_str)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = firstLine,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
            color = colorBlack,
            textAlign = TextAlign.Center
        )
        Spacer(
            modifier = Modifier
                .height(12.dp)
        )
        // A Text is styled as the button. The clip comes before the background so the gradient has
        // rounded 16 dp corners. wrapContentHeight after the fixed 56 dp height centers the text
        // vertically. Taps are ignored once purchased or when no SKU is selected.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(56.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(gradZompBlue)
                .clickable(enabled = !purchased && purchasedItem != null, onClick = onBuy)
                .wrapContentHeight(),
            text = buttonTitle,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
            color = Color.White,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.cancel_anytime),
            fontSize = 14.sp,
            fontFamily = fontFamily,
            color = colorBlack,
            textAlign = TextAlign.Center
        )
    }
}


/**
 * The 72 dp width matches the free and premium columns in FeatureComparison, which keeps the
 * headers aligned with their check icons.
 */
@Composable
fun TextBadge(text: String, fontFamily: FontFamily, color: Color) {
    Box(
        modifier = Modifier.width(72.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            fontSize = 14.sp,
            color = color,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center,
        )
    }
}


/**
 * Rows of the comparison table, in display order. The flag controls only the free column. Only the
 * grammar and spelling row is marked as included for free users.
 */
val featureItems = listOf(
    FeatureItem(R.string.fix_grammar_amp_spelling, true),
    FeatureItem(R.string.sound_confident, false),
    FeatureItem(R.string.enhance_tone_and_style, false),
    FeatureItem(R.string.clarify_sentences, false),
    FeatureItem(R.string.ads_free_experience, false)
)
