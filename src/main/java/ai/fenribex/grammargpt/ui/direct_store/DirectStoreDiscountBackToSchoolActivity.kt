/*
 * Shows a discount direct store screen with a countdown banner that closes the screen when it
 * expires. After the view is created, a coroutine loads a fade-in animation, reads the countdown
 * length from the discount config and the last banner display time from shared preferences, then
 * starts BannerCountDownTimer with the time left. The timer field is set only inside that
 * coroutine, so onDestroy cancels it only once it exists. Back presses and this class's
 * pending-transition override do nothing, and onPause calls the superclass transition with zero
 * animations instead.
 */
package ai.fenribex.grammargpt.ui.direct_store

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreDiscountBackToSchoolBinding
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.castOrNull
import co.solvaza.library.extension.toSharedPreferences
import co.solvaza.library.managers.BaseSharePreference
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import unnamed.AdapterItemConfigProvider
import unnamed.EdgeToEdgeHelper

class DirectStoreDiscountBackToSchoolActivity : CommonBaseDirectStoreActivity<ActivityDirectStoreDiscountBackToSchoolBinding>(
    ActivityDirectStoreDiscountBackToSchoolBinding::class.java
) {

    private val preference by inject<BaseSharePreference>()
    /**
     * Assigned only in the coroutine started by onViewCreated, so it may still be uninitialized if
     * the activity is destroyed before that point.
     */
    private lateinit var timer: CountDownTimer
    private val storeAdapter by lazy {
        PremiumDiscountBackToSchoolAdapter()
    }

    override fun setSelected(position: Int) {

    }

    override fun acceptClickItemToBuy(): Boolean = !isPremiumAccount

    override fun getDSType(): String = DirectStoreType.DISCOUNT.source

    override val directStoreStyle: DirectStoreStyle
        get() = DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL

    override val listView: RecyclerView
        get() = viewbinding.rvDiscount

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is locked on every SDK level except Android O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onDestroy() {
        // The guard is needed because the timer is created asynchronously, and reading an
        // uninitialized lateinit property would throw.
        if (::timer.isInitialized) {
            timer.cancel()
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // disable back button
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        // disable the transition effect
    }

    override fun onPause() {
        // Calls the superclass directly because this class's own overridePendingTransition ignores
        // its arguments.
        super.overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun onPurchased(isPurchased: Boolean) {

    }

    override fun onViewCreated() {
        EdgeToEdgeHelper.applyEdgeToEdge(this, viewbinding.root)
        EdgeToEdgeHelper.setStatusBarColor(
            this,
            ai.fenribex.grammargpt.R.color.black_70
        )
        EdgeToEdgeHelper.setNavigationBarColor(
            this,
            ai.fenribex.grammargpt.R.color.color_background_opacity
        )

        viewbinding.icClose.setOnClickListener {
            finish()
        }

        // The coroutine runs on the main thread, and only the animation load and the config and
        // preference reads switch to IO.
        lifecycleScope.launch(Dispatchers.Main) {
            val animationFadeIn = withContext(Dispatchers.IO) {
                AnimationUtils.loadAnimation(
                    viewbinding.root.context,
                    ai.fenribex.grammargpt.R.anim.scale_from_center
                )
            }
            viewbinding.root.startAnimation(animationFadeIn)

            val countDownTimeInMillis = withContext(Dispatchers.IO) {
                val config = AdapterItemConfigProvider.getDiscountDirectStoreConfig()
                    ?: return@withContext TimeUnit.DAYS.toMillis(1)

                config.countdownMillis_2
            }

            val lastTime = withContext(Dispatchers.IO) {
                val key = SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER
                // With no stored value lastTime is 0, so the elapsed time equals the current epoch
                // millis and the remaining time below clamps to 0.
                val defaultValue = 0L
                try {
                    val name = key.name
                    val sharedPreferences = preference.context.toSharedPreferences()
                    // The type is fixed to Long, so only the Long branch runs, and any read
                    // failure falls through to the default.
                    val type: KClass<*> = Long::class
                    // read the stored value with the getter matching the value's type
                    val value: Any? = when (type) {
                        Int::class -> sharedPreferences.getInt(name, defaultValue as Int)
                        Long::class -> sharedPreferences.getLong(name, defaultValue)
                        Boolean::class -> sharedPreferences.getBoolean(name, defaultValue as Boolean)
                        String::class -> sharedPreferences.getString(name, defaultValue as String)
                        Float::class -> sharedPreferences.getFloat(name, defaultValue as Float)
                        Set::class -> sharedPreferences.getStringSet(name, null)
                        else -> defaultValue
                    }
                    if (value != null) {
                        val result = value.castOrNull<Long>()
                        if (result != null) {
                            return@withContext result
                        }
                    }
                } catch (e: Exception) {
                    // fall back to the default value
                }
                defaultValue
            }
            // Example: with a one-day countdown and the banner last shown two hours ago, 22 hours
            // remain, which is 79,200,000 ms.
            val timeLeftInMillis =
                countDownTimeInMillis - (System.currentTimeMillis() - lastTime)
            // Negative remainders are clamped to zero so the timer gets a non-negative duration
            // and finishes at once.
            val diff = if (timeLeftInMillis <= 0) {
                0L
            } else {
                timeLeftInMillis
            }
            // The timer holds this activity and writes to its binding on every tick.
            timer = BannerCountDownTimer(diff, this@DirectStoreDiscountBackToSchoolActivity)
            timer.start()
        }
    }

    /**
     * Returns the same lazily created adapter instance on every access.
     */
    override val directStoreAdapter: PremiumDiscountBackToSchoolAdapter
        get() = storeAdapter
}
