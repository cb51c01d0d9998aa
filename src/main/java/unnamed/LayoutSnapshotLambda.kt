/*
 * One function object whose mode picks its action, all acting on the target PopupController's text
 * substitution and layout. Mode 0 builds a text layout result from the target's layout cache and
 * styles. Mode 1 either updates the existing substitution and its layout cache in place or creates
 * both. The remaining modes set the showing flag on an existing substitution. Every mode that
 * changes the substitution then invalidates layout, requests a redraw and notifies ColorUtils2
 * through the target's host.
 */
package unnamed

// mode 0 appends the current layout result, 1 sets the substitution text, anything else toggles showing it.
class LayoutSnapshotLambda(val target: PopupController, val mode: Int) : Function1<Any?, Any> {

    /**
     * Every mode returns a Boolean. The cast applied to obj must match the mode, otherwise a
     * ClassCastException is thrown.
     */
    override fun invoke(obj: Any?): Any {
        when (mode) {
            0 -> {
                val list = obj as MutableList<Any?>
                val tSubstitutionState2 = target
                val textLayoutCache2 = tSubstitutionState2.buildLayoutCache()
                val textContent = tSubstitutionState2.textStyle
                val textRenderNode2 = tSubstitutionState2.colorProducer
                // The style comes from the target's text style and the producer's color, falling
                // back to ColorValue.defaultValue when there is no producer.
                val style = TextStyle.f(textContent, textRenderNode2?.produce() ?: ColorValue.defaultValue
                    , 0L, null, null, null, 0L, null, 0, 0L, 16777214)
                val layoutDirection = textLayoutCache2.layoutDirection
                var textLayoutResult: TextLayoutResult? = null
                // No result is built, and nothing is added, when the cache lacks a layout
                // direction, paragraph style, font family or density; mode 0 then returns false.
                val layoutResult = if (layoutDirection == null) null else run {
                    val paragraphStyle = textLayoutCache2.paragraphStyle ?: return@run null
                    val annotatedText = AnnotatedText2(textLayoutCache2.text)
                    val fontFamily = textLayoutCache2.fontFamily
                    val density = textLayoutCache2.density
                    if (fontFamily == null || density == null) return@run null
                    // The masked constraints are used both as the layout constraints and as the
                    // maximum width of the style spec.
                    val constraints = textLayoutCache2.constraints and 0x1fffffffcL.inv()
                    val paragraph = annotatedText
                    val streamConfig = StreamConfig(
                        paragraph = paragraph,
                        textStyle = style,
                        annotations = emptyList(),
                        paragraphStyle = paragraphStyle,
                        colorProvider = textLayoutCache2.colorProvider
                    )
                    val layoutSpec = LayoutSpec(
                        schema = streamConfig,
                        constraints = constraints,
                        overflow = textLayoutCache2.overflow,
                        maxLines = textLayoutCache2.maxLines
                    )
                    // The result combines a style spec, a layout spec and the cache's layout
                    // flags. Paragraph, style, overflow and maxLines go into both specs, so the
                    // two stay consistent.
                    TextLayoutResult(
                        TextStyleSpec(
                            paragraph = paragraph,
                            textStyle = style,
                            annotations = emptyList()
                            , overflow = textLayoutCache2.overflow
                            , softWrap = textLayoutCache2.softWrap
                            , maxLines = textLayoutCache2.maxLines
                            , paragraphStyle = paragraphStyle, layoutDirection = layoutDirection
                            , colorProvider = textLayoutCache2.colorProvider
                            , maxWidth = constraints
                        ),
                        layoutSpec,
                        textLayoutCache2.layoutFlags
                    )
                }
                if (layoutResult != null) {
                    list.add(layoutResult)
                    textLayoutResult = layoutResult
                }
                // textLayoutResult is set only together with the list add, so this is true exactly
                // when a result was appended.
                return textLayoutResult != null
            }
            1 -> {
                val annotated = obj as AnnotatedText2
                val text = annotated.text
                val tSubstitutionState = target
                val textSubstitution = tSubstitutionState.substitution
                if (textSubstitution != null) {
                    val replacement = text
                    // When the text equals the current replacement, nothing is rewritten, but the
                    // invalidation below still runs.
                    if (text != textSubstitution.replacement) {
                        textSubstitution.replacement = replacement
                        val layoutCache = textSubstitution.layoutCache
                        if (layoutCache != null) {
                            val textStyle = tSubstitutionState.textStyle
                            val colorProvider = tSubstitutionState.colorProvider
                            val maxLines = tSubstitutionState.maxLines
                            val softWrap = tSubstitutionState.softWrap
                            val overflow = tSubstitutionState.overflow
                            val lineHeightMode = tSubstitutionState.lineHeightMode
                            layoutCache.text = replacement
                            layoutCache.textStyle = textStyle
                            layoutCache.colorProvider = colorProvider
                            layoutCache.maxLines = maxLines
                            layoutCache.softWrap = softWrap
                            layoutCache.overflow = overflow
                            layoutCache.lineHeightMode = lineHeightMode
                            // The existing flags are shifted left by two and bit 1 is set before
                            // the cache is marked dirty with the copied settings.
                            layoutCache.flags = layoutCache.flags shl 2 or 2L
                            layoutCache.markDirty()
                        }
                    }
                } else {
                    // A first substitution keeps the target's original annotated text next to the
                    // new text. Its cache takes the paragraph style from the target's own layout
                    // cache.
                    val newSubstitution = TextSubstitution(tSubstitutionState.annotatedText, text)
                    val textLayoutCache = TextLayoutCache2(
                        text = text,
                        textStyle = tSubstitutionState.textStyle,
                        colorProvider = tSubstitutionState.colorProvider,
                        maxLines = tSubstitutionState.maxLines,
                        softWrap = tSubstitutionState.softWrap,
                        overflow = tSubstitutionState.overflow,
                        lineHeightMode = tSubstitutionState.lineHeightMode
                    )
                    textLayoutCache.init(tSubstitutionState.buildLayoutCache().paragraphStyle)
                    newSubstitution.layoutCache = textLayoutCache
                    tSubstitutionState.substitution = newSubstitution
                }
                // These three calls run for every mode-1 call, whether the text changed or not, so
                // mode 1 always returns true.
                ComposeHostHelper.host(tSubstitutionState).invalidateLayout()
                ComposeHostHelper.host(tSubstitutionState).requestRedraw()
                ColorUtils2.notifyChanged(tSubstitutionState)
                return true
            }
            else -> {
                val show = obj as Boolean
                val tSubstitutionState3 = target
                val textSubstitution2 = tSubstitutionState3.substitution
                // Without a substitution the flag is dropped, nothing is invalidated and false is
                // returned.
                val handled = if (textSubstitution2 == null) false else {
                    val node = tSubstitutionState3
                    textSubstitution2.showingSubstitution = show
                    ComposeHostHelper.host(node).invalidateLayout()
                    ComposeHostHelper.host(node).requestRedraw()
                    ColorUtils2.notifyChanged(node)
                    true
                }
                return handled
            }
        }
    }
}
