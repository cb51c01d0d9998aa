package unnamed

// not built yet: import ai.fenribex.grammargpt.core.ads.freeusage.DailyFreeUsage
// not built yet: import ai.fenribex.grammargpt.core.consumable.purchase.ConsumablePurchaseManager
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
// not built yet: import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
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

class ModuleFactory(
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * The kind field chooses what this call builds or computes. Injection cases cast first to
     * InjectionScope and second to InjectionParameters, so a wrong argument type throws
     * ClassCastException before anything is built.
     */
    override fun invoke(first: Any?, second: Any?): Any = when (kind) {
        // not built yet: 0 -> {
        // not built yet: val scope = first as InjectionScope
        // not built yet: val holder = second as InjectionParameters
        // not built yet: val context: Context = ScopeContextExt.androidContext(scope)
        // not built yet: // The two nulls mean no qualifier and no parameters, so this resolves the default
        // not built yet: // BillingClientManager2 binding.
        // not built yet: val billingClientManager: BillingClientManager2 = scope.get(BillingClientManager2::class, null, null)
        // not built yet: val purchaseStore: PurchaseStore = scope.get(PurchaseStore::class, null, null)
        // not built yet: val purchaseTracker: PurchaseTracker = scope.get(PurchaseTracker::class, null, null)
        // not built yet: val creditStore: CreditStore = scope.get(CreditStore::class, null, null)
        // not built yet: val purchaseValidator: PurchaseValidator = scope.get(PurchaseValidator::class, null, null)
        // not built yet: val purchaseSettings: PurchaseSettings = scope.get(PurchaseSettings::class, null, null)
        // not built yet: // The seven dependencies are resolved first, in the order passed, so a missing binding
        // not built yet: // fails before ConsumablePurchaseManager is created.
        // not built yet: ConsumablePurchaseManager(
        // not built yet: context,
        // not built yet: billingClientManager,
        // not built yet: purchaseStore,
        // not built yet: purchaseTracker,
        // not built yet: creditStore,
        // not built yet: purchaseValidator,
        // not built yet: purchaseSettings,
        // not built yet: )
        // not built yet: }
        1 -> {
            // Adds an element to the accumulated context, keeping the interceptor outermost.
            val context = first as CoroutineContext
            val element = second as CoroutineContext.Element
            var result: CoroutineContext = element
            // minusKey drops any element with the same key first, so the new element replaces an
            // old one instead of sitting beside it.
            val removed = context.minusKey(element.key)
            // Identity against the EmptyCoroutineContext singleton: if nothing else remains, the
            // result is the element alone.
            if (removed !== EmptyCoroutineContext) {
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) {
                    // With no interceptor present, the element is combined with the remaining
                    // context as is.
                    result = CombinedContext(element, removed)
                } else {
                    // The interceptor is taken out of the remainder so it can be placed around
                    // everything else.
                    val left = removed.minusKey(ContinuationInterceptor)
                    // For example, a context holding a Job and a dispatcher, plus a new Job: the
                    // old Job is removed, only the dispatcher remains, and left is empty, so the
                    // dispatcher is paired with the new Job alone.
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
        2 -> {
            // Returns the flag unchanged. The element is only cast, which throws
            // ClassCastException if it is not a CoroutineContext.Element.
            val flag = first as Boolean
            second as CoroutineContext.Element
            flag
        }
        // Cases 3 and 4 both use the standard plus, which also replaces an element that has the
        // same key.
        3 -> (first as CoroutineContext).plus(second as CoroutineContext.Element)
        4 -> (first as CoroutineContext).plus(second as CoroutineContext.Element)
        // not built yet: 5 -> {
        // not built yet: val scope = first as InjectionScope
        // not built yet: val holder = second as InjectionParameters
        // not built yet: val preference: BaseSharePreference = scope.get(BaseSharePreference::class, null, null)
        // not built yet: val directStoreLauncher: DirectStoreLauncher = scope.get(DirectStoreLauncher::class, null, null)
        // not built yet: DailyFreeUsage(
        // not built yet: preference,
        // not built yet: directStoreLauncher,
        // not built yet: )
        // not built yet: }
        6 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            // getAll supplies a list rather than one instance, so FileParserRepositoryImpl
            // receives every DocumentParser the scope yields.
            val parsers: List<DocumentParser> = scope.getAll(DocumentParser::class)
            FileParserRepositoryImpl(
                parsers,
            )
        }
        // not built yet: 7 -> {
        // not built yet: val scope = first as InjectionScope
        // not built yet: val holder = second as InjectionParameters
        // not built yet: LocalStore()
        // not built yet: }
        8 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            val service: ApiService = scope.get(ApiService::class, null, null)
            val billingClientManager: BillingClientManager2 = scope.get(BillingClientManager2::class, null, null)
            val sessionManager: SessionManager = scope.get(SessionManager::class, null, null)
            GrammarRepositoryImpl(
                service,
                billingClientManager,
                sessionManager,
            )
        }
        // not built yet: 9 -> {
        // not built yet: val scope = first as InjectionScope
        // not built yet: val holder = second as InjectionParameters
        // not built yet: val localStore: LocalStore = scope.get(LocalStore::class, null, null)
        // not built yet: LocalStoreRepository(
        // not built yet: localStore,
        // not built yet: )
        // not built yet: }
        // not built yet: 10 -> {
        // not built yet: val scope = first as InjectionScope
        // not built yet: val holder = second as InjectionParameters
        // not built yet: val configSource: ConfigSource = scope.get(ConfigSource::class, null, null)
        // not built yet: ConfigRepository(
        // not built yet: configSource,
        // not built yet: )
        // not built yet: }
        11 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            val pendingGrantDao: PendingGrantDao = scope.get(PendingGrantDao::class, null, null)
            PendingGrantRepositoryImpl(pendingGrantDao)
        }
        12 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            TranslateConfig()
        }
        13 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            val builder = OkHttpClient.Builder()
            val interceptor = HttpLoggingInterceptor()
            // Level NONE keeps the interceptor in the chain but logs nothing. Raising the level
            // would write request and response data to the log.
            interceptor.level = HttpLoggingInterceptor.Level.NONE
            builder
                .addInterceptor(interceptor)
                .build()
        }
        14 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            val translateConfig: TranslateConfig = scope.get(TranslateConfig::class, null, null)
            val tokenManager: GoogleServiceTokenManager = scope.get(GoogleServiceTokenManager::class, null, null)
            // The qualifier name must match the one the client was registered under, or resolution
            // fails.
            val qualifier = QualifierFactory.named("google_translate_okhttp")
            // The named qualifier selects a specific OkHttpClient binding, not the unqualified
            // default.
            val client: OkHttpClient = scope.get(OkHttpClient::class, qualifier, null)
            GoogleTranslateApiImpl(
                translateConfig,
                tokenManager,
                client,
            )
        }
        15 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            // Requested by the concrete type GoogleTranslateApiImpl, so the API has to be
            // registered under that class, not an interface.
            val translateApi: GoogleTranslateApiImpl = scope.get(GoogleTranslateApiImpl::class, null, null)
            GoogleTranslateRepositoryImpl(translateApi)
        }
        16 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            SessionManager()
        }
        17 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            // A 60-second write timeout, longer than OkHttp's 10-second default, so large request
            // bodies are not cut off mid-write.
            val builder = OkHttpClient.Builder().writeTimeout(60L, TimeUnit.SECONDS)
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.NONE
            // This client is built inline and handed straight to MediaStorageApi. It is not
            // resolved from the scope.
            MediaStorageApi(
                builder
                    .addInterceptor(interceptor)
                    .build(),
            )
        }
        18 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            val service: ApiService = scope.get(ApiService::class, null, null)
            val mediaStorageApi: MediaStorageApi = scope.get(MediaStorageApi::class, null, null)
            UserMediaRepositoryImpl(service, mediaStorageApi)
        }
        19 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            val service: ApiService = scope.get(ApiService::class, null, null)
            val billingClientManager: BillingClientManager2 = scope.get(BillingClientManager2::class, null, null)
            val sessionManager: SessionManager = scope.get(SessionManager::class, null, null)
            ParaphraseRepositoryImpl(
                service,
                billingClientManager,
                sessionManager,
            )
        }
        // not built yet: 20 -> {
        // not built yet: val scope = first as InjectionScope
        // not built yet: val holder = second as InjectionParameters
        // not built yet: val preference: BaseSharePreference = scope.get(BaseSharePreference::class, null, null)
        // not built yet: PreferenceRepository(preference)
        // not built yet: }
        21 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            val service: ApiService = scope.get(ApiService::class, null, null)
            val emailFormatter: EmailTemplatesRepository = scope.get(EmailTemplatesRepository::class, null, null)
            val billingClientManager: BillingClientManager2 = scope.get(BillingClientManager2::class, null, null)
            val sessionManager: SessionManager = scope.get(SessionManager::class, null, null)
            // The arguments must follow the EmailRepositoryImpl constructor order: service,
            // formatter, billing, session.
            EmailRepositoryImpl(service, emailFormatter, billingClientManager, sessionManager)
        }
        22 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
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
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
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
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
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
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            val historyDao: HistoryDao = scope.get(HistoryDao::class, null, null)
            HistoryRepositoryImpl(historyDao)
        }
        26 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            EmailTemplatesRepository(ScopeContextExt.androidContext(scope))
        }
        27 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            val service: ApiService = scope.get(ApiService::class, null, null)
            val billingClientManager: BillingClientManager2 = scope.get(BillingClientManager2::class, null, null)
            PremiumStatusRepository(
                service,
                billingClientManager,
            )
        }
        28 -> {
            val scope = first as InjectionScope
            val holder = second as InjectionParameters
            val service: ApiService = scope.get(ApiService::class, null, null)
            // Unlike the sibling repositories, this one takes ContextHolder2 (the network checker) in place of
            // BillingClientManager2.
            val aiDetectionStore: ContextHolder2 = scope.get(ContextHolder2::class, null, null)
            val sessionManager: SessionManager = scope.get(SessionManager::class, null, null)
            AiDetectionRepository(
                service,
                aiDetectionStore,
                sessionManager,
            )
        }
        // not built yet: else -> {
        // not built yet: // Any kind not listed above, including negative values, builds an AppConfig.
        // not built yet: val scope = first as InjectionScope
        // not built yet: val holder = second as InjectionParameters
        // not built yet: AppConfig()
        // not built yet: }
        else -> throw IllegalArgumentException("ModuleFactory kind $kind")
    }
}
