/*
 * Implements a zero-argument function whose result depends on selector: some branches fetch an
 * object from a Koin scope tied to target, some return target itself or its host activity, some
 * resolve a view model, and branch 18 groups pending key entries into a keyed map. Target must be
 * of the type its selector's branch casts to, or invoke throws ClassCastException. Nothing is
 * cached, so every invoke repeats the lookup or grouping.
 */
package unnamed

import ai.fenribex.grammargpt.core.directstore.base.BaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import ai.fenribex.grammargpt.core.directstore.launchdiscount.DsLaunchDiscountGate
import ai.fenribex.grammargpt.core.consumable.purchase.ConsumablePurchaseManager
import ai.fenribex.grammargpt.core.ui.aidetectorbanner.AiDetectorBannerView
import ai.fenribex.grammargpt.core.ui.discountbanner.DiscountBannerView
import ai.fenribex.grammargpt.domain.usecase.file.ParseFileUseCase
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputFragment
import ai.fenribex.grammargpt.feature.dictionary.DictionaryFragment
import ai.fenribex.grammargpt.feature.directstore.DirectStoreDiscountActivity
import ai.fenribex.grammargpt.feature.directstore.DirectStoreDiscountBackToSchoolActivity
import ai.fenribex.grammargpt.feature.directstore.directstore11.DirectStorePremium11Activity
import ai.fenribex.grammargpt.feature.directstore.directstore12.DirectStorePremium12Activity
import ai.fenribex.grammargpt.feature.email.composer.EmailComposerFragment
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyResultFragment
import ai.fenribex.grammargpt.feature.email.result.EmailResultFragment
import ai.fenribex.grammargpt.feature.email.templates.AllEmailTemplatesFragment
import ai.fenribex.grammargpt.feature.expandshorten.ExpandShortenFragment
import ai.fenribex.grammargpt.feature.history.HistoryFragment
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import ai.fenribex.grammargpt.feature.keyboard.directstore.BillingLaunchActivity
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardSetupFragment
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.GrammarKeyboardViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.v1.GrammarKeyboard
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.v2.GrammarKeyboardV2
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.transform.Onboarding11TransformFragment

/**
 * Supplies one of several lazily resolved values; [selector] picks which one and [target] is its owner.
 */
class OwnerProvider(
    val target: Any,
    val selector: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            // Views take the root scope of their Koin instance directly, whereas fragments and
            // activities below go through AppUtils2.resolveKoin.
            0 -> (target as AiDetectorBannerView).getKoin().scopes.root
                .get(co.solvaza.library.managers.i::class, null, null)
            // Selectors 1, 3, 4, 5 and 7 to 10 fetch from the scope resolved for the target,
            // passing null for the two remaining arguments.
            1 -> AppUtils2.resolveKoin(target as AiDetectorInputFragment)
                .get(ParseFileUseCase::class, null, null)
            // Branches like this hand back target unchanged, only checking by cast that it is the
            // expected fragment type.
            2 -> target as AllEmailTemplatesFragment
            3 -> AppUtils2.resolveKoin(target as BaseDirectStoreActivity)
                .get(co.solvaza.library.managers.n::class, null, null)
            4 -> AppUtils2.resolveKoin(target as BillingLaunchActivity)
                .get(co.solvaza.library.managers.BillingClientManager2::class, null, null)
            5 -> AppUtils2.resolveKoin(target as CommonBaseDirectStoreActivity)
                .get(co.solvaza.library.managers.BillingClientManager2::class, null, null)
            6 -> target as DictionaryFragment
            7 -> AppUtils2.resolveKoin(target as DirectStoreDiscountActivity)
                .get(co.solvaza.library.managers.i::class, null, null)
            8 -> AppUtils2.resolveKoin(target as DirectStoreDiscountBackToSchoolActivity)
                .get(co.solvaza.library.managers.i::class, null, null)
            9 -> AppUtils2.resolveKoin(target as DirectStorePremium11Activity)
                .get(DsLaunchDiscountGate::class, null, null)
            10 -> AppUtils2.resolveKoin(target as DirectStorePremium12Activity)
                .get(ConsumablePurchaseManager::class, null, null)
            11 -> (target as DiscountBannerView).getKoin().scopes.root
                .get(co.solvaza.library.managers.i::class, null, null)
            12 -> target as EmailComposerFragment
            13 -> target as EmailReplyResultFragment
            14 -> target as EmailResultFragment
            15 -> target as ExpandShortenFragment
            16 -> target as FeatureHomeFragment
            17 -> target as FeatureHomeV2Fragment
            18 -> {
                // Groups the entries by key; entries sharing a key are collected into one list
                val pending = target as PendingKeyEntries
                // The map is sized for the entry count, the most distinct keys this loop can
                // produce.
                val map = KeyedSlotMap<Any, Any>(pending.entries.size)
                val entries = pending.entries
                for (index in 0 until entries.size) {
                    val entry = entries[index] as KeyEntry
                    // Entries with an objectKey are keyed by a CompositeKey of both keys; others
                    // are keyed by key alone.
                    val key: Any = if (entry.objectKey != null) CompositeKey(entry.key, entry.objectKey) else entry.key
                    val slot = map.findSlot(key)
                    // A negative slot marks an absent key; its bitwise inverse, taken below, is
                    // the index where the key is stored.
                    val isNew = slot < 0
                    val existing = if (isNew) null else map.values[slot]
                    var value: Any = entry
                    // The first entry for a key is stored bare; a second turns it into a list, and
                    // later ones are appended. E.g. entries A and B with key 1 and C with key 2
                    // give {1: [A, B], 2: C}.
                    if (existing != null) {
                        if (existing is ObjectValueList<*>) {
                            @Suppress("UNCHECKED_CAST")
                            val list = existing as ObjectValueList<Any>
                            list.add(entry)
                            value = list
                        } else {
                            // Capacity 2 fits exactly the earlier entry and the current one.
                            val list = ObjectValueList<Any>(2)
                            list.add(existing)
                            list.add(entry)
                            value = list
                        }
                    }
                    if (isNew) {
                        val insertAt = slot.inv()
                        map.keys[insertAt] = key
                        map.values[insertAt] = value
                    } else {
                        // For a reused list this rewrite stores the same object; for a promoted
                        // single entry it replaces the bare entry with the new list.
                        map.values[slot] = value
                    }
                }
                GroupedEntries(map)
            }
            19 -> (target as GrammarKeyboard).getKoin().scopes.root
                .get(GrammarKeyboardViewModel::class, null, null)
            20 -> (target as GrammarKeyboardV2).getKoin().scopes.root
                .get(GrammarKeyboardViewModel::class, null, null)
            21 -> target as HistoryFragment
            22 -> target as KeyboardSetupFragment
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity at call time; selectors 23 to 26 and 28 share this.
            23 -> (target as SharedActivityFragment).requireActivity()
            24 -> (target as ActivityHostedFragment).requireActivity()
            25 -> (target as HostActivityFragment).requireActivity()
            26 -> (target as Onboarding11TransformFragment).requireActivity()
            27 -> {
                val activity = target as Onboarding10Activity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = AppUtils2.resolveKoin(activity)
                // The view model class, the activity's store, its default creation extras and its
                // Koin scope are handed together to ViewModelResolver.
                ViewModelResolver.resolve(
                    Onboarding10ViewModel::class,
                    viewModelStore,
                    defaultViewModelCreationExtras,
                    scope,
                )
            }
            28 -> (target as ActivityOwnedFragment).requireActivity()
            else -> {
                val activity = target as Onboarding11Activity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = AppUtils2.resolveKoin(activity)
                ViewModelResolver.resolve(
                    Onboarding11ViewModel::class,
                    viewModelStore,
                    defaultViewModelCreationExtras,
                    scope,
                )
            }
        }
    }
}
