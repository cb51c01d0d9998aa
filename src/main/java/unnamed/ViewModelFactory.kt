/*
 * Works as a zero-argument function whose result depends on a case number fixed at construction,
 * with owner and source reinterpreted for each case. Most cases resolve a screen's view model by
 * passing four things to createViewModel: a store taken from source, creation extras, a Koin scope
 * from resolveKoin on the owner, and the requested class. Cases 4 to 6 instead turn source into an
 * event and hand it to a callback held in owner, case 7 wraps a serializer looked up through
 * owner, and case 25 does a plain Koin get. Nothing is cached here, so each call to invoke repeats
 * the casts and the lookup.
 */
package unnamed

import ai.fenribex.grammargpt.feature.onboarding.onboarding11.survey.OnboardingSurveyFragment
import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputFragment
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputViewModel
import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultFragment
import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultViewModel
import ai.fenribex.grammargpt.feature.dictionary.DictionaryFragment
import ai.fenribex.grammargpt.feature.email.composer.EmailComposerFragment
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyCustomBottomSheet
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyOptionsViewModel
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyResultFragment
import ai.fenribex.grammargpt.feature.email.result.EmailResultFragment
import ai.fenribex.grammargpt.feature.email.templates.AllEmailTemplatesFragment
import ai.fenribex.grammargpt.feature.email.templates.EmailTemplatesViewModel
import ai.fenribex.grammargpt.feature.expandshorten.ExpandShortenFragment
import ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment
import ai.fenribex.grammargpt.feature.grammar.GrammarViewModel
import ai.fenribex.grammargpt.feature.history.HistoryFragment
import ai.fenribex.grammargpt.feature.history.HistoryViewModel
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.feature.home.FeatureHomeViewModel
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import ai.fenribex.grammargpt.feature.humanizer.HumanizerFragment
import ai.fenribex.grammargpt.feature.humanizer.HumanizerViewModel
import ai.fenribex.grammargpt.feature.humanizer.create_voice.CreateVoiceViewModel
import ai.fenribex.grammargpt.feature.humanizer.result.HumanizerResultViewModel
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardSetupFragment
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardSetupViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.transform.Onboarding11TransformFragment
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

/**
 * Shared lazy provider: depending on [caseIndex] it resolves a Koin view model for a screen,
 * dispatches a UI event to a callback, or wraps a looked-up serializer.
 */
class ViewModelFactory(val caseIndex: Int, val owner: Any?, val source: Any?) : () -> Any? {

    /**
     * The case number is the only value used to pick a branch: 0 to 28 each have their own branch,
     * and every other value, negatives included, falls to the final else. Each branch casts owner
     * and source to the types it expects, so a mismatched pairing throws ClassCastException when
     * invoke runs, not at construction.
     */
    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            // The store is found only when invoke runs, by calling source and casting its result,
            // so source must be able to produce that object by then. For example, case 0 yields an
            // AiDetectorInputViewModel from the store of whatever object source returns at that
            // moment.
            val viewModelStore = ((source as DelayedFragmentCall).invoke() as CollectionWrapper).viewModelStore
            val fragment = owner as AiDetectorInputFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            // Extras and the Koin scope come from the owner fragment, while the store may belong
            // to another object, so the store's owner is decided by source rather than by owner.
            val koinScope = resolveKoin(fragment)
            createViewModel(AiDetectorInputViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        1 -> {
            val viewModelStore = ((source as DelayedFragmentCall).invoke() as CollectionWrapper).viewModelStore
            val fragment = owner as AiDetectorResultFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            // This branch pairs the result fragment's extras and Koin scope with the
            // AiDetectorInputViewModel class and with a store obtained the same way as in case 0.
            createViewModel(AiDetectorInputViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        2 -> {
            // Here the store is read straight from the holder's owner property, with no function
            // call in between.
            val viewModelStore = (source as ViewModelOwnerHolder).owner.viewModelStore
            val fragment = owner as AiDetectorResultFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(AiDetectorResultViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        3 -> {
            // The resolver's target and owner are cast to the same fragment type but are separate
            // references, so the store and the extras come from whichever instances the caller
            // supplied.
            val viewModelStore = ((source as DependencyResolver).target as AllEmailTemplatesFragment).viewModelStore
            val fragment = owner as AllEmailTemplatesFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(EmailTemplatesViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        4 -> {
            // Only the attachment id is forwarded, in an event built anew on each call. Because
            // function types are erased on the JVM, the cast of owner only checks that it is a
            // one-argument function; the branch's value is Unit.
            val event = RemoveFile((source as FileAttachment).id)
            (owner as (RemoveFile) -> Unit).invoke(event)
        }
        5 -> {
            // The whole voice object goes into the event, and as in case 4 the callback's return
            // is Unit.
            val event = TapCustomAction(source as CustomVoice)
            (owner as (TapCustomAction) -> Unit).invoke(event)
        }
        6 -> {
            // Unlike case 5, only the preset property of the metadata is passed on, not the
            // metadata object.
            val event = PresetTapAction((source as PresetMeta).preset)
            (owner as (PresetTapAction) -> Unit).invoke(event)
        }
        7 -> {
            // primary is called with the KClass from source, and its result is cast to a non-null
            // KSerializer, so a null lookup throws instead of being wrapped. A found serializer
            // comes back inside a new SerializerHolder on each call.
            val wrapper = owner as CacheHelper
            SerializerHolder(wrapper.primary.invoke(source as KClass<*>) as KSerializer<*>)
        }
        8 -> {
            // Same pattern as case 3: both target and owner are cast to DictionaryFragment, the
            // store comes from the target, and the extras and scope come from the owner.
            val viewModelStore = ((source as DependencyResolver).target as DictionaryFragment).viewModelStore
            val fragment = owner as DictionaryFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(DictionaryViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        9 -> {
            // Same pattern again, requesting EmailComposerViewModel against the composer
            // fragment's store.
            val viewModelStore = ((source as DependencyResolver).target as EmailComposerFragment).viewModelStore
            val fragment = owner as EmailComposerFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(EmailComposerViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        10 -> {
            // The store is taken from the holder's sheet property, and the bottom sheet given as
            // owner supplies extras and scope.
            val viewModelStore = (source as ReplyBottomSheetHolder).sheet.viewModelStore
            val fragment = owner as EmailReplyCustomBottomSheet
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(EmailReplyBottomSheetViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        11 -> {
            // The reply result fragment's store is paired with the EmailReplyOptionsViewModel
            // class.
            val viewModelStore = ((source as DependencyResolver).target as EmailReplyResultFragment).viewModelStore
            val fragment = owner as EmailReplyResultFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(EmailReplyOptionsViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        12 -> {
            // The email result fragment requests EmailGenerateViewModel in the same way.
            val viewModelStore = ((source as DependencyResolver).target as EmailResultFragment).viewModelStore
            val fragment = owner as EmailResultFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(EmailGenerateViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        13 -> {
            // For example, case 13 with a resolver whose target is an ExpandShortenFragment yields
            // a WritingViewModel resolved against that fragment's store.
            val viewModelStore = ((source as DependencyResolver).target as ExpandShortenFragment).viewModelStore
            val fragment = owner as ExpandShortenFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(WritingViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        14 -> {
            // Cases 14 and 15 both request FeatureHomeViewModel, one for each home fragment type,
            // each using its own fragment's store.
            val viewModelStore = ((source as DependencyResolver).target as FeatureHomeFragment).viewModelStore
            val fragment = owner as FeatureHomeFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(FeatureHomeViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        15 -> {
            val viewModelStore = ((source as DependencyResolver).target as FeatureHomeV2Fragment).viewModelStore
            val fragment = owner as FeatureHomeV2Fragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(FeatureHomeViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        16 -> {
            // Cases 16, 17 and 18 share this source shape and owner type and differ only in the
            // requested class.
            val viewModelStore = (source as FragmentProvider).fragment.viewModelStore
            val fragment = owner as GrammarCheckFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(GrammarViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        17 -> {
            val viewModelStore = (source as FragmentProvider).fragment.viewModelStore
            val fragment = owner as GrammarCheckFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(CreateVoiceViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        18 -> {
            val viewModelStore = (source as FragmentProvider).fragment.viewModelStore
            val fragment = owner as GrammarCheckFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(HumanizerResultViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        19 -> {
            // The history screen follows the resolver pattern of case 3.
            val viewModelStore = ((source as DependencyResolver).target as HistoryFragment).viewModelStore
            val fragment = owner as HistoryFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(HistoryViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        20 -> {
            // Like case 0, source is called at invoke time and its result cast to
            // CollectionWrapper before the store is read.
            val viewModelStore = ((source as DelayedFragmentCall).invoke() as CollectionWrapper).viewModelStore
            val fragment = owner as HumanizerFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(HumanizerViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        21 -> {
            // Cases 21 and 22 read the store from the holder's fragment property, use the same
            // owner type, and differ only in the requested class.
            val viewModelStore = (source as HumanizerHolder).fragment.viewModelStore
            val fragment = owner as HumanizerFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(CreateVoiceViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        22 -> {
            val viewModelStore = (source as HumanizerHolder).fragment.viewModelStore
            val fragment = owner as HumanizerFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(HumanizerResultViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        23 -> {
            // The keyboard setup screen requests KeyboardSetupViewModel from its own store.
            val viewModelStore = ((source as DependencyResolver).target as KeyboardSetupFragment).viewModelStore
            val fragment = owner as KeyboardSetupFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(KeyboardSetupViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        24 -> {
            // Source is called through ViewModelStoreProvider instead, and the guide fragment as
            // owner asks for the same class as case 23.
            val viewModelStore = ((source as ViewModelStoreProvider).invoke() as CollectionWrapper).viewModelStore
            val fragment = owner as KeyboardSetupGuideFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment)
            createViewModel(KeyboardSetupViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        25 -> {
            // No view model store is involved: the Koin object resolved from the activity is asked
            // for PlayerViewHolder, with null as the second argument and the action from source as
            // the third, and whatever that lookup returns is the result.
            val koinApplication = resolveKoin(owner as MainActivity)
            koinApplication.get(PlayerViewHolder::class, null, source as MainActivityAction)
        }
        26 -> {
            // requireActivity throws IllegalStateException when the target fragment is not
            // attached, so this branch can run only while it is attached; the store used is then
            // the activity's, not the fragment's.
            val fragment = ((source as DependencyResolver).target as FunctionTourFragment).requireActivity()
            val viewModelStore = fragment.viewModelStore
            val fragment2 = owner as FunctionTourFragment
            // Extras are read from the activity obtained above, while the Koin scope is resolved
            // from the owner fragment; cases 27, 28 and the else branch use the same split.
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment2)
            createViewModel(Onboarding11ViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        27 -> {
            // Case 27 repeats case 26 for the intro fragment, again using the activity's store.
            val fragment = ((source as DependencyResolver).target as Onboarding11IntroFragment).requireActivity()
            val viewModelStore = fragment.viewModelStore
            val fragment2 = owner as Onboarding11IntroFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment2)
            createViewModel(Onboarding11ViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        28 -> {
            // Case 28 repeats the same steps for the survey fragment.
            val fragment = ((source as DependencyResolver).target as OnboardingSurveyFragment).requireActivity()
            val viewModelStore = fragment.viewModelStore
            val fragment2 = owner as OnboardingSurveyFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment2)
            createViewModel(Onboarding11ViewModel::class, viewModelStore, creationExtras, koinScope)
        }
        else -> {
            // Any case number not matched above, such as 29 or -1, lands here and expects the
            // transform fragment, so an out-of-range number paired with other types fails on the
            // first cast.
            val fragment = ((source as DependencyResolver).target as Onboarding11TransformFragment).requireActivity()
            val viewModelStore = fragment.viewModelStore
            val fragment2 = owner as Onboarding11TransformFragment
            val creationExtras = fragment.defaultViewModelCreationExtras
            val koinScope = resolveKoin(fragment2)
            createViewModel(Onboarding11ViewModel::class, viewModelStore, creationExtras, koinScope)
        }
    }
}
