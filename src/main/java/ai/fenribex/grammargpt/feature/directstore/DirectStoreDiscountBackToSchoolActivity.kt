/*
 * Shows a discount store screen whose look is picked from the "ds_style" intent extra, and fills
 * the CommonBaseDirectStoreActivity hooks with a key, a visibility rule, a lazily built adapter
 * and its RecyclerView. setupViews styles the bars, adjusts the flag, graphic and top margin for
 * the second back-to-school variant, then runs a coroutine. That coroutine loads a scale
 * animation, reads a countdown length and a saved banner timestamp off the main thread, and starts
 * a countdown timer. The timer is kept in a field so onDestroy can cancel it, and purchase
 * enabling and SKU selection are left as no-ops.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreDiscountBackToSchoolBinding
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.sharedPreferences
import co.solvaza.library.managers.BaseSharePreference
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import unnamed.BaseSkuAdapter
import unnamed.RemoteConfigs
import unnamed.applyFullEdgeToEdge
import unnamed.setStatusBarColor

class DirectStoreDiscountBackToSchoolActivity :
    CommonBaseDirectStoreActivity<ActivityDirectStoreDiscountBackToSchoolBinding>(
        ActivityDirectStoreDiscountBackToSchoolBinding::class.java
    ) {
    /**
     * Stays null until the setupViews coroutine assigns it, so the null-safe cancel in onDestroy
     * also covers a screen closed before the timer started.
     */
    private var countDownTimer: CountDownTimer? = null
    private val preferenceManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<BaseSharePreference>()
    }

    override fun getStoreKey(): String = DirectStoreType.DISCOUNT.source
    override fun shouldShowStore(): Boolean = !isPremium()
    /**
     * Built on first access, so the style is read from the intent at that moment.
     */
    private val adapter: PremiumDiscountBackToSchoolAdapter by lazy {
        PremiumDiscountBackToSchoolAdapter(
            getDirectStoreStyle()
        )
    }

    override fun getStoreData(): BaseSkuAdapter = adapter

    override fun getRecyclerView(): RecyclerView = binding.rvDiscount

    override fun getDirectStoreStyle(): DirectStoreStyle {
        // The name is compared case-insensitively, so "ds_discount_back_to_school_2" selects
        // DS_DISCOUNT_BACK_TO_SCHOOL_2. A missing extra and an unmatched name both give
        // DS_DISCOUNT_BACK_TO_SCHOOL.
        intent?.getStringExtra("ds_style")?.let { storeStyleName ->
            return enumValues<DirectStoreStyle>().firstOrNull {
                it.name.lowercase() == storeStyleName.lowercase()
            } ?: DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL
        }
        return DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL
    }

    override fun setupViews() {
        with(binding) {
            root.applyFullEdgeToEdge(this@DirectStoreDiscountBackToSchoolActivity)
            this@DirectStoreDiscountBackToSchoolActivity.setStatusBarColor(R.color.black_70)
            window.navigationBarColor = getColor(R.color.color_background_opacity)
            val storeStyle = getDirectStoreStyle()

            ivBackToSchoolFlag.visibility =
                when (storeStyle) {
                    DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL_2 -> View.GONE
                    else -> View.VISIBLE
                }

            val backToSchoolSource = when (storeStyle) {
                DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL_2 -> R.drawable.bg_back_to_school_2_v2
                else -> R.drawable.bg_back_to_school_2
            }
            ivGraphic.setImageResource(backToSchoolSource)
            val density = resources.displayMetrics.density

            // The value is in dp. At density 3.0 the variant's 10 becomes a 30 px top margin, and
            // the default 60 becomes 180 px.
            val marginTop =
                when (storeStyle) {
                    DirectStoreStyle.DS_DISCOUNT_BACK_TO_SCHOOL_2 -> 10
                    else -> 60
                }
            val rect = Rect(0, (marginTop * density).toInt(), 0, 0)
            // The cast only succeeds when the parent gives ivGraphic margin-capable layout params,
            // otherwise it throws ClassCastException.
            val params = ivGraphic.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(rect.left, rect.top, rect.right, rect.bottom)
            ivGraphic.layoutParams = params
            icClose.setOnClickListener { finish() }

            lifecycleScope.launch(Dispatchers.Main) {
                // The animation is loaded on the IO dispatcher, and the code resumes on Main
                // before startAnimation touches the view.
                val scaleAnimation = withContext(Dispatchers.IO) {
                    AnimationUtils.loadAnimation(
                        binding.root.context,
                        R.anim.scale_from_center,
                    )
                }

                root.startAnimation(scaleAnimation)

                // When the remote config or its countdownMillis is null, the length falls back to
                // one day, 86,400,000 ms.
                val fullDayInMillis = withContext(Dispatchers.IO) {
                    RemoteConfigs.getDiscountDirectStoreConfig()?.countdownMillis
                        ?: TimeUnit.DAYS.toMillis(1L)
                }

                // Any exception while reading the preference yields 0L. Measured from 0, the
                // elapsed time spans the whole epoch, so the remaining time comes out negative and
                // is clamped to zero.
                val lastTimeShowDiscountBanner = withContext(Dispatchers.IO) {
                    try {
                        preferenceManager.context.sharedPreferences()
                            .getLong(SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER.name, 0L)
                    } catch (e: Exception) {
                        0L
                    }
                }
                // Countdown left since the discount banner was last shown
                val remainingTime =
                    fullDayInMillis - (System.currentTimeMillis() - lastTimeShowDiscountBanner)

                // With a one-day length and a banner shown 3 h (10,800,000 ms) ago, the timer gets
                // 75,600,000 ms. A banner shown more than a day ago gives a negative value, which
                // max turns into 0.
                countDownTimer = BannerCountDownTimer(
                    max(remainingTime, 0L),
                    this@DirectStoreDiscountBackToSchoolActivity,
                ).start()
            }
        }
    }

    override fun setPurchaseEnabled(isEnabled: Boolean) {
    }

    override fun selectSkuIndex(index: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is locked on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onDestroy() {
        // The timer is cancelled before the activity is torn down.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        // This goes through super and skips this class's empty override, so 0, 0 reaches the
        // platform and no pause transition plays.
        super.overridePendingTransition(0, 0)
        super.onPause()
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }

    // Transitions are suppressed for this screen
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
    }
}
