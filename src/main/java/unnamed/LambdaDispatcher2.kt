/*
 * Acts as one Function1 that runs one of many unrelated lambda bodies, chosen by the arityIndex
 * fixed at construction. Branches 0 and 7 fill a dependency-injection module by registering
 * factories under the root scope qualifier, each built from a DefinitionSpec that names a
 * ModuleDefinitions or CoreDefinitions index. Other branches cast the argument and return a
 * derived value, such as a length, id, name, string or key-value pair. Many branches only cast and
 * return Unit. An argument of the wrong type for the chosen index throws on the cast.
 */
package unnamed

import ai.fenribex.grammargpt.core.directstore.launchdiscount.DsLaunchDiscountGate
import ai.fenribex.grammargpt.core.managers.PremiumManager
import android.content.Context
import androidx.compose.ui.platform.LocalContext
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.LibraryManager
import co.solvaza.library.managers.MultiAdsManager
import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.B1
import org.koin.core.definition.Kind
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection
import kotlin.reflect.KClass

/**
 * arityIndex picks the branch; any value outside 0 to 28, including a negative one, falls to the
 * last branch, which reads a TextHolder's text length.
 */
class LambdaDispatcher2(val arityIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (arityIndex) {
            0 -> {
                // Registers the banner request provider and then LibraryManager, both as
                // singletons under the root qualifier.
                val p1 = p1 as DefinitionLambdaC
                val rootQualifier = RootScope.qualifier
                val kind = Kind.Singleton

                // The spec holds the root qualifier, the bound class, a null qualifier slot,
                // ModuleDefinitions index 0, the singleton kind and an empty list.
                val bannerFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, AdMobBannerRequestProvider::class, null, ModuleDefinitions(0), kind, emptyList())
                )
                p1.register(bannerFactory)

                val managerFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, LibraryManager::class, null, ModuleDefinitions(1), kind, emptyList())
                )
                p1.register(managerFactory)
                return Unit
            }

            1 -> {
                // Returns the holder's id unchanged.
                val p1 = p1 as IdHolder

                return p1.id
            }

            2 -> {
                // This branch and branches 3, 4, 5, 8, 11, 12 and 17 only cast and return Unit; a
                // null argument throws, because their target types are non-nullable.
                val p1 = p1 as HttpsURLConnection
                return Unit
            }

            3 -> {
                val p1 = p1 as HttpURLConnection
                return Unit
            }

            4 -> {
                val p1 = p1 as Long
                return Unit
            }

            5 -> {
                val p1 = p1 as Long
                return Unit
            }

            6 -> {
                // The cast accepts null, and the result is true for null and for any candidate
                // that is not an ExcludedCandidate.
                val p1 = p1 as Candidate?

                return !(p1 is ExcludedCandidate)
            }

            7 -> {
                // Registers the core application definitions as singletons; only the PipViewModel
                // definition at the end uses Kind.Factory.
                val p1 = p1 as DefinitionLambdaC
                val rootQualifier = RootScope.qualifier
                val kind = Kind.Singleton

                val preferencesFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, BaseSharePreference::class, null, CoreDefinitions(7), kind, emptyList())
                )
                p1.register(preferencesFactory)
                DefinitionRegistration(p1, preferencesFactory)

                // This is the only definition here with a qualifier, ScopeQualifiers.application,
                // in the third slot; every other spec passes null there.
                val scopeFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, ApplicationScope::class, ScopeQualifiers.application, ModuleDefinitions(8), kind, emptyList())
                )
                p1.register(scopeFactory)

                val componentFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, AppComponent::class, null, ModuleDefinitions(11), kind, emptyList())
                )
                p1.register(componentFactory)

                val contextHolderFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, NetworkChecker::class, null, ModuleDefinitions(12), kind, emptyList())
                )
                p1.register(contextHolderFactory)

                val adsManagerFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, MultiAdsManager::class, null, ModuleDefinitions(13), kind, emptyList())
                )
                p1.register(adsManagerFactory)

                val webViewPoolFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, WebViewPool::class, null, ModuleDefinitions(14), kind, emptyList())
                )
                p1.register(webViewPoolFactory)

                val freshchatFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, FreshchatInitializer::class, null, ModuleDefinitions(15), kind, emptyList())
                )
                p1.register(freshchatFactory)

                val rewardFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, RewardGeneratorManager::class, null, ModuleDefinitions(16), kind, emptyList())
                )
                p1.register(rewardFactory)

                // The ModuleDefinitions indices do not follow registration order (5, 6, 7 and 9
                // come after 16), so match definitions by number, not by position.
                val quotaFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, QuotaManager::class, null, ModuleDefinitions(5), kind, emptyList())
                )
                p1.register(quotaFactory)

                val premiumFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, PremiumManager::class, null, ModuleDefinitions(6), kind, emptyList())
                )
                p1.register(premiumFactory)

                val settingsFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, SettingsManager::class, null, ModuleDefinitions(7), kind, emptyList())
                )
                p1.register(settingsFactory)

                val launchDiscountFactory = SingletonInstanceFactory(
                    DefinitionSpec(rootQualifier, DsLaunchDiscountGate::class, null, ModuleDefinitions(9), kind, emptyList())
                )
                p1.register(launchDiscountFactory)

                // a new view model instance is created on every request
                val pipViewModelFactory = NewInstanceFactory(
                    DefinitionSpec(rootQualifier, PipViewModel::class, null, ModuleDefinitions(10), Kind.Factory, emptyList())
                )
                p1.register(pipViewModelFactory)
                return Unit
            }

            8 -> {
                val p1 = p1 as String
                return Unit
            }

            9 -> {
                // Returns the character count, for example 5 for "hello".
                val p1 = p1 as CharSequence

                return p1.length
            }

            10 -> {
                // Passes the info to B1.a and returns that result unchanged.
                val p1 = p1 as AppSetIdInfo

                return B1.a(p1)
            }

            11 -> {
                val p1 = p1 as Boolean
                return Unit
            }

            12 -> {
                val p1 = p1 as Boolean

                return Unit
            }

            13 -> {
                val p1 = p1 as IntrinsicMeasurement?
                return Unit
            }

            14 -> {
                val p1 = p1 as IntrinsicMeasurement?
                return Unit
            }

            15 -> {
                // Returns the name that TypeNames gives for the class.
                val p1 = p1 as KClass<*>

                val t =
                    TypeNames.nameOf(p1)

                return t
            }

            16 -> {
                val p1 = p1 as List<*>
                // Returns true when AppUtils2.findFirst returns a non-null element of the list,
                // and false when it returns null.
                return AppUtils2.findFirst(p1) != null
            }

            17 -> {
                val p1 = p1 as Long
                return Unit
            }

            18 -> {
                val p1 = p1 as androidx.compose.ui.node.i
                p1.a()
                return Unit
            }

            19 -> {
                val p1 = p1 as LayerScope
                p1.setCompositingStrategy(1)
                return Unit
            }

            20 -> {
                val p1 = p1 as LayoutSnapshot?

                return Unit
            }

            21 -> {
                val p1 = p1 as LayoutSnapshot?

                return Unit
            }

            22 -> {
                val p1 = p1 as LocalConsumerNode
                // The Context comes from the LocalContext composition local read through the node,
                // then the package manager feature check picks which defaults to return.
                val context = CompositionLocalReader.currentValueOf(p1, LocalContext) as Context
                // TV devices (leanback) get their own value
                return if (!context.packageManager.hasSystemFeature("android.software.leanback")) {
                    MobileDefaults.value
                } else {
                    TvDefaults.value
                }
            }

            23 -> {
                val p1 = p1 as SemanticsScope

                androidx.compose.ui.semantics.f.f(p1, 0)
                return Unit
            }

            24 -> {
                val p1 = p1 as CharSequence

                return p1.toString()
            }

            25 -> {
                // Branches 25 and 26 convert map entries in opposite directions: 25 unwraps a
                // StringWrapper key to its content, and 26 wraps a String key with ValueKey.wrap.
                // Values pass through unchanged.
                val p1 = p1 as Map.Entry<*, *>

                val first = (p1.key as StringWrapper).content

                val second = p1.value

                return KeyValueEntry(first, second)
            }

            26 -> {
                val p1 = p1 as Map.Entry<*, *>

                val first = ValueKey.wrap(p1.key as String)

                val second = p1.value

                return KeyValueEntry(first, second)
            }

            27 -> {
                // Branches 27 and 28 do the same for a lone key: 27 unwraps a StringWrapper and 28
                // wraps a String.
                val p1 = p1 as StringWrapper

                return p1.content
            }

            28 -> {
                val p1 = p1 as String

                return ValueKey.wrap(p1)
            }

            else -> {
                // Fallback for every index without its own branch.
                val p1 = p1 as TextHolder

                return p1.text.length
            }
        }
    }

}
