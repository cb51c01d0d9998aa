package unnamed

import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase
import ai.fenribex.grammargpt.domain.usecase.dictionary.LoadDictionaryHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailCompletionUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailReplyUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.AntonymUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.LoadSynonymHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.SynonymUseCase
import ai.fenribex.grammargpt.domain.usecase.writing.ExpandUseCase
import org.koin.dsl.module

/**
 * Every entry is a factory, so each injection builds a fresh instance and no state is shared
 * between callers.
 */
val useCaseModule = module {
    // Each get() resolves a constructor parameter by its declared type; a type missing from the
    // loaded modules fails only when this use case is first requested.
    factory { GrammarCheckUseCase(get(), get()) }
    factory {
        // the history repository is resolved before the dictionary repository
        val historyRepository = get<HistoryRepositoryImpl>()
        LoadDictionaryHistoryUseCase(get(), historyRepository)
    }
    factory {
        // the history repository is resolved before the synonym repository
        val historyRepository = get<HistoryRepositoryImpl>()
        LoadSynonymHistoryUseCase(get(), historyRepository)
    }
    factory { ParseSynonymHistoryUseCase(get()) }
    factory { ParaphraseUseCase(get(), get()) }
    factory { ParseDictionaryHistoryUseCase(get()) }
    factory { GrammarRepositoryHolder(get()) }
    factory { HistoryRepositoryHolder(get()) }
    factory { GetHistoryCountUseCase(get()) }
    factory { DeleteHistoryUseCase(get()) }
    factory { HistoryRepositoryAccessor(get()) }
    factory {AntonymUseCase(get(), get())}
    factory { GetEmailTemplatesUseCase(get()) }
    factory { SaveEmailTemplateUseCase(get()) }
    factory { EmailTemplatesHolder(get()) }
    factory { TranslateUseCase(get()) }
    factory { RephraseUseCase(get(), get()) }
    factory { HumanizeUseCase(get()) }
    factory { HumanizerHolder(get()) }
    factory { RepositoryHolder(get()) }
    factory { HumanizerRepositoryAccessor(get()) }
    factory { SharedHelper(get()) }
    factory { DictionaryUseCase(get(), get()) }
    factory { DialectResolver(get()) }
    factory { DialectRepositoryAccessor(get()) }
    factory { EmailGenerateUseCase(get(), get()) }
    factory { EmailReplyUseCase(get(), get()) }
    factory { EmailCompletionUseCase(get(), get()) }
    factory { SynonymUseCase(get(), get()) }
    factory{ExpandUseCase(get(),get())}

}
