/*
 * Encodes bytes to standard Base64 with '=' padding and builds a lookup table for decoding. encode
 * packs each full three-byte group into a 24-bit integer and emits four 6-bit characters. It then
 * turns a one- or two-byte tail into fewer characters plus padding.
 */
package unnamed

private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"

/**
 * Entry c holds the 6-bit value of character code c, or -1 from indexOf when c is not in the
 * alphabet.
 */
val decodeTable = ALPHABET.let { table ->
    IntArray(256).also {
        for (i in 0..255) it[i] = table.indexOf(i.toChar())
        // URL-safe characters decode like their standard counterparts
        it['-'.code] = it['+'.code]
        it['_'.code] = it['/'.code]
    }
}

fun ByteArray.encode(): String {
    val chunk = CharArray(encodedCapacity(size, 8, 6, 3))
    var i = 0
    var j = 0
    // Bytes are masked with 0xFF so negative values don't sign-extend into higher bits; the first
    // byte lands in bits 16 to 23.
    while (i + 3 <= size) {
        val u =
            (this[i + 2].toInt() and 0xFF) or ((this[i].toInt() and 0xFF) shl 16) or ((this[i + 1].toInt() and 0xFF) shl 8)
        var k = 3
        // k counts down from 3, so the highest 6 bits are written first.
        while (-1 < k) {
            chunk[j] = ALPHABET[(u shr k * 6) and 0x3F]
            k--
            j++
        }
        i += 3
    }
    val uLimit = size - i
    if (uLimit != 0) {
        val b = if (uLimit == 1) {
            (this[i].toInt() and 0xFF) shl 16
        } else {
            (this[i].toInt() and 0xFF shl 16) or (this[i + 1].toInt() and 0xFF shl 8)
        }
        // One leftover byte gives 2*8/6 = 2, so k runs 3..2 for two characters and two '=' follow;
        // two leftover bytes give 8/6 = 1, three characters and one '='.
        val vLimit = (3 - uLimit) * 8 / 6
        if (vLimit <= 3) {
            for (k in 3 downTo vLimit) {
                val index = (b shr k * 6) and 0x3F
                chunk[j] = ALPHABET[index]
                j++
            }
        }

        var k = 0
        while (k < vLimit) {
            chunk[j] = '='
            j++
            k++
        }
    }
    return String(chunk, 0, j)
}

/**
 * Characters needed for [size] bytes with '=' padding: every started group of [bytesPerGroup]
 * bytes ([bitsPerByte] bits each) takes whole [bitsPerChar]-bit characters, e.g. 5 bytes give 8.
 */
private fun encodedCapacity(size: Int, bitsPerByte: Int, bitsPerChar: Int, bytesPerGroup: Int): Int =
    (size + bytesPerGroup - 1) / bytesPerGroup * (bitsPerByte * bytesPerGroup / bitsPerChar)
