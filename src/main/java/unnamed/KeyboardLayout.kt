/*
 * Builds a keyboard model from an XML layout resource: rows of keys with pixel positions and
 * sizes, plus the total height and the widest row. The constructor sets screen-based defaults and
 * runs parseLayout once over a pull parser, whose Keyboard, Row and Key start tags call
 * parseKeyboard, parseRow and parseKey. Widths and gaps cascade from keyboard defaults to each row
 * and then to each key, and each level can override them with a screen-width fraction or a pixel
 * dimension. End tags advance the running x and y cursors that place the next key.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.util.TypedValue
import android.util.Xml
import androidx.core.content.ContextCompat
import com.android.gmkeyboard.R
import org.xmlpull.v1.XmlPullParser
import kotlin.math.roundToInt

class KeyboardLayout(
    context: Context,
    xmlLayoutResId: Int,
    val mode: Int,
    private val heightOverride: KeyHeightSpec?,
) {

    /**
     * Rows in the order their Row tags appear.
     */
    val rows = arrayListOf<KeyboardRow>()
    val screenWidth = context.resources.displayMetrics.widthPixels
    private var rowSpacing = 0
    var defaultHorizontalGap = 0
    var defaultKeyWidth = 0
    var defaultKeyHeight: Int = 0
    var scale = 1f
    /**
     * Every key across all rows in document order; each key is also added to its own row's list.
     */
    val keys = arrayListOf<KeyboardKey>()

    /**
     * Largest x reached after any key, gaps included.
     */
    var maxRowWidth: Int = 0

    /**
     * Sum of the heights of rows whose end tag was reached, or 0 if parsing returned early.
     */
    var totalHeight = 0

    companion object {
        fun parseKey(
            res: Resources,
            parent: KeyboardRow,
            x: Int,
            y: Int,
            parser: XmlResourceParser,
        ): KeyboardKey {
            // Keys inherit width and gap from the parent row, and the key's own attributes can
            // override them.
            val key = KeyboardKey(parent)
            key.x = x
            key.y = y
            run {
                var a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.GmKeyboard)
                val screenWidth = key.layout.screenWidth
                val rowHeight = parent.height
                var keyWidth = parent.width
                var type = a.peekValue(R.styleable.GmKeyboard_keyWidth)?.type
                when (type) {
                    // Fractions are taken of the screen width for both base and parent base, so
                    // 15% or 15%p on a 1080 px screen gives 162.
                    TypedValue.TYPE_FRACTION -> a.getFraction(
                        R.styleable.GmKeyboard_keyWidth, screenWidth, screenWidth, keyWidth.toFloat()
                    ).roundToInt().let { keyWidth = it }

                    TypedValue.TYPE_DIMENSION -> keyWidth = a.getDimensionPixelOffset(
                        R.styleable.GmKeyboard_keyWidth, keyWidth
                    )
                }
                key.width = keyWidth
                key.rowHeight = rowHeight
                var horizontalGap = parent.gap
                type = a.peekValue(R.styleable.GmKeyboard_horizontalGap)?.type
                when (type) {
                    TypedValue.TYPE_FRACTION -> a.getFraction(
                        R.styleable.GmKeyboard_horizontalGap,
                        screenWidth,
                        screenWidth,
                        horizontalGap.toFloat()
                    ).roundToInt().let { horizontalGap = it }

                    TypedValue.TYPE_DIMENSION -> horizontalGap = a.getDimensionPixelOffset(
                        R.styleable.GmKeyboard_horizontalGap, horizontalGap
                    )
                }
                key.gap = horizontalGap
                // The stored x includes the key's own left gap, so a key starting at cursor 108
                // with gap 10 sits at 118.
                key.x += horizontalGap
                a.recycle()

                a = res.obtainAttributes(
                    Xml.asAttributeSet(parser), R.styleable.GmKeyboard_Key
                )
                key.code = a.getInt(R.styleable.GmKeyboard_Key_code, 0)
                key.popupCharacters = a.getText(R.styleable.GmKeyboard_Key_popupCharacters)
                key.popupKeyboardRes = a.getResourceId(R.styleable.GmKeyboard_Key_popupKeyboard, 0)
                key.repeatable = a.getBoolean(R.styleable.GmKeyboard_Key_isRepeatable, false)
                key.edgeFlags = a.getInt(R.styleable.GmKeyboard_Key_keyEdgeFlags, 0)
                key.icon = a.getDrawable(R.styleable.GmKeyboard_Key_keyIcon)
                // Bounds are set to the drawable's intrinsic size so it can be drawn without
                // further sizing.
                if (key.icon != null) {
                    key.icon!!.setBounds(
                        0, 0, key.icon!!.intrinsicWidth, key.icon!!.intrinsicHeight
                    )
                }
                key.label = a.getText(R.styleable.GmKeyboard_Key_keyLabel) ?: ""
                a.getString(R.styleable.GmKeyboard_Key_topSmallNumber)
                // Codes -1 and -2 keep their own code even when the key has a label
                if (key.label.isNotEmpty() && key.code != -2 && key.code != -1) {
                    key.code = key.label[0].code
                }
                a.recycle()
            }
            return key
        }
    }

    init {
        // These defaults apply when the XML has no Keyboard tag: a 1080 px screen gives 108 px
        // keys, with height equal to width.
        this.defaultKeyWidth = screenWidth / 10
        this.defaultKeyHeight = this.defaultKeyWidth
        this.scale = 1.0f

        val parser = context.resources.getXml(xmlLayoutResId)
        // The parser is closed even if parsing throws.
        try {
            this.totalHeight = parseLayout(context, context.resources, parser)
        } finally {
            parser.close()
        }
    }

    private fun parseLayout(context: Context, resources: Resources, parser: XmlResourceParser): Int {
        var y = 0
        var x = 0
        var inKey = 0
        var inRow = 0
        var currentKey: KeyboardKey? = null
        var currentRow: KeyboardRow? = null
        try {
            var event: Int
            var tag: String?
            while (parser.next().also { event = it } != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        tag = parser.name
                        tag?.let {
                            when (it) {
                                "Keyboard" -> {
                                    parseKeyboard(resources, parser)
                                }

                                "Row" -> {
                                    // Each row restarts x at 0 while y keeps the top of this row.
                                    currentRow = parseRow(resources, parser)
                                    rows.add(currentRow!!)
                                    x = 0
                                    inRow = 1
                                }

                                "Key" -> {
                                    // A Key outside any Row stops parsing with a height of 0,
                                    // though rows and keys added so far stay.
                                    currentRow ?: return 0
                                    // x is where the previous key in this row ended, gap included,
                                    // and y is the top of the current row.
                                    val key = parseKey(resources, currentRow!!, x, y, parser)
                                    keys.add(key)
                                    currentKey = key
                                    // The action key (-4) shows an icon that depends on the mode
                                    if (key.code == -4) {
                                        key.icon = ContextCompat.getDrawable(
                                            context, when (mode) {
                                                3 -> {
                                                    R.drawable.ic_keyboard_search
                                                }

                                                4 -> {
                                                    R.drawable.ic_keyboard_send
                                                }

                                                2 -> {
                                                    R.drawable.ic_keyboard_arrow_right
                                                }

                                                5 -> {
                                                    R.drawable.ic_keyboard_arrow_right
                                                }

                                                else -> {
                                                    R.drawable.ic_keyboard_enter
                                                }
                                            }
                                        )
                                    }
                                    currentRow!!.keys.add(key)
                                    inKey = 1
                                }
                            }
                        }
                    }

                    XmlPullParser.END_TAG -> {
                        val k = currentKey
                        val row = currentRow
                        // An end tag seen before the first key, such as an empty first row, ends
                        // parsing with a height of 0.
                        k ?: return 0
                        row ?: return 0
                        // A Key end advances x by gap plus width, and a Row end advances y by row
                        // height. A Keyboard end, with both flags clear, changes nothing. Example:
                        // ten 108 px keys with no gap leave x at 1080.
                        if (inKey == 1) {
                            x += k.gap + k.width
                            if (x > maxRowWidth) {
                                maxRowWidth = x
                            }
                            inKey = 0
                        } else if (inRow == 1) {
                            y += row.height
                            inRow = 0
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A malformed layout keeps what was parsed so far
        }
        // If an exception occurs mid-row, that row's height is not counted.
        return y
    }

    /** A fraction of [base] or a dimension in pixels; any other value gives [default]. */
    private fun getFractionOrDimension(a: android.content.res.TypedArray, index: Int, base: Int, default: Int): Int =
        when (a.peekValue(index)?.type) {
            // Base and parent base are both the screen width, so 10% and 10%p each give 108 on a
            // 1080 px screen.
            TypedValue.TYPE_FRACTION -> a.getFraction(index, base, base, default.toFloat()).roundToInt()
            TypedValue.TYPE_DIMENSION -> a.getDimensionPixelOffset(index, default)
            else -> default
        }

    private fun parseKeyboard(resources: Resources, parser: XmlResourceParser) {
        val a = resources.obtainAttributes(
            Xml.asAttributeSet(parser), R.styleable.GmKeyboard
        )
        this.defaultKeyWidth = getFractionOrDimension(
            a,
            R.styleable.GmKeyboard_keyWidth,
            this.screenWidth,
            this.screenWidth / 10,
        )
        // A height override takes priority over the dimension resource.
        this.defaultKeyHeight = (heightOverride?.height ?: resources.getDimension(R.dimen.key_height)).toInt()
        this.defaultHorizontalGap = getFractionOrDimension(
            a,
            R.styleable.GmKeyboard_horizontalGap,
            this.screenWidth,
            0,
        )
        a.recycle()
    }

    private fun parseRow(resources: Resources, parser: XmlResourceParser): KeyboardRow {
        val row = KeyboardRow()
        row.keys = arrayListOf()
        // The row keeps a reference back to this layout.
        row.layout = this
        val a = resources.obtainAttributes(
            Xml.asAttributeSet(parser), R.styleable.GmKeyboard
        )
        val baseHeight = heightOverride?.height?.toFloat() ?: resources.getDimension(R.dimen.key_height)
        // The row width starts from the keyboard default, and the row's own keyWidth overrides it;
        // parseKey then uses it as each key's default width.
        var keyWidth = defaultKeyWidth
        var type = a.peekValue(R.styleable.GmKeyboard_keyWidth)?.type
        when (type) {
            TypedValue.TYPE_FRACTION -> a.getFraction(
                R.styleable.GmKeyboard_keyWidth, screenWidth, screenWidth, keyWidth.toFloat()
            ).roundToInt().let { keyWidth = it }

            TypedValue.TYPE_DIMENSION -> keyWidth = a.getDimensionPixelOffset(
                R.styleable.GmKeyboard_keyWidth, keyWidth
            )
        }
        row.width = keyWidth
        // Scale is still 1 while the constructor parses, so this just rounds the base height; for
        // example, 152.6 gives 153.
        row.height = (baseHeight * this.scale).roundToInt()
        var horizontalGap = this.defaultHorizontalGap
        type = a.peekValue(R.styleable.GmKeyboard_horizontalGap)?.type
        when (type) {
            TypedValue.TYPE_FRACTION -> a.getFraction(
                R.styleable.GmKeyboard_horizontalGap,
                screenWidth,
                screenWidth,
                horizontalGap.toFloat()
            ).roundToInt().let { horizontalGap = it }

            TypedValue.TYPE_DIMENSION -> horizontalGap = a.getDimensionPixelOffset(
                R.styleable.GmKeyboard_horizontalGap, horizontalGap
            )
        }
        // parseKey uses this as the default gap for each key in the row.
        row.gap = horizontalGap

        a.recycle()
        return row
    }
}
