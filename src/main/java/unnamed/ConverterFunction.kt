/*
 * A single Function1 that picks one conversion by the integer fixed at construction. Types 0–5
 * turn a config JSON string into objects through Gson. On empty input they fall back to built-in
 * defaults, and on a parse failure they give null or an empty list. Types 6–9 show or hide a View,
 * type 10 hands a WeakReference to Rf.a, and types 11–28 and the fallback rebuild saved values
 * from lists or primitives, mostly through Serializers savers. The caller must pass the argument
 * type its branch casts to, or the cast throws ClassCastException.
 */
package unnamed

import android.view.View
import com.google.gson.reflect.TypeToken
import com.inmobi.media.Rf
import java.lang.ref.WeakReference

/**
 * converterType never changes after construction, so each instance performs exactly one
 * conversion.
 */
class ConverterFunction(private val converterType: Int) : Function1<Any?, Any?>
{
    override fun invoke(param1: Any?): Any? {
        // Any type outside 0–28, such as 29 or -1, falls through to parseLongWrapperCase.
        return when (this.converterType) {
            0 -> parseItemHolder(param1 as String)
            1 -> parseCountDownBanner(param1 as String)
            2 -> productsJsonOrDefault(param1 as String)
            3 -> parseWritingStyles(param1 as String)
            4 -> parseCharacterLimit(param1 as String)
            5 -> safeParseResult(param1 as String)
            // Cases 6, 7 and 9 all hide the view; returning Unit gives the function a value to
            // hand back.
            6 -> {
                ViewUtils.hide(param1 as View)
                Unit
            }
            7 -> {
                ViewUtils.hide(param1 as View)
                Unit
            }
            8 -> {
                ViewUtils.show(param1 as View)
                Unit
            }
            9 -> {
                ViewUtils.hide(param1 as View)
                Unit
            }
            10 -> Rf.a(param1 as WeakReference<*>)
            11 -> SavedStateMap(param1 as Map<*, *>)
            // Case 12 returns its argument unchanged.
            12 -> param1
            13 -> restoreSpanStyles(param1 as List<*>)
            14 -> restoreAnnotatedText(param1 as List<*>)
            15 -> ValueHolder(param1 as Int)
            16 -> restoreFloatPair(param1 as List<*>)
            17 -> parseLongPairs(param1 as List<*>)
            18 -> WeightHolder(param1 as Int)
            19 -> ValueWrapper(param1 as Float)
            20 -> restorePackedRange(param1 as List<*>)
            21 -> restoreTripleValue(param1 as List<*>)
            22 -> FontFamilyHolder(param1 as Int)
            23 -> parseTypedPairs(param1 as List<*>)
            24 -> StateHolder(param1 as Int)
            25 -> SettingHolder(param1 as Int)
            26 -> parseSettings(param1 as List<*>)
            27 -> FlagHolder(param1 as Int)
            28 -> OptionHolder(param1 as Int)
            else -> parseLongWrapperCase(param1)
        }
    }

// Helper methods to extract the logic for each converter
    private fun parseItemHolder(jsonString: String): ItemHolder? {
        // An empty string returns null without calling Gson, and any parse exception also becomes
        // null, so callers cannot tell the two apart.
        return if (jsonString == "") {
            null
        } else {
            try {
                parseJsonToItemHolder(jsonString)
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun parseCountDownBanner(jsonString: String): HomeDiscountBanner? {
        // Empty input uses AppConfigDefaults.countdownConfig; the anonymous TypeToken passes the
        // full target type to Gson.
        val json: String = jsonString.ifEmpty { AppConfigDefaults.countdownConfig }
        return try {
            GsonHolder.gson().fromJson<HomeDiscountBanner>(json, object : TypeToken<HomeDiscountBanner>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A nonempty string is returned as given, without parsing or checks. The default is a JSON
     * array of four subscription items with %@ placeholders in format, and only the lifetime item
     * has isPromoted true.
     */
    private fun productsJsonOrDefault(jsonString: String): String {
        return jsonString.ifEmpty {
            "\n" +
                    "[\n" +
                    "  {\n" +
                    "    \"item\": \"ai.fenribex.grammargpt.weeklytrial\",\n" +
                    "    \"title\": \"Weekly\",\n" +
                    "    \"format\": \"3-day trial then %@/week\",\n" +
                    "    \"type\": \"subs\",\n" +
                    "    \"isPromoted\": false\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"item\": \"ai.fenribex.grammargpt.monthly\",\n" +
                    "    \"title\": \"Monthly\",\n" +
                    "    \"format\": \"%@ per month\",\n" +
                    "    \"type\": \"subs\",\n" +
                    "    \"isPromoted\": false\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"item\": \"ai.fenribex.grammargpt.monthly1\",\n" +
                    "    \"title\": \"Monthly\",\n" +
                    "    \"format\": \"%@ per month\",\n" +
                    "    \"type\": \"subs\",\n" +
                    "    \"isPromoted\": false\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"item\": \"ai.fenribex.grammargpt.lifetime\",\n" +
                    "    \"title\": \"Pay once, use forever\",\n" +
                    "    \"format\": \"%@\",\n" +
                    "    \"type\": \"subs\",\n" +
                    "    \"isPromoted\": true\n" +
                    "  }\n" +
                    "]\n    "
        }
    }

    private fun parseWritingStyles(jsonString: String): List<String> {
        // Empty input uses three default styles; a JSON null result becomes an empty list, and so
        // does malformed input.
        val json: String = jsonString.ifEmpty { "[\"Standard\",\"Formal\",\"Humanize\"]" }
        return try {
            GsonHolder.gson().fromJson<List<String>?>(json, object : TypeToken<List<String>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun parseCharacterLimit(jsonString: String): List<CharacterLimit> {
        val json: String = jsonString.ifEmpty { AppConfigDefaults.characterLimitConfig }
        return try {
            // The !! turns a null Gson result into a NullPointerException, which the catch maps to
            // an empty list, as it does for bad JSON.
            GsonHolder.gson().fromJson<List<CharacterLimit>?>(json, object : TypeToken<List<CharacterLimit>>() {}.type)!!
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun safeParseResult(jsonString: String): ParsedResult? {
        // Unlike the other parsers there is no default for empty input; runCatching turns any
        // thrown failure into null.
        return runCatching { GsonHolder.gson().fromJson(jsonString, ParsedResult::class.java) }.getOrNull()
    }

    /**
     * The list must hold at least four entries, or indexing throws IndexOutOfBoundsException; any
     * entry may be false or null for a missing style.
     */
    private fun restoreSpanStyles(list: List<*>): SpanStyles {
        val first = restoreStyleItem(list[0])
        val second = restoreStyleItem(list[1])
        val third = restoreStyleItem(list[2])
        val fourth = restoreStyleItem(list[3])
        return SpanStyles(first, second, third, fourth)
    }

    // A saved entry of false or null stands for a missing value
    private fun restoreStyleItem(value: Any?): StyleItem? {
        return if (value == false || value == null) {
            null
        } else {
            (Serializers.styleItemSaver.restore as (Any) -> Any?).invoke(value) as StyleItem
        }
    }

    private fun restoreAnnotatedText(list: List<*>): AnnotatedText {
        // The list layout is [text, annotations]; annotations may be missing, but a null text
        // makes the !! throw.
        val annotationsItem = list[1]
        val annotations = if (annotationsItem == false || annotationsItem == null) {
            null
        } else {
            (Serializers.annotationsSaver.restore as (Any) -> Any?).invoke(annotationsItem) as List<*>
        }
        val text = list[0] as String?
        return AnnotatedText(annotations, text!!)
    }

    private fun restoreFloatPair(list: List<*>): FloatPair {
        // Entries may be any Number, so a saved Double 1.5 becomes 1.5f.
        val first = (list[0] as Number).toFloat()
        val second = (list[1] as Number).toFloat()
        return FloatPair(first, second)
    }

    private fun parseLongPairs(list: List<*>): LongPair {
        // Both entries must be non-null and restore to a LongWrapper, or the !! throws; only each
        // wrapper's inner value is kept.
        val restore = Serializers.longWrapperSaver.restore
        val firstItem = list[0]
        val first = (if (firstItem != null) restore.invoke(firstItem) as LongWrapper else null)!!.value
        val secondItem = list[1]
        val second = (if (secondItem != null) restore.invoke(secondItem) as LongWrapper else null)!!.value
        return LongPair(first, second)
    }

    private fun restorePackedRange(list: List<*>): PackedRange {
        // Both ints must be present; RangePacker.pack combines start and end into the single value
        // held by PackedRange.
        val start = (list[0] as Int?)!!
        val end = (list[1] as Int?)!!
        return PackedRange(RangePacker.pack(start, end))
    }

    private fun restoreTripleValue(list: List<*>): TripleValue {
        val colorItem = list[0]
        // For the colour entry, false means PackedColor.DEFAULT_VALUE, an Int goes through
        // ColorPacker.fromInt, and null makes the !! below throw.
        val color = if (colorItem != null) {
            if (colorItem == false) {
                PackedColor(PackedColor.DEFAULT_VALUE)
            } else {
                PackedColor(ColorPacker.fromInt(colorItem as Int))
            }
        } else {
            null
        }
        val first = color!!.value
        val offsetItem = list[1]
        // The offset entry must be non-null, and the third entry must be a boxed Float, since a
        // Double fails the cast.
        val offset = if (offsetItem != null) {
            Serializers.offsetSaver.restore.invoke(offsetItem) as PackedOffset
        } else {
            null
        }
        val second = offset!!.value
        val third = (list[2] as Float?)!!
        return TripleValue(first, second, third)
    }

    private fun parseTypedPairs(list: List<*>): TypedPair {
        // The layout is [text, styles]; the text must be non-null, and the third TypedPair
        // argument is always null here.
        val text = (list[0] as String?)!!
        val stylesItem = list[1]
        val styles = if (stylesItem == false || stylesItem == null) {
            null
        } else {
            (Serializers.spanStylesSaver.restore as (Any) -> Any?).invoke(stylesItem) as SpanStyles
        }
        return TypedPair(text, styles, null)
    }

    private fun parseSettings(list: List<*>): List<ListItem> {
        // The list is pre-sized to the input length; a false or null element makes the !! throw,
        // so a list with gaps is rejected as a whole.
        val destination = ArrayList<ListItem>(list.size)
        for (obj in list) {
            val item = if (obj == false || obj == null) {
                null
            } else {
                (Serializers.listItemSaver.restore as (Any) -> Any?).invoke(obj) as ListItem
            }
            destination.add(item!!)
        }
        return destination
    }

    private fun parseLongWrapperCase(obj: Any?): LongWrapper {
        // false stands for LongWrapper.DEFAULT_VALUE; otherwise the list is [amount, unit type],
        // with amount a Float and type non-null, packed with the type value first.
        return if (obj == false) {
            LongWrapper(LongWrapper.DEFAULT_VALUE)
        } else {
            val list = obj as List<*>
            val amount = (list[0] as Float?)!!
            val typeItem = list[1]
            val type = if (typeItem != null) {
                Serializers.unitTypeSaver.restore.invoke(typeItem) as UnitType
            } else {
                null
            }
            LongWrapper(UnitPacker.pack(type!!.value, amount))
        }
    }

    private fun parseJsonToItemHolder(value: String): ItemHolder? {
        // The anonymous TypeToken subclass captures ItemHolder as Gson's target type; exceptions
        // reach the caller's catch.
        val type = object : TypeToken<ItemHolder>() {}.type
        return GsonHolder.gson().fromJson(value, type)
    }
}
