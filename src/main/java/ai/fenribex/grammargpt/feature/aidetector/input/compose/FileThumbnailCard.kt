/*
 * Renders one attachment as a 100 dp rounded card with a small circular close button that calls
 * onRemove. While the attachment uploads, and for 400 ms after it finishes, the card shows the
 * extension, a progress bar and the file name. After that, PDF and TXT files crossfade to a
 * content preview; other kinds keep the name-and-extension layout. The bar is driven by a
 * time-based estimate from uploadStartedAt, not by reported bytes. It rises along an exponential
 * curve held at 95% and animates to full only when the upload reports completion.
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
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

import kotlinx.coroutines.delay

import unnamed.AppFonts
import unnamed.Attachment
import unnamed.FileInfo

import kotlin.math.exp

@Composable
fun FileThumbnailCard(
    attachment: Attachment,
    onRemove: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val cardBackground = Color(
        ContextCompat.getColor(context, R.color.file_thumbnail_card_bg)
    )
    val closeBackground = Color(
        ContextCompat.getColor(context, R.color.thumbnail_close_bg)
    )
    val closeIconTint = Color(
        ContextCompat.getColor(context, R.color.color_daynight_black)
    )
    val info = attachment.info

    // Both flags are keyed by attachment.id, so a different attachment starts fresh. isRemoving
    // starts equal to isUploading, so an attachment already uploading shows its bar on the first
    // frame.
    var wasUploading by remember(attachment.id) { mutableStateOf(attachment.isUploading) }
    var isRemoving by remember(attachment.id) { mutableStateOf(attachment.isUploading) }

    // The effect restarts whenever isUploading flips. If uploading resumes during the 400 ms
    // delay, the pending coroutine is cancelled and isRemoving is not cleared.
    LaunchedEffect(attachment.isUploading) {
        if (attachment.isUploading) {
            wasUploading = true
            isRemoving = true
        } else if (wasUploading) {
            // Keep the progress bar visible briefly so it can animate to completion.
            delay(400L)
            isRemoving = false
        } else {
            // This attachment was never seen uploading, so there is no completion animation to
            // wait for.
            isRemoving = false
        }
    }

    // isRemoving outlives isUploading by the delay, which keeps the bar on screen while it fills
    // to the end.
    val isVisuallyUploading = attachment.isUploading || isRemoving
    // Only PDF and TXT have a preview. For any other kind the target stays false and the metadata
    // layout remains after upload.
    val showPreview = !isVisuallyUploading &&
        (info.kind == FileKind.Pdf || info.kind == FileKind.Txt)

    Box(
        modifier = modifier
            .size(100.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(cardBackground),
        contentAlignment = Alignment.TopStart
    ) {
        Crossfade(
            targetState = showPreview,
            modifier = Modifier.fillMaxSize(),
            animationSpec = tween(durationMillis = 250),
            label = "thumbnailContent"
        ) { isPreview ->
            if (isPreview) {
                FileThumbnailPreview(
                    info = info,
                    bitmap = attachment.bitmap,
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                // done is true only in the window after upload ends and before isRemoving clears.
                // That is when UploadProgressBar animates to 100%.
                FileMetaLayout(
                    info = info,
                    showProgress = isVisuallyUploading,
                    startedAt = attachment.uploadStartedAt,
                    done = !attachment.isUploading && isRemoving,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        // Declared after the Crossfade so it draws on top of both preview and metadata content.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(4.dp)
                .size(24.dp)
                .clip(CircleShape)
                .background(closeBackground)
                .clickable(onClick = onRemove),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.ic_close_white),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                contentScale = ContentScale.FillBounds,
                colorFilter = ColorFilter.tint(closeIconTint)
            )
        }
    }
}

@Composable
private fun FileMetaLayout(
    info: FileInfo,
    showProgress: Boolean,
    startedAt: Long,
    done: Boolean = false,
    modifier: Modifier = Modifier
) {
    val familyName = AppFonts.fontFamily
    val context = LocalContext.current
    val textColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black))
    // Uses the kind's first extension; a kind with no extensions yields just ".".
    val extension = "." + (info.kind.extensions.firstOrNull().orEmpty())

    Column(
        modifier = modifier.padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = extension,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = familyName
        )
        if (showProgress) {
            Spacer(modifier = Modifier.height(8.dp))
            UploadProgressBar(
                startedAt = startedAt,
                done = done,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
            )
        }
        // The weighted spacer takes the leftover height, pinning the name to the bottom of the
        // card whether or not the bar is shown.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = info.name,
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = familyName,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

@Composable
private fun FileThumbnailPreview(
    info: FileInfo,
    bitmap: Bitmap?,
    modifier: Modifier = Modifier
) {
    val familyName = AppFonts.fontFamily
    val context = LocalContext.current
    val textColor = Color(ContextCompat.getColor(context, R.color.color_daynight_black80))

    when (info.kind) {
        FileKind.Pdf -> {
            if (bitmap != null) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = ContentScale.Crop
                )
            } else {
                // A PDF without a rendered bitmap falls back to the metadata layout with no
                // progress bar.
                FileMetaLayout(info, false, 0L, false, modifier)
            }
        }

        FileKind.Txt -> {
            // Only the first 240 characters are kept, which is plenty for 6 sp text in a 100 dp
            // card. remember(info) avoids re-slicing on every recomposition.
            val preview = remember(info) {
                info.text.take(240)
            }
            Text(
                text = preview,
                modifier = modifier.padding(6.dp),
                color = textColor,
                fontSize = 6.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = familyName,
                lineHeight = 8.sp,
                overflow = TextOverflow.Ellipsis
            )
        }

        else -> FileMetaLayout(info, false, 0L, false, modifier)
    }
}

@Composable
private fun UploadProgressBar(
    startedAt: Long,
    done: Boolean,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val trackColor = Color(ContextCompat.getColor(context, R.color.thumbnail_progress_track))
    val progressColor = Color(
        ContextCompat.getColor(context, R.color.thumbnail_progress_indicator)
    )

    // Keyed by startedAt and seeded from the estimate, so a bar composed late resumes at the
    // elapsed position instead of restarting from zero.
    var progress by remember(startedAt) {
        mutableFloatStateOf(estimateUploadProgress(startedAt))
    }

    // While estimating, the tween lasts 0 ms and the bar jumps straight to each estimate. On done
    // it animates over 250 ms to full, which fits inside the 400 ms hold in FileThumbnailCard.
    val target = if (done) 1f else progress
    val progressAnim by animateFloatAsState(
        targetValue = target,
        animationSpec = tween(if (done) 250 else 0),
        label = "uploadProgress"
    )

    // Re-estimate once per frame until the cap is reached, updating only on visible steps.
    LaunchedEffect(startedAt, done) {
        // Once done, the fill is handled by the animation alone, so no per-frame estimating is
        // needed.
        if (done) return@LaunchedEffect
        // The loop stops as soon as progress reaches the cap, ending the per-frame work.
        while (progress < EASE_OUT_CAP) {
            withFrameNanos { }
            val next = estimateUploadProgress(startedAt)
            // The 1% step skips tiny updates that would only cause recomposition. The cap check
            // makes sure the final value is written so the loop can exit.
            if (next - progress >= 0.01f || next >= EASE_OUT_CAP) {
                progress = next
            }
        }
    }

    Canvas(
        modifier = modifier.clip(RoundedCornerShape(4.dp))
    ) {
        drawRect(trackColor)
        drawRect(
            color = progressColor,
            topLeft = Offset.Zero,
            size = Size(size.width * progressAnim, size.height)
        )
    }
}

// Exponential ease-out over the time since the upload started, capped below completion.
private fun estimateUploadProgress(startedAt: Long): Float {
    // A non-positive start time is treated as not started, giving an empty bar.
    if (startedAt <= 0L) return 0f
    // startedAt is read against elapsedRealtime, so callers must take it from the same clock. A
    // start time ahead of now is clamped to zero elapsed.
    val elapsed = (SystemClock.elapsedRealtime() - startedAt).coerceAtLeast(0L)
    // With a 3000 ms time constant, 3000 ms elapsed gives 1 - e^-1 ≈ 0.63 and 6000 ms gives ≈
    // 0.86. The 0.95 cap is reached near 3000 × ln 20 ≈ 8990 ms.
    return (1f - exp(-elapsed / EASE_OUT_TIME_CONST)).coerceIn(0f, EASE_OUT_CAP)
}

/**
 * The time constant in milliseconds, since elapsed is measured in ms. Progress covers about 63% of
 * the way to 1 after each such interval.
 */
private const val EASE_OUT_TIME_CONST = 3_000f
/**
 * The estimate never passes this value, so only a real completion can draw a full bar.
 */
private const val EASE_OUT_CAP = 0.95f
