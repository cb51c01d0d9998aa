/*
 * Groups unrelated helpers that share no state besides the factory field. Three atomic counter
 * methods run compare-and-set loops that retry whenever another thread changed the value between
 * read and write. None of them ever alters Long.MAX_VALUE, and the two adding ones cap their sums
 * through saturatedAdd. Clipboard helpers swallow every exception, and getConfiguredValue reads
 * limits through findEndpointConfig, falling back when the remote list is missing, unmatched or
 * unreadable.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.media.ImageReader
import android.text.TextUtils
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.paging.LoadType
import java.io.File
import java.math.BigInteger
import java.util.concurrent.atomic.AtomicLong

object ResourceHelper {
    val factory: ConstantFactory2 = ConstantFactory2(13)

    fun createRefreshResult(
        pages: List<Any>,
        before: Int,
        after: Int,
        combinedLoadStates: CombinedLoadStates
    ): InsertEvent<Any> = InsertEvent(
        LoadType.REFRESH,
        pages,
        before,
        after,
        combinedLoadStates
    )

    /**
     * Returns the value seen before the addition, so with al at 5 and l at 3 it stores 8 and
     * returns 5; once al holds Long.MAX_VALUE it is returned and nothing is stored.
     */
    fun getAndAddSaturated(al: AtomicLong, l: Long): Long {
        var beforeValue: Long
        while (true) {
            beforeValue = al.get()
            if (beforeValue == Long.MAX_VALUE) {
                return Long.MAX_VALUE
            }
            val afterValue = saturatedAdd(beforeValue, l)
            if (al.compareAndSet(beforeValue, afterValue)) break
        }
        return beforeValue
    }

    fun addSaturated(al: AtomicLong, l: Long) {
        var beforeValue: Long
        while (true) {
            beforeValue = al.get()
            // Long.MIN_VALUE is also left unchanged here, unlike in getAndAddSaturated.
            if (beforeValue == Long.MIN_VALUE || beforeValue == Long.MAX_VALUE) {
                return
            }
            val afterValue = saturatedAdd(beforeValue, l)
            if (al.compareAndSet(beforeValue, afterValue)) break
        }
    }

    /**
     * Any sum below zero is returned as Long.MAX_VALUE, whether it comes from wraparound
     * (Long.MAX_VALUE - 1 plus 5) or from a negative operand.
     */
    fun saturatedAdd(l: Long, l2: Long): Long {
        val result: Long = l + l2
        if (result < 0L) {
            return Long.MAX_VALUE
        }
        return result
    }

    fun String.toStringWrapper(): StringWrapper = StringWrapper(this)

    /**
     * Passes only for an array of length 2 with both entries non-null; any other size or a null
     * entry throws with str named in the message.
     */
    fun checkPair(bigIntegerArr: Array<BigInteger?>, str: String) {
        if (bigIntegerArr.size == 2) {
            if (bigIntegerArr[0] != null && bigIntegerArr[1] != null) {
                return
            }
        }
        throw IllegalArgumentException("'$str' must consist of exactly 2 (non-null) values")
    }

    /**
     * The success message goes to the helper only after setPrimaryClip returns; any exception
     * skips it and is not reported to the caller.
     */
    fun copyToClipboard(context: Context, content: CharSequence, successMsg: String) {
        try {
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            if (manager != null) {
                val clipData = ClipData.newPlainText("label", content.toString())
                manager.setPrimaryClip(clipData)
                co.solvaza.library.extension.b.r(context, successMsg)
            }
        } catch (_: Exception) {
        }
    }

    fun newImageReader(i: Int, i2: Int, i3: Int, i4: Int): ImageReaderWrapper {
        val newInstance = ImageReader.newInstance(i, i2, i3, i4)
        return ImageReaderWrapper(newInstance)
    }

    /**
     * Big-endian: b becomes the top byte and b8 the lowest; each byte is masked with 255 first, so
     * a byte of -1 contributes 0xFF rather than sign-extending.
     */
    fun bytesToLong(
        b: Byte,
        b2: Byte,
        b3: Byte,
        b4: Byte,
        b5: Byte,
        b6: Byte,
        b7: Byte,
        b8: Byte
    ): Long = (((b2.toLong() and 255L) shl 48) or ((b.toLong() and 255L) shl 56) or ((b3.toLong() and 255L) shl 40) or
            ((b4.toLong() and 255L) shl 32) or ((b5.toLong() and 255L) shl 24) or ((b6.toLong() and 255L) shl 16) or ((b7.toLong() and 255L) shl 8) or (b8.toLong() and 255L))

    /**
     * Returns null when there is no clipboard manager, the clip is empty, the first item has no
     * text or any exception occurs.
     */
    fun getClipboardText(context: Context): String? {

        try {
            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clipText = if (manager != null) {
                val clipData = manager.primaryClip
                if (clipData != null && clipData.itemCount == 0) {
                    return null // Không có text bên trong
                }
                // The clip is read again here, so a null clip or a clip with items also ends up
                // null or text from this second read.
                manager.primaryClip?.getItemAt(0)?.text
            } else {
                null
            }
            if (clipText != null) {
                return clipText.toString()
            }
            return null
        } catch (_: Exception) {
        }
        return null
    }

    /**
     * checkArgument rejects an empty call; with one argument the range 1..0 is empty and that
     * argument is returned.
     */
    fun max(vararg jArr: Long): Long {
        Preconditions2.checkArgument(jArr.size > 0)
        var max = jArr[0]
        for (i in 1..(jArr.size - 1)) {
            val jMax = jArr[i]
            if (jMax > max) {
                max = jMax
            }
        }
        return max
    }

    fun Context.getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(this, id)
    }

    fun Context.getDrawable(@DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(this, id)
    }


    /**
     * TextUtils.equals compares name and endpoint.key with null handled, and the first match wins;
     * a null list is treated as empty, so the result is null when nothing matches.
     */
    fun findEndpointConfig(endpoint: Endpoint): EndpointConfig? {
        val defaults = RemoteConfigStore.defaults
        val parser = ConfigListParser(4)
        val list = RemoteConfigStore.read(RemoteConfigStore.endpointConfigs, parser) as List<*>?
        val endpoints = list ?: emptyList<Any>()
        return endpoints.firstOrNull { TextUtils.equals((it as EndpointConfig).name, endpoint.key) } as EndpointConfig?

    }

    /**
     * Falls back when the lookup throws, no config matches or the limit for the chosen tier is
     * null; premium true with characterLimitPremium null returns fallback.
     */
    fun getConfiguredValue(premium: Boolean, endpoint: Endpoint, fallback: Int): Int {
        val config = try {
            findEndpointConfig(endpoint)
        } catch (e: Exception) {
            return fallback
        }
        if (config != null) {
            val valueFromConfig =
                if (premium) config.characterLimitPremium else config.characterLimitNotPremium
            if (valueFromConfig != null) {
                return valueFromConfig
            }
        }
        return fallback
    }

    /**
     * Folds the upper 32 bits into the lower; for 1L shl 32 the result is 1.
     */
    fun hashLong(j: Long): Int {
        return (j xor (j ushr 32)).toInt()
    }

    /**
     * Moves the work database from the app's database directory into the StorageDirs target
     * directory by renaming; nothing happens when the main file is absent.
     */
    fun migrateWorkDatabase(context: Context) {
        val sharedFile = context.getDatabasePath("androidx.work.workdb")
        if (!sharedFile.exists()) return

        val workManager = HeavyOptimizationService.getInstance()
        val dbName = WorkDbSuffixes.suffixes

        val file: File = context.getDatabasePath("androidx.work.workdb")
        val file2 = File(StorageDirs.INSTANCE.targetDir(context), "androidx.work.workdb")
        val file3 = WorkDbSuffixes.suffixes
        val map = file3.associate { suffix ->
            File(file.path + suffix) to File(file2.path + suffix) }
        // The suffix pairs come first in the map and the base file pair is added last, so
        // iteration renames the suffixed files before the base file.
        val entries = (map + (file to file2)).entries

        for ((key, value) in entries) {
            if (key.exists()) {
                if (value.exists()) {
                    val workManager2 = HeavyOptimizationService.getInstance()
                    val dbName2 = WorkDbSuffixes.suffixes
                    value.toString()
                }
                // The rename is attempted even when the target exists, and its result changes
                // nothing that follows.
                val renamed = key.renameTo(value)
                if (renamed) {
                    key.toString()
                    value.toString()
                } else {
                    key.toString()
                    value.toString()
                }

                val workManager3 = HeavyOptimizationService.getInstance()
                val dbName3 = WorkDbSuffixes.suffixes
            }
        }
    }

    fun multiplySaturated(l: Long, l2: Long): Long {
        val result: Long = l * l2
        // Infix operators bind left to right, so this tests (l or l2) ushr 31; when both fit in 31
        // bits the product cannot overflow and is returned directly.
        if (l or l2 ushr 31 != 0L) {
            // Dividing back detects wraparound: 2^32 times 2^32 wraps to 0, 0 / 2^32 is not 2^32,
            // so Long.MAX_VALUE is returned.
            if (l != 0L && result / l != l2) {
                return Long.MAX_VALUE
            }
            return result
        }
        return result
    }

    fun Modifier.applyModifier(callback: Function1<Any?, Any?>): Modifier {
        // The callback's modifier is chained after this one, so it applies inside the existing
        // chain.
        return then(LayoutModifier(callback))
    }


    fun subtractRequested(al: AtomicLong, l: Long) {
        while (true) {
            val beforeValue = al.get()
            if (beforeValue == Long.MAX_VALUE) {
                return
            }
            // With al at 3 and l at 5 the difference is -2; this is reported through GeneralUtil
            // and stored as 0.
            var afterValue: Long = beforeValue - l
            if (afterValue < 0) {
                GeneralUtil.reportError(
                    IllegalStateException(
                        ComposeNodeSetter.concat(
                            afterValue,
                            "More produced than requested: "
                        )
                    )
                )
                afterValue = 0L
            }
            if (al.compareAndSet(beforeValue, afterValue)) break
        }
    }

    // ASCII letters are lowered directly, other non-ASCII chars one by one; returns the same string when nothing changes
    fun String.toLowerCase(): String {
        val length = this.length
        var i = 0
        // First pass finds the first index whose lowercase differs; i becomes -1 when none does,
        // so the original string is returned without building a new one.
        while (true) {
            if (i >= length) {
                i = -1
                break
            }
            val charAt = this[i]
            val lower = if (charAt in 'A'..'Z') {
                charAt + 32
            } else if (charAt < '\u0080') {
                charAt
            } else {
                Character.toLowerCase(charAt)
            }
            if (lower != charAt) {
                break
            }
            i++
        }
        if (i == -1) {
            return this
        }
        // The unchanged prefix is copied as is and only the rest is converted; for "abC" i is 2,
        // "ab" is copied and 'C' becomes 'c'.
        val builder = StringBuilder(this.length)
        builder.append(this, 0, i)
        val last = this.lastIndex
        if (i <= last) {
            while (true) {
                var charAt = this[i]
                if (charAt in 'A'..'Z') {
                    charAt += 32
                } else if (charAt >= '\u0080') {
                    charAt = Character.toLowerCase(charAt)
                }
                builder.append(charAt)
                if (i == last) {
                    break
                }
                i++
            }
        }
        return builder.toString()
    }

}
