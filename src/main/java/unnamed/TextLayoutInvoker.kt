/*
 * Serves three callbacks over one text controller, picked by mode. Mode 0 adds a copy of the
 * cached layout result, with the current colour applied, to a list and reports whether such a
 * result existed. Mode 1 sets the substituted text by updating the existing substitution and its
 * paragraph cache, or by creating both. It then asks for a semantics update, a remeasure and a
 * redraw. Any other mode sets whether the substitution is shown, followed by the same three
 * requests, and returns false when no substitution exists.
 */
package unnamed

class TextLayoutInvoker(val layout: TextFieldController2, val mode: Int) : (Any?) -> Any? {
    override fun invoke(data: Any?): Any? {
        return when (this.mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val resultList = data as MutableList<Any?>
                // When no layout result has been cached yet, nothing is added and false is
                // returned.
                val entry = this.layout.currentLayoutCache().layoutResult
                // copy of the cached layout with the current color applied
                val layoutCopy = if (entry != null) {
                    val input = entry.input
                    // The colour falls back to the default when there is no colour source or the
                    // source gives no colour.
                    val style = StyleAttributes.copyWithDefaults(
                        this.layout.style,
                        this.layout.colorSource?.currentColor() ?: ColorPalette.defaultColor,
                        0L,
                        null, null, null, 0L,
                        null,
                        0,
                        0L,
                        16777214
                    )
                    // The copy keeps every input field except the style, and reuses the cached
                    // paragraphs and size.
                    val copy = LayoutResultData(
                        TextStyleSpec(
                            input.text,
                            style,
                            input.placeholders,
                            input.maxLines,
                            input.softWrap,
                            input.overflow,
                            input.density,
                            input.layoutDirection,
                            input.fontFamilyResolver,
                            input.constraints
                        ),
                        entry.paragraphs,
                        entry.size
                    )
                    resultList.add(copy)
                    copy
                } else {
                    null
                }
                layoutCopy != null
            }
            1 -> {
                val state = data as StyledText
                val substitution = this.layout.substitutionState
                if (substitution != null) {
                    // Work happens only when the new text differs by equals; the same text leaves
                    // the cache untouched, but the update requests below still run.
                    if (state != substitution.substitution) {
                        substitution.substitution = state
                        val cache = substitution.layoutCache
                        if (cache != null) {
                            val style = this.layout.style
                            cache.text = state
                            // The comparison is made before the style is replaced, while the old
                            // style is still on the cache.
                            val sameLayout = style.hasSameLayoutAs(cache.style)
                            cache.style = style
                            if (!sameLayout) {
                                // A style change that affects layout shifts the flags one extra
                                // time and drops the cached results. For example, flags of 1
                                // become 4 here and 18 after the shift below, against 6 when the
                                // layout is unchanged.
                                cache.flags = cache.flags shl 2
                                cache.cachedResult = null
                                cache.cachedParagraph = null
                                cache.lastWidth = -1
                                cache.lastHeight = -1
                            }
                            cache.fontResolver = this.layout.fontResolver
                            cache.overflow = this.layout.overflow
                            cache.softWrap = this.layout.softWrap
                            cache.maxLines = this.layout.maxLines
                            cache.minLines = this.layout.minLines
                            cache.placeholders = emptyList<Any?>()
                            // Every text change ends with the flags shifted left by 2 and the
                            // value 2 set, and with the cached result, paragraph and sizes
                            // cleared, so nothing measured for the old text is reused.
                            cache.flags = (cache.flags shl 2) or 2L
                            cache.cachedResult = null
                            cache.cachedParagraph = null
                            cache.lastWidth = -1
                            cache.lastHeight = -1
                        }
                    }
                } else {
                    // With no substitution yet, one is created from the original text and the new
                    // text, together with a fresh paragraph cache built from the controller's
                    // current settings.
                    val newSubstitution = SubstitutionState(this.layout.originalText, state)
                    val cache = ParagraphCache(
                        state,
                        this.layout.style,
                        this.layout.fontResolver,
                        this.layout.overflow,
                        this.layout.softWrap,
                        this.layout.maxLines,
                        this.layout.minLines,
                        emptyList<Any?>()
                    )
                    // Density is taken from the current layout cache.
                    cache.updateDensity(this.layout.currentLayoutCache().density)
                    newSubstitution.layoutCache = cache
                    this.layout.substitutionState = newSubstitution
                }
                // These requests run whether or not anything changed above, and this mode always
                // returns true.
                LayoutNodes.requireLayoutNode(this.layout).requestSemanticsUpdate()
                LayoutNodes.requireLayoutNode(this.layout).requestRemeasure()
                DrawNodes.requestRedraw(this.layout)
                true
            }
            else -> {
                val showSubstitution = data as Boolean
                val platformSubstitution = this.layout.substitutionState
                val handled = if (platformSubstitution == null) {
                    false
                } else {
                    // The listener receives the substitution before showSubstitution is updated,
                    // so it sees the previous value.
                    this.layout.substitutionListener?.invoke(platformSubstitution)
                    this.layout.substitutionState?.showSubstitution = showSubstitution
                    LayoutNodes.requireLayoutNode(this.layout).requestSemanticsUpdate()
                    LayoutNodes.requireLayoutNode(this.layout).requestRemeasure()
                    DrawNodes.requestRedraw(this.layout)
                    true
                }
                handled
            }
        }
    }
}
