/*
 * Draws a screen that offers premium subscription plans, headed by a row of writing-tone chips.
 * premiumContent takes one UI state object plus callbacks and hands parts of it down: the tone
 * name to toneSelector, the SKU list, selected index and screen config to planList and
 * priceButton, and the term config to cancelSubscriptionView. Nothing here changes the selection
 * itself. Taps are only reported up through onSelect, onBuyPremium, onClose and the link
 * callbacks, so a new selection shows only once a state with the new selectedIndex is passed in.
 * Per-plan texts come from findMatchingProduct pairing each SkuInfo with a PriceInfo from the
 * screen config, and PriceFormatter supplies savings and labels; the only local state is the
 * measured card and badge heights.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.formatPrice
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import co.solvaza.library.objects.SkuInfo
import kotlin.math.ceil

/**
 * Fixed order of the six tone chips; toneSelector may swap two entries for display but never
 * changes this list.
 */
val writingTones = listOf(
    WritingTone.STANDARD,
    WritingTone.CASUAL,
    WritingTone.HUMANIZE,
    WritingTone.FORMAL,
    WritingTone.ACADEMIC,
    WritingTone.NATURAL
)

/**
 * Tone highlighted when the current tone is null, blank or matches no WritingTone entry; its slot
 * in writingTones is also where the active tone is placed.
 */
val defaultTone = WritingTone.HUMANIZE

/**
 * Lays out the whole screen from state: a scrolling upper part (header, benefits, plans, links,
 * cancel text) above a fixed bottom part holding the buy button and an optional footnote. It only
 * reads state and forwards callbacks.
 */
@Composable
fun premiumContent(
    state: ToneLock10UiState,
    onSelect: (Int) -> Unit,
    onClose: () -> Unit,
    onBuyPremium: () -> Unit,
    onPolicies: () -> Unit,
    onTerms: () -> Unit,
    onCancelLink: () -> Unit
) {
    // The font family is read once here and passed to every child composable, so all text on the
    // screen shares it.
    val fontFamily = FontFamilyHolder.fontFamily
    // The status-bar inset becomes top padding after the background, so the white background still
    // fills behind the status bar while the content starts below it.
    val topPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // The header gradient fades out over the top 30% of the screen
    val gradientEnd = with(LocalDensity.current) {
        (LocalConfiguration.current.screenHeightDp * 0.3f).dp.toPx()
    }
    // Worked example for the gradient: on an 800 dp tall screen the end is 800 * 0.3 = 240 dp,
    // turned into pixels because endY is in pixels. The brush runs from muted mint at 80% alpha,
    // to lime at 50% alpha at 80% of that distance, to fully transparent lime at 240 dp.
    val limeGreen = colorResource(R.color.lime_green)
    val gradient = Brush.verticalGradient(
        0f to colorResource(R.color.mint_teal_muted).copy(alpha = 0.8f),
        0.8f to limeGreen.copy(alpha = 0.5f),
        1f to limeGreen.copy(alpha = 0f),
        endY = gradientEnd
    )
    // With no screen config yet the close button is shown; only a config whose showCloseButton is
    // false hides it.
    val showClose = state.screenConfig?.showCloseButton ?: true

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(top = topPadding)
    ) {
        // weight(1f) gives this area whatever height the bottom area leaves, and it scrolls, so
        // the buy button below stays on screen however long the plan list gets.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            // The gradient is painted on this inner column, which scrolls with the content, so the
            // fade moves up as the user scrolls.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(gradient)
            ) {
                unlockAllTones(fontFamily, state.currentTone, onClose, showClose)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 10.dp)
                ) {
                    benefitList(fontFamily)
                    Spacer(modifier = Modifier.height(20.dp))
                    // planList only reports taps through onSelect; the highlighted card changes
                    // only when state.selectedIndex changes.
                    planList(state.skus, state.selectedIndex, state.screenConfig, fontFamily, onSelect)
                    Spacer(modifier = Modifier.height(20.dp))
                    footerLinks(fontFamily, onPolicies, onTerms)
                    Spacer(modifier = Modifier.height(10.dp))
                    // The cancel text uses the same skus and screen config as the plans plus the
                    // term config, and its link calls onCancelLink.
                    cancelSubscriptionView(state.skus, state.screenConfig, state.termConfig, onCancelLink)
                }
            }
        }
        // Bottom area outside the scroll: the buy button and, below it, the footnote of the
        // selected plan.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp)
        ) {
            priceButton(state.skus, state.selectedIndex, state.screenConfig, fontFamily, onBuyPremium)
            // getOrNull turns an out-of-range selectedIndex (for example -1, or 3 with three skus)
            // into null instead of throwing, and then no footnote is shown.
            val selectedSku = state.skus.getOrNull(state.selectedIndex)
            val screenConfig = state.screenConfig
            val selectedProduct = if (selectedSku != null && screenConfig != null) {
                findMatchingProduct(screenConfig, selectedSku)
            } else {
                null
            }
            // A footnote that is null or only whitespace is dropped, so neither the spacer nor the
            // text is added.
            val footnote = selectedProduct?.getFootnote()?.takeIf { it.isNotBlank() }
            if (footnote != null) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = footnote,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.black_60),
                    fontFamily = fontFamily,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Fixed 32 dp tap target with the close icon stretched to fill it and tinted; the icon has no
 * content description.
 */
@Composable
fun closeButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(32.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ic_close_white),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(colorResource(R.color.black_20))
        )
    }
}

/**
 * Rounded yellow pill holding a tinted crown icon and the premium label; it sizes to its content.
 */
@Composable
fun premiumBadge(fontFamily: FontFamily) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.lemon_yellow))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_crown_2),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.burnt_orange))
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = stringResource(R.string.premium),
            color = colorResource(R.color.burnt_orange),
            fontFamily = fontFamily,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Builds three fixed Benefit3 entries from drawable and string resources during composition and
 * stacks them with 16 dp between rows; nothing here depends on state.
 */
@Composable
fun benefitList(fontFamily: FontFamily) {
    val benefits = listOf(
        Benefit3(
            R.drawable.ic_pencil_green,
            stringResource(R.string.unlock_every_writing_tone),
            stringResource(R.string.choose_the_right_style_for_every_message)
        ),
        Benefit3(
            R.drawable.ic_reward_no_ads,
            stringResource(R.string.ad_free),
            stringResource(R.string.stay_focused_without_interruptions)
        ),
        Benefit3(
            R.drawable.ic_benefit_infinity,
            stringResource(R.string.unlimited_access_to_premium_tools),
            stringResource(R.string.grammar_check_paraphrase_mail_composer_and_more)
        )
    )
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        benefits.forEach { benefitRow(it, fontFamily) }
    }
}

/**
 * One benefit: the icon, tinted green and fitted into 24 dp, centred in a 40 dp grey circle, then
 * a bold title over a smaller grey description.
 */
@Composable
fun benefitRow(benefit: Benefit3, fontFamily: FontFamily) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(colorResource(R.color.whisper_gray)),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(benefit.icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(colorResource(R.color.spring_green))
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        Column {
            Text(
                text = benefit.title,
                fontFamily = fontFamily,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = Color.Black,
                lineHeight = 20.sp
            )
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = benefit.desc,
                fontFamily = fontFamily,
                fontSize = 12.sp,
                color = colorResource(R.color.black_60),
                lineHeight = 16.sp
            )
        }
    }
}

/**
 * Draws one planCard per SKU in list order, so a card's index equals its SKU's index and is the
 * value onSelect receives. Each card gets its matched PriceInfo (null when there is no screen
 * config or no match), a savings badge when one applies, and a shared minimum height so all cards
 * line up.
 */
@Composable
fun planList(
    skus: List<SkuInfo>,
    selectedIndex: Int,
    screenConfig: DirectStoreScreenConfig?,
    fontFamily: FontFamily,
    onSelect: (Int) -> Unit
) {
    // With no SKUs nothing is drawn, not even the column.
    if (skus.isEmpty()) return
    // Matched products are computed once per composition and indexed like skus, so
    // matchedProducts[index] belongs to skus[index].
    val matchedProducts = skus.map { sku ->
        screenConfig?.let { cfg -> findMatchingProduct(cfg, sku) }
    }
    // The off label is uppercased once and reused in every badge.
    val offLabel = stringResource(R.string.text_off).uppercase()
    // These values key the remembered card height: a different set or order of them restarts
    // measuring from 0.
    val productIds = skus.map { it.sku.a.c }
    // Tallest card measured so far, so every card gets the same height; reset when the products change
    var cardHeight by remember(productIds) { mutableIntStateOf(0) }
    // Until a card reports its size the minimum is 0 dp, so the first pass lays cards out at their
    // own heights.
    val minCardHeight = with(LocalDensity.current) { cardHeight.toDp() }
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        skus.forEachIndexed { index, sku ->
            val pInfo = matchedProducts[index]
            // A badge needs both conditions: the SKU must be in the config's group and
            // PriceFormatter must return a savings percent. toInt truncates, so 42.9 shows as 42%
            // followed by the uppercased off label.
            val badgeText = if (PriceFormatter.isSkuInGroup(screenConfig, sku)) {
                PriceFormatter.getSavingsPercent(sku, skus)?.let { pct -> "${pct.toInt()}% $offLabel" }
            } else null
            // The height callback only ever raises cardHeight, so the remembered value becomes the
            // tallest card, and heightIn applies it to every card on the next pass. Example:
            // heights of 180, 220 and 200 px end with all three cards at least 220 px.
            planCard(
                info = sku,
                list = skus,
                priceInfo = pInfo,
                selected = index == selectedIndex,
                badgeText = badgeText,
                fontFamily = fontFamily,
                minHeight = minCardHeight,
                onHeightMeasured = { height -> if (height > cardHeight) cardHeight = height },
                onClick = { onSelect(index) }
            )
        }
    }
}

/**
 * Renders one plan as a bordered, clickable card with the title and price lines on the left, the
 * main price and an optional note on the right, and an optional badge across its top edge. With no
 * offer only the regular price shows, on the right. With an offer the offer price is on the right
 * and the regular price moves under the title.
 */
@Composable
fun planCard(
    info: SkuInfo,
    list: List<SkuInfo>,
    priceInfo: PriceInfo?,
    selected: Boolean,
    badgeText: String?,
    fontFamily: FontFamily,
    minHeight: Dp,
    onHeightMeasured: (Int) -> Unit,
    onClick: () -> Unit
) {
    // Selection only changes the border: green and 2 dp when selected, light and 1 dp otherwise.
    val shape = RoundedCornerShape(16.dp)
    val borderColor = if (selected) colorResource(R.color.spring_green) else colorResource(R.color.black_10)
    val stroke = if (selected) 2.dp else 1.dp
    // Counts as no offer both when there is no matched PriceInfo at all and when it has no offer
    // price.
    val noOffer = priceInfo?.getOfferPrice() == null
    // The config title is used unless it is null or blank, in which case the SKU's own displayName
    // is shown.
    val displayTitle = (priceInfo?.getTitle() ?: "").ifBlank { info.displayName }
    // The regular price comes from the SKU's own data, divided by 1E06f before formatting.
    val regularPrice = formatPrice(info.sku.a, co.solvaza.library.utils.a.g(info.sku.a) / 1E06f)
    // The offer price is formatted even when there is no offer, but it is only displayed when
    // noOffer is false.
    val offerPrice = formatPrice(info.sku.a, PriceFormatter.getOfferPriceValue(priceInfo, info))
    val priceNote = priceInfo?.getPriceNote() ?: ""
    val price = if (noOffer) regularPrice else offerPrice
    // Struck-through price: the weekly plan's rate scaled up to this plan's period
    val originalPrice = if (!noOffer) {
        // Computed only when an offer exists and the list holds a weekly SKU; any other period, or
        // no weekly SKU, gives null. Example: a weekly price of 2.49 on a monthly card gives 2.49
        // * 4 = 9.96, which ceil rounds up to 10 before formatting.
        list.firstOrNull { it.isWeekly() }?.let { weekly ->
            val weeklyPrice = co.solvaza.library.utils.a.g(weekly.sku.a) / 1E06f
            when {
                info.isMonthly() -> formatPrice(info.sku.a, ceil(weeklyPrice * 4))
                info.isYearly() -> formatPrice(info.sku.a, ceil(weeklyPrice * 52))
                info.isQuarterly() -> formatPrice(info.sku.a, ceil(weeklyPrice * 12))
                else -> null
            }
        }
    } else null
    // Trial text appears only if the SKU reports a free trial and the matched product supplies
    // text; otherwise it is empty and hidden.
    val trialText = if (info.hasFreeTrial()) priceInfo?.getTrialText() ?: "" else ""

    Box {
        // Modifier order matters here. onSizeChanged comes after heightIn, so the reported height
        // already includes the shared minimum and the shared height can only grow. clip comes
        // before clickable so the ripple stays inside the rounded shape. padding is innermost so
        // it does not shrink the border or the tap area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = minHeight)
                .onSizeChanged { onHeightMeasured(it.height) }
                .clip(shape)
                .border(stroke, borderColor, shape)
                .clickable(onClick = onClick)
                .padding(horizontal = 14.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // IntrinsicSize.Max lets both side columns fill the height of the taller one, so their
            // centred contents line up.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max)
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = displayTitle,
                        color = colorResource(R.color.black_80),
                        fontFamily = fontFamily,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // With an offer, the weekly-based price is shown struck through beside the
                    // regular price; if none could be computed, the regular price shows alone.
                    // With no offer this block adds nothing.
                    if (!noOffer && !originalPrice.isNullOrBlank()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = originalPrice,
                                color = colorResource(R.color.black_30),
                                fontFamily = fontFamily,
                                fontSize = 14.sp,
                                textDecoration = TextDecoration.LineThrough
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                            Text(
                                text = regularPrice,
                                color = colorResource(R.color.black_80),
                                fontFamily = fontFamily,
                                fontSize = 14.sp
                            )
                        }
                    } else if (!noOffer) {
                        Text(
                            text = regularPrice,
                            color = colorResource(R.color.black_80),
                            fontFamily = fontFamily,
                            fontSize = 14.sp
                        )
                    }
                    if (trialText.isNotBlank()) {
                        Text(
                            text = trialText,
                            color = colorResource(R.color.black_80),
                            fontFamily = fontFamily,
                            fontSize = 14.sp
                        )
                    }
                }
                // Right column: the offer price when there is one, else the regular price, with
                // the optional note below it.
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End
                ) {
                    Text(
                        text = price,
                        color = colorResource(R.color.black_80),
                        fontFamily = fontFamily,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    if (priceNote.isNotBlank()) {
                        Text(
                            text = priceNote,
                            color = colorResource(R.color.black_60),
                            fontFamily = fontFamily,
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
        // The badge is drawn after the card inside the same Box, so it paints over the card's
        // border.
        if (!badgeText.isNullOrBlank()) {
            // The height starts at 0, so the first frame shows the badge unshifted; once
            // onSizeChanged reports, say, 40 px, the offset becomes -20 px converted to dp.
            var badgeHeight by remember { mutableIntStateOf(0) }
            // Lift the badge by half its height so it sits on the card's top border
            val badgeOffset = with(LocalDensity.current) { (-badgeHeight / 2f).toDp() }
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = badgeOffset)
                    .onSizeChanged { badgeHeight = it.height }
                    .clip(RoundedCornerShape(10.dp))
                    .background(colorResource(R.color.spring_green))
                    .padding(horizontal = 6.dp)
            ) {
                Text(
                    text = badgeText,
                    color = Color.White,
                    fontFamily = fontFamily,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Full-width green buy button labelled from the selected plan. If the matched formatted price
 * contains %s, that placeholder is replaced by formatPrice of the selected SKU at amount 0; in
 * every other case PriceFormatter builds a discounted label. A blank result from either path falls
 * back to the continue string.
 */
@Composable
fun priceButton(
    skus: List<SkuInfo>,
    selectedIndex: Int,
    screenConfig: DirectStoreScreenConfig?,
    fontFamily: FontFamily,
    onClick: () -> Unit
) {
    val info = skus.getOrNull(selectedIndex)
    // matched is null when nothing is selected, when there is no screen config, or when no product
    // matches; priceText is then empty and the PriceFormatter branch is taken.
    val matched = info?.let { s -> screenConfig?.let { findMatchingProduct(it, s) } }
    val priceText = matched?.getFormattedPrice() ?: ""
    val labelText = if (priceText.contains("%s") && info != null) {
        priceText.replace("%s", formatPrice(info.sku.a, 0f))
    } else {
        PriceFormatter.getDiscountedPriceLabel(info, matched, skus)
    }.ifBlank { stringResource(R.string.continue_str) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.btn_height_60))
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.spring_green))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = labelText,
            color = Color.White,
            fontFamily = fontFamily,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Emits three children straight into the caller's layout: a row with the policies and terms links
 * at opposite ends, a spacer, and the centred bold subscription term text. It has no container of
 * its own, so the vertical stacking depends on being called inside a Column.
 */
@Composable
fun footerLinks(
    fontFamily: FontFamily,
    onPolicies: () -> Unit,
    onTerms: () -> Unit
) {
    val linkColor = colorResource(R.color.black_60)
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = stringResource(R.string.policies),
            color = linkColor,
            fontFamily = fontFamily,
            fontSize = 16.sp,
            modifier = Modifier.clickable(onClick = onPolicies)
        )
        Text(
            text = stringResource(R.string.terms),
            color = linkColor,
            fontFamily = fontFamily,
            fontSize = 16.sp,
            modifier = Modifier.clickable(onClick = onTerms)
        )
    }
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        text = stringResource(R.string.subscription_term),
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.black_80),
        fontFamily = fontFamily,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}

/**
 * factory creates the TextView once; update runs after creation and again on recomposition,
 * rebinding the text with the current skus, configs and callback.
 */
@Composable
fun cancelSubscriptionView(
    skus: List<SkuInfo>,
    screenConfig: DirectStoreScreenConfig?,
    termConfig: SubscriptionTermConfig?,
    onClick: () -> Unit
) {
    // A TextView hosts the cancel text so it can carry a tappable link
    AndroidView(
        factory = { context -> TextView(context) },
        modifier = Modifier.fillMaxWidth(),
        update = { textView ->
            textView.bindCancelSubscriptionText(skus, screenConfig, termConfig, onClick)
        }
    )
}

/**
 * Header block: the premium badge with the optional close button, the large centred title, then
 * the tone chips for currentTone. The weighted spacer pushes the close button to the right edge;
 * when showClose is false the row holds only the badge on the left.
 */
@Composable
fun unlockAllTones(
    fontFamily: FontFamily,
    currentTone: String?,
    onClose: () -> Unit,
    showClose: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            premiumBadge(fontFamily)
            Spacer(modifier = Modifier.weight(1f))
            if (showClose) {
                closeButton(onClose)
            }
        }
        Spacer(modifier = Modifier.height(30.dp))
        Text(
            text = stringResource(R.string.unlock_all_tones),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.black_80),
            fontFamily = fontFamily,
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))
        toneSelector(fontFamily, currentTone)
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Highlights the tone whose value matches currentTone ignoring case, or defaultTone when none
 * matches, then shows the chips in a centred wrapping row followed by a more-tones chip that is
 * never selected. Example: currentTone "formal" gives the order Standard, Casual, Formal,
 * Humanize, Academic, Natural, with Formal highlighted. An active tone not in writingTones takes
 * Humanize's slot, and Humanize is then not shown.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun toneSelector(
    fontFamily: FontFamily,
    currentTone: String?
) {
    val matchedTone = if (!currentTone.isNullOrBlank())
        WritingTone.entries.firstOrNull { it.value.equals(currentTone, ignoreCase = true) }
    else null
    val activeTone = matchedTone ?: defaultTone

    // The active tone takes the default tone's slot so it always shows in the same place
    val displayedTones = writingTones.map { tone ->
        when (tone) {
            // The branches compare by equality in order; when the active tone is the default
            // itself, this first branch maps it to itself and the list keeps its order.
            defaultTone -> activeTone
            activeTone -> defaultTone
            else -> tone
        }
    }
    // Each chip is a label plus a selected flag; the more-tones chip is added last and is always
    // unselected.
    val chips = displayedTones.map { tone ->
        stringResource(tone.stringRes) to (tone == activeTone)
    } + (stringResource(R.string.more_tones_count, 10) to false)

    // FlowRow moves chips to a new line when the width runs out, keeping them centred with 4 dp
    // gaps both ways.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        chips.forEach { (label, selected) ->
            toneChip(
                label = label,
                selected = selected,
                fontFamily = fontFamily
            )
        }
    }
}

/**
 * Display-only pill with no click handler, so tapping a chip changes nothing. Selected chips get a
 * yellow fill and an amber border, others white with a light border; maxLines = 1 keeps each label
 * on a single line.
 */
@Composable
fun toneChip(label: String, selected: Boolean, fontFamily: FontFamily) {
    val shape = RoundedCornerShape(20.dp)
    val bg = if (selected) colorResource(R.color.lemon_yellow) else Color.White
    val borderColor = colorResource(if (selected) R.color.amber_yellow else R.color.black_10)
    val textColor = colorResource(R.color.black_80)

    Box(
        modifier = Modifier
            .clip(shape)
            .background(bg)
            .border(1.dp, borderColor, shape)
            .padding(horizontal = 16.dp, vertical = 4.dp)
    ) {
        Text(
            text = label,
            color = textColor,
            fontFamily = fontFamily,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1
        )
    }
}
