/*
 * Writes the purchased-consumable flag to preferences on the first markPurchased call, then skips
 * repeats using an in-memory copy; the preference store comes from Koin on first use.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.managers.BaseSharePreference
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent

object PurchaseStateHolder : KoinComponent {
    @JvmField
    @Volatile
    var hasPurchased: Boolean? = null

    @JvmField
    val lazyInstance: Lazy<BaseSharePreference> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(BaseSharePreference::class, null, null) as BaseSharePreference
    }

    @JvmStatic
    fun markPurchased() {
        // Only a cached true returns early; null or false go on to write.
        if (hasPurchased == true) return
        hasPurchased = true
        // The flag is set before writing and any write failure is swallowed, so later calls skip
        // the write anyway.
        runCatching {
            PreferenceWriter.write(
                lazyInstance.value,
                SharedPreferenceKey.BOOL_HAS_PURCHASED_CONSUMABLE,
                true,
            )
        }
    }
}
