/*
 * Builds a Compose paywall screen with a header, a hero image, a row of selectable purchase cards,
 * policy and terms links, and a purchase button pinned over the bottom of the scrolling content.
 * PaywallScreen resolves colors, picks the selected item by index and hands the item list, word
 * counts and badge configs to SkuList. SkuList works out a percentage discount per item and draws
 * one SkuItemCard for each. Selection is not stored here: a card tap reports its index through
 * onSelect, and the caller must pass the new selectedIndex back in. The buy button calls onBuy
 * with no arguments, so the caller must also know which item is selected.
 */
package unnamed

import ai.fenribex.grammargpt.R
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
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import co.solvaza.library.objects.SkuInfo
import kotlin.math.ceil

/**
 * Stateless screen: every value comes from parameters. amountBySku maps a product id to a word
 * count and is passed to SkuList for card text and discount math. premiumOffer, when not null, can
 * supply the price shown on the buy button.
 */
@Composable
fun PaywallScreen(
    skus: List<SkuInfo>,
    selectedIndex: Int,
    amountBySku: Map<String, Long>,
    onSelect: (Int) -> Unit,
    onBuy: () -> Unit,
    onClose: () -> Unit,
    onPolicies: () -> Unit,
    onTerms: () -> Unit,
    premiumOffer: PremiumOffer?,
    adapterItemConfigs: List<DirectAdapterItemConfig>,
    showClose: Boolean,
) {
    // Colors are read through ContextCompat on each composition, so they follow the resources of
    // the current context.
    val context = LocalContext.current
    val fontFamily = AppFontFamily
    val textColor = Color(ContextCompat.getColor(context, R.color.black))
    val secondaryTextColor = Color(ContextCompat.getColor(context, R.color.black_60))
    val selectedBorderColor = Color(ContextCompat.getColor(context, R.color.cerulean))
    val borderColor = Color(ContextCompat.getColor(context, R.color.black_10))
    val cardTextColor = Color(ContextCompat.getColor(context, R.color.black_80))
    val selectedBackgroundColor = Color(ContextCompat.getColor(context, R.color.white))
    val buttonColor = Color(ContextCompat.getColor(context, R.color.teal))
    val titleBrush = Brush.verticalGradient(
        listOf(
            Color(ContextCompat.getColor(context, R.color.royal_blue)),
            Color(ContextCompat.getColor(context, R.color.mint_teal)),
        )
    )
    // White covers the top half, blends into pastel_cyan between 50% and 80% of the height, and
    // stays solid pastel_cyan below that.
    val backgroundBrush = Brush.verticalGradient(
        0.5f to Color(ContextCompat.getColor(context, R.color.white)),
        0.8f to Color(ContextCompat.getColor(context, R.color.pastel_cyan)),
        1.0f to Color(ContextCompat.getColor(context, R.color.pastel_cyan)),
    )
    // The navigation bar inset is reused below for the end spacer, the fade strip and the button
    // padding, so the button and the last content sit above the system bar.
    val navigationBarsBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // getOrNull returns null for an index that is out of range or -1 instead of throwing, and that
    // null leads to the default button label.
    val selectedSku = skus.getOrNull(selectedIndex)
    val matchedProduct = selectedSku?.let { sku ->
        premiumOffer?.findMatchingProduct(sku)
    }
    // A blank price is treated the same as a missing one, so the button never shows an empty
    // label.
    val selectedPriceText = matchedProduct?.price?.takeIf { it.isNotBlank() }

    // For example, with no premiumOffer, or no product matching the selected item, the button
    // shows the get_my_report string instead of a price.
    val purchaseBtnLabel = selectedPriceText
        ?: stringResource(R.string.get_my_report)

    // Children are layered in order: the scrolling column at the bottom, then the fade strip, then
    // the buy button, which draws on top of both.
    Box(modifier = Modifier.fillMaxSize()) {
        // The background comes after verticalScroll, so the gradient spans the full content height
        // and scrolls with it, not just the viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(backgroundBrush),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            StatusBarSpacer(modifier = Modifier.fillMaxWidth())
            Spacer(modifier = Modifier.height(16.dp))
            // When showClose is false, the 16dp spacer after the close row is skipped too, so the
            // header moves up by the row height plus 16dp.
            if (showClose) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.End,
                ) {
                    // The close icon is tinted with the secondary text color, and tapping it calls
                    // onClose.
                    Image(
                        painter = painterResource(R.drawable.ic_close_white),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(top = 12.dp, end = 12.dp)
                            .size(28.dp)
                            .clickableWithRipple(radius = 24.dp, onClick = onClose),
                        contentScale = ContentScale.FillBounds,
                        colorFilter = ColorFilter.tint(secondaryTextColor),
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                HeaderText(
                    fontFamily,
                    stringResource(R.string.unlock_prefix),
                    stringResource(R.string.ai_detection_title),
                    textColor,
                    titleBrush,
                    Modifier.padding(horizontal = 4.dp),
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    stringResource(R.string.analyze_text_authenticity_report),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                    color = secondaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = fontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                )
                Spacer(modifier = Modifier.height(24.dp))
                Image(
                    painter = painterResource(R.drawable.img_ds_ad1_hero),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                )
                Spacer(modifier = Modifier.height(24.dp))
                // Card titles and word counts both use cardTextColor, so the text does not change
                // color with selection.
                SkuList(
                    skus = skus,
                    selectedIndex = selectedIndex,
                    amountBySku = amountBySku,
                    onSelect = onSelect,
                    adapterItemConfigs = adapterItemConfigs,
                    fontFamily = fontFamily,
                    textColor = cardTextColor,
                    amountColor = cardTextColor,
                    borderColor = borderColor,
                    selectedBorderColor = selectedBorderColor,
                    selectedBackgroundColor = selectedBackgroundColor,
                )
                Spacer(modifier = Modifier.height(24.dp))
                PolicyTermsLinks(fontFamily, secondaryTextColor, onPolicies, onTerms)
                Spacer(modifier = Modifier.height(10.dp))
                PaywallFooter(secondaryTextColor, Modifier.padding(horizontal = 12.dp), fontFamily)
            }
            // 16 + 60 + 16 matches the button's top padding, height and bottom padding, plus the
            // inset. This lets the last links and footer scroll clear of the overlaid button
            // instead of staying hidden under it.
            Spacer(modifier = Modifier.height(16.dp + 60.dp + 16.dp + navigationBarsBottom))
        }
        // The strip is as tall as the bottom padding below the button and fades from transparent
        // to pastel_cyan. Scrolled content blends into the background there instead of ending in a
        // hard edge.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(16.dp + navigationBarsBottom)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color(ContextCompat.getColor(context, R.color.pastel_cyan)),
                        )
                    )
                )
        )
        // The two padding calls add up: 24dp on each side, 16dp above, and 16dp plus the inset
        // below. The area is therefore 92dp plus the inset tall, which matches the end spacer in
        // the column.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp, bottom = 16.dp + navigationBarsBottom)
        ) {
            // shadow comes before clip so the shadow is drawn outside the clipped shape and not
            // cut off. RoundedCornerShape(40) is a percentage: 40% of the 60dp height gives about
            // 24dp corners. The button is not clickable when the item list is empty.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .shadow(
                        elevation = 10.dp,
                        shape = RoundedCornerShape(40),
                        ambientColor = Color(0x42008686),
                        spotColor = Color(0x42008686),
                    )
                    .clip(RoundedCornerShape(40))
                    .background(buttonColor)
                    .clickable(enabled = skus.isNotEmpty(), onClick = onBuy),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    purchaseBtnLabel,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                )
            }
        }
    }
}

/**
 * Draws one purchase card. The selected flag switches a 1dp outline to a 4dp one and a transparent
 * fill to bgColor. A non-blank title is drawn as a pill over the card's top edge.
 */
@Composable
fun SkuItemCard(
    info: SkuInfo,
    selected: Boolean,
    onClick: () -> Unit,
    title: String?,
    amount: Long,
    fontFamily: FontFamily,
    titleColor: Color,
    amountColor: Color,
    selectedBorderColor: Color,
    borderColor: Color,
    bgColor: Color,
    modifier: Modifier,
) {
    val context = LocalContext.current
    // A blank display name falls back to the product id, so the card never shows an empty title.
    val name = info.displayName.takeIf { it.isNotBlank() } ?: info.sku.a.productId
    val formattedPrice = info.formattedPrice
    // Counts of 0 or 1 use word_prefix and larger counts use words_prefix. For example, 1 gives "1
    // " plus word_prefix, and 500 gives "500 " plus words_prefix.
    val words = "$amount ${context.getString(if (amount <= 1L) R.string.word_prefix else R.string.words_prefix)}"
    val outlineWidth = if (selected) 4.dp else 1.dp
    val outlineColor = if (selected) selectedBorderColor else borderColor
    val backgroundColor = if (selected) bgColor else Color.Transparent

    // The outer Box lets the badge be drawn over the card column instead of below it.
    Box(modifier = modifier) {
        // The 12dp top padding leaves a band above the outline where the badge can overlap the
        // edge. clip, background and border all follow the same 24dp corners. clickable comes
        // before the 26dp inner padding, so the whole card, padding included, responds to taps.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(backgroundColor)
                .border(outlineWidth, outlineColor, RoundedCornerShape(24.dp))
                .clickable(onClick = onClick)
                .padding(vertical = 26.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                name,
                color = titleColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                formattedPrice,
                color = titleColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_star_gradient_v2),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    contentScale = ContentScale.FillBounds,
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    words,
                    color = amountColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = fontFamily,
                )
            }
        }
        // The badge uses selectedBorderColor whether or not the card is selected.
        if (!title.isNullOrBlank()) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .clip(RoundedCornerShape(16.dp))
                    .background(selectedBorderColor)
                    .padding(horizontal = 8.dp)
            ) {
                Text(
                    title,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily,
                )
            }
        }
    }
}

/**
 * Lays the cards out in one row. Each card can be labeled with a computed "N% OFF" or, failing
 * that, a configured badge name.
 */
@Composable
fun SkuList(
    skus: List<SkuInfo>,
    selectedIndex: Int,
    amountBySku: Map<String, Long>,
    onSelect: (Int) -> Unit,
    adapterItemConfigs: List<DirectAdapterItemConfig>,
    fontFamily: FontFamily,
    textColor: Color,
    amountColor: Color,
    borderColor: Color,
    selectedBorderColor: Color,
    selectedBackgroundColor: Color,
) {
    // The discount of each item is measured against the highest price per word.
    val perWordCosts = skus.mapNotNull { item ->
        val wordCount = amountBySku[item.sku.a.productId]
        // Items whose word count is missing, zero or negative are skipped, which avoids dividing
        // by zero. They neither set the maximum nor get a discount. The per-word value is the
        // result of g divided by 1_000_000 and then by the word count.
        if (wordCount == null || wordCount <= 0L) null
        else (co.solvaza.library.utils.a.g(item.sku.a) / 1_000_000f) / wordCount.toFloat()
    }
    // This is null when no item has a usable word count, and in that case no card gets a
    // percentage label.
    val maxPerWordCost = perWordCosts.maxOrNull()

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        skus.forEachIndexed { index, info ->
            val wordCount = amountBySku[info.sku.a.productId] ?: 0L
            var percentOff: Int? = null
            if (maxPerWordCost != null && maxPerWordCost > 0f && wordCount > 0L) {
                val perWordCost = (co.solvaza.library.utils.a.g(info.sku.a) / 1_000_000f) / wordCount.toFloat()
                val savings = maxPerWordCost - perWordCost
                if (savings > 0f) {
                    // Example: one item is 2,000,000 / 1e6 / 100 words = 0.02 per word, another is
                    // 5,000,000 / 1e6 / 500 = 0.01, so the maximum is 0.02. The second saves 0.01,
                    // and 0.01 / 0.02 * 100 = 50, which gives "50% OFF". ceil rounds any positive
                    // saving up to at least 1, and coerceIn caps the result at 99.
                    percentOff = ceil((savings / maxPerWordCost) * 100f).toInt().coerceIn(1, 99)
                }
            }
            // The badge name is only shown when no percentage was computed, for example on the
            // item with the highest per-word cost, whose saving is 0. It is null when no config
            // matches the item.
            val badge = findAdapterItemConfig(info, adapterItemConfigs)?.name

            // weight(1f) gives every card the same width, whatever its text. The row spaces the
            // cards 8dp apart.
            SkuItemCard(
                info = info,
                selected = (index == selectedIndex),
                onClick = { onSelect(index) },
                title = if (percentOff == null) badge else "$percentOff% OFF",
                amount = wordCount,
                fontFamily = fontFamily,
                titleColor = textColor,
                amountColor = amountColor,
                selectedBorderColor = selectedBorderColor,
                borderColor = borderColor,
                bgColor = selectedBackgroundColor,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * Shows the policies and terms labels spread evenly across a row inset by 32dp, and each label
 * calls its own callback when tapped.
 */
@Composable
fun PolicyTermsLinks(fontFamily: FontFamily, color: Color, onPolicies: () -> Unit, onTerms: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.policies),
            modifier = Modifier.clickable { onPolicies() },
            color = color,
            fontWeight = FontWeight.Normal, fontSize = 16.sp,
            fontFamily = fontFamily,
        )
        Text(
            text = stringResource(R.string.terms),
            modifier = Modifier.clickable { onTerms() },
            color = color,
            fontWeight = FontWeight.Normal, fontSize = 16.sp,
            fontFamily = fontFamily,
        )
    }
}

/**
 * Draws the prefix and the separating space in the plain color and paints the title with the
 * gradient brush. All three parts are in one Text, so they wrap as a single paragraph.
 */
@Composable
fun HeaderText(
    fontFamily: FontFamily,
    unlockPrefix: String,
    title: String,
    color: Color,
    brush: Brush,
    modifier: Modifier,
) {
    Text(
        text = buildAnnotatedString {
            withStyle(SpanStyle(color = color)) { append(unlockPrefix) }
            withStyle(SpanStyle(color = color)) { append(" ") }
            withStyle(SpanStyle(brush = brush)) { append(title) }
        },
        modifier = modifier,
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        lineHeight = 40.sp,
    )
}
