/*
 * Merges override style values onto a base TextStyleSpec, treating 0 and null arguments as unset.
 * A new spec is built only when at least one set argument differs from the base; otherwise the
 * base instance itself is returned.
 */
package unnamed

object TextStyleCopier {

    /**
     * Same value that copyStyle treats as unset for its int arguments.
     */
    @JvmField
    val UNSET_INT = 0

    @JvmField
    val UNSET_LONG = LongWrapper.UNSPECIFIED

    @JvmStatic
    fun copyStyle(
        to: TextStyleSpec,
        font_weight: Int,
        font_style: Int,
        font_letter_spacing: Long,
        font_family: LongPair?,
        font_language_tags: LocaleListSpec?,
        font_text_decoration: DecorationSpec?,
        font_baseline_shift: Int,
        text_align: Int,
        shadow: ShadowSpec?,
    ): TextStyleSpec {

        val isface = (font_weight != 0
                && font_weight != to.weight)
        // Letter spacing counts as set only when some bit under the mask 0xff00000000 is set, and
        // it is compared with LongWrapper.areEqual rather than ==.
        val islt = ((font_letter_spacing and 0xff00000000L) != 0L
                && !LongWrapper.areEqual(font_letter_spacing, to.letterSpacing))
        val isff = (font_family != null && font_family != to.fontFamily)
        val isfs = (font_style != 0 && font_style != to.fontStyle)
        val isfl = (font_language_tags != null && font_language_tags != to.localeList)
        val isdec = (font_text_decoration != null && font_text_decoration != to.textDecoration)
        val isfbs =
            (font_baseline_shift != 0 && font_baseline_shift != to.baselineShift)
        val ista = (text_align != 0 && text_align != to.textAlign)
        val istsm = (shadow != null && shadow != to.shadow)

        // Example: a base weight of 400 with font_weight 700 builds a new spec with weight 700,
        // and every other field comes from the base unless its argument is set. font_weight 400
        // alone returns the base unchanged.
        if (isface || islt || isff || isfs || isfl || isdec || isfbs || ista || istsm) {
            val f_l = if ((font_letter_spacing and 0xff00000000L) != 0L)
                font_letter_spacing else to.letterSpacing
            val f_family = if (font_family == null) to.fontFamily
                else font_family
            val f_weight = if (font_weight == 0) to.weight
                else font_weight
            val f_style = if (font_style == 0) to.fontStyle
                else font_style
            // Equivalent to using font_language_tags when it is given and the base list otherwise.
            val f_language_tags = if (to.localeList == null ||
                (font_language_tags != null)) font_language_tags else to.localeList
            val f_decoration = if (font_text_decoration == null) to.textDecoration
                else font_text_decoration
            val fbs = if (font_baseline_shift == 0) to.baselineShift
                else font_baseline_shift
            val f_ta = if (text_align == 0) to.textAlign
                else text_align
            val ftsm = if (shadow == null) to.shadow
                else shadow

            return TextStyleSpec(
                weight = f_weight,
                fontStyle = f_style,
                letterSpacing = f_l,
                fontFamily = f_family,
                localeList = f_language_tags,
                textDecoration = f_decoration,
                baselineShift = fbs,
                textAlign = f_ta,
                shadow = ftsm
            )
        }

        // no styles were changed
        return to
    }
}
