/*
 * Builds the Jetpack Compose screens for a paywall shown once a text goes over its character
 * limit. showCharacterLimitPaywall stacks a banner with an optional close button, a headline
 * count, a card comparing checked and skipped words, a benefits list, legal links and a footer. It
 * ends with empty space sized from a pixel height passed in by the caller. showPurchaseSection
 * lays out one card per SKU through showSkuList and showSkuItem, then a buy button whose label can
 * come from a matching product config, then a trim-and-continue link. None of the functions hold
 * state: selection, purchase, trimming and navigation all go back through callbacks, and colours,
 * fonts and strings come from resources.
 */
package unnamed

import ai.fenribex.grammargpt.R
import co.solvaza.library.objects.SkuInfo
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
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Full-height paywall body. The counts are only displayed here; showCloseButton and onClose go
 * straight to the banner, and onPolicies and onTerms go to the legal links.
 */
@Composable
fun showCharacterLimitPaywall(
    localCharactersCount: Int,
    checkedWordsCount: Long,
    skippedWordsCount: Long,
    bottomSectionHeightPx: Int,
    onClose: () -> Unit,
    onPolicies: () -> Unit,
    onTerms: () -> Unit,
    showCloseButton: Boolean,
) {
    val paywallFontFamily = FontFamilies.paywallAllFonts
    val backgroundColor = colorResource(
        R.color.color_daynight_black,
    )
    val subtitleColor = colorResource(
        R.color.color_daynight_black60,
    )
    val accentColor = colorResource(
        R.color.zomp,
    )
    val highlightColor = colorResource(
        R.color.coral,
    )

    // Colour stops for a vertical gradient. The top 39.24% of the height is solid pearl_white, and
    // from there it blends into pastel_mint at the bottom edge.
    val gradientColors = arrayOf(
        0.3924f to colorResource(
            R.color.pearl_white,
        ),
        1f to colorResource(
            R.color.pastel_mint,
        ),
    )
    // The spread operator passes each fraction-to-colour pair as a separate stop.
    val paywallSurfaceBrush = Brush.verticalGradient(*gradientColors)

    // Top padding follows the status bar; bottom space leaves room for the section below
    val paywallRecyclerTopPaddingDp: Dp = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val localDensity = LocalDensity.current
    // The pixel height is converted with the current density and then grown by a 20dp margin. For
    // example, 300px at density 2.0 becomes 150dp + 20dp = 170dp.
    val paywallRecyclerBottomPaddingDp: Dp = with(localDensity) { bottomSectionHeightPx.toDp() } + 20.dp
    // The background is applied before the padding, so the gradient fills the whole screen,
    // including the strip under the status bar. Only the children are inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(paywallSurfaceBrush)
            .padding(
                start = 8.dp,
                end = 8.dp,
                top = paywallRecyclerTopPaddingDp,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        showCharacterLimitBanner(
            fontFamily = paywallFontFamily,
            showCloseButton = showCloseButton,
            onClose = onClose,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // This 20dp inset stacks on the outer 8dp, so the body content sits 28dp from the screen
        // edges. The banner sits at 8 + 16 = 24dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
        ) {
            // The headline is given skippedWordsCount as its number. Its count span is drawn in
            // coral and the rest of the sentence in color_daynight_black.
            showCharacterCount(
                fontFamily = paywallFontFamily,
                localCharactersCount = skippedWordsCount,
                subtitleColor = backgroundColor,
                accentColor = highlightColor,
            )
            Spacer(modifier = Modifier.height(20.dp))
            // localCharactersCount is used only here, as the total shown beside the "your text"
            // label.
            showWordStats(
                fontFamily = paywallFontFamily,
                localCharactersCount = localCharactersCount,
                checkedWordsCount = checkedWordsCount,
                skippedWordsCount = skippedWordsCount,
                borderColor = subtitleColor,
                primaryTextColor = accentColor,
                highlightColor = highlightColor,
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(
                    R.string.unlock_more_ai_checks,
                ),
                color = accentColor,
                fontSize = 16.sp,
                fontFamily = paywallFontFamily,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(8.dp))
            showBenefits(
                fontFamily = paywallFontFamily,
                titleColor = backgroundColor,
                descriptionColor = subtitleColor,
            )
            Spacer(modifier = Modifier.height(24.dp))
            showLegalLinks(
                fontFamily = paywallFontFamily,
                linkColor = subtitleColor,
                onPolicyClick = onPolicies,
                onTermsClick = onTerms,
            )
            Spacer(modifier = Modifier.height(12.dp))
            PaywallFooterText(subtitleColor, fontFamily = paywallFontFamily)
        }
        // Last child of the outer column, so the legal links and footer end above the reserved
        // bottom space rather than under it.
        Spacer(modifier = Modifier.height(paywallRecyclerBottomPaddingDp))
    }
}

/**
 * Top row of the paywall: a fixed label chip on the left and an optional close button on the
 * right.
 */
@Composable
fun showCharacterLimitBanner(
    fontFamily: FontFamily,
    showCloseButton: Boolean,
    onClose: () -> Unit,
) {
    val bannerBackgroundColor = colorResource(R.color.color_background_primary)
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clip comes before background, so the chip's fill has rounded corners, and the 12dp by
        // 6dp padding stays inside that fill.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(bannerBackgroundColor)
                .padding(horizontal = 12.dp, vertical = 6.dp),
        ) {
            Text(
                text = stringResource(R.string.characters_limit_reached),
                color = colorResource(R.color.zomp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
            )
        }
        // The weighted spacer takes all leftover width, pushing the close button to the far end.
        // When the button is hidden, the chip simply stays at the start.
        Spacer(modifier = Modifier.weight(1f))
        if (showCloseButton) {
            // The clickable is applied after the clip, so the touch ripple is trimmed to the 8dp
            // rounded square.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(bannerBackgroundColor)
                    .clickable { onClose.invoke() },
                contentAlignment = Alignment.Center,
            ) {
                // The icon is tinted with color_daynight_black whatever its own colours are. It
                // has no content description, so screen readers get no label for this button.
                Image(
                    painter = painterResource(
                        id = R.drawable.ic_close_white,
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.FillBounds,
                    colorFilter = ColorFilter.tint(colorResource(R.color.color_daynight_black)),
                )
            }
        }
    }
}

/**
 * Draws a two-part headline in one Text: the bold count plus its noun in accentColor, then a bold
 * phrase in subtitleColor.
 */
@Composable
fun showCharacterCount(
    fontFamily: FontFamily,
    localCharactersCount: Long,
    subtitleColor: Color,
    accentColor: Color,
) {
    // Tạo text phần "X characters" hoặc "X character"
    val characterText = stringResource(
        if (localCharactersCount > 1) {
            // Plural only above 1, so counts of 0 and 1 both use character_prefix.
            R.string.characters_prefix
        } else {
            R.string.character_prefix
        },
    )
    Text(
        text = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = accentColor,
                    fontWeight = FontWeight.Bold,
                ),
            ) {
                // String.format uses the default locale for grouping. 1234567 shows as "1,234,567
                // " in English but with a different separator in locales such as German. The
                // trailing space separates the number from the noun.
                append(String.format("%,d ", localCharactersCount))
                append(characterText)
            }
            withStyle(
                style = SpanStyle(
                    color = subtitleColor,
                    fontWeight = FontWeight.Bold,
                ),
            ) {
                // This leading space keeps the two styled spans from running together.
                append(" ")
                append(stringResource(R.string.wont_be_checked))
            }
        },
        fontSize = 30.sp,
        fontFamily = fontFamily,
        lineHeight = 36.sp,
    )
}

/**
 * Grey rounded card with a centred "your text" total at the top, then a row of two stat tiles
 * whose widths follow the checked/skipped split.
 */
@Composable
fun showWordStats(
    fontFamily: FontFamily,
    localCharactersCount: Int,
    checkedWordsCount: Long,
    skippedWordsCount: Long,
    borderColor: Color,
    primaryTextColor: Color,
    highlightColor: Color,
) {
    // Clip before background rounds the grey fill to 32dp. The uneven padding (12dp on top, 8dp
    // elsewhere) sits inside it.
    val backgroundColor = colorResource(R.color.mist_gray)
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .clip(RoundedCornerShape(32.dp))
            .background(backgroundColor)
            .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 8.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(
                    R.string.your_text_label,
                ),
                color = borderColor,
                fontSize = 10.sp,
                fontFamily = fontFamily,
            )
            Spacer(
                modifier = Modifier
                    .width(8.dp),
            )
            // Grouped with the default locale like the other counts, so 15000 shows as "15,000" in
            // English.
            Text(
                text = String.format("%,d", localCharactersCount),
                color = borderColor,
                fontFamily = fontFamily,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(
            modifier = Modifier
                .height(12.dp),
        )
        // The sum is floored at 1 so the division below never has a zero divisor. With both counts
        // at 0 the ratio becomes 0 instead of NaN, and the clamp then gives 0.35.
        val totalWords = (checkedWordsCount + skippedWordsCount).coerceAtLeast(
            1,
        )
        // For example, 900 checked and 100 skipped gives 900 / 1000 = 0.9, which the clamp cuts to
        // 0.65. With 500 and 500 it stays 0.5.
        val weight = (checkedWordsCount.toFloat() / totalWords.toFloat())
        // Share of the row given to the checked words, kept between 35% and 65%
        val checkedWordsWeight = weight.coerceIn(0.35f, 0.65f)
        // The two weights always add up to 1, so the tiles split the row between them. Checked
        // gets 0.35 to 0.65 and skipped gets the rest, with an 8dp gap between them.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The RoundedCornerShape arguments are topStart, topEnd, bottomEnd, bottomStart. Here
            // only the bottom-start corner is 24dp, on the outer side next to the card's 32dp
            // corner.
            showStatItem(
                title = stringResource(
                    R.string.checked_words,
                ),
                value = String.format("%,d", checkedWordsCount),
                borderColor = primaryTextColor,
                shape = RoundedCornerShape(
                    12.dp,
                    12.dp,
                    12.dp,
                    24.dp,
                ),
                fontFamily = fontFamily,
                modifier = Modifier.weight(
                    checkedWordsWeight,
                ),
            )
            // This mirrors the checked tile: the larger 24dp radius is on the bottom-end corner,
            // the outer side of the pair.
            showStatItem(
                title = stringResource(
                    R.string.skipped,
                ),
                value = String.format("%,d", skippedWordsCount),
                borderColor = highlightColor,
                shape = RoundedCornerShape(
                    12.dp,
                    12.dp,
                    24.dp,
                    12.dp,
                ),
                fontFamily = fontFamily,
                modifier = Modifier.weight(
                    1f - checkedWordsWeight,
                ),
            )
        }
    }
}

/**
 * A white tile with a coloured pill title above a large value. The caller's modifier goes first in
 * the chain, so a weight from the parent row sets the tile's width before the shape and background
 * are added.
 */
@Composable
fun showStatItem(
    title: String,
    value: String,
    borderColor: Color,
    shape: RoundedCornerShape,
    fontFamily: FontFamily,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
            .clip(
                shape,
            )
            .background(
                colorResource(
                    R.color.color_daynight_white,
                ),
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 4dp padding comes before clip and background, so it acts as a white margin around
        // the pill. RoundedCornerShape(50) is a percentage, which makes the ends fully round.
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(4.dp)
                .clip(RoundedCornerShape(50))
                .background(borderColor),
            contentAlignment = Alignment.Center,
        ) {
            // Font padding is switched off, and the line height is trimmed at both ends to exactly
            // 10sp, so the pill hugs the single line of title text.
            Text(
                text = title,
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                lineHeight = 10.sp,
                style = TextStyle(
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.Both,
                    ),
                ),
            )
        }
        Spacer(
            modifier = Modifier
                .height(12.dp),
        )
        // The value repeats the pill's colour, which ties each number to its label.
        Text(
            text = value,
            color = borderColor,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
        )
        Spacer(
            modifier = Modifier
                .height(8.dp),
        )
    }
}

/**
 * Two tappable text links, each calling its own callback. SpaceEvenly gives equal gaps before,
 * between and after the two links.
 */
@Composable
fun showLegalLinks(
    fontFamily: FontFamily,
    linkColor: Color,
    onPolicyClick: () -> Unit,
    onTermsClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(
            1f,
        ),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        Text(
            text = stringResource(
                R.string.policies,
            ),
            modifier = Modifier.clickable { onPolicyClick.invoke() },
            color = linkColor,
            fontSize = 14.sp,
            fontFamily = fontFamily,
        )
        Text(
            text = stringResource(
                R.string.terms,
            ),
            modifier = Modifier.clickable { onTermsClick.invoke() },
            color = linkColor,
            fontSize = 14.sp,
            fontFamily = fontFamily,
        )
    }
}

/**
 * Bottom purchase area. currentSelectedIndex is used only to pick the button label, and onSelect
 * is passed the tapped SKU's index.
 */
@Composable
fun showPurchaseSection(
    skus: List<SkuInfo>,
    currentSelectedIndex: Int,
    amountBySku: Map<String, Long>,
    adapterItemConfigs: List<DirectAdapterItemConfig>,
    pricesConfig: DirectStoreScreenConfig?,
    onSelect: (Int) -> Unit,
    onBuy: () -> Unit,
    onTrim: () -> Unit,
) {
    val fontFamily = FontFamilies.paywallAllFonts
    val accentColor = colorResource(R.color.zomp)

    // Currently selected SKU, if the index is valid
    val currentSkuInfo = skus.getOrNull(currentSelectedIndex)

    // Button text from the matching product config; "unlock now" when there is none or it is blank
    val price = if (currentSkuInfo != null && pricesConfig != null) {
        // The lookup runs only when both an SKU and a config exist. It may return null, which also
        // falls through to the default label.
        val matchingProduct = ArrayMath.findMatchingProduct(pricesConfig, currentSkuInfo)
        // A null or blank buttonTitle is dropped, so whitespace-only text never appears on the
        // button.
        matchingProduct?.buttonTitle?.takeUnless { it.isBlank() }
    } else {
        null
    }
    // For example, an index of -1 or skus.size gives a null SKU, so the button reads unlock_now.
    val buttonText = price ?: stringResource(R.string.unlock_now)

    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The SKU cards share the section's font and accent colour, so the cards and the buy
        // button match.
        showSkuList(
            skuList = skus,
            amountBySku = amountBySku,
            adapterConfigs = adapterItemConfigs,
            onSkuSelect = onSelect,
            fontFamily = fontFamily,
            accentColor = accentColor,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Purchase button
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .clip(
                    RoundedCornerShape(
                        16.dp,
                    ),
                )
                .background(accentColor)
                .clickable(enabled = skus.isNotEmpty()) {
                    // The callback gets no index, so the caller has to know which SKU is selected.
                    // With an empty SKU list the clickable is disabled and this never runs.
                    onBuy.invoke()
                },
            contentAlignment = Alignment.Center,
        ) {
            // The label is white on the accent fill and is either the config's title or the
            // unlock_now string.
            Text(
                text = buttonText,
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = fontFamily,
                fontWeight = FontWeight.Bold,
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Continue without purchase button
        Text(
            text = stringResource(
                R.string.trim_and_continue,
            ),
            modifier = Modifier
                .clickable { onTrim.invoke() }
                .padding(horizontal = 12.dp, vertical = 4.dp),
            color = colorResource(
                R.color.color_daynight_black30,
            ),
            fontSize = 16.sp,
            fontFamily = fontFamily,
        )
    }
}

/**
 * One equally wide card per SKU in a single row, with 8dp gaps. Each card's tap reports that
 * card's position in skuList.
 */
@Composable
fun showSkuList(
    skuList: List<SkuInfo>,
    amountBySku: Map<String, Long>,
    adapterConfigs: List<DirectAdapterItemConfig>,
    onSkuSelect: (Int) -> Unit,
    fontFamily: FontFamily,
    accentColor: Color,
) {
    Row(
        modifier = Modifier.fillMaxWidth(
            1f,
        ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // index is captured separately for each card, so each lambda reports its own position and
        // not the last one.
        skuList.forEachIndexed { index, skuInfo ->
            val charactersLimit = amountBySku[skuInfo.sku.a.productId] ?: 0L
            // A null result, or a null badgeText inside it, leaves the card without a badge.
            val adapterConfig = HashHelper.findAdapterItemConfig(skuInfo, adapterConfigs)

            // Every card gets weight 1f, so n SKUs each take 1/n of the width that is left after
            // the gaps.
            showSkuItem(
                skuInfo = skuInfo,
                charactersLimit = charactersLimit,
                discountBadgeText = adapterConfig?.badgeText,
                accentColor = accentColor,
                fontFamily = fontFamily,
                onSkuSelect = { onSkuSelect(index) },
                modifier = Modifier.weight(
                    1f,
                ),
            )
        }
    }
}

/**
 * A selectable SKU card with name, price and a starred limit line, plus an optional badge
 * overlapping its top edge.
 */
@Composable
fun showSkuItem(
    skuInfo: SkuInfo,
    charactersLimit: Long,
    discountBadgeText: String?,
    accentColor: Color,
    fontFamily: FontFamily,
    onSkuSelect: () -> Unit,
    modifier: Modifier,
) {
    val secondaryTextColor = colorResource(
        R.color.color_daynight_black60,
    )
    val primaryTextColor = colorResource(
        R.color.color_daynight_black80,
    )
    // If the display name is blank, the raw product id is shown instead.
    val productName = skuInfo.displayName.ifBlank {
        skuInfo.sku.a.productId
    }
    // Unlike the headline count, a value of exactly 1 and also 0 take the singular word label
    // here.
    val wordLabel = stringResource(
        if (charactersLimit <= 1) {
            R.string.word_prefix
        } else {
            R.string.words_prefix
        },
    )
    // No grouping is applied, so 50000 shows as "50000" plus the plural label, unlike the
    // comma-grouped counts elsewhere.
    val charactersLimitDisplay = "${charactersLimit} $wordLabel"
    Box(
        modifier = modifier,
    ) {
        // Order matters here. The clip shapes the white fill, the border traces the same 16dp
        // outline, and clickable comes before padding, so the whole card is tappable and the
        // ripple stays inside the rounded shape.
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(R.color.color_daynight_white))
                .border(2.dp, accentColor, RoundedCornerShape(16.dp))
                .clickable { onSkuSelect.invoke() }
                .padding(vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = productName,
                color = secondaryTextColor,
                fontSize = 16.sp,
                fontFamily = fontFamily,
            )
            Spacer(modifier = Modifier.height(4.dp))
            // formattedPrice is shown as provided, at 40sp bold.
            Text(
                text = skuInfo.formattedPrice,
                color = primaryTextColor,
                fontSize = 40.sp,
                fontFamily = fontFamily,
                fontWeight = FontWeight.Bold,
            )

            Spacer(modifier = Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.ic_star_gradient_v2),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    contentScale = ContentScale.FillBounds,
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = charactersLimitDisplay,
                    color = primaryTextColor,
                    fontSize = 14.sp,
                    fontFamily = fontFamily,
                )
            }
        }
        // The badge is declared after the card in the same Box, so it draws on top of the card.
        // TopCenter places it over the top border, and a blank string hides it the same way null
        // does.
        if (!discountBadgeText.isNullOrBlank()) {
            // Badge pinned to the top center of the card
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(14.dp))
                    .background(accentColor)
                    .padding(horizontal = 8.dp),
            ) {
                Text(
                    text = discountBadgeText,
                    color = Color.White,
                    fontSize = 11.sp,
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * A fixed list of three benefit rows, each with a circular icon and a title above a description.
 */
@Composable
fun showBenefits(
    fontFamily: FontFamily,
    titleColor: Color,
    descriptionColor: Color,
) {
    val iconBackgroundColor = colorResource(R.color.white_smoke)
    // The three entries are built on every composition, with their strings looked up from
    // resources each time. Changing the benefits means editing this list.
    val benefitItems = listOf(
        Benefit(
            iconRes = R.drawable.ic_benefit_words,
            title = stringResource(
                R.string.ad11_benefit1_title,
            ),
            description = stringResource(
                R.string.ad11_benefit1_desc,
            ),
        ),
        Benefit(
            iconRes = R.drawable.ic_benefit_infinity,
            title = stringResource(
                R.string.ad11_benefit2_title,
            ),
            description = stringResource(
                R.string.ad11_benefit2_desc,
            ),
        ),
        Benefit(
            iconRes = R.drawable.ic_benefit_insight,
            title = stringResource(
                R.string.ad11_benefit3_title,
            ),
            description = stringResource(
                R.string.ad11_benefit3_desc,
            ),
        ),
    )

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Each row lines up its icon vertically with the centre of its two-line text block. The
        // rows are spaced 16dp apart.
        benefitItems.forEach { benefit ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Icon container
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(
                            CircleShape,
                        )
                        .background(
                            iconBackgroundColor,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // Fit scales the icon to 24dp without distorting it, centred inside the 40dp
                    // white_smoke circle.
                    Image(
                        painter = painterResource(
                            id = benefit.iconRes,
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(
                            24.dp,
                        ),
                        contentScale = ContentScale.Fit,
                    )
                }

                Spacer(
                    modifier = Modifier.width(
                        16.dp,
                    ),
                )

                // Title and description
                Column(
                    verticalArrangement = Arrangement.Top,
                ) {
                    // A 22sp line height on 14sp text, together with the 2dp spacer, sets the gap
                    // above the smaller description.
                    Text(
                        text = benefit.title,
                        color = titleColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamily,
                        lineHeight = 22.sp,
                    )
                    Spacer(
                        modifier = Modifier.height(
                            2.dp,
                        ),
                    )
                    Text(
                        text = benefit.description,
                        color = descriptionColor,
                        fontSize = 12.sp,
                        fontFamily = fontFamily,
                        lineHeight = 16.sp,
                    )
                }
            }
        }
    }
}
