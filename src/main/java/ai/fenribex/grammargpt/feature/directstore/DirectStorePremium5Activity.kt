/*
 * Offers a rewarded ad to non-premium users in a store-styled screen. In one main-thread
 * coroutine, onViewCreated sets up the layout and reads the free-usage count from remote config on
 * the IO dispatcher. It then wires the ad button, whose alpha reflects whether a rewarded ad has
 * loaded. A tap with an ad ready shows the loading overlay, starts the NoticeFailTimer and calls
 * showRewardAds. noticeFail shows a two-second snackbar and can run a callback afterwards. On
 * destroy the timer is cancelled and released, and an interstitial is requested unless
 * skipInterstitial is set.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium5Binding
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.managers.MultiAdsManager
import co.solvaza.library.objects.TypeLoadAds
import com.airbnb.lottie.LottieAnimationView
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.get
import co.solvaza.library.managers.BaseSharePreference
import unnamed.AdLoadState
import unnamed.BaseSkuAdapter
import unnamed.DirectStorePremiumAction
import unnamed.RemoteConfigs
import unnamed.applyFullEdgeToEdge
import unnamed.setStatusBarColor
import unnamed.setWindowStatusBarColor

class DirectStorePremium5Activity :
    CommonBaseDirectStoreActivity<ActivityDirectStorePremium5Binding>(ActivityDirectStorePremium5Binding::class.java) {
    /**
     * The store is shown only when the user is not premium.
     */
    override fun shouldShowStore(): Boolean {
        return !isPremium()
    }

    override fun getDirectStoreStyle(): DirectStoreStyle {
        return DirectStoreStyle.DS_REWARD
    }


    /**
     * Assigned near the end of onViewCreated and reset to null in onDestroy, so every use goes
     * through a safe call.
     */
    var countDownTimer: NoticeFailTimer? = null
    /**
     * Read only in onDestroy here. Setting it to true suppresses the interstitial when the screen
     * closes.
     */
    var skipInterstitial = false

    /**
     * This is kept as a Lazy object rather than a delegate, so callers read .value. The Koin
     * lookup happens on the first read, under a lock.
     */
    val freeUsageLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<BaseSharePreference>()
    }

    private val adsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MultiAdsManager.instance
    }


    override fun onLoadingStateChanged(isLoading: Boolean) {
        setLoadingVisible(isLoading)
    }

    override fun setPurchaseEnabled(enabled: Boolean) {
    }

    fun getBackPressHandler(): () -> Unit {
        return {}
    }

    fun setLoadingVisible(isVisible: Boolean) = with(binding) {
        loadingContainer.isVisible = isVisible
    }

    override fun selectSkuIndex(index: Int) {
    }

    private val adapter by lazy { Premium5Adapter() }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced on every API level except exactly 26, where the requested orientation
        // is left as it is.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Do nothing
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

    }

    /**
     * Work after the withContext call resumes on the main thread and runs without suspending
     * again, so the ad button's listener and the timer are both set before any tap can be handled.
     */
    override fun onViewCreated() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.root.applyFullEdgeToEdge(this@DirectStorePremium5Activity)
            setStatusBarColor(R.color.black_70)
            setWindowStatusBarColor(R.color.color_background_opacity)

            binding.imgClose.setOnClickListener {
                finish()
            }

            // This can be null if dailyRewardedAds is null, and it is passed to format unchanged.
            val freeUsage = withContext(Dispatchers.IO) {
                RemoteConfigs.dailyRewardedAds?.freeUsage
            }

            binding.txtEarnFree.text =
                getString(R.string.earn_free_tries).format(
                    freeUsage
                )

            // The lambda is re-evaluated on every call, so the ad state is read fresh at setup and
            // on each tap. It is true only for an AdLoadState whose rewardedState is LOAD_SUCCESS,
            // and false if the state, its value or the cast is missing.
            val adGranted = { (adsManager.getAdsState()?.value as? AdLoadState)?.rewardedState == TypeLoadAds.LOAD_SUCCESS }
            binding.viewAds.apply {
                // Half alpha only dims the button; it stays clickable, so taps still reach the
                // check below.
                alpha = if (adGranted()) 1f else 0.5f
                setOnClickListener {
                    alpha = if (adGranted()) 1f else 0.5f
                    if (!adGranted()) {
                        // With no ad ready, only the snackbar is shown. No callback is passed, and
                        // neither the loader nor the timer is touched.
                        noticeFail(null)
                        return@setOnClickListener
                    }
                    setLoadingVisible(true)
                    // The timer starts before the ad is requested, so its countdown covers the
                    // time the ad takes to load and show.
                    countDownTimer?.start()
                    showRewardAds(NoticeFailAction(this@DirectStorePremium5Activity), { DirectStorePremiumAction(this@DirectStorePremium5Activity, 0)() }, DirectStorePremium5Activity::class.java.simpleName)
                }
            }

            binding.rootConstraintLayout.startAnimation(
                AnimationUtils.loadAnimation(binding.rootConstraintLayout.context, R.anim.scale_from_center)
            )

            // The timeout is the second part of timeoutRewardAds read as whole seconds. For
            // example, "30" gives 30000 ms, while a non-numeric value such as "abc" falls back to
            // 60 s, or 60000 ms.
            countDownTimer = NoticeFailTimer(
                this@DirectStorePremium5Activity,
                TimeUnit.SECONDS.toMillis(
                    RemoteConfigs.timeoutRewardAds.second.toString()
                        .toLongOrNull() ?: 60
                ),
            )
            val gifImageView: LottieAnimationView = binding.animLoading
            // The loading animation loops until the view stops it.
            gifImageView.repeatCount = LottieDrawable.INFINITE
            gifImageView.playAnimation()
        }
    }

    // Shows the failure message and, when a callback is given, runs it two seconds later
    fun noticeFail(activityOnBackPress: (() -> Unit)?) {
        // Because this runs in lifecycleScope, a callback still waiting out its 2000 ms delay is
        // cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            Snackbar.make(
                binding.coordinator, getString(R.string.ads_failed_to_load_please_try_again), 2000
            ).show()
            activityOnBackPress?.let {
                delay(2000)
                it.invoke()
            }
        }
    }

    /**
     * Empty override, so transition animations requested through this activity are not applied.
     */
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
    }

    /**
     * The timer is cancelled and released before the interstitial request, so it cannot fire after
     * the screen is gone. binding.root is passed after super.onDestroy has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        if (skipInterstitial) return
        showInterstitialAdsWithView(
            binding.root,
            EventInterstitialAds.DIRECT_STORE,
            null
        )
    }

    override fun getStoreKey(): String {
        return DirectStoreType.REWARD.source
    }

    override fun getSkuAdapter(): BaseSkuAdapter {
        return adapter
    }

    override fun getSkuRecyclerView(): RecyclerView {
        return binding.recyclerView
    }
}
