/*
 * Builds the content lambda for an animated-visibility sheet with rounded top corners. A Box
 * layers a top image, a bottom image and a centred column of mascot, offer texts, buy card and
 * discard text. Despite their names, cornerRadius is the background Color and colors is the
 * FontFamily passed to every text helper. The buy card's callback runs onDismiss. The discard text
 * runs a DiscardVoiceClick built from onConfirm, state and shape. Nothing is composed until the
 * returned lambda is invoked inside an AnimatedVisibilityScope.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.showBuyPremiumCard
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.showClickableText
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.showSaveAndContinueText
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.showThenPriceText
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.showThreeDayFreeLabel
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Returning a lambda rather than composing directly lets callers hand it to an animated-visibility
 * container as its content; all parameters are captured by the closure.
 */
fun humanizerVoiceContent(
    cornerRadius: Color,
    colors: FontFamily,
    textColor: Color,
    subtitle: String,
    label: String,
    labelColor: Color,
    onDismiss: () -> Unit,
    state: DiscardVoiceState,
    onConfirm: () -> Unit,
    buttonColor: Color,
    shape: DiscardVoiceHandle,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(cornerRadius, RectangleShape)
    ) {
        // Box children draw in order, so this image sits behind everything declared after it,
        // cropped to fill the width at the top.
        Image(
            painter = painterResource(id = R.drawable.img_humanizer_voice_exit_top),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
            contentScale = ContentScale.Crop
        )
        // Only this image is fixed at 124dp high and pinned to the bottom. remember keeps one
        // draw-block instance across recompositions instead of creating a new one each time.
        Image(
            painter = painterResource(id = R.drawable.img_humanizer_voice_bg_bottom),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth()
                .height(124.dp)
                .align(Alignment.BottomCenter)
                // Drawn offscreen so the draw block can blend with the image content
                .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
                .drawWithContent(remember { BottomImageDrawBlock(0) }),
            contentScale = ContentScale.Crop
        )
        // The bottom padding is 40dp while the other sides are 24dp, leaving extra room above the
        // sheet's lower edge.
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_house_mascot),
                contentDescription = null,
                modifier = Modifier.width(110.dp),
                contentScale = ContentScale.Fit
            )
            // Vertical gaps run 24, 24, 4, 8, 24 and 16dp between the mascot, label, texts, price
            // line, buy card and discard text.
            Spacer(modifier = Modifier.height(24.dp))
            showThreeDayFreeLabel(colors)
            Spacer(modifier = Modifier.height(24.dp))
            showSaveAndContinueText(colors, textColor)
            Spacer(modifier = Modifier.height(4.dp))
            showClickableText(colors)
            Spacer(modifier = Modifier.height(8.dp))
            showThenPriceText(subtitle, colors, textColor)
            Spacer(modifier = Modifier.height(24.dp))
            // The buy card's click is routed to onDismiss, not onConfirm.
            showBuyPremiumCard(label, labelColor, colors, { onDismiss() })
            Spacer(modifier = Modifier.height(16.dp))
            // clickable comes before padding, so the touch area includes the 24dp horizontal and
            // 8dp vertical padding.
            Text(
                text = stringResource(R.string.discard_voice),
                modifier = Modifier.clickable(onClick = remember(state, onConfirm) {
                    DiscardVoiceClick(onConfirm, state, shape)
                }).padding(horizontal = 24.dp, vertical = 8.dp),
                color = buttonColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = colors
            )
        }
    }
}
