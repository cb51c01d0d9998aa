/*
 * Builds the offer cards of a premium purchase screen in Compose. OfferCardLayout is the shared
 * shell: a rounded, bordered, clickable column with an optional PremiumPill on top, a padded main
 * slot and an optional footer. SkuOfferCard and PremiumOfferCard work out the title, price and
 * caption strings from the SkuInfo and optional PriceInfo, then fill that shell with TitleText,
 * HighlightedText and CaptionText. When isRecurring is true, the border, pill, icon and price use
 * the palette's selected colors. StyledText shrinks its font step by step until a single line
 * fits.
 */
package unnamed

import ai.fenribex.grammargpt.R
import unnamed.MicrosPrice
import ai.fenribex.grammargpt.feature.directstore.directstore12.Premium12PillKind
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.PriceUtils

/**
 * Shared by clip and border in OfferCardLayout so the white fill, the border and the click ripple
 * all follow the same 18dp corners.
 */
val OfferCardCorner = RoundedCornerShape(18.dp)
/**
 * Used both as the pill row height and as the amount subtracted from the card's minimum content
 * height, so the two stay in step.
 */
val pillHeight = 26.dp

// Text style without font padding and with trimmed line height
val CompactTextStyle = TextStyle(
    platformStyle = PlatformTextStyle(includeFontPadding = false),
    lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.Both,
    ),
)
val SmallTextSize = 9.sp

/**
 * One-line, 17sp bold title in the primary text color, the same size and weight HighlightedText
 * uses for the price next to it.
 */
@Composable
fun TitleText(label: String, palette: Premium12Colors) {
    Text(
        text = label,
        color = palette.textPrimary,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFontFamily,
        maxLines = 1,
    )
}

/**
 * Offer card: rounded white box with a border, an optional pill badge on top,
 * the main content and an optional footer. The whole card is clickable.
 */
@Composable
fun OfferCardLayout(
    pill: PillData?,
    isRecurring: Boolean,
    palette: Premium12Colors,
    onClick: () -> Unit,
    minHeight: Dp = 0.dp,
    onMeasured: (IntSize) -> Unit = {},
    bottomContent: (@Composable () -> Unit)? = null,
    mainContent: @Composable () -> Unit,
) {
    // The selected border also doubles in width below (2dp against 1dp).
    val borderColor = if (isRecurring) palette.borderSelected else palette.borderUnselected
    val topOffset = if (pill != null) pillHeight else 0.dp
    val hasBottom = bottomContent != null
    // without a footer the content area keeps a minimum height, less the pill height
    val contentMinHeight = if (hasBottom) {
        0.dp
    } else {
        // Example: minHeight 100dp with a pill gives max(64, 100 - 26) = 74dp of content plus the
        // 26dp pill, 100dp in all. Without a pill it gives max(90, 100) = 100dp. With a footer no
        // minimum applies, so cards with a footer size to their content.
        maxOf(if (pill != null) 64.dp else 90.dp, minHeight - topOffset)
    }

    // Modifier order matters. onSizeChanged comes first so onMeasured gets the full card size.
    // Clip comes before background so the white fill is rounded. The border is drawn over the
    // fill, and clickable comes last so its ripple stays inside the clipped shape.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { onMeasured(it) }
            .clip(OfferCardCorner)
            .background(Color.White)
            .border(if (isRecurring) 2.dp else 1.dp, borderColor, OfferCardCorner)
            .clickable(onClick = onClick),
    ) {
        // pill badge at the top
        if (pill != null) {
            PremiumPill(pill = pill, isRecurring = isRecurring, palette = palette)
        }

        // The bottom padding drops from 12dp to 10dp when a footer follows, because the footer
        // brings its own divider and padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = contentMinHeight)
                .padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = if (hasBottom) 10.dp else 12.dp,
                ),
            contentAlignment = Alignment.CenterStart,
        ) {
            mainContent()
        }
        bottomContent?.invoke()
    }
}

@Composable
fun SkuOfferCard(
    sku: SkuInfo,
    purchase: PriceInfo?,
    perTokenFcp: Long,
    bestDiscount: Int?,
    pill: PillData?,
    isRecurring: Boolean,
    palette: Premium12Colors,
    onClick: () -> Unit,
) {
    // A null or blank title from purchase falls back to the SKU's display name.
    val title = purchase?.title
        ?.takeIf { it.isNotBlank() }
        ?: sku.displayName
    val details = sku.sku.details
    // The micros amount is divided by one million before formatting, e.g. 4_990_000 becomes 4.99.
    val price = SkuPriceUtils.cleanPrice(
        MicrosPrice.formatPrice(details, PriceUtils.priceAmountMicros(details) / 1_000_000f),
    )
    // fills the discount template ("%s%", "%@" or "%s") with the discount percentage
    val discountText = bestDiscount?.let { p ->
        purchase?.discountTemplate
            ?.takeIf { it.isNotBlank() }
            ?.replace("%s%", "$p%")
            ?.replace("%@", "$p%")
            ?.replace("%s", "$p%")
    }
    // Values of 1 or less, zero and negatives included, take the singular resource. Larger values
    // take the plural one.
    val creditsLabel = stringResource(
        if (perTokenFcp <= 1) R.string.word_prefix else R.string.words_prefix,
    )
    // With no discount text there is no footer, so OfferCardLayout applies its minimum content
    // height instead.
    val footer: (@Composable () -> Unit)? =
        if (discountText != null) @Composable { SubtitleText(discountText, palette) } else null
    OfferCardLayout(
        pill = pill,
        isRecurring = isRecurring,
        palette = palette,
        onClick = onClick,
        bottomContent = footer,
        mainContent = {
            Column {
                TitleText(title, palette)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    HighlightedText(price, isRecurring, palette)
                    Spacer(modifier = Modifier.width(6.dp))
                    // Shows the count followed by the word label, e.g. "5" and the plural label
                    // when perTokenFcp is 5.
                    CaptionText("$perTokenFcp $creditsLabel", palette)
                }
            }
        },
    )
}

/**
 * "One-time credits - no subscription" info row
 */
@Composable
fun CreditsNoSubscriptionInfo(palette: Premium12Colors) {
    // The horizontal padding is 20dp here, wider than the 16dp inner padding of the cards.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 36dp rounded tile with the gradient brush behind a 16dp star icon.
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(palette.iconBackgroundBrush),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_star_gradient_v2),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        // Weight makes the text take the rest of the row. The 36dp minimum height matches the icon
        // tile, so two short lines sit centered beside it.
        Column(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 36.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            // StyledText keeps each line to one line by shrinking its font rather than wrapping.
            StyledText(
                text = stringResource(R.string.one_time_credits_no_subscription),
                color = palette.textPrimary,
                fontWeight = FontWeight.Bold,
                fontSize = 13.sp,
            )
            Spacer(modifier = Modifier.height(3.dp))
            StyledText(
                text = stringResource(R.string.credits_never_expire_across_every_scan),
                color = palette.textSecondary,
                fontWeight = FontWeight.Medium,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Pill badge shown at the top of an offer card, with an icon for its kind.
 */
@Composable
fun PremiumPill(pill: PillData, isRecurring: Boolean, palette: Premium12Colors) {
    // Selected pills use a brush and unselected ones a flat color, both applied through then on
    // the row.
    val bg = if (isRecurring) {
        Modifier.background(palette.pillSelectedBrush)
    } else {
        Modifier.background(palette.pillBackground)
    }
    // Only POPULAR and DISCOUNT are mapped, each to its own icon. The tint below picks between the
    // same two kinds.
    val iconRes = when (pill.kind) {
        Premium12PillKind.POPULAR -> R.drawable.ic_fire
        Premium12PillKind.DISCOUNT -> R.drawable.ic_piggy
    }
    // A selected pill tints the icon and the text white against the selected brush. Unselected
    // pills use the kind's own icon color.
    val iconTint = if (isRecurring) {
        Color.White
    } else {
        if (pill.kind == Premium12PillKind.POPULAR) palette.popularIcon else palette.discountIcon
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(pillHeight)
            .then(bg),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(iconTint),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = pill.text,
            color = if (isRecurring) Color.White else palette.textSecondary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

// Footer of an offer card: a divider line followed by the label
@Composable
fun SubtitleText(label: String, palette: Premium12Colors) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A 1dp divider inset by 16dp on both sides, lined up with the card content padding.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(palette.divider),
        )
        // The bottom padding of 12dp here replaces the content box's usual 12dp, which drops to
        // 10dp when a footer is present.
        StyledText(
            text = label,
            color = palette.footerText,
            fontWeight = FontWeight.SemiBold,
            fontSize = 12.sp,
            modifier = Modifier.padding(start = 16.dp, top = 9.dp, end = 16.dp, bottom = 12.dp),
        )
    }
}

@Composable
fun PremiumOfferCard(
    sku: SkuInfo,
    purchase: PriceInfo?,
    pill: PillData?,
    hideOriginalPrice: Boolean,
    hideDescription: Boolean,
    isRecurring: Boolean,
    palette: Premium12Colors,
    minHeight: Dp,
    onMeasured: (IntSize) -> Unit,
    onClick: () -> Unit,
) {
    // The same title fallback as SkuOfferCard: a blank or missing purchase title uses the SKU's
    // display name.
    val title = purchase?.title
        ?.takeIf { it.isNotBlank() }
        ?: sku.displayName
    // Hidden values become empty strings, and the layout below skips empty strings, so hiding
    // removes the caption line entirely.
    val originalPrice = if (hideOriginalPrice) {
        ""
    } else {
        SkuPriceUtils.cleanPrice(originalPriceText(purchase, sku))
    }
    val description = if (hideDescription) {
        ""
    } else {
        (purchase?.description ?: "").trim()
    }
    // Unlike SkuOfferCard, the amount comes from priceAmount(purchase, sku) rather than straight
    // from the SKU's micros.
    val price = SkuPriceUtils.cleanPrice(
        MicrosPrice.formatPrice(sku.sku.details, priceAmount(purchase, sku)),
    )
    // minHeight and onMeasured are passed through, and no footer is given, so this card always
    // gets the minimum content height.
    OfferCardLayout(
        pill = pill,
        isRecurring = isRecurring,
        palette = palette,
        onClick = onClick,
        minHeight = minHeight,
        onMeasured = onMeasured,
        mainContent = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted left column takes the spare width, so the price column on the right
                // keeps its natural width and stays right-aligned.
                Column(modifier = Modifier.weight(1f)) {
                    TitleText(title, palette)
                    if (description.isNotEmpty()) {
                        CaptionText(description, palette)
                    }
                }
                Column(horizontalAlignment = Alignment.End) {
                    HighlightedText(price, isRecurring, palette)
                    if (originalPrice.isNotEmpty()) {
                        CaptionText(originalPrice, palette)
                    }
                }
            }
        },
    )
}

@Composable
fun HighlightedText(label: String, isRecurring: Boolean, palette: Premium12Colors) {
    // The price uses the selected text color only when isRecurring is true.
    Text(
        text = label,
        color = if (isRecurring) palette.textSelected else palette.textPrimary,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFontFamily,
        maxLines = 1,
    )
}

@Composable
fun CaptionText(label: String, palette: Premium12Colors) {
    // The secondary caption style has no maxLines, so long captions wrap.
    Text(
        text = label,
        color = palette.textSecondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = AppFontFamily,
    )
}

// Single-line text whose font size shrinks while the text overflows; reset when the text changes
@Composable
fun StyledText(
    text: String,
    color: Color,
    fontWeight: FontWeight,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
) {
    // Keyed on text: a new string starts again from the requested fontSize, while recompositions
    // with the same text keep the shrunk size.
    val textSizeState = remember(text) { mutableStateOf(fontSize) }
    // Keyed on the state object, which is recreated only when text changes, so the callback always
    // writes to the current state.
    val onTextLayout: (TextLayoutResult) -> Unit = remember(textSizeState) {
        { result ->
            if (result.hasVisualOverflow) {
                // Each overflowing layout cuts the size by 10% and triggers another layout, e.g.
                // 13sp, then 11.7sp, then 10.53sp, until the line fits.
                textSizeState.value = textSizeState.value * 0.9f
            }
        }
    }
    // softWrap false with maxLines 1 makes overflow show up as hasVisualOverflow instead of
    // wrapping. The line height follows the shrinking size at 1.25 times, e.g. 16.25sp for 13sp.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = textSizeState.value,
        fontWeight = fontWeight,
        fontFamily = AppFontFamily,
        lineHeight = textSizeState.value * 1.25f,
        softWrap = false,
        maxLines = 1,
        onTextLayout = onTextLayout,
        style = CompactTextStyle,
    )
}
