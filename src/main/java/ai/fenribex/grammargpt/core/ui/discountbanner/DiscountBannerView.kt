/*
 * A RecyclerView that decides whether to show a discount countdown banner and how much time it has
 * left. Each refresh runs a coroutine that checks, in order, premium status, a remote enable flag,
 * a success-count threshold and an earlier purchase, reading remote configs and preferences on the
 * IO dispatcher. It then either empties the adapter's list or asks the adapter to show the banner
 * with a remaining time in milliseconds. The first refresh that passes these checks stores the
 * current time, and later refreshes count down from that stored start.
 */
package ai.fenribex.grammargpt.core.ui.discountbanner

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.ui.base.CounterActivity
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppContextProvider
import org.koin.core.component.KoinComponent
import unnamed.PreferenceWriter
import unnamed.RemoteConfigs

class DiscountBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) :
    RecyclerView(context, attrs, defStyle), KoinComponent {
    /**
     * Resolved from Koin on first use; its context opens the shared preferences, and it is the
     * target of the timestamp write.
     */
    private val preference: BaseSharePreference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }

    init {
        // Together with the horizontal padding, this lets items draw into the padded area; item
        // animations are turned off.
        clipToPadding = false
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.space_8)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        layoutManager = LinearLayoutManager(context)
        itemAnimator = null
    }
    /**
     * Adapter that receives both the clear and the show calls; while it is null, refresh changes
     * nothing on screen.
     */
    var timerListener: DiscountBannerAdapter? = null
    /**
     * Must be set before refresh, which otherwise launches nothing; the coroutine is cancelled
     * with this owner's lifecycle.
     */
    var lifecycleOwner: LifecycleOwner? = null
    fun clearItems() {
        timerListener?.submitList(emptyList())
    }
    fun refresh() {
        // Runs on the main dispatcher so adapter calls happen on the UI thread.
        lifecycleOwner?.lifecycleScope?.launch(Dispatchers.Main) {
            if (AppContextProvider.getInstance().isPremium()) {
                clearItems()
                return@launch
            }
            val isEnable =
                withContext(Dispatchers.IO) { RemoteConfigs.discountDirectStore?.isEnable }
            // Only an explicit false hides the banner; a missing config or a null flag lets this
            // check pass.
            if (isEnable == false) {
                clearItems()
                return@launch
            }
            val maxCountToShow =
                withContext(Dispatchers.IO) { RemoteConfigs.uiScreen.countToShowDiscountBannerAds }
            val currentCountToShow =
                withContext(Dispatchers.IO) { (context as? CounterActivity<*>)?.apiSuccessCount ?: 0L }
            // With a maximum of 3, two successful calls hide the banner and three pass; a null
            // maximum skips this check, and a context that is not a CounterActivity counts as 0.
            if (maxCountToShow != null && currentCountToShow < maxCountToShow) {
                clearItems()
                return@launch
            }

            // Falls back to one day when the config or its value is null.
            val newCountdownMillis =
                withContext(Dispatchers.IO) { RemoteConfigs.discountDirectStore?.countdownMillis }
                    ?: TimeUnit.DAYS.toMillis(1)

            // A banner shown before counts down; the first showing stores its start below.
            if (withContext(Dispatchers.IO) { readPreference(SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER, 0L) } != 0L) {
                // Check if purchased from discount banner
                val isPurchasedFromDiscountBanner = withContext(Dispatchers.IO) {
                    readPreference(SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT, false)
                }
                if (isPurchasedFromDiscountBanner) {
                    // Don't show discount banner
                    clearItems()
                    return@launch
                }
                val lastTimeDisplayDiscountBanner =
                    withContext(Dispatchers.IO) {
                        readPreference(SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER, 0L)
                    }
                // The banner shows only inside its countdown window. With a one-day window
                // (86,400,000 ms) and a first display 3 h ago, 21 h remain.
                if (lastTimeDisplayDiscountBanner == 0L || System.currentTimeMillis() - lastTimeDisplayDiscountBanner > newCountdownMillis) {
                    clearItems()
                } else {
                    val countdownMillis =
                        newCountdownMillis - (System.currentTimeMillis() - lastTimeDisplayDiscountBanner)
                    timerListener?.showDiscountBanner(if (countdownMillis > 0) countdownMillis else 0)
                }
            } else {
                // The start time is written only here, so the window begins at the first refresh
                // that passes every check.
                withContext(Dispatchers.IO) {
                    PreferenceWriter.put(
                        preference,
                        SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER,
                        System.currentTimeMillis()
                    )
                }
                // On first display the banner receives the whole window.
                timerListener?.showDiscountBanner(newCountdownMillis)
            }
        }
    }

    // Reads a stored value by the type of its default; falls back to the default on a missing value or error.
    private inline fun <reified T : Any> readPreference(key: SharedPreferenceKey, defaultValue: T): T {
        try {
            val name = key.name
            val preferences = ExtensionUtils.getSharedPreferences(preference.context)
            // The type is chosen from the reified T; the Set branch ignores the default and reads
            // null when absent, so the default is returned.
            val value: Any? = when (T::class) {
                Int::class -> preferences.getInt(name, defaultValue as Int)
                Long::class -> preferences.getLong(name, defaultValue as Long)
                Boolean::class -> preferences.getBoolean(name, defaultValue as Boolean)
                String::class -> preferences.getString(name, defaultValue as String)
                Float::class -> preferences.getFloat(name, defaultValue as Float)
                Set::class -> preferences.getStringSet(name, null)
                else -> defaultValue
            }
            if (value != null) {
                // Unchecked cast; a getString that yields null also ends in the default.
                return value as T
            }
        } catch (e: Exception) {
        }
        // Also reached when the stored value's type differs from the requested one, since the read
        // throws and the catch swallows it.
        return defaultValue
    }


    fun setDisabled(disabled: Boolean) {
        // Affects only a holder currently bound at position 0; if that row is not laid out,
        // nothing changes and a later rebind is not updated.
        val viewHolder = findViewHolderForAdapterPosition(DEFAULT_POSITION)
        if (viewHolder is DiscountBannerViewHolder) {
            viewHolder.binding.apply {
                listOf(root, tvClaim).forEach {
                    it.isEnabled = !disabled
                    it.isClickable = !disabled
                }
            }
        }
    }

    companion object {
        /**
         * The banner is expected at the first adapter position.
         */
        private const val DEFAULT_POSITION = 0
    }
}
