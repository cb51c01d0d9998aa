/*
 * Declares the Koin module that wires use cases, helpers and view models, each built from
 * constructor arguments that the container resolves with get() by parameter type. Definitions have
 * three lifetimes: factory builds a new object on every resolution, viewModel keeps one per
 * ViewModelStore owner, and single keeps one for the whole container. View models ask for use
 * cases, which ask for repositories and services, so every type a get() needs must be defined in a
 * loaded module, or resolution throws when the object is first requested.
 */
package unnamed

import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase
import ai.fenribex.grammargpt.domain.usecase.dictionary.LoadDictionaryHistoryUseCase
import ai.fenribex.grammargpt.feature.dictionary.DictionaryViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.dictionary.DictionaryKeyboardViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.ParaphraseKeyboardViewModel
import org.koin.android.ext.koin.androidContext
import ai.fenribex.grammargpt.domain.usecase.file.ConvertDocToHtmlUseCase
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputViewModel
import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultViewModel
import ai.fenribex.grammargpt.domain.usecase.email.EmailCompletionUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailReplyUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarUseCase
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.GrammarKeyboardViewModel
import ai.fenribex.grammargpt.domain.usecase.grammar.LoadGrammarHistoryUseCase
import ai.fenribex.grammargpt.feature.grammar.GrammarViewModel
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseViewModel
import ai.fenribex.grammargpt.feature.paraphrase.helper.ParaphraseItemBuilder
import ai.fenribex.grammargpt.feature.paraphrase.selectmode.ParaphraseSelectModeViewModel
import ai.fenribex.grammargpt.domain.usecase.synonym.AntonymUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.LoadSynonymHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.SynonymUseCase
import ai.fenribex.grammargpt.domain.usecase.writing.ExpandUseCase
import ai.fenribex.grammargpt.domain.usecase.writing.ShortenUseCase
import ai.fenribex.grammargpt.feature.email.composer.EmailViewModel
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyCustomViewModel
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyOptionsViewModel
import ai.fenribex.grammargpt.feature.email.result.EmailResultViewModel
import ai.fenribex.grammargpt.feature.expandshorten.ExpandShortenViewModel
import ai.fenribex.grammargpt.feature.history.HistoryViewModel
import ai.fenribex.grammargpt.feature.humanizer.choose_voice.ChooseVoiceViewModel
import ai.fenribex.grammargpt.feature.humanizer.HumanizerViewModel
import ai.fenribex.grammargpt.feature.humanizer.result.HumanizerResultViewModel
import ai.fenribex.grammargpt.feature.humanizer.create_voice.CreateVoiceViewModel
import ai.fenribex.grammargpt.feature.history.helper.HistoryItemBuilder
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12ViewModel
import org.koin.core.module.dsl.viewModel
import ai.fenribex.grammargpt.feature.home.FeatureHomeViewModel
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardSetupViewModel
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardViewModel
import org.koin.android.ext.koin.androidApplication
import ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup.OnboardingKeyboardSetupViewModel
import org.koin.dsl.module
import org.koin.core.qualifier.named
import ai.fenribex.grammargpt.feature.keyboard.ui.translate.TranslateKeyboardViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.email.EmailComposeKeyboardViewModel

val useCaseModule = module {
    // Each get() is resolved against the type of the matching constructor parameter, in order.
    // Nothing is built when the module loads, only when this definition is requested.
    factory { GrammarCheckUseCase(get(), get()) }
    factory {
        // the history repository is resolved before the dictionary repository
        val historyRepository = get<HistoryRepositoryImpl>()
        // The explicit type argument asks Koin for a definition registered as
        // HistoryRepositoryImpl itself. A definition bound only to an interface type would not
        // satisfy it.
        LoadDictionaryHistoryUseCase(get(), historyRepository)
    }
    factory {
        // the history repository is resolved before the synonym repository
        val historyRepository = get<HistoryRepositoryImpl>()
        // As in the dictionary loader, the first get() is inferred from the first constructor
        // parameter, and the history repository fills the second.
        LoadSynonymHistoryUseCase(get(), historyRepository)
    }
    factory { ParseSynonymHistoryUseCase(get()) }
    factory { ParaphraseUseCase(get(), get()) }
    factory { ParseDictionaryHistoryUseCase(get()) }
    factory { GrammarRepositoryHolder(get()) }
    factory { HistoryRepositoryHolder(get()) }
    factory { GetHistoryCountUseCase(get()) }
    factory { DeleteHistoryUseCase(get()) }
    factory { HistoryItemBuilder(get(), get(), get(), get()) }
    // As a viewModel definition, one HistoryViewModel is kept per ViewModelStore owner. Repeated
    // requests from the same screen get the same object, while a new screen gets its own.
    viewModel { HistoryViewModel(get(), get(), get(), get()) }
    viewModel { Onboarding10ViewModel(get()) }
    viewModel { Onboarding11ViewModel(get()) }
    viewModel { Onboarding12ViewModel(get()) }
    // written nowhere: factory { HistoryRepositoryAccessor(get()) }
    factory {AntonymUseCase(get(), get())}
    factory { GetEmailTemplatesUseCase(get()) }
    // written nowhere: factory { SaveEmailTemplateUseCase(get()) }
    factory { EmailTemplatesHolder(get()) }
    factory { TranslateUseCase(get()) }
    factory { RephraseUseCase(get(), get()) }
    factory { HumanizeUseCase(get()) }
    factory { DetectAiUseCase(get()) }
    // androidContext() reads the Context given when Koin was started; if none was given, resolving
    // this definition throws.
    factory { AiDetectorFileUploader(androidContext(), get()) }
    factory { ConvertDocToHtmlUseCase(get()) }
    viewModel { AiDetectorInputViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { AiDetectorResultViewModel() }
    factory { CreateCustomVoiceUseCase(get()) }
    factory { ListCustomVoices(get()) }
    factory { ObserveCustomVoicesPage1(get()) }
    viewModel { ChooseVoiceViewModel(get(), get(), get()) }
    viewModel { HumanizerViewModel() }
    viewModel { HumanizerResultViewModel(get(), get(), get(), get()) }
    viewModel { CreateVoiceViewModel(get(), get(), get()) }
    factory { GetHistoryByIdUseCase(get()) }
    viewModel { ExpandShortenViewModel(get(), get(), get()) }
    viewModel { EmailViewModel(get(), get()) }
    viewModel { EmailResultViewModel(get()) }
    viewModel { EmailReplyCustomViewModel() }
    viewModel { EmailReplyOptionsViewModel(get()) }
    // written nowhere: factory { HumanizerHolder(get()) }
    factory { RepositoryHolder(get()) }
    // written nowhere: factory { HumanizerRepositoryAccessor(get()) }
    // out of the build: factory { SharedHelper(get()) }
    factory { DictionaryUseCase(get(), get()) }
    // TextSpanBuilder takes the Android Context instead of a container type, so it also needs Koin
    // started with androidContext.
    factory { TextSpanBuilder(androidContext()) }
    viewModel { DictionaryViewModel(get(), get(), get()) }
    viewModel { DictionaryKeyboardViewModel(get()) }
    // The V2 paraphrase panels (result, options) share one model: the options panel's choices feed the result panel.
    single { ParaphraseKeyboardViewModel(get(), get()) }
    // The V1 panel has its own: each panel spends a try for its own results only.
    factory(named("paraphrase_vm_v1")) { ParaphraseKeyboardViewModel(get(), get()) }
    factory { DialectResolver(get()) }
    factory { DialectRepository(get()) }
    factory { SaveParaphraseDialectUseCase(get()) }
    viewModel { ParaphraseDialectViewModel(get(), get()) }
    viewModel { RephraseViewModel(get(), get(), get(), get(), get()) }
    // ParaphraseItemBuilder is constructed here, not resolved, so each
    // ParaphraseSelectModeViewModel gets its own builder and no definition for the builder is
    // needed.
    viewModel { ParaphraseSelectModeViewModel(ParaphraseItemBuilder()) }
    // written nowhere: factory { DialectRepositoryAccessor(get()) }
    factory { EmailGenerateUseCase(get(), get()) }
    factory { EmailReplyUseCase(get(), get()) }
    factory { EmailCompletionUseCase(get(), get()) }
    factory { SerializeGrammarResultUseCase() }
    factory { GetEmailTemplateByIdUseCase(get()) }
    // Each of the fifteen arguments is resolved by its parameter type in order. A change to the
    // constructor needs the matching get() count here, or compilation fails.
    viewModel { FeatureHomeViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { SynonymUseCase(get(), get()) }
    // ItemMapper is passed as a value by name rather than through get(), so replacing it means
    // editing this line, not a definition.
    viewModel { SynonymViewModel(get(), ItemMapper, get(), get()) }
    factory { ExpandUseCase(get(), get()) }
    factory { ShortenUseCase(get(), get()) }
    factory { GrammarUseCase(get(), get()) }
    // Unlike the dictionary and synonym history loaders, both arguments here are resolved from
    // parameter types, with no explicit HistoryRepositoryImpl lookup.
    factory { LoadGrammarHistoryUseCase(get(), get()) }
    factory { ParseGrammarResultUseCase() }
    viewModel { GrammarViewModel(get(), get(), get(), get(), get(), get()) }
    // WritingSectionsBuilder is likewise passed directly, while WritingModificationState is still
    // kept per ViewModelStore owner like the other viewModel entries.
    viewModel { WritingModificationState(WritingSectionsBuilder) }

    // androidApplication() reads the Application from the context Koin was started with, and it
    // throws if that context is not an Application.
    viewModel { KeyboardViewModel(androidApplication(), get()) }
    viewModel { KeyboardSetupViewModel(androidApplication(), get()) }
    viewModel { OnboardingKeyboardSetupViewModel(androidApplication(), get()) }
    // Unlike the email composer and V2 paraphrase models, this is a viewModel definition, so
    // owners with different stores do not share one instance.
    viewModel { TranslateKeyboardViewModel(get(), get()) }
    // The V2 bar's Fix pill opens the fix panel, on this model.
    viewModel { GrammarKeyboardViewModel(get(), get()) }
    // The email composer panel and its options panel share one model: the options feed the composer.
    single { EmailComposeKeyboardViewModel(get(), get(), get(), get()) }
}
