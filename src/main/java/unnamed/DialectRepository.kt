package unnamed

import co.solvaza.library.managers.BaseSharePreference

/** Where the paraphrase dialect the user picked is kept: the app's preferences (read as preferencesManager, written as preferences). */
class DialectRepository(val preferencesManager: BaseSharePreference) {
    val preferences: BaseSharePreference get() = preferencesManager
}

/** The Koin name the paraphrase screen gives the dialect's reader. */
typealias GetParaphraseDialectUseCase = DialectResolver
