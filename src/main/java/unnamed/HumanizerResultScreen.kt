/*
 * Draws the humanizer result screen purely from a HumanizerResultUiState and turns each tap into a
 * HumanizerResultAction sent through one onAction callback, so all state changes happen in the
 * caller. ResultContent stacks ResultHeader, the voice chip rail, a rounded panel with the
 * scrolling result text and pager bar, an optional upgrade banner and the apply button. It then
 * adds the leave and out-of-credit dialogs when their flags are set. The text is picked by
 * activeKey from perVoiceHistory, then by currentIndex within that list.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.humanizer.result.compose.VoiceChipRail
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ResultContent(
    state: HumanizerResultUiState,
    onAction: (HumanizerResultAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val textColor = colorResource(id = R.color.color_daynight_black80)
    val isLoadingGlobal = state.isLoading
    // Loading disables the chip rail, the pager bar and the apply button together; the header's
    // close button does not use this flag and stays clickable.
    val controlsEnabled = !isLoadingGlobal
    // Lets the inner vertical scroll join nested scrolling with an Android View parent that hosts
    // this composable.
    val nestedScrollConnection = rememberNestedScrollInteropConnection()

    // Takes at most 90% of the height the parent offers, for example 720dp of an 800dp container.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(0.9f)
            .padding(bottom = 16.dp),
    ) {
        ResultHeader(onClose = { onAction(HumanizerResultAction.CloseClicked) })
        Spacer(modifier = Modifier.height(8.dp))
        // Arguments are passed by position, so their order must follow VoiceChipRail's parameter
        // list.
        VoiceChipRail(
            state.chips,
            state.activeKey,
            { key -> onAction(HumanizerResultAction.SelectVoice(key)) },
            { onAction(HumanizerResultAction.CustomizeClicked) },
            Modifier.padding(start = 16.dp),
            controlsEnabled,
            state.isPremium,
        )
        Spacer(modifier = Modifier.height(16.dp))
        val panelColor = colorResource(id = R.color.credit_section_item_bg)
        val panelShape = RoundedCornerShape(32.dp)
        // weight(1f) gives the panel the height left after the header, rail, banner and button are
        // measured; clipping before background cuts the content to the 32dp corners, and the last
        // padding insets it 20dp inside the colored area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 16.dp)
                .clip(panelShape)
                .background(color = panelColor, shape = panelShape)
                .padding(20.dp),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .nestedScroll(nestedScrollConnection)
                    .verticalScroll(rememberScrollState()),
            ) {
                if (state.isLoading) {
                    TextSkeleton()
                } else {
                    // A null activeKey or an unknown key gives an empty list, and getOrNull turns
                    // an out-of-range index into empty text: three versions with currentIndex 3
                    // show nothing instead of throwing.
                    val versions = state.activeKey?.let { state.perVoiceHistory[it] } ?: emptyList<String>()
                    Text(
                        text = versions.getOrNull(state.currentIndex) ?: "",
                        color = textColor,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = appFontFamily,
                            lineHeight = 20.sp,
                        ),
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Passes the index, the active list size, and whether index > 0 and index < size - 1.
            // With 3 versions, index 0 gives false and true and index 2 gives true and false; with
            // no versions both are false, since 0 < -1 fails.
            ResultPagerBar(
                state.currentIndex,
                (state.activeKey?.let { state.perVoiceHistory[it] } ?: emptyList<String>()).size,
                state.currentIndex > 0,
                state.currentIndex < (state.activeKey?.let { state.perVoiceHistory[it] } ?: emptyList<String>()).size - 1,
                { onAction(HumanizerResultAction.PreviousClicked) },
                { onAction(HumanizerResultAction.NextClicked) },
                { onAction(HumanizerResultAction.CopyClicked) },
                { onAction(HumanizerResultAction.ShareClicked) },
                { onAction(HumanizerResultAction.RegenerateClicked) },
                null,
                controlsEnabled,
            )
        }
        val bannerText = state.upgradeBannerText
        // Premium status, or a null, empty or blank text, hides both the banner and its spacer.
        if (!state.isPremium && bannerText != null && !bannerText.isBlank()) {
            Spacer(modifier = Modifier.height(8.dp))
            // The banner is only clickable while nothing is loading
            val onBannerClick: (() -> Unit)? = if (!isLoadingGlobal) {
                { onAction(HumanizerResultAction.BuyCreditClicked) }
            } else {
                null
            }
            UpgradeBanner(bannerText, Modifier.padding(horizontal = 32.dp), onBannerClick)
        }
        Spacer(modifier = Modifier.height(8.dp))
        PrimaryButton(
            stringResource(id = R.string.apply),
            { onAction(HumanizerResultAction.ApplyClicked) },
            Modifier.padding(horizontal = 16.dp),
            enabled = controlsEnabled,
        )
    }
    // Each dialog depends only on its own flag, so both appear if both flags are true.
    if (state.showLeaveDialog) {
        LeaveResultDialog(
            { onAction(HumanizerResultAction.LeaveConfirmed) },
            { onAction(HumanizerResultAction.LeaveCancelled) },
            { onAction(HumanizerResultAction.LeaveDialogDismissed) },
        )
    }
    if (state.showOutOfCreditDialog) {
        OutOfCreditDialog(
            { onAction(HumanizerResultAction.OutOfCreditConfirmed) },
            { onAction(HumanizerResultAction.OutOfCreditCancelled) },
            { onAction(HumanizerResultAction.OutOfCreditDismissed) },
        )
    }
}

/**
 * The title sits at the top start and a 40dp circular close button at the center end of the same
 * box; clipping before clickable keeps the press ripple inside the circle.
 */
@Composable
private fun ResultHeader(onClose: () -> Unit) {
    val titleColor = colorResource(id = R.color.color_daynight_black80)
    val iconButtonBg = colorResource(id = R.color.color_button_secondary)
    val tint = colorResource(id = R.color.color_daynight_black80)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 16.dp, end = 12.dp, bottom = 8.dp),
    ) {
        Text(
            text = stringResource(id = R.string.result),
            color = titleColor,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = appFontFamily,
            ),
        )
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(40.dp)
                .clip(CircleShape)
                .background(color = iconButtonBg, shape = CircleShape)
                .clickable(onClick = onClose),
        ) {
            // A null content description keeps accessibility services from announcing the icon,
            // and the tint recolors the drawable with the same color resource as the title.
            Image(
                painter = painterResource(id = R.drawable.ic_close_white),
                contentDescription = null,
                modifier = Modifier.size(30.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(tint),
            )
        }
    }
}
