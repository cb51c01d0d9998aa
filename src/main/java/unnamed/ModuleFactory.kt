/*
 * Acts as a single Koin factory lambda whose kind picks one of many builders. Most kinds take a
 * Scope and a ParametersHolder, resolve dependencies from the scope with get or getAll, and return
 * a new repository, API wrapper, HTTP client or manager. Kinds 1 to 4 instead fold
 * CoroutineContext elements. Several repositories draw ApiService, BillingClientManager2 and
 * SessionManager from the same scope, so whether they share one instance depends on how those
 * types are registered. Kinds with no branch, such as 7, 9, 10 and 20, fall to else.
 */
package unnamed

import ai.fenribex.grammargpt.core.ads.freeusage.DailyFreeUsage
import ai.fenribex.grammargpt.core.consumable.purchase.ConsumablePurchaseManager
import ai.fenribex.grammargpt.data.api.GoogleTranslateApiImpl
import ai.fenribex.grammargpt.data.api.MediaStorageApi
import ai.fenribex.grammargpt.data.repository.AiDetectionRepository
import ai.fenribex.grammargpt.data.repository.DictionaryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.EmailRepositoryImpl
import ai.fenribex.grammargpt.data.repository.FileParserRepositoryImpl
import ai.fenribex.grammargpt.data.repository.GoogleTranslateRepositoryImpl
import ai.fenribex.grammargpt.data.repository.GrammarRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.ParaphraseRepositoryImpl
import ai.fenribex.grammargpt.data.repository.PendingGrantRepositoryImpl
import ai.fenribex.grammargpt.data.repository.PremiumStatusRepository
import ai.fenribex.grammargpt.core.database.dao.HistoryDao
import ai.fenribex.grammargpt.data.repository.SynonymRepositoryImpl
import ai.fenribex.grammargpt.data.repository.UserMediaRepositoryImpl
import ai.fenribex.grammargpt.data.repository.WritingModificationRepositoryImpl
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import ai.fenribex.speechtotext.token.GoogleServiceTokenManager
import android.content.Context
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.BillingClientManager2
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * kind is fixed at construction, so each instance always runs the same branch; one class serves
 * many definitions by being created with different kinds.
 */
class ModuleFactory(
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * The kind field chooses what this call builds or computes. Injection cases cast first to
     * Scope and second to ParametersHolder, so a wrong argument type throws
     * ClassCastException before anything is built.
     */
    override fun invoke(first: Any?, second: Any?): Any = when (kind) {
        // Case 0 casts only first; second is never cast or read, so any value, even null, is
        // accepted here.
        0 -> {
            val scope = first as Scope
            val context: Context = ScopeContextExt.androidContext(scope)
            // The DAO is resolved once and handed to the repository, remover and getter below, so
            // all three pending-grant helpers work on the same instance.
            val dao: PendingGrantDao = scope.get(PendingGrantDao::class, null, null)
            ConsumablePurchaseManager(
                context,
                scope.get(BillingClientManager2::class, null, null),
                scope.get(CreditPool::class, null, null),
                RecordSaveUseCase(PendingGrantRepositoryImpl(dao)),
                PendingGrantRemover(dao),
                GetPendingGrantsUseCase(dao),
                RecordPurchaseUseCase(scope.get(CreditTransactionRepository::class, null, null)),
            )
        }
        1 -> {
            // Adds an element to the accumulated context, keeping the interceptor outermost.
            val context = first as CoroutineContext
            // This is the fold step behind CoroutineContext.plus: minusKey first drops any entry
            // with element's key, so a duplicate key is replaced rather than kept twice. Example:
            // context holds a Job and an interceptor, element is a name; removed keeps both, left
            // keeps the Job, and the result combines the interceptor with the name and the Job.
            val element = second as CoroutineContext.Element
            var result: CoroutineContext = element
            val removed = context.minusKey(element.key)
            // An empty removed means context held nothing, or only element's key, so element alone
            // is the result.
            if (removed !== EmptyCoroutineContext) {
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) {
                    result = CombinedContext(element, removed)
                } else {
                    // left is what remains after taking out both element's key and the
                    // interceptor; when it is empty, only the interceptor and element remain, so
                    // no inner combination is built.
                    val left = removed.minusKey(ContinuationInterceptor)
                    result = if (left === EmptyCoroutineContext) {
                        CombinedContext(interceptor, result)
                    } else {
                        val merged = CombinedContext(element, left)
                        CombinedContext(interceptor, merged)
                    }
                }
            }
            result
        }
        // Returns flag unchanged; the cast of second only checks its type and throws
        // ClassCastException if it is not an Element.
        2 -> {
            val flag = first as Boolean
            second as CoroutineContext.Element
            flag
        }
        // Kinds 3 and 4 both defer to the standard plus, which does its own key replacement, so
        // they give the same result.
        3 -> (first as CoroutineContext).plus(second as CoroutineContext.Element)
        4 -> (first as CoroutineContext).plus(second as CoroutineContext.Element)
        5 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            // The holder is cast but unused here and in every later case, so call-site parameters
            // have no effect on what is built.
            val preference: BaseSharePreference = scope.get(BaseSharePreference::class, null, null)
            val directStoreLauncher: DirectStoreLauncher = scope.get(DirectStoreLauncher::class, null, null)
            DailyFreeUsage(
                preference,
                directStoreLauncher,
            )
        }
        6 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            // getAll gathers every DocumentParser definition the scope can see, so adding a parser
            // means registering it, not editing this case.
            val parsers: List<DocumentParser> = scope.getAll(DocumentParser::class)
            FileParserRepositoryImpl(
                parsers,
            )
        }
        // written nowhere: 7 -> {
        // written nowhere: val scope = first as Scope
        // written nowhere: val holder = second as ParametersHolder
        // written nowhere: LocalStore()
        // written nowhere: }
        8 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            // Cases 8, 19, 22, 23 and 24 resolve the same three dependencies in the same order and
            // differ only in the repository built.
            val service: ApiService = scope.get(ApiService::class, null, null)
            val billingClientManager: BillingClientManager2 = scope.get(BillingClientManager2::class, null, null)
            val sessionManager: SessionManager = scope.get(SessionManager::class, null, null)
            GrammarRepositoryImpl(
                service,
                billingClientManager,
                sessionManager,
            )
        }
        // written nowhere: 9 -> {
        // written nowhere: val scope = first as Scope
        // written nowhere: val holder = second as ParametersHolder
        // written nowhere: val localStore: LocalStore = scope.get(LocalStore::class, null, null)
        // written nowhere: LocalStoreRepository(
        // written nowhere: localStore,
        // written nowhere: )
        // written nowhere: }
        // written nowhere: 10 -> {
        // written nowhere: val scope = first as Scope
        // written nowhere: val holder = second as ParametersHolder
        // written nowhere: val configSource: ConfigSource = scope.get(ConfigSource::class, null, null)
        // written nowhere: ConfigRepository(
        // written nowhere: configSource,
        // written nowhere: )
        // written nowhere: }
        11 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            // Builds a standalone repository from the DAO; case 0 builds its own over the DAO it
            // resolves instead of asking the scope for this one.
            val pendingGrantDao: PendingGrantDao = scope.get(PendingGrantDao::class, null, null)
            PendingGrantRepositoryImpl(pendingGrantDao)
        }
        12 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            // Neither TranslateConfig here nor SessionManager in case 16 needs any dependency, so
            // both cases build with no arguments.
            TranslateConfig()
        }
        13 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            val builder = OkHttpClient.Builder()
            val interceptor = HttpLoggingInterceptor()
            // Level NONE keeps the interceptor in the chain while logging nothing, and no timeouts
            // are set, so the builder defaults apply.
            interceptor.level = HttpLoggingInterceptor.Level.NONE
            builder
                .addInterceptor(interceptor)
                .build()
        }
        14 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            val translateConfig: TranslateConfig = scope.get(TranslateConfig::class, null, null)
            val tokenManager: GoogleServiceTokenManager = scope.get(GoogleServiceTokenManager::class, null, null)
            // The client is looked up under this name, so only an OkHttpClient registered with the
            // same qualifier matches; an unqualified one does not.
            val qualifier = named("google_translate_okhttp")
            val client: OkHttpClient = scope.get(OkHttpClient::class, qualifier, null)
            GoogleTranslateApiImpl(
                translateConfig,
                tokenManager,
                client,
            )
        }
        15 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            val translateApi: GoogleTranslateApiImpl = scope.get(GoogleTranslateApiImpl::class, null, null)
            GoogleTranslateRepositoryImpl(translateApi)
        }
        16 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            SessionManager()
        }
        17 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            // Writes may take up to 60 seconds here, while the other timeouts stay at builder
            // defaults. This client is built inline and owned by MediaStorageApi, so it is not the
            // one the scope returns for OkHttpClient.
            val builder = OkHttpClient.Builder().writeTimeout(60L, TimeUnit.SECONDS)
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.NONE
            MediaStorageApi(
                builder
                    .addInterceptor(interceptor)
                    .build(),
            )
        }
        18 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            val service: ApiService = scope.get(ApiService::class, null, null)
            val mediaStorageApi: MediaStorageApi = scope.get(MediaStorageApi::class, null, null)
            // Pairs the general ApiService with the media storage wrapper built in case 17.
            UserMediaRepositoryImpl(service, mediaStorageApi)
        }
        19 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            val service: ApiService = scope.get(ApiService::class, null, null)
            val billingClientManager: BillingClientManager2 = scope.get(BillingClientManager2::class, null, null)
            val sessionManager: SessionManager = scope.get(SessionManager::class, null, null)
            ParaphraseRepositoryImpl(
                service,
                billingClientManager,
                sessionManager,
            )
        }
        // written nowhere: 20 -> {
        // written nowhere: val scope = first as Scope
        // written nowhere: val holder = second as ParametersHolder
        // written nowhere: val preference: BaseSharePreference = scope.get(BaseSharePreference::class, null, null)
        // written nowhere: PreferenceRepository(preference)
        // written nowhere: }
        21 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            val service: ApiService = scope.get(ApiService::class, null, null)
            // The email repository also needs the templates built in case 26, which take only the
            // Android context.
            val emailFormatter: EmailTemplatesRepository = scope.get(EmailTemplatesRepository::class, null, null)
            val billingClientManager: BillingClientManager2 = scope.get(BillingClientManager2::class, null, null)
            val sessionManager: SessionManager = scope.get(SessionManager::class, null, null)
            EmailRepositoryImpl(service, emailFormatter, billingClientManager, sessionManager)
        }
        22 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            val service: ApiService = scope.get(ApiService::class, null, null)
            val billingClientManager: BillingClientManager2 = scope.get(BillingClientManager2::class, null, null)
            val sessionManager: SessionManager = scope.get(SessionManager::class, null, null)
            SynonymRepositoryImpl(
                service,
                billingClientManager,
                sessionManager,
            )
        }
        23 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            val service: ApiService = scope.get(ApiService::class, null, null)
            val billingClientManager: BillingClientManager2 = scope.get(BillingClientManager2::class, null, null)
            val sessionManager: SessionManager = scope.get(SessionManager::class, null, null)
            DictionaryRepositoryImpl(
                service,
                billingClientManager,
                sessionManager,
            )
        }
        24 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            val service: ApiService = scope.get(ApiService::class, null, null)
            val billingClientManager: BillingClientManager2 = scope.get(BillingClientManager2::class, null, null)
            val sessionManager: SessionManager = scope.get(SessionManager::class, null, null)
            WritingModificationRepositoryImpl(
                service,
                billingClientManager,
                sessionManager,
            )
        }
        25 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            // History is served from the local DAO alone, with no ApiService or billing
            // dependency.
            val historyDao: HistoryDao = scope.get(HistoryDao::class, null, null)
            HistoryRepositoryImpl(historyDao)
        }
        26 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            // Like case 0, this reads the Android context from the scope, so a context must have
            // been provided to it.
            EmailTemplatesRepository(ScopeContextExt.androidContext(scope))
        }
        27 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            val service: ApiService = scope.get(ApiService::class, null, null)
            val billingClientManager: BillingClientManager2 = scope.get(BillingClientManager2::class, null, null)
            // Unlike the sibling repositories, no SessionManager is passed here.
            PremiumStatusRepository(
                service,
                billingClientManager,
            )
        }
        28 -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            val service: ApiService = scope.get(ApiService::class, null, null)
            // Unlike the sibling repositories, this one takes the NetworkChecker in place of
            // BillingClientManager2.
            val aiDetectionStore: NetworkChecker = scope.get(NetworkChecker::class, null, null)
            val sessionManager: SessionManager = scope.get(SessionManager::class, null, null)
            AiDetectionRepository(
                service,
                aiDetectionStore,
                sessionManager,
            )
        }
        else -> {
            val scope = first as Scope
            val holder = second as ParametersHolder
            // Returns AppConfig itself rather than a new object, so every kind without its own
            // branch, including negative values and those above 28, yields the same reference.
            AppConfig
        }
    }
}
