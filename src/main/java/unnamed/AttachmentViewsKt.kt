/*
 * Draws the attachment panel for the AI detector input screen. showAttachmentItem is the entry
 * point: it stacks a header, a divider, a body and, once the document is ready, a footer. The body
 * layers a document viewer, which stays in place while loading, under either an error card or an
 * extraction progress panel. User intent leaves the panel only as AiDetectorInputAction values
 * passed to onAction, except page turns, which write straight into the viewer state's currentPage.
 * Every composable here reads its colors from the current context's resources on each composition.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.docviewer.DocumentError
import ai.fenribex.grammargpt.domain.model.file.FileKind
import ai.fenribex.grammargpt.feature.aidetector.input.compose.WordLimitIndicator
import android.text.format.Formatter
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import java.util.Locale

/**
 * Shows the extraction panel: a title with a percentage, a thin progress bar and a looping
 * skeleton animation under them.
 */
@Composable
fun showExtractingProgress(progress: Int) {
    val ctx = LocalContext.current
    val toastBg = Color(ContextCompat.getColor(ctx, R.color.toast_bg))
    val titleColor = Color(ContextCompat.getColor(ctx, R.color.color_daynight_black80))
    val countColor = Color(ContextCompat.getColor(ctx, R.color.color_daynight_black30))
    val trackColor = Color(ContextCompat.getColor(ctx, R.color.pale_track))
    val fillColor = Color(ContextCompat.getColor(ctx, R.color.zomp))

    // The composition loads asynchronously and is null until ready, so LottieAnimation draws
    // nothing at first, though its aspectRatio modifier still reserves the space.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.ai_detector_skeleton_wave))

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(toastBg)
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the width left over, so the percentage stays pinned
            // to the right edge.
            Text(
                text = stringResource(R.string.extracting_text),
                modifier = Modifier.weight(1f),
                color = titleColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily,
            )
            // The raw value is shown without clamping, so 120 reads "120%" while the bar below is
            // simply full.
            Text(
                text = "$progress%",
                color = countColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // A 50.dp corner radius is more than half of the 4.dp height, so the track has fully round
        // ends, and its clip also trims the fill drawn inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .clip(RoundedCornerShape(50.dp))
                .background(trackColor),
        ) {
            // Clamping keeps the fillMaxWidth fraction in 0..1: progress 37 gives 0.37, -5 gives 0
            // and 250 gives 1.
            val fraction = progress.coerceIn(0, 100) / 100f
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction)
                    .height(4.dp)
                    .background(fillColor),
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Height is derived from width as width / 2.045977, so a 356.dp wide panel gets an
        // animation about 174.dp tall, and it repeats for as long as it is composed.
        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2.045977f),
            iterations = LottieConstants.IterateForever,
        )
    }
}

/**
 * Shows a centered error card for a failed document, with a title and message chosen by error and
 * a button that calls onChooseAnotherFile.
 */
@Composable
fun showDocumentError(error: DocumentError, wordCount: Int, onChooseAnotherFile: () -> Unit) {
    val ctx = LocalContext.current
    val errorSurface = Color(ContextCompat.getColor(ctx, R.color.toast_bg))
    val errorColor = Color(ContextCompat.getColor(ctx, R.color.color_daynight_black80))
    val messageColor = Color(ContextCompat.getColor(ctx, R.color.color_daynight_black30))
    val buttonBg = Color(ContextCompat.getColor(ctx, R.color.zomp))

    // Destructures the chosen pair into title and message; only TooLarge and TooShort pass format
    // arguments, TooShort giving both the fixed 50 and the caller's wordCount. The when has no
    // else branch, so any new DocumentError case has to be mapped here. Corrupted and Failed share
    // one text.
    val (title, message) = when (error) {
        DocumentError.TooLarge -> stringResource(R.string.file_too_large_title) to stringResource(R.string.file_too_large_desc, 10)
        DocumentError.Unsupported -> stringResource(R.string.file_type_unsupported_title) to stringResource(R.string.file_type_unsupported_desc)
        DocumentError.Password -> stringResource(R.string.file_password_protected_title) to stringResource(R.string.file_password_protected_desc)
        DocumentError.NoText -> stringResource(R.string.no_text_found_title) to stringResource(R.string.no_text_found_desc)
        DocumentError.TooShort -> stringResource(R.string.not_enough_text_title) to stringResource(R.string.not_enough_text_desc, 50, wordCount)
        DocumentError.Corrupted,
        DocumentError.Failed -> stringResource(R.string.file_cant_be_opened_title) to stringResource(R.string.file_cant_be_opened_desc)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(errorSurface)
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Unlike the other colors, the warning tint comes from colorResource rather than
        // ContextCompat.
        Image(
            painter = painterResource(R.drawable.ic_warning_triagle),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(colorResource(R.color.red)),
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = title,
            color = errorColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = message,
            color = messageColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The button has a fixed 35.dp height and hands onChooseAnotherFile straight to onClick.
        PrimaryButton(
            text = stringResource(R.string.choose_another_file),
            onClick = onChooseAnotherFile,
            modifier = Modifier.height(35.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            containerColor = buttonBg,
            contentColor = Color.White,
        )
    }
}

/**
 * Shows the file badge, name and one stats line, plus a close icon that calls onClose.
 */
@Composable
fun showAttachmentHeader(attachment: FileAttachment, isReady: Boolean, wordCount: Int, onClose: () -> Unit) {
    val ctx = LocalContext.current
    val labelColor = Color(ContextCompat.getColor(ctx, R.color.color_daynight_black))
    val nameColor = Color(ContextCompat.getColor(ctx, R.color.color_daynight_black80))
    val statsColor = Color(ContextCompat.getColor(ctx, R.color.color_daynight_black60))

    // For "report.final.docx" the extension below becomes "DOCX"; for "notes" the fallback takes
    // the first extension listed for payload.fileKind.
    val payload = attachment.payload
    // Falls back to the kind's first extension when the name has none.
    val extension = payload.fileName.substringAfterLast('.', "").uppercase(Locale.ROOT)
        .ifEmpty { payload.fileKind.extensions.first().uppercase(Locale.ROOT) }

    // Ready files show extension, pages and words; others show extension and byte size. pageCount
    // is passed twice: once to pick the plural form and once as its format argument.
    val stats = if (isReady) {
        val pages = pluralStringResource(
            R.plurals.number_of_pages,
            attachment.pageCount,
            attachment.pageCount,
        )
        // Locale.US fixes the grouping, so 12345 words always read "12,345" whatever the device
        // locale.
        val words = String.format(Locale.US, "%,d", wordCount)
        "$extension • $pages • ${stringResource(R.string.number_of_words, words)}"
    } else {
        "$extension • ${Formatter.formatShortFileSize(ctx, attachment.sizeBytes)}"
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The badge kind is looked up again from the lowercased extension over all FileKind
        // entries, not from payload.fileKind. A name whose extension matches no kind gives null,
        // so the badge gets the fallback color even when its label came from payload.fileKind.
        val fileExtension = payload.fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
        val kind = FileKind.entries.firstOrNull { it.extensions.contains(fileExtension) }
        showFileTypeBadge(kind, extension)
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) lets name and stats take the width left over, and single-line ellipsis keeps
        // long names from pushing out the close icon.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = payload.fileName,
                color = nameColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = stats,
                color = statsColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The close icon is 32.dp but its ripple radius is 24.dp, so the press feedback spreads
        // past the glyph.
        Image(
            painter = painterResource(R.drawable.ic_close_white),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .clickableWithRipple(radius = 24.dp, onClick = onClose),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(labelColor),
        )
    }
}

/**
 * Builds the whole attachment card and works out one ready flag that drives both the header stats
 * and whether the footer appears.
 */
@Composable
fun showAttachmentItem(
    attachment: FileAttachment,
    state: AiDetectorInputUiState,
    onAction: (AiDetectorInputAction) -> Unit,
    modifier: Modifier,
) {
    val ctx = LocalContext.current
    val surface = Color(ContextCompat.getColor(ctx, R.color.color_daynight_black10))
    val accent = Color(ContextCompat.getColor(ctx, R.color.red))

    val error = attachment.extractError
    val hasError = error != null
    val uploading = attachment.isUploading
    // An error outranks uploading: an attachment that is still uploading but has an extractError
    // shows the error card, never the progress panel, and is not ready.
    val ready = !uploading && !hasError

    val viewerFactory = LocalDocumentViewerFactory.current
    // The viewer state is only requested when there is no error. Without a factory or state the
    // page values fall back to 1 and 0, so the navigator is not shown.
    val viewerState = if (!hasError) viewerFactory?.stateFor(attachment, ctx) else null
    val currentPage = viewerState?.currentPage?.intValue ?: 1
    val pageCount = viewerState?.pageCount?.intValue ?: 0

    Column(modifier = modifier) {
        // The header counts words from state.attachmentWordCount, while the error card below uses
        // attachment.extractedWordCount. Closing sends RemoveAttachment for this attachment.
        showAttachmentHeader(attachment, ready, state.attachmentWordCount) {
            onAction(AiDetectorInputAction.RemoveAttachment(attachment))
        }
        // A 1.dp divider between the header and the body.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(surface),
        )
        // weight(1f) lets the body fill the column height left between the header and the optional
        // footer.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            // Keying on viewerState.key drops and rebuilds the viewer subtree, with its remembered
            // state, whenever that key changes.
            if (viewerState != null) {
                // The viewer stays composed but hidden until the document is ready.
                key(viewerState.key) {
                    // Because the overlays below are declared later in the same Box, they draw on
                    // top of this viewer while its alpha is 0.
                    DocumentViewer(viewerState, Modifier.fillMaxSize().alpha(if (ready) 1f else 0f))
                }
            }
            if (hasError) {
                // The elvis fallback only gives a non-null DocumentError type, since hasError was
                // computed from error != null. Choosing another file sends ChooseAnotherFile.
                showDocumentError(error ?: DocumentError.Failed, attachment.extractedWordCount) {
                    onAction(AiDetectorInputAction.ChooseAnotherFile)
                }
            } else if (uploading) {
                showExtractingProgress(state.extractProgress)
            }
        }
        // The footer exists only in the ready state, so neither page controls nor the word limit
        // appear while uploading or on error.
        if (ready) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Page controls appear only for multi-page documents. Each callback writes the
                // clamped page into viewerState.currentPage: Previous on page 1 stays at 1, and
                // Next on page 5 of 5 stays at 5.
                if (pageCount > 1) {
                    showPageNavigator(
                        currentPage,
                        pageCount,
                        onPrevious = {
                            viewerState?.currentPage?.intValue = (currentPage - 1).coerceAtLeast(1)
                        },
                        onNext = {
                            viewerState?.currentPage?.intValue = (currentPage + 1).coerceAtMost(pageCount)
                        },
                    )
                }
                // This weighted spacer pushes WordLimitIndicator to the right edge, even when no
                // navigator is shown.
                Spacer(modifier = Modifier.weight(1f))
                WordLimitIndicator(state, AppFontFamily, accent)
            }
        }
    }
}

/**
 * Maps kind to one color. Doc and Docx share one, and null or any unlisted kind falls back to the
 * txt color. The box is filled with that color at 14% alpha behind full-strength text.
 */
@Composable
fun showFileTypeBadge(kind: FileKind?, label: String) {
    val ctx = LocalContext.current
    val badgeColor = Color(
        ContextCompat.getColor(
            ctx,
            when (kind) {
                FileKind.Pdf -> R.color.file_type_pdf
                FileKind.Doc, FileKind.Docx -> R.color.file_type_doc
                FileKind.Rtf -> R.color.file_type_rtf
                else -> R.color.file_type_txt
            },
        ),
    )

    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(badgeColor.copy(alpha = 0.14f)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = badgeColor,
            fontSize = if (kind == FileKind.Docx) 10.sp else 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily,
        )
    }
}

/**
 * Shows previous and next arrows around a "current/total" counter; the caller owns the page value
 * and does the clamping.
 */
@Composable
fun showPageNavigator(currentPage: Int, pageCount: Int, onPrevious: () -> Unit, onNext: () -> Unit) {
    val ctx = LocalContext.current
    val pillColor = Color(ContextCompat.getColor(ctx, R.color.color_daynight_black))
    val textColor = Color(ContextCompat.getColor(ctx, R.color.color_daynight_black60))

    // At the bounds an arrow is dimmed to 0.3 alpha and its click is disabled: on page 1 of 3,
    // previous is faded and inert and next is active.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The right chevron turned around serves as the "previous" arrow.
        Image(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .rotate(180f)
                .alpha(if (currentPage > 1) 1f else 0.3f)
                .clickableWithRipple(enabled = currentPage > 1, radius = 20.dp, onClick = onPrevious),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(pillColor),
        )
        // The counter prints both numbers as given, for example "2/7", without checking them.
        Text(
            text = "$currentPage/$pageCount",
            modifier = Modifier.padding(horizontal = 12.dp),
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
        )
        // Next is enabled only while currentPage is below pageCount, which mirrors the previous
        // arrow's check against 1.
        Image(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .alpha(if (currentPage < pageCount) 1f else 0.3f)
                .clickableWithRipple(enabled = currentPage < pageCount, radius = 20.dp, onClick = onNext),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(pillColor),
        )
    }
}
