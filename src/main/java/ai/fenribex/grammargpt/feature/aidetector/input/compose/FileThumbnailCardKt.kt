/*
 * Renders a 100 dp attachment card with a file label or a content preview, and overlays a circular
 * remove button that calls onRemove. FileThumbnailCard works out showPreview from the upload flag
 * and the file kind, then crossfades between FileThumbnailPreview and FileThumbnailLabel. The
 * label shows the extension and the file name, plus an UploadProgressBar while uploading. The
 * bar's fill comes from uploadProgressFraction, which works from real time elapsed since the
 * upload start, so progress is estimated from the clock rather than reported by the upload.
 */
package ai.fenribex.grammargpt.feature.aidetector.input.compose

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.file.FileKind

import android.graphics.Bitmap
import android.os.SystemClock

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

import kotlin.math.exp

import kotlinx.coroutines.delay

import unnamed.FileAttachment
import unnamed.FilePayload

@Composable
internal fun FileThumbnailCard(
    attachment: FileAttachment,
    onRemove: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val background = Color(ContextCompat.getColor(context, R.color.file_thumbnail_card_bg))
    val closeBackground = Color(ContextCompat.getColor(context, R.color.thumbnail_close_bg))
    val white = Color(ContextCompat.getColor(context, R.color.color_daynight_black))

    Box(
        modifier = modifier
            .size(100.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(background),
    ) {
        val payload = attachment.payload
        // Keyed on attachment.id, so a different attachment recomputes both flags while the same
        // one keeps them across recompositions; isImage is only read here, never reassigned.
        var isImage by remember(attachment.id) { mutableStateOf(payload.fileKind == FileKind.Image) }
        var previewReady by remember(attachment.id) { mutableStateOf(attachment.isUploading) }
        // Runs on first composition and again each time isUploading flips. For non-image kinds it
        // clears previewReady, so once uploading ends a Pdf or Txt switches to the preview. For
        // images it ends with previewReady true, so keepLabel stays true and the label remains.
        LaunchedEffect(attachment.isUploading) {
            if (!isImage) {
                previewReady = false
                return@LaunchedEffect
            }
            // Both writes happen with no suspension point between them, so composition only ever
            // observes the final true.
            previewReady = false
            previewReady = true
        }
        // The label branch, with its upload bar, is chosen while uploading or once previewReady is
        // set.
        val keepLabel = attachment.isUploading || previewReady
        // Only Pdf and Txt get the preview here. Every other kind keeps the label.
        val showPreview = !keepLabel && (
            payload.fileKind == FileKind.Pdf ||
                payload.fileKind == FileKind.Txt
            )
        // Fades over 250 ms whenever showPreview flips, for example when a Txt attachment finishes
        // uploading.
        Crossfade(
            targetState = showPreview,
            modifier = Modifier.fillMaxSize(),
            animationSpec = tween(250),
            label = "thumbnailContent",
        ) {
            if (it) {
                // previewBitmap is passed as null, so an image kind reaching this branch would
                // fall back to the label.
                FileThumbnailPreview(
                    payload = payload,
                    previewBitmap = null,
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                // With isUploadAnimationActive false, the bar keeps tracking the clock-based
                // fraction instead of animating to full.
                FileThumbnailLabel(
                    payload = payload,
                    isUploading = attachment.isUploading,
                    uploadStartMillis = attachment.uploadStartElapsedMs,
                    isUploadAnimationActive = false,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
        // Declared after the Crossfade, so it draws on top of either branch in the top-end corner.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(4.dp)
                .size(24.dp)
                .clip(CircleShape)
                .background(closeBackground)
                .clickable(onClick = onRemove),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_close_white),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                contentScale = ContentScale.FillBounds,
                colorFilter = ColorFilter.tint(white),
            )
        }
    }
}

@Composable
private fun FileThumbnailPreview(
    payload: FilePayload,
    previewBitmap: Bitmap?,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val labelColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black80))
    // Pdf falls into the else branch and shows the static label, as an Image without a bitmap
    // does.
    when (payload.fileKind) {
        FileKind.Image -> {
            if (previewBitmap != null) {
                val imageBitmap = previewBitmap.asImageBitmap()
                // Keyed on the ImageBitmap, so the same bitmap reuses its painter across
                // recompositions and a new bitmap gets a new one.
                val painter = remember(imageBitmap) { BitmapPainter(imageBitmap) }
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = modifier,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                    alpha = 1f,
                )
            } else {
                FileThumbnailLabel(
                    payload = payload,
                    isUploading = false,
                    uploadStartMillis = 0L,
                    isUploadAnimationActive = false,
                    modifier = modifier,
                )
            }
        }
        FileKind.Txt -> {
            // Recomputed only when payload changes; take keeps the whole text when it is shorter
            // than 240 characters.
            val textPreview = remember(payload) { payload.parsedText.take(240) }
            // Text that runs past the card's bounds is cut with an ellipsis.
            Text(
                text = textPreview,
                modifier = modifier.padding(6.dp),
                color = labelColor,
                fontSize = 6.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.Monospace,
                lineHeight = 8.sp,
                overflow = TextOverflow.Ellipsis,
            )
        }
        else -> {
            FileThumbnailLabel(
                payload = payload,
                isUploading = false,
                uploadStartMillis = 0L,
                isUploadAnimationActive = false,
                modifier = modifier,
            )
        }
    }
}

@Composable
private fun FileThumbnailLabel(
    payload: FilePayload,
    isUploading: Boolean,
    uploadStartMillis: Long,
    isUploadAnimationActive: Boolean,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val white = Color(ContextCompat.getColor(context, R.color.color_daynight_black))

    Column(
        modifier = modifier.padding(8.dp),
    ) {
        // Uses only the first listed extension of the kind; when the kind lists none, just the dot
        // is shown.
        Text(
            text = ".${payload.fileKind.extensions.firstOrNull() ?: ""}",
            color = white,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
        )
        // The bar appears only while uploading, with an 8 dp gap below the extension.
        if (isUploading) {
            Spacer(modifier = Modifier.height(8.dp))
            UploadProgressBar(
                uploadStartMillis = uploadStartMillis,
                isAnimating = isUploadAnimationActive,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp),
            )
        }
        // The weighted spacer pushes the file name to the bottom of the column, where it wraps to
        // at most two lines before ellipsizing.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = payload.fileName,
            color = white,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

@Composable
private fun UploadProgressBar(
    uploadStartMillis: Long,
    isAnimating: Boolean,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val trackColor = Color(ContextCompat.getColor(context, R.color.thumbnail_progress_track))
    val progressColor = Color(ContextCompat.getColor(context, R.color.thumbnail_progress_indicator))
    // Remembered per uploadStartMillis, so a new start value resets the state, seeded at once so
    // the first frame already shows the current fraction.
    val progressState = remember(uploadStartMillis) {
        mutableFloatStateOf(uploadProgressFraction(uploadStartMillis))
    }
    // When animating it eases to full over 250 ms; otherwise the zero duration makes the drawn
    // value snap to each polled fraction.
    val animated by animateFloatAsState(
        targetValue = if (isAnimating) 1f else progressState.floatValue,
        animationSpec = tween(durationMillis = if (isAnimating) 250 else 0),
        label = "uploadProgress",
    )

    // Restarts when either key changes; the loop polls every 50 ms and is cancelled at delay when
    // the keys change or the bar leaves composition.
    LaunchedEffect(uploadStartMillis, isAnimating) {
        if (isAnimating) return@LaunchedEffect
        while (true) {
            progressState.floatValue = uploadProgressFraction(uploadStartMillis)
            delay(50)
        }
    }

    // Draws the full track first, then the progress rectangle over it from the left edge, scaled
    // by the animated fraction.
    Canvas(
        modifier = modifier.clip(RoundedCornerShape(4.dp)),
    ) {
        drawRect(trackColor)
        val width = size.width.coerceAtLeast(0f)
        drawRect(
            color = progressColor,
            size = Size(width * animated, size.height),
        )
    }
}

// Eases toward 95% over time since the upload started; never reaches completion on its own.
private fun uploadProgressFraction(uploadStartMillis: Long): Float {
    // A start of zero or less yields an empty bar; the label calls made from the preview path pass
    // 0L but do not show the bar.
    if (uploadStartMillis <= 0L) return 0f
    // Clamped so that a start stamp later than the current clock gives 0 rather than a negative
    // elapsed time.
    val elapsed = (SystemClock.elapsedRealtime() - uploadStartMillis).coerceAtLeast(0L)
    // Time constant of the curve: after 3000 ms the fraction is about 0.63, and after 6000 ms
    // about 0.86.
    val durationMillis = 3000f
    // The curve hits the 0.95 cap at about 3000 × ln 20 ≈ 8990 ms and holds there until the bar is
    // removed.
    return (1f - exp(-elapsed / durationMillis)).coerceIn(0f, 0.95f)
}
