/*
 * Draws the purchase-option picker: a single SKU becomes one full-width row, and several become
 * equal-width cards side by side. SkuList maps each SKU to an index-aligned price entry, which
 * stays null when no config is given, and then picks the layout. The multi-card path builds badge
 * texts and measures the width left for text in each card. It then runs computeFitWidth,
 * findFontSize and measureTextWidth so that every card shares one font size per text kind. The
 * caller owns the selection: it passes selectedIndex in and gets taps back through onSelect with
 * the tapped index.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.formatPrice
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import co.solvaza.library.objects.SkuInfo
import java.util.Locale

private val SkuItemSpacing: Dp = 4.dp

/**
 * Used twice with opposite signs: SkuItem pads its Box top by this amount and Caption shifts up by
 * it, so the badge rises into reserved space instead of overlapping the text below.
 */
private val BadgeOffset: Dp = 10.dp

val SkuColumnsLayoutCorner: RoundedCornerShape = RoundedCornerShape(16.dp)

val defaultTextStyle: TextStyle = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))

@Composable
fun AlignedText(
    text: String,
    color: Color,
    fontFamily: FontFamily?,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight = FontWeight.Normal,
    textAlign: TextAlign? = null
) {
    // Color, gravity and typeface are resolved here, outside the update lambda, so the lambda only
    // copies plain values onto the view each time it reruns.
    val colorInt = color.toArgb()
    // Only Center and End are mapped; null, Start, Justify and the rest all fall through to start
    // alignment, vertically centred.
    val gravity = when (textAlign) {
        TextAlign.Center -> Gravity.CENTER
        TextAlign.End -> Gravity.END or Gravity.CENTER_VERTICAL
        else -> Gravity.START or Gravity.CENTER_VERTICAL
    }

    // Only exactly Bold gets a bold typeface; SemiBold, ExtraBold and all other weights render
    // with the default face.
    val typeface: Typeface = if (fontWeight == FontWeight.Bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

    // Drawn by a platform TextView
    AndroidView(
        factory = { context -> TextView(context).apply { textSize = 12f } },
        modifier = modifier.fillMaxWidth(),
        update = { view ->
            view.text = text
            view.setTextColor(colorInt)
            view.gravity = gravity
            view.typeface = typeface
        }
    )
}

@Composable
private fun SkuItem(
    info: SkuInfo,
    price: PriceInfo?,
    selected: Boolean,
    fontFamily: FontFamily?,
    sizes: SkuTextSizes,
    badgeText: String,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val textColor = colorResource(R.color.color_daynight_black)
    val borderColor = if (selected) color else colorResource(R.color.color_daynight_black10)
    val backgroundColor = if (selected) colorResource(R.color.color_daynight_white) else Color.Transparent
    // A null or blank configured title falls back to the SKU's own displayName.
    val displayName: String = (price?.title ?: "").ifBlank { info.displayName }
    val priceText: String = formatPrice(info.sku.productDetails, PriceFormatter.priceValue(price, info))
    val cadence: String = price?.priceSuffix ?: ""

    // TopEnd alignment puts the optional badge at the card's top-right corner, above the card
    // column.
    Box(modifier = modifier.padding(top = BadgeOffset), contentAlignment = Alignment.TopEnd) {
        // Modifier order matters here: clip comes before background so the fill is rounded, and
        // clickable comes before padding so the whole card, padding included, takes taps.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(SkuColumnsLayoutCorner)
                .background(backgroundColor)
                .border(if (selected) 2.dp else 1.dp, borderColor, SkuColumnsLayoutCorner)
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = displayName,
                color = textColor,
                fontSize = sizes.nameFontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                softWrap = false,
                maxLines = 1
            )
            // All three Text calls use softWrap = false and maxLines = 1, so they rely on the
            // shared sizes to keep long text from overflowing the card.
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    text = priceText,
                    color = textColor,
                    fontSize = sizes.priceFontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                    softWrap = false,
                    maxLines = 1,
                    style = defaultTextStyle
                )
                // A blank suffix adds neither the 2dp spacer nor the suffix text.
                if (cadence.isNotBlank()) {
                    Spacer(Modifier.width(2.dp))
                    Text(
                        text = cadence,
                        color = textColor,
                        fontSize = sizes.priceFontSize,
                        fontFamily = fontFamily,
                        softWrap = false,
                        maxLines = 1,
                        style = defaultTextStyle
                    )
                }
            }
        }
        // A blank badge text draws no Caption at all.
        if (badgeText.isNotBlank()) {
            Caption(badgeText, color, fontFamily, sizes.badgeFontSize)
        }
    }
}

@Composable
private fun SkuRow(
    info: SkuInfo,
    price: PriceInfo?,
    selected: Boolean,
    fontFamily: FontFamily?,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val priceColor = colorResource(R.color.color_daynight_black80)
    val titleColor = colorResource(R.color.color_daynight_black60)
    val borderColor = if (selected) color else colorResource(R.color.color_daynight_black10)
    val displayName: String = (price?.title ?: "").ifBlank { info.displayName }
    // When isFree holds, the row formats a price of 0.0 and skips the configured price value.
    val priceText: String = formatPrice(info.sku.productDetails, if (isFree(info)) 0.0f else PriceFormatter.priceValue(price, info))
    val cadence: String = price?.priceSuffix ?: ""
    val tagText: String = price?.label ?: ""
    // Computed on every recomposition and shown at the bottom of the row, centred; a blank result
    // hides that line and its spacer.
    val save: String = PriceFormatter.descriptionOf(price, info)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(SkuColumnsLayoutCorner)
            .background(colorResource(R.color.color_daynight_white))
            .border(if (selected) 2.dp else 1.dp, borderColor, SkuColumnsLayoutCorner)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 14.dp),
        horizontalAlignment = Alignment.End
    ) {
        Text(text = displayName, color = titleColor, fontSize = 16.sp, fontFamily = fontFamily)
        Spacer(Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                text = priceText,
                color = priceColor,
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                style = defaultTextStyle
            )
            if (cadence.isNotBlank()) {
                Text(
                    text = cadence,
                    color = colorResource(R.color.color_daynight_black80),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = fontFamily,
                    lineHeight = 26.sp,
                    style = defaultTextStyle
                )
            }
        }
        if (tagText.isNotBlank()) {
            Spacer(Modifier.height(2.dp))
            Text(text = tagText, color = priceColor, fontSize = 14.sp, fontFamily = fontFamily, lineHeight = 20.sp)
        }
        if (save.isNotBlank()) {
            Spacer(Modifier.height(6.dp))
            AlignedText(text = save, color = titleColor, fontFamily = fontFamily, textAlign = TextAlign.Center)
        }
    }
}

@Composable
fun SkuList(
    skus: List<SkuInfo>,
    selectedIndex: Int,
    config: SkuPriceConfig?,
    fontFamily: FontFamily?,
    onSelect: (Int) -> Unit,
    color: Color = colorResource(R.color.zomp)
) {
    // An empty list renders nothing.
    if (skus.isEmpty()) {
        return
    }
    // The price list stays index-aligned with skus, so prices[i] always belongs to skus[i].
    val prices: List<PriceInfo?> = skus.map { sku -> if (config != null) priceInfoFor(config, sku) else null }
    // With one SKU the row is marked selected only when selectedIndex is exactly 0.
    if (skus.size == 1) {
        val selected: Boolean = selectedIndex == 0
        SkuRow(skus[0], prices[0], selected, fontFamily, color, { onSelect(0) })
    } else {
        SkuListWithDiscounts(skus, prices, config, selectedIndex, fontFamily, color, onSelect)
    }
}

@Composable
private fun SkuListWithDiscounts(
    skus: List<SkuInfo>,
    prices: List<PriceInfo?>,
    config: SkuPriceConfig?,
    selectedIndex: Int,
    fontFamily: FontFamily?,
    color: Color,
    onSelect: (Int) -> Unit
) {
    // getOrNull means an out-of-range index, such as -1 for no selection, leaves chosenName empty
    // and no card selected.
    val chosenSku: SkuInfo? = skus.getOrNull(selectedIndex)
    val chosenName: String =
        (if (chosenSku != null) PriceFormatter.descriptionOf(prices.getOrNull(selectedIndex), chosenSku) else null) ?: ""
    // Root locale keeps the upper-casing the same across device languages.
    val offLabel: String = stringResource(R.string.text_off).uppercase(Locale.ROOT)
    val purchasedLabel: String = stringResource(R.string.purchased)

    // Badge text per SKU: purchased marker, its own label, or the discount against the other SKUs
    val tagTexts: List<String> = skus.mapIndexed { index, sku ->
        val price = prices[index]
        // Priority order: a purchased SKU shows the purchased label, then a non-blank configured
        // label, then a percentage only when hasDiscount holds and discountPercent returns
        // non-null, otherwise an empty string.
        if (PriceFormatter.isPurchased(sku)) {
            purchasedLabel
        } else {
            val label = price?.label ?: ""
            if (label.isBlank()) {
                if (PriceFormatter.hasDiscount(config, sku)) {
                    val percent = PriceFormatter.discountPercent(sku, skus)
                    // For example, a percent of 40 produces "40% " followed by the upper-cased off
                    // label.
                    if (percent != null) "$percent% $offLabel" else ""
                } else {
                    ""
                }
            } else {
                label
            }
        }
    }

    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        if (chosenName.isNotBlank()) {
            SmallLabel(chosenName, fontFamily)
            Spacer(Modifier.height(8.dp))
        }
        // BoxWithConstraints supplies maxWidth, the real width available to the row.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            val textMeasurer = rememberTextMeasurer()
            val density = LocalDensity.current
            // Each card gets an equal share after the gaps, minus its 24dp of horizontal padding;
            // for example, 360dp with 3 SKUs gives (360 - 8) / 3 - 24 ≈ 93.3dp, which is then
            // converted to pixels.
            val textWidthPx = with(density) {
                ((maxWidth - SkuItemSpacing * (skus.size - 1)) / skus.size - 24.dp).toPx()
            }
            val names = skus.mapIndexed { index, sku -> (prices[index]?.title ?: "").ifBlank { sku.displayName } }
            val priceTexts = skus.mapIndexed { index, sku ->
                formatPrice(sku.sku.productDetails, PriceFormatter.priceValue(prices[index], sku))
            }
            // One size per text kind is shared by every card, capped at 14, 18 and 12 sp. The
            // result is the largest size at which the widest entry of that kind still fits.
            val sizes = SkuTextSizes(
                computeFitWidth(textMeasurer, density, names, textWidthPx, 14f, FontWeight.Bold, fontFamily),
                computeFitWidth(textMeasurer, density, priceTexts, textWidthPx, 18f, FontWeight.Bold, fontFamily),
                computeFitWidth(textMeasurer, density, tagTexts, textWidthPx, 12f, FontWeight.Bold, fontFamily)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(SkuItemSpacing)
            ) {
                // weight(1f) gives each card an equal width, which matches the equal split assumed
                // in textWidthPx.
                skus.forEachIndexed { index, sku ->
                    SkuItem(
                        sku,
                        prices[index],
                        index == selectedIndex,
                        fontFamily,
                        sizes,
                        tagTexts[index],
                        color,
                        { onSelect(index) },
                        Modifier.weight(1f)
                    )
                }
            }
        }
    }
}

@Composable
private fun SmallLabel(text: String, fontFamily: FontFamily?) {
    // Single line and no wrapping; long text is cut off rather than wrapped.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.color_daynight_black),
        fontSize = 14.sp,
        fontFamily = fontFamily,
        textAlign = TextAlign.Center,
        softWrap = false,
        maxLines = 1
    )
}

@Composable
private fun Caption(text: String, color: Color, fontFamily: FontFamily?, fontSize: TextUnit) {
    // The negative offset lifts the badge into the top padding that SkuItem reserves with the same
    // BadgeOffset.
    Box(
        modifier = Modifier
            .offset(y = -BadgeOffset)
            .clip(RoundedCornerShape(8.dp))
            .background(color)
            .padding(horizontal = 8.dp, vertical = 3.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
            softWrap = false,
            maxLines = 1,
            style = defaultTextStyle
        )
    }
}

// Largest font size (sp) at which every non-empty text fits in maxWidthPx
private fun computeFitWidth(
    measurer: TextMeasurer,
    density: Density,
    texts: List<String>,
    maxWidthPx: Float,
    maxFontSize: Float,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?
): TextUnit {
    // Empty entries are dropped, so SKUs with no badge do not pull the shared size down.
    val validTexts: List<String> = texts.filter { it.length > 0 }
    // With nothing to measure, or no room at all (many SKUs can make the width zero or negative),
    // the cap is returned unmeasured.
    return if (validTexts.isEmpty() || maxWidthPx <= 0.0f) {
        maxFontSize.sp
    } else {
        // The minimum over all texts wins, so the widest text sets the size for every card.
        var fontSizePx: Float = findFontSize(measurer, density, validTexts[0], maxWidthPx, maxFontSize, fontWeight, fontFamily)
        for (index in 1 until validTexts.size) {
            fontSizePx = Math.min(
                fontSizePx,
                findFontSize(measurer, density, validTexts[index], maxWidthPx, maxFontSize, fontWeight, fontFamily)
            )
        }
        // Despite the Px names, these values are sp all the way through and are returned as sp.
        fontSizePx.sp
    }
}

// Binary search between 9 sp and maxFontSize
private fun findFontSize(
    measurer: TextMeasurer,
    density: Density,
    text: String,
    maxWidthPx: Float,
    maxFontSize: Float,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?
): Float {
    // Fast path: text that already fits at the cap skips the search.
    if (measureTextWidth(measurer, text, fontWeight, fontFamily, density, maxFontSize) <= maxWidthPx) {
        return maxFontSize
    }

    // The search stops once the bracket is narrower than 1/density sp; for example, at density
    // 2.75 that is about 0.36 sp, which takes 5 halvings from the 9 to 18 bracket.
    val precision: Float = 1.0f / density.density
    // Lower bound: if even 9 sp is too wide, the loop never raises it and 9 is returned, so the
    // text still overflows.
    var minFontSizePx = 9.0f
    var maxFontSizePx: Float = maxFontSize
    // Loop rule: minFontSizePx is the largest size known to fit (or the floor), and maxFontSizePx
    // is one known not to fit.
    while (maxFontSizePx - minFontSizePx > precision) {
        val midSizePx: Float = (minFontSizePx + maxFontSizePx) / 2.0f
        if (measureTextWidth(measurer, text, fontWeight, fontFamily, density, midSizePx) <= maxWidthPx) {
            minFontSizePx = midSizePx
        } else {
            maxFontSizePx = midSizePx
        }
    }
    // The lower bound is returned, so the result errs toward fitting.
    return minFontSizePx
}

private fun measureTextWidth(
    measurer: TextMeasurer,
    text: String,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?,
    density: Density,
    fontSize: Float
): Float {
    // Default constraints leave the width uncapped, so the layout reports the text's natural
    // unwrapped width.
    val layout = measurer.measure(
        AnnotatedString(text),
        style = TextStyle(fontSize = fontSize.sp, fontWeight = fontWeight, fontFamily = fontFamily),
        density = density
    )
    // The width is whole pixels, compared against the pixel budget passed in by the callers.
    return layout.size.width.toFloat()
}
