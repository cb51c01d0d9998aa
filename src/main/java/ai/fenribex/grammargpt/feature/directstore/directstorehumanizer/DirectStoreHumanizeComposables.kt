/*
 * Shows an exit offer for the humanize voice flow. It draws a dimmed scrim and a bottom sheet
 * holding a tilted warning badge, free-trial text, a buy button, a "then price" line and a cancel
 * link. showPremiumOffer reads the selected SKU and screen config from HumanizeVoiceUiState and
 * builds the price and call-to-action strings. It passes them to
 * DirectStoreHumanizeVoiceExit10Content, which lays out the smaller show* pieces in a fixed order.
 * Cancel first animates the sheet out and only then calls onDiscard, while the buy button calls
 * onBuyPremium right away.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorehumanizer

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.getFormattedPriceWithAmount
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.HumanizeVoiceUiState
import unnamed.findMatchingProduct

@Composable
fun showThreeDayFreeLabel(fontFamily: FontFamily) {
    // The gradient goes into the TextStyle brush, so the letters themselves are painted turquoise
    // to blue instead of one solid color.
    val brush = Brush.horizontalGradient(
        listOf(
            colorResource(R.color.turquoise_cyan),
            colorResource(R.color.dodger_blue),
        ),
    )
    Text(
        text = stringResource(R.string.three_day_free),
        style = TextStyle(
            brush = brush,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
        ),
    )
}

@Composable
fun showSaveAndContinueText(fontFamily: FontFamily, textColor: Color) {
    val annotated = buildAnnotatedString {
        // Trimming the resource string and then adding one space means exactly one space sits
        // before the bold "free trial" part, whatever whitespace the resource has at its ends.
        append(stringResource(R.string.save_it_and_continue_humanizing_with_free_trial).trim())
        append(' ')
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(stringResource(R.string.free_trial))
        }
    }

    Text(
        text = annotated,
        color = textColor,
        fontSize = 14.sp,
        fontFamily = fontFamily,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun showClickableText(text: String, backgroundColor: Color, fontFamily: FontFamily, onClick: () -> Unit) {
    // Because clip comes before background and clickable, both the fill and the press ripple
    // follow the 32dp rounded corners.
    val shape = RoundedCornerShape(32.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clip(shape)
            .background(backgroundColor)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
        )
    }
}

@Composable
fun DirectStoreHumanizeVoiceExit10Content(
    thenPriceText: String,
    ctaText: String,
    onBuyPremium: () -> Unit,
    onDiscard: () -> Unit,
) {
    val fontFamily = FontFamily.Default
    // This ARGB value is black at roughly half opacity, so the screen behind the sheet stays
    // faintly visible.
    val scrimColor = Color(0x80000000)
    val sheetColor = Color.White
    val primaryTextColor = colorResource(R.color.black_60)
    val secondaryTextColor = colorResource(R.color.black_30)
    val buttonColor = colorResource(R.color.azure_blue)
    // The state starts as false, so the first frame shows nothing and the effect below can play
    // the enter animation.
    val visibleState = remember { MutableTransitionState(false) }
    // Action to run once the sheet has been animated out
    val pendingAction = remember { mutableStateOf<(() -> Unit)?>(null) }

    LaunchedEffect(Unit) {
        visibleState.targetState = true
    }
    // This effect runs again when the exit animation finishes (currentState turns false) or when
    // an action is stored. On first composition, currentState is false but no action is stored
    // yet, so nothing is invoked.
    LaunchedEffect(visibleState.currentState, pendingAction.value) {
        if (!visibleState.currentState) {
            pendingAction.value?.invoke()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The scrim and the sheet share one visibleState, so they appear and disappear together
        // over the same 300ms.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = fadeIn(tween(300)),
            exit = fadeOut(tween(300)),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(scrimColor),
            )
        }
        AnimatedVisibility(
            visibleState = visibleState,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically(tween(300)) { it },
            exit = slideOutVertically(tween(300)) { it },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(sheetColor, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                    .padding(horizontal = 24.dp, vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                showVoiceLossWarning(fontFamily)
                showSaveAndContinueText(fontFamily, primaryTextColor)
                showThreeDayFreeLabel(fontFamily)
                // Unlike cancel, the buy callback runs immediately, with no exit animation first.
                showClickableText(ctaText, buttonColor, fontFamily, onBuyPremium)
                showThenPriceText(thenPriceText, fontFamily, primaryTextColor)
                Text(
                    text = stringResource(android.R.string.cancel),
                    modifier = Modifier.clickable {
                        // The action is stored before the target is set to false. When the exit
                        // animation ends, the effect above finds the action and runs it.
                        pendingAction.value = onDiscard
                        visibleState.targetState = false
                    },
                    color = secondaryTextColor,
                    fontSize = 14.sp,
                    fontFamily = fontFamily,
                )
            }
        }
    }
}

@Composable
fun showPremiumOffer(state: HumanizeVoiceUiState, onBuyPremium: () -> Unit, onClose: () -> Unit, onDiscard: () -> Unit) {
    // If selectedIndex is out of range, getOrNull returns null. priceInfo then stays null, and
    // both price strings come out empty.
    val selectedSku = state.skus.getOrNull(state.selectedIndex)
    val config = state.screenConfig
    val priceInfo = if (selectedSku != null && config != null) config.findMatchingProduct(selectedSku) else null
    // The SKU price is shown only when the config has a matching product. Otherwise thenPriceText
    // is empty, and showThenPriceText draws nothing.
    val priceText = if (priceInfo != null && selectedSku != null) selectedSku.formattedPrice else ""
    // For example, formattedPrice "$9.99" with unit "week" gives "$9.99/week". With no unit, the
    // text is just "$9.99".
    val thenPriceText = priceText + (priceInfo?.unit?.let { "/$it" } ?: "")
    var ctaText = priceInfo?.action ?: ""
    // Any null along the sku chain gives an empty price, so the try_for fallback or the
    // placeholder replacement then gets an empty string.
    val price = selectedSku?.sku?.productDetails?.getFormattedPriceWithAmount(0f) ?: ""

    // Fall back to the default label, or fill in the price placeholder
    if (ctaText.isBlank()) {
        // A blank action uses the try_for resource filled with price. Otherwise every "%s" in the
        // action is replaced, so "Try %s" with price "P" becomes "Try P".
        ctaText = stringResource(R.string.try_for, price)
    } else if (ctaText.contains("%s")) {
        ctaText = ctaText.replace("%s", price)
    }

    DirectStoreHumanizeVoiceExit10Content(
        thenPriceText = thenPriceText,
        ctaText = ctaText,
        onBuyPremium = onBuyPremium,
        onDiscard = onDiscard,
    )
}

@Composable
fun showVoiceLossWarning(fontFamily: FontFamily) {
    val cornerRadius = 16.dp
    val shape = RoundedCornerShape(cornerRadius)
    val brush = Brush.linearGradient(
        listOf(
            colorResource(R.color.crimson_red),
            colorResource(R.color.vivid_orange),
        ),
    )

    Box(
        modifier = Modifier
            .graphicsLayer { rotationZ = -3f }
            .clip(shape)
            .background(brush)
            .border(1.dp, Color.White, shape)
            .padding(horizontal = 24.dp, vertical = cornerRadius),
        contentAlignment = Alignment.Center,
    ) {
        // With no wrapping, one line and visible overflow, long text is drawn past the badge edge
        // instead of being wrapped or cut with an ellipsis.
        Text(
            text = stringResource(R.string.wait_your_voice_will_be_lost),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Visible,
            softWrap = false,
            maxLines = 1,
        )
    }
}

@Composable
fun showThenPriceText(priceText: String, fontFamily: FontFamily, color: Color) {
    // A blank price means nothing is added, so the parent Column does not leave an empty slot with
    // spacing for this line.
    if (priceText.isBlank()) return

    val text = stringResource(R.string.then_prefix, priceText)
    // indexOf finds the first place the price appears in the formatted template. For example,
    // "then %s" with "$9.99/week" gives plain "then " followed by bold "$9.99/week". If the price
    // is not found, the whole text stays regular.
    val priceStart = text.indexOf(priceText)
    // The price part of the text is shown in bold
    val styled = buildAnnotatedString {
        if (priceStart < 0) {
            append(text)
        } else {
            append(text.substring(0, priceStart))
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                // Only the price is bold; any words the template puts after it stay regular.
                append(priceText)
            }
            append(text.substring(priceStart + priceText.length))
        }
    }

    Text(
        text = styled,
        color = color,
        fontSize = 16.sp,
        fontFamily = fontFamily,
        textAlign = TextAlign.Center,
    )
}
