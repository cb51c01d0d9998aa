/*
 * Supplies the grid behind an emoji variant popup to its base design class. Mode 0 uses the fixed
 * five-by-six GRID_LAYOUTS. Mode 1 numbers the variants from 1 and lays those numbers out row by
 * row over at most six columns. The other getters return the constructor values whatever the mode.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.emoji2.emojipicker.l

class EmojiVariantPopup(
    private val context: Context,
    private val targetEmojiView: View,
    private val variants: List<String>,
    private val popupView: LinearLayout,
    private val emojiViewOnClickListener: l,
    private val mode: Int
) : EmojiPopupDesign(4, false) {

    init {
        when (mode) {
            1 -> {
                // This must be set before the size getters below run, because getSlotSources reads
                // fragmentCount[0].
                fragmentCount = arrayOf(variants.indices.map { it + 1 }.toIntArray())
                val rows = getPlayerState()
                val columns = getSlotSources()
                // Spread the single row of variant indexes over a grid of rows x columns.
                val template = Array(rows) { IntArray(columns) }
                var index = 0
                // With 8 variants, columns = min(6, 8) = 6 and rows = 2. The rows come out as 1..6
                // and 7, 8, 0, 0, 0, 0; cells left unfilled keep 0.
                for (row in 0 until rows) {
                    for (column in 0 until columns) {
                        if (index < fragmentCount[0].size) {
                            template[row][column] = fragmentCount[0][index]
                            index++
                        }
                    }
                }
                fragmentCount = template
            }
            else -> {
                fragmentCount = GRID_LAYOUTS
            }
        }
    }

    override fun getContext(): Context = if (mode == 0) context else context

    override fun getEmojis(): List<*> = if (mode == 0) variants as List<*> else variants as List<*>

    override fun getClickListener(): View.OnClickListener = if (mode == 0) emojiViewOnClickListener else emojiViewOnClickListener as View.OnClickListener

    override fun getSlotSources(): Int = if (mode == 0) {
        GRID_LAYOUTS[0].size
    } else {
        Math.min(6, fragmentCount[0].size)
    }

    /**
     * Rows are the ceiling of variants over columns: 13 variants in 6 columns give 2 + 1 = 3 rows.
     */
    override fun getPlayerState(): Int = if (mode == 0) {
        5
    } else {
        val columns = getSlotSources()
        val rows = variants.size / columns + if (variants.size % columns == 0) 0 else 1
        rows
    }

    override fun getContainer(): LinearLayout = if (mode == 0) popupView else popupView as LinearLayout

    override fun getBanner(): View = if (mode == 0) targetEmojiView else targetEmojiView

    companion object {
        @JvmField
        val GRID_LAYOUTS = arrayOf(
            intArrayOf(0, 2, 3, 4, 5, 6),
            intArrayOf(0, 7, 8, 9, 10, 11),
            intArrayOf(0, 12, 13, 14, 15, 16),
            intArrayOf(0, 17, 18, 19, 20, 21),
            intArrayOf(1, 22, 23, 24, 25, 26)
        )
    }
}
