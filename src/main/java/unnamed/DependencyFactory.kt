/*
 * Builds one object per call by switching on definitionId. Each constructor argument is filled
 * with scope.get by class, with no qualifier and no parameters, and the result is cast to the
 * declared type. The parameters argument is never read, so callers cannot pass values into these
 * constructions. Ids 0 through 4 produce view models and 5 a SpeechToTextManager. Any other id
 * produces a SpeechRecognizer built without dependencies.
 */
package unnamed

import ai.fenribex.grammargpt.core.voice.SpeechToTextManager
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.AntonymUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.LoadSynonymHistoryUseCase
import ai.fenribex.grammargpt.domain.usecase.synonym.SynonymUseCase
import ai.fenribex.grammargpt.feature.history.HistoryViewModel
import ai.fenribex.grammargpt.feature.history.helper.HistoryItemBuilder
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseViewModel
import ai.fenribex.speechtotext.api.SpeechAPI

// Shared body of several dependency definitions; definitionId selects which one is built.
class DependencyFactory(@JvmField val definitionId: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * A cast throws if the scope hands back another type or null, and nothing here catches it.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Negative ids and ids above 5 all fall through to the else branch rather than failing.
        return when (definitionId) {
            0 ->
                MainViewModel(
                    scope.get(AppRepository::class, null, null) as AppRepository
                )

            // with(scope) makes the bare get calls resolve on the scope; they run in argument
            // order, top to bottom.
            1 ->
                with(scope) {
                    RephraseViewModel(
                        get(ParaphraseUseCase::class, null, null) as ParaphraseUseCase,
                        get(RephraseUseCase::class, null, null) as RephraseUseCase,
                        get(AppRepository::class, null, null) as AppRepository,
                        get(SettingsRepository::class, null, null) as SettingsRepository,
                        get(UserStateManager::class, null, null) as UserStateManager
                    )
                }

            2 ->
                with(scope) {
                    ParaphraseDialectViewModel(
                        get(SettingsRepository::class, null, null) as SettingsRepository,
                        get(UserStateManager::class, null, null) as UserStateManager
                    )
                }

            // All arguments are resolved before the constructor runs, so a failed lookup or cast
            // leaves no HistoryViewModel built.
            3 ->
                with(scope) {
                    HistoryViewModel(
                        get(HistoryItemBuilder::class, null, null) as HistoryItemBuilder,
                        get(HistoryRepository::class, null, null) as HistoryRepository,
                        get(HistoryDataSource::class, null, null) as HistoryDataSource,
                        get(HistoryRepositoryHolder::class, null, null) as HistoryRepositoryHolder
                    )
                }

            4 ->
                with(scope) {
                    SynonymViewModel(
                        get(AntonymUseCase::class, null, null) as AntonymUseCase,
                        get(SynonymRepository::class, null, null) as SynonymRepository,
                        get(LoadSynonymHistoryUseCase::class, null, null) as LoadSynonymHistoryUseCase,
                        get(SynonymUseCase::class, null, null) as SynonymUseCase
                    )
                }

            // Unlike the other branches, this one calls scope.get directly and needs only the
            // SpeechAPI.
            5 ->
                SpeechToTextManager(scope.get(SpeechAPI::class, null, null) as SpeechAPI)

            else -> SpeechRecognizer()
        }
    }
}
