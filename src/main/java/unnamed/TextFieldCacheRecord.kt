/*
 * Stores one snapshot-versioned record of a text field's layout inputs together with the layout
 * computed from them. The record's inherited id comes from the current thread's snapshot at the
 * moment the record is constructed. createRecord returns a blank record of the same type, and
 * copyFrom fills a record from another one. Until they are assigned, fields hold null, false, NaN
 * or the constraints value built by ConstraintsFactory.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

/**
 * 一条缓存记录，对应一条文本在特定输入条件下的完整布局状态。
 *
 * 如果要纳入某个条件（如新的 TextStyle 属性），需要：
 *  1. 新增字段存储该条件值
 *  2. 在 copyFrom() 中复制
 *  3. 在 toString() 中打印
 */
class TextFieldCacheRecord : CacheEntry(
    Snapshots.getCurrentThreadSnapshot().snapshotId
) {
    /** 输入文本经输入变换后的最终形态 */
    @JvmField
    var visualText: VisualTextValue? = null

    /** 与文本绑定的注解列表 */
    @JvmField
    var annotations: List<*>? = null

    /** IME 组合区间 */
    @JvmField
    var composition: CompositionRange? = null

    /** 文本样式快照 */
    @JvmField
    var textStyle: TextStyleSpec? = null

    /** 是否单行模式 */
    @JvmField
    var singleLine: Boolean = false

    /** 是否自动换行 */
    @JvmField
    var softWrap: Boolean = false

    /** 屏幕密度 */
    @JvmField
    var densityValue: Float = Float.NaN

    /** 字体缩放比例 */
    @JvmField
    var fontScale: Float = Float.NaN

    /** 布局方向（LTR / RTL） */
    @JvmField
    var layoutDirection: LayoutDirection? = null

    /** 字体解析器 */
    @JvmField
    var fontFamilyResolver: FontResolver? = null

    /** 布局约束条件 */
    @JvmField
    var constraints: Long = ConstraintsFactory.create(0, 0, 0, 0, 15)

    /** 布局计算结果 */
    @JvmField
    var layoutResult: TextLayoutOutput? = null

    /**
     * 将另一条记录的所有字段复制到当前记录。
     */
    override fun copyFrom(value: CacheEntry) {
        // The cast throws ClassCastException if given any other CacheEntry type.
        value as TextFieldCacheRecord
        // Assignments copy references, not objects, so afterwards both records share the same
        // text, annotations, composition, style, resolver and layout result.
        visualText = value.visualText
        annotations = value.annotations
        composition = value.composition
        textStyle = value.textStyle
        singleLine = value.singleLine
        softWrap = value.softWrap
        // The floats, the booleans and the packed constraints Long are copied by value.
        densityValue = value.densityValue
        fontScale = value.fontScale
        layoutDirection = value.layoutDirection
        fontFamilyResolver = value.fontFamilyResolver
        constraints = value.constraints
        layoutResult = value.layoutResult
    }

    /**
     * 创建一条空的缓存记录。
     */
    override fun createRecord(): CacheEntry = TextFieldCacheRecord()

    /**
     * constraints is a packed Long, so it is printed through ConstraintsFormatter rather than as a
     * raw number.
     */
    override fun toString(): String = "CacheRecord(" +
            "visualText=$visualText, " +
            "annotations=$annotations, " +
            "composition=$composition, " +
            "textStyle=$textStyle, " +
            "singleLine=$singleLine, " +
            "softWrap=$softWrap, " +
            "densityValue=$densityValue, " +
            "fontScale=$fontScale, " +
            "layoutDirection=$layoutDirection, " +
            "fontFamilyResolver=$fontFamilyResolver, " +
            "constraints=${ConstraintsFormatter.format(constraints)}, " +
            "layoutResult=$layoutResult)"
}
