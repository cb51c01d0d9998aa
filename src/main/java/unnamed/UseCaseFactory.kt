package unnamed

import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
// not built yet: import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase
// not built yet: import ai.fenribex.grammargpt.domain.usecase.dictionary.LoadDictionaryHistoryUseCase
// not built yet: import ai.fenribex.grammargpt.domain.usecase.email.EmailCompletionUseCase
// not built yet: import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase
// not built yet: import ai.fenribex.grammargpt.domain.usecase.email.EmailReplyUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase
// not built yet: import ai.fenribex.grammargpt.domain.usecase.synonym.AntonymUseCase
// not built yet: import ai.fenribex.grammargpt.domain.usecase.synonym.LoadSynonymHistoryUseCase
// not built yet: import ai.fenribex.grammargpt.domain.usecase.synonym.SynonymUseCase
// not built yet: import ai.fenribex.grammargpt.domain.usecase.writing.ExpandUseCase
import ai.fenribex.grammargpt.feature.history.HistoryViewModel
import ai.fenribex.grammargpt.feature.history.helper.HistoryItemBuilder
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11ViewModel
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12ViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Every entry is a factory, so each injection builds a fresh instance and no state is shared
 * between callers.
 */
val useCaseModule = module {
    // Each get() resolves a constructor parameter by its declared type; a type missing from the
    // loaded modules fails only when this use case is first requested.
    factory { GrammarCheckUseCase(get(), get()) }
    // not built yet: factory {
    // not built yet: // the history repository is resolved before the dictionary repository
    // not built yet: val historyRepository = get<HistoryRepositoryImpl>()
    // not built yet: LoadDictionaryHistoryUseCase(get(), historyRepository)
    // not built yet: }
    // not built yet: factory {
    // not built yet: // the history repository is resolved before the synonym repository
    // not built yet: val historyRepository = get<HistoryRepositoryImpl>()
    // not built yet: LoadSynonymHistoryUseCase(get(), historyRepository)
    // not built yet: }
    factory { ParseSynonymHistoryUseCase(get()) }
    factory { ParaphraseUseCase(get(), get()) }
    factory { ParseDictionaryHistoryUseCase(get()) }
    factory { GrammarRepositoryHolder(get()) }
    factory { HistoryRepositoryHolder(get()) }
    factory { GetHistoryCountUseCase(get()) }
    factory { DeleteHistoryUseCase(get()) }
    factory { HistoryItemBuilder(get(), get(), get(), get()) }
    viewModel { HistoryViewModel(get(), get(), get(), get()) }
    viewModel { Onboarding11ViewModel(get()) }
    viewModel { Onboarding12ViewModel(get()) }
    // not built yet: factory { HistoryRepositoryAccessor(get()) }
    // not built yet: factory {AntonymUseCase(get(), get())}
    factory { GetEmailTemplatesUseCase(get()) }
    // not built yet: factory { SaveEmailTemplateUseCase(get()) }
    factory { EmailTemplatesHolder(get()) }
    factory { TranslateUseCase(get()) }
    factory { RephraseUseCase(get(), get()) }
    // not built yet: factory { HumanizeUseCase(get()) }
    // not built yet: factory { HumanizerHolder(get()) }
    // not built yet: factory { RepositoryHolder(get()) }
    // not built yet: factory { HumanizerRepositoryAccessor(get()) }
    // not built yet: factory { SharedHelper(get()) }
    // not built yet: factory { DictionaryUseCase(get(), get()) }
    factory { DialectResolver(get()) }
    factory { DialectRepository(get()) }
    factory { RepositoryHolder2(get()) }
    viewModel { ParaphraseDialectViewModel(get(), get()) }
    // not built yet: factory { DialectRepositoryAccessor(get()) }
    // not built yet: factory { EmailGenerateUseCase(get(), get()) }
    // not built yet: factory { EmailReplyUseCase(get(), get()) }
    // not built yet: factory { EmailCompletionUseCase(get(), get()) }
    // not built yet: factory { SynonymUseCase(get(), get()) }
    // not built yet: factory{ExpandUseCase(get(),get())}

}
