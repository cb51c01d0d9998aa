/*
 * Shows a paged introduction to the keyboard feature inside a ResultSheet: a title row, an
 * auto-advancing carousel of four Lottie slides, a dot indicator and two action buttons.
 * KeyboardIntroDialog animates a 0 to 1 value from visible and passes it, with every callback, to
 * KeyboardIntroDialogContent, which owns the pager state. A slide plays its animation once, and
 * only while it is the current page. When the animation ends, the pager scrolls to the next page,
 * so the carousel cycles by itself. Each change of the current page is reported through
 * onSlideSettled, and the indicator reads the same page from the pager state.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup.dialog

import ai.fenribex.grammargpt.R
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.launch
import unnamed.IntroPage
import unnamed.PrimaryButton
import unnamed.ResultSheet
import unnamed.TitledCloseDialog
import unnamed.appFontFamily
import unnamed.screenHeightFraction

/**
 * onClose is used both as the sheet's dismiss request and as the title row's close action, so
 * closing either way goes through the same callback.
 */
@Composable
internal fun KeyboardIntroDialog(
    visible: Boolean,
    onSlideSettled: (Int) -> Unit,
    onTurnOnClick: () -> Unit,
    onLaterClick: () -> Unit,
    onClose: () -> Unit,
) {
    // Fades the close button in and out as [visible] changes.
    val closeAlpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis = 1500),
        label = "keyboard_intro_close_alpha"
    )

    ResultSheet(
        onDismissRequest = onClose,
        safePadding = PaddingValues(16.dp),
        consumedPadding = PaddingValues(horizontal = 8.dp),
        backgroundResId = R.color.result_sheet_bg,
        content = {
            KeyboardIntroDialogContent(
                closeAlpha = closeAlpha,
                onSlideSettled = onSlideSettled,
                onTurnOnClick = onTurnOnClick,
                onLaterClick = onLaterClick,
                onClose = onClose,
            )
        }
    )
}

/**
 * Emits its title, spacers, pager, indicator and buttons as siblings with no container of its own,
 * so how they are arranged depends on the scope of the ResultSheet content slot that calls it.
 */
@Composable
internal fun KeyboardIntroDialogContent(
    closeAlpha: Float,
    onSlideSettled: (Int) -> Unit,
    onTurnOnClick: () -> Unit,
    onLaterClick: () -> Unit,
    onClose: () -> Unit,
) {
    // remember keeps the same list across recompositions, so the page count and the per-index
    // lookup stay stable. The order of this list is the slide order and gives the index reported
    // to onSlideSettled.
    val introPages = remember {
        listOf(
            IntroPage(
                rawResId = R.raw.keyboard_intro_1_fix_grammar,
                titleResId = R.string.writing_something_quick_fix_it_right_where_you_type,
                descriptionResId = R.string.one_tap_to_fix_typos_and_grammar_in_any_app_no_more_copy_paste
            ),
            IntroPage(
                rawResId = R.raw.keyboard_intro_2_rewrite,
                titleResId = R.string.rewriting_a_quick_message_do_it_right_in_your_chat,
                descriptionResId = R.string.highlight_your_text_to_make_it_shorter_longer_more_formal_or_more_human
            ),
            IntroPage(
                rawResId = R.raw.keyboard_intro_3_compose_email,
                titleResId = R.string.turn_a_few_words_into_a_full_email,
                descriptionResId = R.string.type_a_quick_idea_and_let_grammar_keyboard_write_the_email_for_you
            ),
            IntroPage(
                rawResId = R.raw.keyboard_intro_4_translate,
                titleResId = R.string.chatting_in_another_language_translate_as_you_type,
                descriptionResId = R.string.type_in_your_language_and_send_it_in_theirs_right_from_your_keyboard
            ),
        )
    }

    // The count lambda reads introPages.size, which is four. The pageCount used by the advance
    // logic below comes from here.
    val pagerState = rememberPagerState(pageCount = { introPages.size })
    val scope = rememberCoroutineScope()

    // Keyed on pagerState, so the collector starts once and survives recompositions. snapshotFlow
    // emits the current value on start and then only when currentPage changes to a different
    // value. So onSlideSettled first receives 0 and is never called twice in a row with the same
    // page.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            onSlideSettled(page)
        }
    }

    TitledCloseDialog(
        title = stringResource(R.string.grammar_keyboard),
        onClose = onClose,
        contentFraction = closeAlpha
    )

    Spacer(modifier = Modifier.height(8.dp))

    // Only the page equal to currentPage is marked visible, so at most one slide plays its
    // animation. Neighbouring pages composed during a swipe show their first frame.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth(),
    ) { page ->
        KeyboardIntroPageContent(
            page = introPages[page],
            isVisible = page == pagerState.currentPage,
            onAnimationEnd = {
                // Move to the next slide, jumping back to the first one after the last.
                scope.launch {
                    // Example with four pages: from page 1, next is 2 and the scroll is animated.
                    // From page 3, (3 + 1) % 4 is 0, so the pager jumps straight to the first page
                    // instead of animating back across every slide.
                    val next = (pagerState.currentPage + 1) % pagerState.pageCount
                    if (next == 0) {
                        pagerState.scrollToPage(0)
                    } else {
                        pagerState.animateScrollToPage(next)
                    }
                }
            }
        )
    }

    Spacer(modifier = Modifier.height(16.dp))

    // Reads pagerState.currentPage during composition, so the indicator recomposes whenever the
    // page changes.
    PageIndicator(
        pageCount = introPages.size,
        currentPage = pagerState.currentPage
    )

    Spacer(modifier = Modifier.height(16.dp))

    PrimaryButton(
        text = stringResource(R.string.turn_on_keyboard),
        onClick = onTurnOnClick,
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(vertical = 20.dp),
        enabledColor = colorResource(R.color.color_button_green),
        fontSize = 16.sp,
    )

    Spacer(modifier = Modifier.height(4.dp))

    // clip comes before clickable so the press ripple is cut to the circular shape. The 48dp
    // height gives the text action a touch area larger than the text itself.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(CircleShape)
            .clickable(onClick = onLaterClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.maybe_later),
            color = colorResource(R.color.battleship_gray),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = appFontFamily,
        )
    }
}

/**
 * Draws one pill per page. The current page's pill is 32dp wide and the others are 8dp. With
 * pageCount 0 nothing is drawn, and a currentPage outside 0 until pageCount leaves every pill
 * inactive.
 */
@Composable
internal fun PageIndicator(pageCount: Int, currentPage: Int) {
    val activeColor = colorResource(R.color.color_button_green_secondary)
    val inactiveColor = colorResource(R.color.color_daynight_black30)

    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        repeat(pageCount) { index ->
            val isActive = index == currentPage
            val width = if (isActive) 32.dp else 8.dp

            Box(
                modifier = Modifier
                    .width(width)
                    .height(8.dp)
                    .clip(CircleShape)
                    .background(if (isActive) activeColor else inactiveColor)
            )
        }
    }
}

@Composable
internal fun KeyboardIntroPageContent(
    page: IntroPage,
    isVisible: Boolean,
    onAnimationEnd: () -> Unit,
) {
    val titleColor = colorResource(R.color.davy_gray)

    // Loaded from the page's raw resource. The same composition backs both the playing branch and
    // the still branch below.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(page.rawResId)
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Starts from screenHeightFraction() and adds 32dp rounded corners. It is shared by both
        // branches so the playing animation and the still frame get the same size and shape.
        val animationModifier = screenHeightFraction().clip(RoundedCornerShape(32.dp))

        // The playback state is created inside this branch, so it is discarded when the page stops
        // being current. The page then starts again from the beginning the next time it becomes
        // current.
        if (isVisible) {
            val animatable = animateLottieCompositionAsState(composition, iterations = 1)

            // Keyed on the boolean rather than on progress, so the effect restarts only when the
            // end is reached or left. This calls onAnimationEnd once per playthrough instead of on
            // every frame.
            LaunchedEffect(animatable.progress == 1f) {
                if (animatable.progress == 1f) {
                    onAnimationEnd()
                }
            }

            com.airbnb.lottie.compose.LottieAnimation(
                composition = composition,
                progress = { animatable.progress },
                modifier = animationModifier
            )
        } else {
            // A fixed progress of 0 shows the first frame on pages that are not current.
            com.airbnb.lottie.compose.LottieAnimation(
                composition = composition,
                progress = { 0f },
                modifier = animationModifier
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // The minimum height keeps the text block at least 148dp tall, so slides with shorter copy
        // still take that much space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 148.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription marks the icon as decorative for accessibility services.
            // The tint recolours it with the day/night black colour resource.
            Image(
                painter = painterResource(R.drawable.ic_keyboard_star),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(colorResource(R.color.color_daynight_black))
            )
            // The title and the description below both use titleColor and differ only in size,
            // weight and line height.
            Text(
                text = stringResource(page.titleResId),
                modifier = Modifier.fillMaxWidth(),
                color = titleColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = appFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = 26.sp
            )
            Text(
                text = stringResource(page.descriptionResId),
                modifier = Modifier.fillMaxWidth(),
                color = titleColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = appFontFamily,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        }
    }
}
