/*
 * Compose pieces for a voice selection sheet, plus related loading and placeholder widgets.
 * PresetPicker stacks VoiceSelectorHeader above a lazy list of the state's custom voices. Header
 * taps become ChooseVoiceAction values sent through onAction, and each VoiceItem gets the same
 * callback. LoadMoreContent, SectionTitle and SecondaryButton stand alone and share appFontFamily
 * with color resources. presets pairs each HumanizerPreset with a title and a description string
 * resource.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each entry holds resource ids rather than strings, so text is resolved in the current locale
 * when shown; the list order is the order of declaration here.
 */
val presets = listOf(
    PresetMeta(HumanizerPreset.NATURALIST,     R.string.naturalist,     R.string.replace_common_ai_patterns),
    PresetMeta(HumanizerPreset.DAILY_SOCIAL,   R.string.daily_social,   R.string.write_posts_people_actually_read),
    PresetMeta(HumanizerPreset.EVERYDAY,       R.string.everyday,       R.string.sound_clear_and_balanced_in_any_context),
    PresetMeta(HumanizerPreset.PROFESSIONAL,   R.string.professional,   R.string.be_clear_and_confident_at_work),
    PresetMeta(HumanizerPreset.ACADEMIC,       R.string.academic,       R.string.use_formal_objective_language_for_school),
    PresetMeta(HumanizerPreset.MEDICAL,        R.string.medical,        R.string.keep_clinical_notes_precise_and_factual),
)
/**
 * The enabled flag is passed on as the header's isPremium, so it only decides whether the back
 * button appears; the list stays interactive either way.
 */
@Composable
fun PresetPicker(
    state: ChooseVoiceUiState,
    onAction: (ChooseVoiceAction) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Lets list scrolling take part in nested scrolling with an enclosing View-based parent
    // instead of consuming every drag itself.
    val nestedScrollConnection = rememberNestedScrollInteropConnection()
    val listState = rememberLazyListState()

    // The column takes 95% of the available height, leaving a strip of the parent visible above or
    // below it.
    Column(modifier = modifier.fillMaxWidth().fillMaxHeight(0.95f)
        .padding(bottom = 16.dp)) {
        // The back button sends OpenMyVoice and the close button sends OpenSuggestVoice; both go
        // through the same onAction as the list items.
        VoiceSelectorHeader(
            isPremium = enabled,
            onPrimary = { onAction(ChooseVoiceAction.OpenMyVoice) },
            onSecondary = { onAction(
                ChooseVoiceAction.OpenSuggestVoice
            ) },
        )
        // weight(1f) gives the list whatever height the header leaves, so long lists scroll inside
        // the column rather than pushing it taller.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f).nestedScroll(nestedScrollConnection),
            state = listState,
            contentPadding = PaddingValues(horizontal=16.dp)
        ) {
            // An empty customVoices yields an empty list area under the header; items carry no
            // keys, so they are identified by position.
            items(state.customVoices) { voice ->
                VoiceItem(voice = voice, onAction = onAction)
            }
        }

    }
}
@Composable
fun LoadMoreContent(
    isLoading: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click is disabled while loading, so repeated taps cannot trigger onClick again before
    // the load finishes; indication is null, so no ripple is drawn.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = !isLoading,
                onClick = onClick,
            )
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner and the label swap in place inside the centered box, keeping the row's
        // height tied to the 12 dp vertical padding around either.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp,
                color = colorResource(R.color.color_daynight_black60),
            )
        } else {
            Text(
                text = stringResource(R.string.load_more),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
                color = colorResource(R.color.vivid_cyan),
            )
        }
    }
}


/**
 * Shares the list's 16 dp horizontal inset so titles line up with the item content.
 */
@Composable
fun SectionTitle(title: String,) {
    Text(
        text = title,
        fontSize = 16.sp,
        color = colorResource(R.color.color_daynight_black60),
        fontWeight = FontWeight.Medium,
        fontFamily = appFontFamily,
        modifier = Modifier.padding(
            start = 16.dp,
            end = 16.dp
        )
    )

}


/**
 * One Box overlays three children: the back button pinned to the start, the title centered, and
 * the close button pinned to the end.
 */
@Composable
fun VoiceSelectorHeader(
    isPremium:Boolean,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
) {
    // Both colors are read once here and reused by the two circular buttons and their icons.
    val buttonBackground = colorResource(R.color.color_button_secondary)
    val iconTint = colorResource(R.color.color_daynight_black80)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Back button is only shown when requested
        if (isPremium) {
            // clip comes before clickable, so the touch ripple stays within the 40 dp circle.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(buttonBackground, CircleShape)
                    .clickable(onClick = onPrimary),
                contentAlignment = Alignment.Center,
            ) {
                Image(painter = painterResource(R.drawable.ic_arrow_back),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp),
                    contentScale = ContentScale.FillBounds,
                    colorFilter = ColorFilter.tint(iconTint)
                )
            }
        }

        // The title stays centered whether or not the back button is drawn, because the buttons
        // are aligned independently within the Box.
        Text(
            text = stringResource(R.string.choose_a_voice),
            color = colorResource(R.color.color_daynight_black80),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = appFontFamily
        )

        //region close button
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(40.dp)
                .clip(CircleShape)
                .background(buttonBackground, CircleShape)
                .clickable(onClick = onSecondary),
            contentAlignment = Alignment.Center,
        ) {
            // The close icon is drawn at 30 dp against 24 dp for the back arrow, both inside the
            // same 40 dp circle.
            Image(painter = painterResource(R.drawable.ic_close_white),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp),
                contentScale = ContentScale.FillBounds,
                colorFilter = ColorFilter.tint(iconTint)
            )
        }
        //endregion
    }
}


/**
 * It takes no click or label parameters and only draws a rounded box filled with shimmer lines.
 */
@Composable
fun SecondaryButton(modifier: Modifier = Modifier,) {
    val shape = RoundedCornerShape(16.dp)
    // The background is drawn with the same 16 dp rounded shape it is then clipped to, so the fill
    // and the content share one outline.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(R.color.secondary_button_bg), shape)
            .clip(shape)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Draws two placeholder lines, passing height 10 and spacing 8 to ShimmerLines.
        ShimmerLines(lineCount = 2, lineHeight = 10, lineSpacing = 8)
    }
}
