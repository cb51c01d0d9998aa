/*
 * Decides whether the home discount banner appears and for how long. Config and store reads run on
 * Dispatchers.IO, while the subscriptions adapter is updated on the caller's context. The flow
 * stops early when fragment.isPremium() is true, the banner flag is false, or the request count is
 * below its threshold. It then picks between a full one-day banner, a partial countdown and an
 * empty list.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppContainer

class FeatureHomeV2FragmentHandleDiscountBanner1(private val fragment: FeatureHomeV2Fragment) {
    suspend fun invoke(){
        if (fragment.isPremium()) {
            return
        }
        val isEnable = withContext(Dispatchers.IO) {
            AppContainer.isDiscountBannerEnabled()
        }
        if (isEnable == false) {
            return
        }

        val countToShow = withContext(Dispatchers.IO) {
            fragment.countToShowDiscountBannerAds(this)
        }
        val itemCounter = withContext(Dispatchers.IO) {
            fragment.numberRequestSuccessfulApi(this)
        }
        // A null threshold skips the count check. For example, countToShow 3 with itemCounter 2
        // stops here, while itemCounter 3 continues.
        val condition = if(countToShow != null) {
            itemCounter >= countToShow
        } else {
            true
        }
        if (!condition) {
            return
        }

        val isPremium = AppContainer.isPremium()

        // The discount banner countdown spans one day
        val timeToShowDiscountBanner: Long = TimeUnit.DAYS.toMillis(1L)
        val manager = fragment.manager
        // When AppContainer reports premium, the banner gets the full one-day duration and the
        // last-shown time is never read.
        if (isPremium) {
            withContext(Dispatchers.IO) {
                fragment.loadDiscountBannerAds(this)
            }
            fragment.subscriptions?.showBanner(timeToShowDiscountBanner)
            return
        }

        val isPurchaseFromDiscount = withContext(Dispatchers.IO) {
            fragment.isPurchaseFromDiscount(manager)
        }
        if (isPurchaseFromDiscount) {
            fragment.subscriptions?.submitList(emptyList())
        } else {
            val lastTimeShowDiscountBanner = withContext(Dispatchers.IO) {
                fragment.lastTimeShowDiscountBanner(manager)
            }
            // A last-shown time of 0 is treated as absent, so the list is cleared and no countdown
            // starts.
            if (lastTimeShowDiscountBanner == 0L) {
                fragment.subscriptions?.submitList(emptyList())
                return
            } else if (System.currentTimeMillis() - lastTimeShowDiscountBanner <= timeToShowDiscountBanner) {
                var periodTime = timeToShowDiscountBanner - (System.currentTimeMillis() - lastTimeShowDiscountBanner)
                if (periodTime <= 0) {
                    periodTime = 0
                }
                fragment.subscriptions?.showBanner(periodTime)
            }else{
                fragment.subscriptions?.submitList(emptyList())
            }
        }
    }

}
