/*
 * Responds to each selected onboarding page. On reaching index 3 it may schedule the onboarding
 * native ad, then it hands the page model for that index to the activity's page coroutine. Once
 * the activity's isNativeAdScheduled flag is set, later visits skip scheduling, and the ad
 * coroutine's Job is kept in nativeAdJob.
 */
package ai.fenribex.grammargpt.feature.onboarding;

import ai.fenribex.grammargpt.core.remoteconfig.model.OnboardingPack;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.collections.ArraysKt;

import unnamed.CacheUtils;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineContextHolder;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import unnamed.OnboardingExtendConfig;
import unnamed.OnboardingPage;
import unnamed.OnboardingPages;
import unnamed.PageCallback;

public final class OnboardingPageChangeCallback extends PageCallback {
    public final Onboarding2Activity activity;

    public OnboardingPageChangeCallback(Onboarding2Activity onboarding2Activity) {
        this.activity = onboarding2Activity;
    }

    @Override
    public final void onPageSelected(int i) {
        Onboarding2Activity onboarding2Activity = this.activity;
        if (i == 3 && !onboarding2Activity.isNativeAdScheduled) {
            NativeAd currentAd = onboarding2Activity.nativeAd;
            // z becomes true only when an ad is loaded, its headline is non-empty, and the PACK3
            // onboarding config exists with isShowNativeAds true; a missing config or a null flag
            // counts as false.
            boolean z = false;
            if (currentAd != null) {
                String headline = currentAd.getHeadline();
                if (headline != null && headline.length() != 0) {
                    OnboardingExtendConfig onboardingConfig = CacheUtils.getOnboardingConfig(OnboardingPack.PACK3);
                    Boolean isShowNativeAds;
                    boolean showNativeAds;
                    if (onboardingConfig != null && (isShowNativeAds = onboardingConfig.getIsShowNativeAds()) != null) {
                        showNativeAds = isShowNativeAds;
                    } else {
                        showNativeAds = false;
                    }
                    if (showNativeAds) {
                        z = true;
                    }
                }
            }
            if (z) {
                // The flag is set only in this branch, so a visit where the checks fail leaves it
                // clear and a later visit to page 3 checks them again.
                onboarding2Activity.isNativeAdScheduled = true;
                NativeAd nativeAd = onboarding2Activity.nativeAd;
                if (nativeAd != null) {
                    onboarding2Activity.nativeAdJob = CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(onboarding2Activity), null, null, new Onboarding2Activity$showNativeAdsWithTimeout$1(onboarding2Activity, nativeAd, null), 3);
                }
            }
        }
        int initMarker = Onboarding2Activity.initMarker;
        OnboardingPage orNull = ArraysKt.getOrNull(OnboardingPages.pages, i);
        // An index past the end of the pages array, or a negative one, gives null and skips the
        // page coroutine; by then the ad branch above has already run.
        if (orNull == null) {
            return;
        }
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(onboarding2Activity);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        CoroutineBuilders.launch(scope, CoroutineContextHolder.context, null, new Onboarding2Activity$onPage$1(onboarding2Activity, orNull, null), 2);
    }
}
