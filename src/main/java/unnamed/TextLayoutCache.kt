/*
 * Measures annotated text into a TextLayoutOutput and reuses earlier results for identical
 * requests. Every input, including density, direction and font resolver, goes into the
 * LayoutRequest that keys the cache, so a change to any of them misses. The cache is an LRU map
 * or, when that map is absent, a single last-key/last-value slot. Both hits and fresh layouts
 * report their size clamped to the caller's constraints.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.ceil

class TextLayoutCache(
    val fontFamilyResolver: FontResolver,
    density: ScreenDensity,
    val layoutDirection: LayoutDirection,
    maxCacheSize: Int
) {
    /**
     * A maxCacheSize of zero or less gives null, and every call then lays the text out again.
     */
    val cache: TextLayoutSlotCache? = if (maxCacheSize > 0) TextLayoutSlotCache(maxCacheSize) else null

    fun textLayoutResult(
        text: AnnotatedText,
        style: TextStyleSpec,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        constraints: Long = ConstraintsUtil.createConstraints(0, 0, 0, 0, 15),
        layoutDirection: LayoutDirection = this.layoutDirection,
        density: ScreenDensity,
        fontFamilyResolver: FontResolver = this.fontFamilyResolver
    ): TextLayoutOutput {
        val params = LayoutRequest(text, style, emptyList(), maxLines, softWrap, 1, density, layoutDirection, fontFamilyResolver, constraints)
        // Looks the request up in the LRU map if one exists, otherwise compares it with the single
        // remembered key. A hit whose paragraph still has stale resolved fonts is dropped, so the
        // text is laid out again.
        val cached: TextLayoutOutput? = cache?.let { c -> val key = CacheKey(params)
            val lruMap = c.lruMap as LruMap?
            if (lruMap != null) lruMap.get(key) as TextLayoutOutput? else if (c.lastKey == key) c.lastValue as TextLayoutOutput? else null }?.takeIf { !it.layout.intrinsics.hasStaleResolvedFonts() }
        if (cached != null) {
            val m = cached.layout
            val wi = ceil(m.width).toInt()
            // The cached layout is reused, but its size is rebuilt against this call's
            // constraints. Width and height are rounded up and packed with width in the high 32
            // bits and height in the low 32 bits, so 10.2 by 4.0 gives 11 and 4.
            return TextLayoutOutput(params, m, ConstraintsUtil.constrain(constraints, (wi.toLong() shl 32) or (ceil(m.height).toInt().toLong() and 0xFFFFFFFFL)))
        }
        val resolved = StyleResolver.resolveDefaults(style, layoutDirection)
        val input = AnnotatedStringWorkerInput(text, resolved, emptyList(), density, fontFamilyResolver)
        val minLimit = MeasureConstraints.minWidth(constraints)
        // Without soft wrap, or with unbounded width, the width has no upper limit.
        val maxLimit = if (softWrap && MeasureConstraints.hasBoundedWidth(constraints)) MeasureConstraints.maxWidth(constraints) else kotlin.Int.MAX_VALUE
        // When min equals max, the width is fixed. Otherwise the max intrinsic width is rounded up
        // and held within [min, max], so min 0, max 200 and intrinsic 350.4 give 351 and then 200.
        val ceilMax = if (minLimit == maxLimit) maxLimit else MathUtils.coerceIn(ceil(input.maxIntrinsicWidth()).toInt(), minLimit, maxLimit)
        val layoutConstraints = SelectionCalculator.buildConstraints(0, ceilMax, 0, MeasureConstraints.maxHeight(constraints))
        val layout = ParagraphLayout(input, layoutConstraints, maxLines, 1)
        val result = TextLayoutOutput(params, layout, ConstraintsUtil.constrain(constraints, (ceil(layout.width).toInt().toLong() shl 32) or (ceil(layout.height).toInt().toLong() and 0xFFFFFFFFL)))
        // Stores the result under the same key shape used for lookup, replacing the single slot
        // when there is no LRU map.
        cache?.let { c ->
            val bMap = c.lruMap as LruMap?
            if (bMap != null) { bMap.put(CacheKey(params), result) } else { c.lastKey = CacheKey(params); c.lastValue = result }
        }
        return result
    }
}
