/*
 * Mutable set of styling options for a title's text, with a copy constructor that carries every
 * field over.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.GrammarButtonColor
import android.text.SpannableString
import android.view.Gravity

class TextSpanStyle {

    var color: GrammarButtonColor = GrammarButtonColor.GREEN
    var gravity: Int = Gravity.CENTER


    val title: SpannableString?
        get() = mTitle

    /**
     * The title can only be set to a non-null value, and it reads as null until this is called.
     */
    fun setTitle(title: SpannableString) {
        mTitle = title
    }
    private var mTitle: SpannableString? = null
    var bold: Boolean = false
    var italic: Boolean = false
    var underlined: Boolean = false
    var strikethrough: Boolean = false
    var startIndex: Int? = null
    var endIndex: Int? = null
    /** A button drawn with this style shows its loading animation. */
    var loading: Boolean = false

    constructor()

    /** Copies the content of another style */
    constructor(other: TextSpanStyle) {
        // The title is assigned by reference, so both styles share the same SpannableString
        // object.
        mTitle = other.title
        bold = other.bold
        italic = other.italic
        underlined = other.underlined
        color = other.color
        strikethrough = other.strikethrough
        startIndex = other.startIndex
        endIndex = other.endIndex
        gravity = other.gravity
        loading = other.loading
    }
}
