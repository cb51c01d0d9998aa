/*
 * Memoizes text field layout in a snapshot-aware state record, and getValue measures only when
 * both the text request and the layout request states are set. measure first tries the result
 * stored in the readable record, reusing it as is or with a swapped style when only draw
 * attributes changed. Otherwise it measures through a lazily created TextLayoutCache. A new result
 * is written back under snapshotLock and reported with notifyWrite, except in a read-only
 * snapshot, where it is returned without being stored.
 */
package unnamed

import android.icu.text.DecimalFormatSymbols
import android.os.Build
import androidx.compose.runtime.g

class TextFieldLayoutCache() : StateContainer, CacheHolder {

    /**
     * Created on the first measure that misses the record, using that request's font resolver,
     * density and direction; later calls reuse it even if those inputs change.
     */
    var cache: TextLayoutCache? = null

    val textState = g.h(
        null,
        TextFieldRequest.mutationPolicy
    )

    val layoutState = g.h(
        null,
        LayoutRequest.mutationPolicy
    )

    var cacheRecord = TextFieldCacheRecord()

    fun measure(
        state: TextFieldRequest,
        layoutRequest: LayoutRequest
    ): TextLayoutResult {
        val newVisualText = state.fieldState.visualText()

        val annotations = newVisualText.annotations
        val extraAnnotations = newVisualText.extraAnnotations
        // If both lists are non-empty, the result is a new list of annotations followed by extras;
        // if only one is non-empty, that list is used as is; if both are null or empty, the result
        // is null.
        val canSkipMerge = annotations.isNullOrEmpty() && extraAnnotations.isNullOrEmpty()
        val mergedAnnotations = if (canSkipMerge) {
            null
        } else if (!annotations.isNullOrEmpty() && !extraAnnotations.isNullOrEmpty())
            buildList {
                addAll(annotations)
                addAll(extraAnnotations)
            }
        else if (annotations.isNullOrEmpty()) extraAnnotations
        else annotations

        // Reads the version of the record visible in the current snapshot, not the field directly.
        val cacheRecord = readableRecord(this.cacheRecord) as TextFieldCacheRecord
        val cachedResult = cacheRecord.layoutResult
        if (cachedResult != null) {
            val prevVisualText = cacheRecord.visualText
            // The cached layout is only reusable when every measure input is unchanged.
            if (prevVisualText != null && kotlin.text.d.k(prevVisualText, newVisualText) &&
                cacheRecord.annotations == mergedAnnotations &&
                cacheRecord.composition == newVisualText.composition && cacheRecord.singleLine == state.singleLine && cacheRecord.softWrap == state.softWrap && cacheRecord.layoutDirection == layoutRequest.layoutDirection && cacheRecord.densityValue == layoutRequest.density.density() && cacheRecord.fontScale == layoutRequest.density.fontScale() &&
                MeasureConstraints.areEqual(cacheRecord.constraints, layoutRequest.constraints) && cacheRecord.fontFamilyResolver == layoutRequest.fontFamilyResolver && !cachedResult.multiParagraph.intrinsics.isStale()
            ) {
                val oldTextStyle = cacheRecord.textStyle
                val newTextStyle = state.textStyle

                // If the layout attributes differ, neither branch below returns, and the text is
                // measured again further down.
                val sameLayoutStyle = oldTextStyle != null && oldTextStyle.hasSameLayoutAttributes(newTextStyle)
                val sameSpanStyle =
                    oldTextStyle != null && (oldTextStyle === newTextStyle || oldTextStyle.spanStyle.hasSameDrawAttributes(
                        newTextStyle.spanStyle
                    ))

                if (sameLayoutStyle && sameSpanStyle) {
                    return cachedResult
                } else if (sameLayoutStyle) {
                    // Only drawing attributes changed: keep the measured paragraph and swap the style.
                    val previousInput = cachedResult.layoutInput
                    return TextLayoutResult(
                        TextLayoutInput(
                            text = previousInput.text,
                            style = newTextStyle,
                            placeholders = previousInput.placeholders,
                            maxLines = previousInput.maxLines,
                            softWrap = previousInput.softWrap,
                            overflow = previousInput.overflow,
                            density = previousInput.density,
                            layoutDirection = previousInput.layoutDirection,
                            fontFamilyResolver = previousInput.fontFamilyResolver,
                            constraints = previousInput.constraints
                        ),
                        cachedResult.multiParagraph,
                        cachedResult.size
                    )
                }
            }
        }

        val layoutCache = cache ?: TextLayoutCache(
            layoutRequest.fontFamilyResolver,
            layoutRequest.density,
            layoutRequest.layoutDirection,
            1
        ).also { cache = it }

        val textStyle = state.textStyle.let {
            if (!state.useDigitDirection) it
            else {
                // Text direction follows the directionality of the locale's digits.
                val dir =
                    (it.spanStyle.localeList?.locales?.get(0) ?: LocaleProvider.instance.current().locales[0]).let { l ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // From API 28 (P), the first code point of the first digit string is
                            // used; older versions read zeroDigit directly.
                            val c =
                                (Character.codePointAt(
                                    DecimalFormatSymbols.getInstance(l.platformLocale).digitStrings[0],
                                    0
                                ))
                            Character.getDirectionality(c)
                        } else {
                            Character.getDirectionality(
                                DecimalFormatSymbols.getInstance(l.platformLocale).zeroDigit
                            )
                        }
                    }

                it.merge(
                    TextStyle(
                        textDirection = when (dir) {
                            // Directionality values 1 and 2 are
                            // Character.DIRECTIONALITY_RIGHT_TO_LEFT and
                            // DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC; digits of either kind select
                            // textDirection 2, and all others select 1.
                            1.toByte(), 2.toByte() -> {
                                2
                            }

                            else -> {
                                1
                            }
                        }
                    )
                )
            }
        }

        // Measurement receives the merged list, or an empty list when the merge gave null.
        val input = AnnotatedText2(
            newVisualText.text.toString(),
            mergedAnnotations ?: emptyList()
        )

        // singleLine caps layout at one line; otherwise lines are unbounded.
        val maxLines = if (state.singleLine) 1 else Int.MAX_VALUE

        val result = layoutCache.getOrMeasureLayout(
            text = input,
            style = textStyle,
            softWrap = state.softWrap,
            maxLines = maxLines,
            constraints = layoutRequest.constraints,
            layoutDirection = layoutRequest.layoutDirection,
            density = layoutRequest.density,
            fontFamilyResolver = layoutRequest.fontFamilyResolver
        )

        // When the layout cache hands back the same object the record already holds, nothing is
        // written.
        if (result != cachedResult) {
            val opened = currentSnapshot()
            // A read-only snapshot takes no writes, so the record keeps its previous inputs and
            // result.
            if (!opened.isReadOnly()) {
                synchronized(snapshotLock) {
                    // writableRecord gives this snapshot its own copy to update; every measure
                    // input is stored so the next call's comparison can match.
                    val l = writableRecord(
                        this.cacheRecord,
                        this,
                        opened
                    ) as TextFieldCacheRecord
                    l.visualText = newVisualText
                    l.annotations = mergedAnnotations
                    l.composition = newVisualText.composition
                    l.singleLine = state.singleLine
                    l.softWrap = state.softWrap
                    l.textStyle = state.textStyle
                    l.layoutDirection = layoutRequest.layoutDirection
                    l.densityValue = layoutRequest.densityValue
                    l.fontScale = layoutRequest.fontScaleValue
                    l.constraints = layoutRequest.constraints
                    l.fontFamilyResolver = layoutRequest.fontFamilyResolver
                    l.layoutResult = result
                }
                // Reports the write after the lock is released, so observers of the snapshot learn
                // that the record changed.
                notifyWrite(opened, this)
                return result
            }
        }
        return result
    }

    override fun setRecord(value: CacheEntry) {
        cacheRecord = value as TextFieldCacheRecord
    }

    override fun getRecord(): CacheEntry = cacheRecord

    override fun mergeRecords(previous: CacheEntry, current: CacheEntry, applied: CacheEntry): CacheEntry {
        // On conflicting snapshot merges, the applied record wins outright, with no field-level
        // merge.
        return applied
    }

    override fun getValue(): TextLayoutResult? {
        val requestState = textState.value
        if (requestState != null) {
            val layoutRequest = layoutState.value
            if (layoutRequest != null) return measure(requestState, layoutRequest)
        }
        return null
    }
}
