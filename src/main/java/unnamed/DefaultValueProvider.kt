/*
 * Maps an integer id to a default value, computed afresh on each invoke, so one class can serve as
 * many zero-argument factories. Ids 0 to 28 pick a case, and every other id, negatives included,
 * falls to the else branch and yields a LazyHolder. Several ids return Unit or null, and id 22
 * never returns.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import io.ktor.http.CookieEncoding
import kotlin.KotlinNothingValueException

class DefaultValueProvider(val id: Int) : () -> Any? {
    override fun invoke(): Any? = when (id) {
        0 -> com.inmobi.media.Ab.a()
        1 -> System.currentTimeMillis()
        2 -> Unit
        // A new state object is built on each call, so callers never share one mutable flag.
        3 -> mutableStateOf(false)
        4 -> Alignment.defaultAlignment
        5 -> AppUtilities.THREE
        6 -> Unit
        7 -> ColorHolder(ColorConverter.fromArgb(1308617531))
        8 -> com.inmobi.media.Ba.a()
        9 -> Unit
        10 -> SkuItemAdapter()
        11 -> null
        12 -> com.inmobi.media.Bc.d()
        13 -> com.inmobi.media.Bc.b()
        // Keyed by each entry's value; associateBy keeps the last entry when two entries share a
        // value.
        14 -> CharDirectionality.entries.associateBy { it.value }
        15 -> Unit
        16 -> Unit
        17 -> io.ktor.utils.io.a(false)
        18 -> SchemeColors(
            ColorTokens.color1,
            ColorTokens.color2,
            ColorTokens.color3,
            ColorTokens.color4,
            ColorTokens.color5,
            ColorTokens.color6,
            ColorTokens.color7,
            ColorTokens.color8,
            ColorTokens.color9,
            ColorTokens.color10,
            ColorTokens.color11,
            ColorTokens.color12,
            ColorTokens.color13,
            ColorTokens.color14,
            ColorTokens.color15,
            ColorTokens.color16,
            ColorTokens.color17,
            ColorTokens.color18,
            ColorTokens.color19,
            ColorTokens.color1,
            ColorTokens.color20,
            ColorTokens.color21,
            ColorTokens.color22,
            ColorTokens.color23,
            ColorTokens.color24,
            ColorTokens.color25,
            ColorTokens.color26,
            ColorTokens.color27,
            ColorTokens.color28,
            ColorTokens.color29,
            ColorTokens.color30,
            ColorTokens.color31,
            ColorTokens.color32,
            ColorTokens.color33,
            ColorTokens.color34,
            ColorTokens.color35,
            ColorTokens.color36,
            ColorTokens.color37,
            ColorTokens.color38,
            ColorTokens.color39,
            ColorTokens.color40,
            ColorTokens.color41,
            ColorTokens.color42,
            ColorTokens.color43,
            ColorTokens.color44,
            ColorTokens.color45,
            ColorTokens.color46,
            ColorTokens.color47,
        )

        19 -> true
        20 -> ThemeColors.createScheme(0L, 0L, 4095, 0L)
        21 -> null
        22 -> {
            // Throwing right after fail gives this branch the type Nothing, so the when still
            // yields a value for every other id.
            ProviderErrors.fail("Unexpected call to default provider")
            throw KotlinNothingValueException()
        }
        23 -> 1f
        24 -> UnitSerializerDelegate("io.ktor.http.CookieEncoding", CookieEncoding.entries.toTypedArray())
        25 -> KeyValueSerializer(StringSerializer, SerializerWrappers.wrap(StringSerializer), 1)
        26 -> Unit
        27 -> Unit
        // Like id 3, each call returns a separate mutable state, here holding an empty string.
        28 -> mutableStateOf("")
        else -> LazyHolder(ValueFactory(7))
    }
}
