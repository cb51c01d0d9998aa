/*
 * Packs many unrelated two-argument callbacks into one class, choosing the body by the variant
 * fixed at construction. Some variants build objects on their own or from the KoinScope passed as
 * p1, some re-run a composable with the Composer in p1, and the rest are small helpers such as an
 * attachment id comparison, a character lookup and a string accumulator. Arguments are cast
 * unchecked to what each branch expects, so a wrong type throws ClassCastException. Any variant
 * not matched below, negatives included, falls to the last branch.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.consumable.store.FirestoreCreditPool
import ai.fenribex.grammargpt.core.directstore.billing.BillingSyncer
import ai.fenribex.grammargpt.core.directstore.launchdiscount.DsLaunchDiscountGate
import ai.fenribex.grammargpt.core.firebase.firestore.FirestoreRestClient
import ai.fenribex.grammargpt.core.managers.PremiumManager
import ai.fenribex.grammargpt.core.network.auth.TokenProvider
import ai.fenribex.grammargpt.core.ui.compose.blurBackdrop
import ai.fenribex.grammargpt.core.ui.compose.blurBehind
import ai.fenribex.grammargpt.core.ui.compose.legacyCaptureBlurBehind
import ai.fenribex.grammargpt.data.repository.PremiumStatusRepository
import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.managers.MultiAdsManager
import co.solvaza.library.managers.QuotaInfo
import co.solvaza.library.objects.MyPair
import com.android.installreferrer.api.InstallReferrerClient
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.coroutines.CoroutineContext

/** Two-argument lambdas selected by [variant]: Koin definitions, composable restart blocks and small helpers. */
class Function2Factory(@JvmField val variant: Int) : Function2<Any?, Any?, Any?> {

    constructor(unused: Int, variant: Int) : this(variant)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant) {
            0 -> {
                return AdMobBannerRequestProvider()
            }

            1 -> {
                // Built from the application held by AppContextProvider, with no scope lookup.
                return MultiAdsManager(AppContextProvider.getApplication())
            }

            2 -> {
                // The Composer restart branches (2, 4, 17, 20, 21, 22) ignore p2 and always pass
                // updateChangedFlags(1) as the flags.
                val h = p1 as Composer
                DetectorIntroHolder.DetectorIntro(h, ColorResources.updateChangedFlags(1))
                return Unit
            }

            3 -> {
                // Equal when both ids match; two nulls, or a null attachment against one whose id
                // is null, also count as equal.
                val ll = p1 as FileAttachment?
                val ll2 = p2 as FileAttachment?
                return (ll?.id == ll2?.id)
            }

            4 -> {
                val h = p1 as Composer
                ProcessingAnimation.ViewEffect(h, ColorResources.updateChangedFlags(1))
                return Unit
            }

            5 -> {
                // Each call builds a new QuotaManager with a single QuotaInfo(4) entry.
                return QuotaManager(
                    AppContextProvider.getApplication(),
                    listOf(QuotaInfo(4)),
                    LambdaDispatcher2(8)
                )
            }

            6 -> {
                // Both dependencies are looked up by class, with null qualifier and parameters,
                // before PremiumManager is built.
                val single = p1 as KoinScope
                return PremiumManager(
                    single.get(
                        PremiumStatusRepository::class,
                        null,
                        null
                    ) as PremiumStatusRepository,
                    single.get(
                        TokenProvider::class,
                        null,
                        null
                    ) as TokenProvider
                )
            }

            7 -> {
                // Returns the shared instance rather than building a new config.
                return LaunchDiscountConfig.INSTANCE
            }

            8 -> {
                // Delegates to the application's own getAppDependency.
                return AppContextProvider.getApplication().getAppDependency()
            }

            9 -> {
                val single = p1 as KoinScope
                // Needs both the preference store and LaunchDiscountConfig resolved from the
                // scope.
                return DsLaunchDiscountGate(
                    single.get(
                        BaseSharePreference::class,
                        null,
                        null
                    ) as BaseSharePreference,
                    single.get(
                        LaunchDiscountConfig::class,
                        null,
                        null
                    ) as LaunchDiscountConfig
                )
            }

            10 -> {
                // Unlike the others, this branch reads p2 and takes its first AppCompatActivity
                // entry.
                val h = p2 as ListHolder
                return PlayerViewHolder(
                    h.first(AppCompatActivity::class) as AppCompatActivity
                )
            }

            11 -> {
                val single = p1 as KoinScope
                return com.bumptech.glide.a.c(KoinAndroidContext.androidContext(single))
            }

            12 -> {
                val single = p1 as KoinScope
                return NetworkChecker(KoinAndroidContext.androidContext(single))
            }

            13 -> {
                // The default pair becomes a one-entry map, with its second element turned into a
                // string.
                val pair: MyPair = BillingParams.defaultPair
                return BillingClientManager2(
                    AppContextProvider.getApplication(),
                    mapOf(pair.first to pair.second.toString())
                )
            }

            14 -> {
                val single = p1 as KoinScope
                return BillingSyncer(
                    single.get(BillingClientManager2::class, null, null) as BillingClientManager2
                )
            }

            15 -> {
                val single = p1 as KoinScope
                // All three Freshchat values come from string resources of the scope's Android
                // context.
                return FreshchatInitializer(
                    AppContextProvider.getApplication(),
                    KoinAndroidContext.androidContext(single).getString(R.string.freshchat_app_id),
                    KoinAndroidContext.androidContext(single).getString(R.string.freshchat_app_key),
                    KoinAndroidContext.androidContext(single).getString(R.string.freshchat_app_domain)
                )
            }

            16 -> {
                val application = AppContextProvider.getApplication()
                val analytics: FirebaseAnalytics = ComposeHostHelper.firebaseAnalytics()
                val tracker = InstallReferrerTracker()
                InstallReferrerClient.newBuilder(application).build()
                return tracker
            }

            17 -> {
                val h = p1 as Composer
                SidebarUi.ToolbarBanner(h, ColorResources.updateChangedFlags(1))
                return Unit
            }

            18 -> {
                // Returns the Char at index p2; an index outside 0 until length throws.
                val sequence = p1 as CharSequence
                val intValue = p2 as Int
                return sequence[intValue]
            }

            19 -> {
                // Fails fast with ClassCastException if p1 is not a Bundle or p2 is not a String.
                return com.inmobi.media.Bc.a(p1 as Bundle, p2 as String)
            }

            20 -> {
                val h = p1 as Composer
                blurBackdrop(h, ColorResources.updateChangedFlags(1))
                return Unit
            }

            21 -> {
                val h = p1 as Composer
                legacyCaptureBlurBehind(h, ColorResources.updateChangedFlags(1))
                return Unit
            }

            22 -> {
                val h = p1 as Composer
                blurBehind(h, ColorResources.updateChangedFlags(1))
                return Unit
            }

            23 -> {
                val xb = p1 as HttpMethodValue
                val intValue2 = p2 as Int
                // Indexes into the value of p1 at p2, under the same bounds rule as variant 18.
                return xb.value[intValue2]
            }

            24 -> {
                val str2 = p1 as String
                val element = p2 as CoroutineContext.Element
                // Accumulator for folding context elements into text: starting from "" with
                // elements printing as A then B, it yields "A", then "A, B".
                if (str2.length != 0) {
                    return str2 + ", " + element
                }
                return element.toString()
            }

            25 -> {
                val h = p1 as Composer
                val intValue3 = p2 as Int
                val composerImpl = h as ComposerImpl
                // Passes P the low bit of the flags and whether the low two bits differ from 2,
                // and calls S only when P returns false; for flags 2 that is P(0, false).
                if (!composerImpl.P(
                        intValue3 and 1,
                        (intValue3 and 3) != 2
                    )
                ) {
                    composerImpl.S()
                }
                return Unit
            }

            26 -> {
                val h = p1 as Composer
                val intValue4 = p2 as Int
                val composerImpl = h as ComposerImpl
                // Same flag test as variant 25, with nothing else done on true.
                if (!composerImpl.P(
                        intValue4 and 1,
                        (intValue4 and 3) != 2
                    )
                ) {
                    composerImpl.S()
                }
                return Unit
            }

            27 -> {
                val h = p1 as Composer
                val intValue5 = p2 as Int
                val composerImpl = h as ComposerImpl
                // Same test, but a true result renders MainSlot with flags 0; variant 28 does the
                // same with ExtraSlot.
                if (composerImpl.P(
                        intValue5 and 1,
                        (intValue5 and 3) != 2
                    )
                ) {
                    ComposableSlots.MainSlot(h, 0)
                } else {
                    composerImpl.S()
                }
                return Unit
            }

            28 -> {
                val h = p1 as Composer
                val intValue6 = p2 as Int
                val composerImpl = h as ComposerImpl
                if (composerImpl.P(
                        intValue6 and 1,
                        (intValue6 and 3) != 2
                    )
                ) {
                    ComposableSlots.ExtraSlot(h, 0)
                } else {
                    composerImpl.S()
                }
                return Unit
            }

            else -> {
                // Reached by every unmatched variant, so an unexpected number still builds a
                // FirestoreCreditPool and requires a KoinScope in p1.
                val single = p1 as KoinScope
                return FirestoreCreditPool(
                    single.get(FirestoreRestClient::class, null, null) as FirestoreRestClient,
                    single.get(
                        DeviceIdProvider::class,
                        null,
                        null
                    ) as DeviceIdProvider
                )
            }
        }
    }
}
