/*
 * Shows a discount store screen to users who are not premium. It connects the base store activity
 * to its recycler, adapter, style and store key. setupViews builds a description with mixed text
 * sizes, plays a scale-in animation, then starts a countdown from the discount time that remains.
 * That time is a remote-configured duration (one day by default) minus the time since the banner
 * was last shown, and it never goes below zero. The close icon and onDestroy both cancel the
 * timer, and onPause applies a zero transition.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreDiscountBinding
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.sharedPreferences
import co.solvaza.library.managers.BaseSharePreference
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseSkuAdapter
import unnamed.ComposeHostHelper
import unnamed.CountdownTimer
import unnamed.RemoteConfigs
import unnamed.setTint
import unnamed.setupAnimation

class DirectStoreDiscountActivity : CommonBaseDirectStoreActivity<ActivityDirectStoreDiscountBinding>(ActivityDirectStoreDiscountBinding::class.java) {
    /**
     * Created once, on first use. getCountDown reads shared preferences through this helper's
     * context.
     */
    private val preferenceManager: BaseSharePreference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BaseSharePreference(applicationContext)
    }

    override fun getStoreKey(): String {
        return DirectStoreType.DISCOUNT.source
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.rvDiscount
    }

    override fun getStoreData(): BaseSkuAdapter {
        return viewModel
    }

    /**
     * The store is shown only when isPremium returns false.
     */
    override fun shouldShowStore(): Boolean {
        return !isPremium()
    }

    override fun getDirectStoreStyle(): DirectStoreStyle = DirectStoreStyle.DS_DISCOUNT

    /**
     * The body is empty and never calls super, so the back press does not finish the activity;
     * only the close icon does.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {

    }

    /**
     * This one lazily created adapter is also the store data that getStoreData returns to the base
     * class.
     */
    private val viewModel by lazy {
        PremiumDiscountAdapter()
    }

    override fun setupViews() {
        ComposeHostHelper.applyInsets(binding.root, this)
        ComposeHostHelper.setStatusBarColor(this, R.color.black_70)
        window.navigationBarColor = getColor(R.color.color_background_opacity)
        binding.icClose.setOnClickListener {
            finishAndClearTime()
        }
        binding.ivDiscount.apply {
            setTint(R.color.color_daynight_black)
            setupAnimation(
                this@DirectStoreDiscountActivity,
                true
            )
        }

        val saveString = getString(R.string.save)
        val discount = " 30%. "
        val only24hIn = getString(R.string.only_in_24h)
        val saveFont = resources.getDimensionPixelSize(R.dimen.font_size_16)
        val discountFont = resources.getDimensionPixelSize(R.dimen.font_size_24)
        binding.tvTitle.text = getString(R.string.special_discount)
        // The spans are built on Default and the animation is loaded on IO, while views are
        // touched only on Main. The steps run in order: the description is set, then the animation
        // starts, then the countdown starts.
        lifecycleScope.launch(Dispatchers.Main) {
            val finalText = withContext(Dispatchers.Default) {
                val save = SpannableString(saveString)
                val only24hIn = SpannableString(only24hIn)
                val discount = SpannableString(discount)
                // Each span covers its whole piece.
                save.setSpan(AbsoluteSizeSpan(saveFont), 0, saveString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                only24hIn.setSpan(AbsoluteSizeSpan(saveFont), 0, only24hIn.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                discount.setSpan(AbsoluteSizeSpan(discountFont), 0, discount.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                // concat keeps each piece's span, so the discount piece appears at the
                // font_size_24 size between the two font_size_16 pieces.
                return@withContext TextUtils.concat(save, discount, only24hIn)
            }
            binding.tvDescription.text = finalText
            val scaleAnimation = withContext(Dispatchers.IO) {
                AnimationUtils.loadAnimation(
                    binding.root.context,
                    R.anim.scale_from_center
                )
            }
            binding.root.startAnimation(scaleAnimation)
            // The preference read happens off the main thread. The timer is then created on Main
            // and stored in countDownTimer so that closing the screen or onDestroy can cancel it.
            withContext(Dispatchers.IO) {
                val leftMin = getCountDown()
                withContext(Dispatchers.Main) {
                    countDownTimer = CountdownTimer(leftMin, this@DirectStoreDiscountActivity).start()
                }
            }
        }
    }

    // Remaining time of the discount, counted from the last time the discount banner was shown.
    private fun getCountDown(): Long {
        // Falls back to one day when the remote config, or its countdownMillis, is null.
        val showCountDownTime =
            RemoteConfigs.getDiscountDirectStoreConfig()?.countdownMillis
                ?: TimeUnit.DAYS.toMillis(1)
        // Any exception while reading the preference gives 0L, the same result as a missing key.
        val lastTimeDayDiscount =
            try {
                val preferences = preferenceManager.context.sharedPreferences()
                preferences.getLong(SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER.name, 0L)
            } catch (e: Exception) {
                0L
            }
        // Example: with a duration of 86,400,000 ms and a banner shown 3,600,000 ms ago,
        // 82,800,000 ms remain. A stored value of 0 makes the elapsed time the whole epoch time,
        // so the result clamps to 0.
        val leftMil =
            (showCountDownTime - (System.currentTimeMillis() - lastTimeDayDiscount)).run {
                if (this > 0) this
                else 0
            }

        return leftMil
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is locked on every API level except Android O (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    // Transitions requested elsewhere are ignored; onPause applies the no-animation transition directly.
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {}

    override fun onPause() {
        // The super version is called because this class's own override ignores its arguments;
        // passing zero for both resources means no transition animation.
        super.overridePendingTransition(DEFAULT_VALUE, DEFAULT_VALUE)
        super.onPause()
    }

    override fun setPurchaseEnabled(enable: Boolean) {
    }

    override fun selectSkuIndex(index: Int) {

    }

    private var countDownTimer: CountDownTimer? = null

    /** Closes the store and stops its countdown. */
    fun finishAndClearTime() {
        countDownTimer?.cancel()
        finish()
    }

    /**
     * Cancels the timer before destruction, in case the screen closes without going through
     * finishAndClearTime.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

}
