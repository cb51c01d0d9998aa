/*
 * Runs one of many small two-argument functions, chosen by the integer kind fixed at construction.
 * Most kinds are factories: they cast the first argument to fK1, call its a method once per
 * constructor parameter with the wanted class, cast each result, and build a use case, view model
 * or helper. Some kinds ignore both arguments and return a new object or a shared one. The rest
 * are small comparisons or conversions on the arguments. Any kind without its own branch falls
 * through to the ActionBinder branch at the end.
 */
package unnamed

import ai.fenribex.grammargpt.core.firebase.auth.FirebaseAnonymousAuthProvider
import ai.fenribex.grammargpt.core.firebase.firestore.FirestoreRestClient
import ai.fenribex.grammargpt.data.repository.FileParserRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.dictionary.DictionaryUseCase
import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase
import ai.fenribex.grammargpt.domain.usecase.file.ConvertDocToHtmlUseCase
import ai.fenribex.grammargpt.domain.usecase.file.ParseFileUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.ParaphraseUseCase
import ai.fenribex.grammargpt.domain.usecase.paraphrase.RephraseUseCase
import ai.fenribex.grammargpt.domain.usecase.writing.ShortenUseCase
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import ai.fenribex.grammargpt.feature.history.helper.HistoryItemBuilder
import ai.fenribex.grammargpt.feature.keyboard.ui.email.EmailComposeKeyboardViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.GrammarKeyboardViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.ParaphraseViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.translate.TranslateKeyboardViewModel
import ai.fenribex.grammargpt.feature.paraphrase.helper.ParaphraseResourceLoader
import co.solvaza.library.managers.BaseSharePreference
import com.google.firebase.auth.FirebaseAuth

// Shared body of several two-argument lambdas; kind selects which one runs.
class DefinitionLambda(val kind: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The result is typed Any?, so callers must cast it. Each branch casts its arguments without
     * checks, so arguments of the wrong type for a kind throw ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = first as fK1
                // Most factory branches pass null for the second and third arguments of a; only
                // kind 17 supplies a qualifier.
                val writingRepository = scope.a(WritingRepository::class, null, null) as WritingRepository
                val historyRepository = scope.a(HistoryRepositoryImpl::class, null, null) as HistoryRepositoryImpl
                ShortenUseCase(writingRepository, historyRepository)
            }
            1 -> {
                val scope = first as fK1
                val requestRepository = scope.a(RequestRepository::class, null, null) as RequestRepository
                RequestUseCase(requestRepository)
            }
            2 -> {
                val scope = first as fK1
                val fileParserRepository = scope.a(FileParserRepositoryImpl::class, null, null) as FileParserRepositoryImpl
                ParseFileUseCase(fileParserRepository)
            }
            3 -> {
                val scope = first as fK1
                val convertDocRepository = scope.a(ConvertDocRepository::class, null, null) as ConvertDocRepository
                ConvertDocToHtmlUseCase(convertDocRepository)
            }
            4 -> {
                val scope = first as fK1
                val dataRepository = scope.a(DataRepository::class, null, null) as DataRepository
                RepositoryBackedUseCase(dataRepository)
            }
            // Kinds 5 and 27 do nothing and return Unit whatever the arguments are.
            5 -> Unit
            6 -> {
                val it7 = first as String
                (second as String).length.compareTo(it7.length)
            }
            7 -> {
                val value = first as Int
                // Returns the first argument unchanged and ignores the second. A first argument
                // that is not an Int throws.
                value
            }
            8 -> {
                val scope = first as fK1
                val paraphraseUseCase = scope.a(ParaphraseUseCase::class, null, null) as ParaphraseUseCase
                val rephraseUseCase = scope.a(RephraseUseCase::class, null, null) as RephraseUseCase
                // Kinds 8 and 10 are identical, and each call builds a new ParaphraseViewModel.
                ParaphraseViewModel(paraphraseUseCase, rephraseUseCase)
            }
            9 -> {
                val scope = first as fK1
                val dictionaryUseCase = scope.a(DictionaryUseCase::class, null, null) as DictionaryUseCase
                DictionaryViewModel(dictionaryUseCase)
            }
            10 -> {
                val scope = first as fK1
                val paraphraseUseCase = scope.a(ParaphraseUseCase::class, null, null) as ParaphraseUseCase
                val rephraseUseCase = scope.a(RephraseUseCase::class, null, null) as RephraseUseCase
                ParaphraseViewModel(paraphraseUseCase, rephraseUseCase)
            }
            11 -> {
                val scope = first as fK1
                val sharePreference = scope.a(BaseSharePreference::class, null, null) as BaseSharePreference
                val emailGenerateUseCase = scope.a(EmailGenerateUseCase::class, null, null) as EmailGenerateUseCase
                // The four dependencies are obtained in the same order as the constructor's
                // parameters.
                val getTemplateByIdUseCase = scope.a(GetTemplateByIdUseCase::class, null, null) as GetTemplateByIdUseCase
                val lengthOptions = scope.a(LengthOptions::class, null, null) as LengthOptions
                EmailComposeKeyboardViewModel(sharePreference, emailGenerateUseCase, getTemplateByIdUseCase, lengthOptions)
            }
            12 -> {
                val scope = first as fK1
                val translateUseCase = scope.a(TranslateUseCase::class, null, null) as TranslateUseCase
                val sharePreference = scope.a(BaseSharePreference::class, null, null) as BaseSharePreference
                TranslateKeyboardViewModel(translateUseCase, sharePreference)
            }
            // Returns the same DirectStoreLauncher object on every call, without using either
            // argument.
            13 -> DirectStoreLauncher
            14 -> {
                val scope = first as fK1
                val context = at.a(scope)
                val parseSynonymHistoryUseCase = scope.a(ParseSynonymHistoryUseCase::class, null, null) as ParseSynonymHistoryUseCase
                val parseDictionaryHistoryUseCase = scope.a(ParseDictionaryHistoryUseCase::class, null, null) as ParseDictionaryHistoryUseCase
                val grammarRepositoryHolder = scope.a(GrammarRepositoryHolder::class, null, null) as GrammarRepositoryHolder
                HistoryItemBuilder(context, parseSynonymHistoryUseCase, parseDictionaryHistoryUseCase, grammarRepositoryHolder)
            }
            // Kinds 15, 18 and 19 ignore both arguments and build a new instance on each call.
            15 -> ItemMapper()
            16 -> {
                val scope = first as fK1
                val context = at.a(scope)
                TextSpanBuilder(context)
            }
            17 -> {
                val scope = first as fK1
                val context = at.a(scope)
                val repositoryBackedUseCase = scope.a(RepositoryBackedUseCase::class, null, null) as RepositoryBackedUseCase
                // Unlike the other branches, QL is requested with QualifierHolder.factory as the
                // second argument instead of null.
                val qualifier = QualifierHolder.factory
                val dependency = scope.a(QL::class, qualifier, null) as QL
                UserMediaUploader(context, repositoryBackedUseCase, dependency)
            }
            18 -> ParaphraseResourceLoader()
            19 -> WritingSectionsBuilder()
            20 -> {
                val scope = first as fK1
                val grammarCheckUseCase = scope.a(GrammarCheckUseCase::class, null, null) as GrammarCheckUseCase
                val grammarUseCase = scope.a(GrammarUseCase::class, null, null) as GrammarUseCase
                GrammarKeyboardViewModel(grammarCheckUseCase, grammarUseCase)
            }
            // FirebaseAuth.getInstance() returns the shared instance for the default Firebase app,
            // so every call yields the same object.
            21 -> FirebaseAuth.getInstance()
            22 -> {
                val scope = first as fK1
                val auth = scope.a(FirebaseAuth::class, null, null) as FirebaseAuth
                // Kinds 22 and 23 obtain FirebaseAuth through a rather than calling getInstance
                // directly.
                FirebaseAnonymousAuthProvider(auth)
            }
            23 -> {
                val scope = first as fK1
                FirestoreRestClient(
                    scope.a(FirebaseAuth::class, null, null) as FirebaseAuth,
                    scope.a(FirebaseAnonymousAuthProvider::class, null, null) as FirebaseAnonymousAuthProvider
                )
            }
            // Uses equals, so two null arguments give true, and so do two distinct but equal
            // strings.
            24 -> first == second
            // Kinds 25 and 26 behave the same: true only when the first argument is a space
            // character; the second is ignored.
            25 -> (first as Char) == ' '
            26 -> (first as Char) == ' '
            27 -> Unit
            28 -> {
                // Only the second argument is used; the first is ignored.
                val state = second as androidx.compose.foundation.lazy.b
                listOf(state.e.d(), state.e.e())
            }
            else -> {
                // Every kind without a branch above, including negatives and 29 and higher, lands
                // here. Callers get null instead of an empty map.
                val map = (second as ActionBinder).asMap()
                if (map.isEmpty()) null else map
            }
        }
    }
}
