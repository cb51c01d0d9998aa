/*
 * Turns the bytes of a Word 97-2003 file into plain text and then into simple HTML. extractText
 * walks the compound file: it builds the sector table from the header, reads the directory for
 * each stream's start and size, and pulls WordDocument and the table stream it names through the
 * big or mini sector chains. It then joins the pieces the piece table lists. extractHtml reads the
 * whole input into memory first.
 */
package ai.fenribex.grammargpt.domain.usecase.file

import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset

/** The repository the document conversion is built on (the file parsers). */
typealias FileRepository = ai.fenribex.grammargpt.data.repository.FileParserRepositoryImpl

/**
 * A legacy Word (.doc, Word 97-2003) file as HTML for the document viewer: the text of its piece
 * table, one paragraph per `<p>`.
 */
object DocHtmlExtractor {
    fun extractHtml(input: InputStream): String {
        val text = extractText(input.readBytes())
        // Carriage return, vertical tab and form feed each start a new paragraph; empty parts
        // still give an empty p, so blank lines are kept.
        return text.split('\r', '\u000b', '\u000c').joinToString("", "<html><body>", "</body></html>") { "<p>${escape(it)}</p>" }
    }

    /**
     * Control characters other than tab are dropped first. The & is replaced before < and >, so
     * their entities are not escaped twice.
     */
    private fun escape(s: String) = s.filter { it >= ' ' || it == '\t' }
        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    /** Reads the compound file's WordDocument and table streams and joins the pieces of the main text. */
    fun extractText(file: ByteArray): String {
        val buf = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN)
        // Input shorter than the 512-byte header, or without the compound file signature, is
        // rejected.
        if (file.size < 512 || buf.getLong(0) != -0x1ee54e5e1fee3030L) throw IOException("not a compound file")
        // The header stores the sector size as a power of two: a value of 9 gives 1 shl 9 =
        // 512-byte sectors.
        val sectorSize = 1 shl buf.getShort(0x1E).toInt()
        // The header fills the first sector-sized slot, so with 512-byte sectors sector 3 starts
        // at byte (3 + 1) * 512 = 2048.
        fun offset(sector: Int) = (sector + 1) * sectorSize
        val fatSectors = (0 until minOf(109, buf.getInt(0x2C))).map { buf.getInt(0x4C + 4 * it) }
        val fat = fatSectors.flatMap { s -> (0 until sectorSize / 4).map { buf.getInt(offset(s) + 4 * it) } }
        // Follows a chain from start through table, copying unit bytes per sector from data at
        // base + index * unit. It stops at a negative entry or once size bytes are read, and the
        // result is cut to size. The mini stream passes its own table, 64-byte units and base 0.
        fun chain(start: Int, size: Int, table: List<Int> = fat, data: ByteArray = file, unit: Int = sectorSize, base: Int = sectorSize): ByteArray {
            val out = java.io.ByteArrayOutputStream()
            var s = start
            while (s >= 0 && out.size() < size) {
                val at = base + s * unit
                out.write(data, at, minOf(unit, data.size - at))
                s = table[s]
            }
            return out.toByteArray().copyOf(minOf(size, out.size()))
        }
        val dir = chain(buf.getInt(0x30), file.size)
        val dirBuf = ByteBuffer.wrap(dir).order(ByteOrder.LITTLE_ENDIAN)
        // Each directory entry is 128 bytes. Its name length counts the terminating null, hence
        // the minus 2; each name maps to its start sector and size.
        val streams = (0 until dir.size / 128).associate { i ->
            val at = i * 128
            val nameLength = (dirBuf.getShort(at + 0x40).toInt() - 2).coerceIn(0, 62)
            String(dir, at, nameLength, Charsets.UTF_16LE) to (dirBuf.getInt(at + 0x74) to dirBuf.getInt(at + 0x78))
        }
        // Streams under 4096 bytes are kept in 64-byte sectors of the root entry's mini stream.
        val miniStream = chain(dirBuf.getInt(0x74), dirBuf.getInt(0x78))
        val miniFatBytes = chain(buf.getInt(0x3C), buf.getInt(0x40) * sectorSize)
        val miniFat = (0 until miniFatBytes.size / 4).map { ByteBuffer.wrap(miniFatBytes).order(ByteOrder.LITTLE_ENDIAN).getInt(4 * it) }
        fun stream(name: String): ByteArray {
            val (start, size) = streams[name] ?: throw IOException("no $name stream")
            return if (size < 4096) chain(start, size, miniFat, miniStream, 64, 0) else chain(start, size)
        }
        val word = ByteBuffer.wrap(stream("WordDocument")).order(ByteOrder.LITTLE_ENDIAN)
        // Bit 0x0200 of the short at 0x0A chooses 1Table over 0Table.
        val table = ByteBuffer.wrap(stream(if (word.getShort(0x0A).toInt() and 0x0200 != 0) "1Table" else "0Table")).order(ByteOrder.LITTLE_ENDIAN)
        val textLength = word.getInt(0x4C)
        var at = word.getInt(0x1A2)
        // The Clx: property entries (0x01) come first, then the piece table (0x02).
        while (table.get(at).toInt() == 1) at += 3 + table.getShort(at + 1)
        if (table.get(at).toInt() != 2) throw IOException("no piece table")
        val plcLength = table.getInt(at + 1)
        val pieces = (plcLength - 4) / 12
        // With n pieces the table holds n + 1 character positions and then n 8-byte descriptors, 4
        // + 12n bytes in all; for example, 28 bytes give (28 - 4) / 12 = 2 pieces.
        val cps = (0..pieces).map { table.getInt(at + 5 + 4 * it) }
        val text = StringBuilder()
        for (i in 0 until pieces) {
            val fcField = table.getInt(at + 5 + 4 * (pieces + 1) + 8 * i + 2)
            val chars = cps[i + 1] - cps[i]
            // With bit 0x40000000 set, the piece is 8-bit windows-1252 text at half the stored
            // offset; otherwise it is UTF-16LE, two bytes per character.
            if ((fcField and 0x40000000) != 0) {
                text.append(String(word.array(), (fcField and 0x3FFFFFFF) / 2, chars, Charset.forName("windows-1252")))
            } else {
                text.append(String(word.array(), fcField, chars * 2, Charsets.UTF_16LE))
            }
        }
        return text.take(textLength).toString()
    }
}
