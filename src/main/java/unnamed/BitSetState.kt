/*
 * Serves two unrelated uses through one set of untyped fields. The first constructor records, one
 * bit per element, which elements of a serial descriptor are still unread, and pre-sets a bit for
 * every index past the element count. The second constructor stores a recognition task, elapsed
 * time, event and image in those same fields, and zza casts them back to build a nested logging
 * record. zza works only on instances made by the second constructor; on others its casts throw
 * ClassCastException.
 */
package unnamed

import android.media.Image

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_vision_text_common.zzoa
import com.google.android.gms.internal.mlkit_vision_text_common.zzob
import com.google.android.gms.internal.mlkit_vision_text_common.zzoh
import com.google.android.gms.internal.mlkit_vision_text_common.zzot
import com.google.android.gms.internal.mlkit_vision_text_common.zzou
import com.google.android.gms.internal.mlkit_vision_text_common.zzow
import com.google.android.gms.internal.mlkit_vision_text_common.zzrx
import com.google.android.gms.internal.mlkit_vision_text_common.zzrz
import com.google.android.gms.internal.mlkit_vision_text_common.zzsa
import com.google.android.gms.internal.mlkit_vision_text_common.zzsb
import com.google.android.gms.internal.mlkit_vision_text_common.zztr
import com.google.android.gms.internal.mlkit_vision_text_common.zzub
import com.google.android.gms.internal.mlkit_vision_text_common.zzuf

import java.nio.ByteBuffer

import kotlinx.serialization.descriptors.SerialDescriptor

internal class BitSetState : zzub {
    var bits: Long
    val owner: Any
    val readIfAbsent: Any
    val bitsArray: Any

    constructor(descriptor: SerialDescriptor, readIfAbsent: Function2<*, *, *>) {
        owner = descriptor
        this.readIfAbsent = readIfAbsent
        val elementsCount = descriptor.elementsCount
        // Kotlin masks a Long shift count to 0..63, so -1L shl 64 would leave every bit set; that
        // is why exactly 64 elements starts at 0L. Example: 3 elements gives ...11111000, with
        // bits 0 to 2 clear.
        if (elementsCount <= 64) {
            // Bits past the element count are pre-set
            bits = if (elementsCount != 64) -1L shl elementsCount else 0L
            bitsArray = EMPTY_BITS
        } else {
            bits = 0L
            // bits covers elements 0 to 63, and each array word covers 64 more. Example: 100 or
            // 128 elements give 1 word, and 129 gives 2.
            val highBits = LongArray((elementsCount - 1) ushr 6)
            if ((elementsCount and 63) != 0) {
                // The shift is taken mod 64, so 100 elements sets bits 36 and up in the last word,
                // leaving bits 0 to 35 for elements 64 to 99.
                highBits[highBits.lastIndex] = -1L shl elementsCount
            }
            bitsArray = highBits
        }
    }

    constructor(task: TextRecognitionTask, elapsedMs: Long, event: zzou, image: VisionImage) {
        owner = task
        bits = elapsedMs
        readIfAbsent = event
        bitsArray = image
    }

    override fun zza(): zztr {
        val task = owner as TextRecognitionTask
        val elapsedMs = bits
        val event = readIfAbsent as zzou
        val image = bitsArray as VisionImage
        val logEvent = zzrx()
        val eventInfo = zzoh()
        eventInfo.zzc(elapsedMs)
        eventInfo.zzd(event)
        eventInfo.zze(TextRecognitionTask.loggingConfig)
        eventInfo.zza(true)
        eventInfo.zzb(true)
        logEvent.zzd(eventInfo.zzf())
        val format = image.format
        // Size is the bitmap allocation for -1, the buffer limit for 17 and 842094169, and the
        // first plane limit times 3/2 for 35 (1000 gives 1500); every other format, including 16,
        // records 0.
        val imageSize = when (format) {
            -1 -> Preconditions.checkNotNull(image.bitmap).allocationByteCount
            17, 842094169 -> Preconditions.checkNotNull<ByteBuffer>(image.byteBuffer).limit()
            35 -> Preconditions.checkNotNull(image.mediaImage?.let { (it.image as Image).planes })[0]
                .buffer.limit() * 3 / 2
            else -> 0
        }
        val imageInfo = zzoa()
        imageInfo.zza(
            when (format) {
                -1 -> zzob.BITMAP
                35 -> zzob.YUV_420_888
                842094169 -> zzob.YV12
                16 -> zzob.NV16
                17 -> zzob.NV21
                else -> zzob.UNKNOWN_FORMAT
            }
        )
        imageInfo.zzb(imageSize)
        logEvent.zzc(imageInfo.zzd())
        val languageInfo = zzsa()
        languageInfo.zza(zzsb.LATIN)
        logEvent.zze(languageInfo.zzc())
        val textLog: zzrz = logEvent.zzf()
        val recognizerEvent = zzow()
        // The model type follows the task options, while the language is always recorded as LATIN.
        recognizerEvent.zze(if (task.options.isThickModel()) zzot.TYPE_THICK else zzot.TYPE_THIN)
        recognizerEvent.zzh(textLog)
        return zzuf.zzf(recognizerEvent)
    }

    companion object {
        val EMPTY_BITS = LongArray(0)
    }
}
