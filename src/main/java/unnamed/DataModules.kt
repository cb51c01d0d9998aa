package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.consumable.purchase.ConsumablePurchaseManager
import ai.fenribex.grammargpt.core.consumable.store.FirestoreCreditPool
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.device.DeviceIdProviderImpl
import ai.fenribex.grammargpt.core.firebase.auth.FirebaseAnonymousAuthProvider
import ai.fenribex.grammargpt.core.firebase.firestore.FirestoreRestClient
import ai.fenribex.grammargpt.core.managers.PremiumManager
import ai.fenribex.grammargpt.core.network.auth.TokenAuthenticator
import ai.fenribex.grammargpt.core.network.auth.TokenProvider
import ai.fenribex.grammargpt.data.api.GoogleTranslateApiImpl
import ai.fenribex.grammargpt.data.api.MediaStorageApi
import ai.fenribex.grammargpt.data.parser.file.PdfParser
import ai.fenribex.grammargpt.data.parser.file.RtfParser
import ai.fenribex.grammargpt.data.parser.file.TxtParser
import ai.fenribex.grammargpt.data.repository.AiDetectionRepository
import ai.fenribex.grammargpt.data.repository.DictionaryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.EmailRepositoryImpl
import ai.fenribex.grammargpt.data.repository.FileParserRepositoryImpl
import ai.fenribex.grammargpt.data.repository.GoogleTranslateRepositoryImpl
import ai.fenribex.grammargpt.data.repository.GrammarRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HumanizerRepositoryImpl
import ai.fenribex.grammargpt.data.repository.ParaphraseRepositoryImpl
import ai.fenribex.grammargpt.data.repository.PendingGrantRepositoryImpl
import ai.fenribex.grammargpt.data.repository.PremiumStatusRepository
import ai.fenribex.grammargpt.data.repository.SynonymRepository
import ai.fenribex.grammargpt.data.repository.SynonymRepositoryImpl
import ai.fenribex.grammargpt.data.repository.UserMediaRepository
import ai.fenribex.grammargpt.data.repository.UserMediaRepositoryImpl
import ai.fenribex.grammargpt.data.repository.WritingModificationRepository
import ai.fenribex.grammargpt.data.repository.WritingModificationRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.file.ParseFileUseCase
import ai.fenribex.grammargpt.feature.email.templates.AllEmailTemplatesViewModel
import ai.fenribex.grammargpt.core.ads.freeusage.DailyFreeUsage
import ai.fenribex.grammargpt.core.ads.freeusage.DailyFreeUsageImpl
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import ai.fenribex.speechtotext.token.AppCheckResult
// ServiceDefinition's name for the token manager's App Check source.
import ai.fenribex.speechtotext.token.AuthPreferences as TokenStore
import ai.fenribex.speechtotext.api.SpeechAPI
import ai.fenribex.speechtotext.token.GoogleServiceTokenManager
import ai.fenribex.speechtotext.token.GoogleTokenService
import android.content.Context
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import android.provider.Settings
import androidx.room.Room
import com.google.firebase.auth.FirebaseAuth
import com.solvaza.appcheck.auth.AuthManager
import com.solvaza.appcheck.auth.repository.AuthValidatorClient
import com.solvaza.appcheck.auth.repository.AuthValidatorLocalRepository
import com.solvaza.appcheck.auth.repository.AuthValidatorServerRepository
import com.solvaza.appcheck.manager.AppCheckManager
import co.solvaza.library.managers.MultiAdsManager
import java.util.Locale
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/** A singleton built by ModuleFactory's definition [kind], as the decompiled module lists register them. */
private inline fun <reified T> Module.singleOf(kind: Int) = single<T> { ModuleFactory(kind)(this, it) as T }

/** Upper-cased ANDROID_ID, or null when it can't be read. */
private fun deviceId(context: Context): String? = try {
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.uppercase(Locale.getDefault())
} catch (e: Exception) {
    null
}

/** The backend client and its auth (SwitchingFunction2's definitions 1-6). */
val networkModule = module {
    single<AuthPreferences> { AppCheckManager(androidContext()) }
    single {
        val serverUrl = authServerUrl()
        // The auth client gets no interceptors here; the app also hands it a HeaderInterceptor and a HostRewriteInterceptor.
        AuthManager(
            get(),
            AuthValidatorLocalRepository(androidContext()),
            AuthValidatorServerRepository(AuthValidatorClient(serverUrl, deviceId(androidContext()), emptyList())),
        )
    }
    single { TokenProvider(get(), get()) }
    single { AuthHeaderInterceptor(get(), deviceId(androidContext())) }
    single { TokenAuthenticator(get()) }
    single { ApiClientProvider(get(), get()) }
    // ServiceDefinition 0: the Google token manager shared by speech, reading aloud and translation;
    // its token service answers on the auth server.
    single { AuthValidatorClient(authServerUrl(), null, emptyList()).client.value.create(GoogleTokenService::class.java) }
    // The App Check token the token service is given comes from the app's AppCheckManager. An
    // object, not a SAM lambda: the lambda handed back its Result wrapped twice once
    // getToken suspended, so the token manager got no token.
    single<TokenStore> {
        val appCheck = get<AuthPreferences>() as AppCheckManager
        object : TokenStore {
            override suspend fun fetchAppCheckResult(forceRefresh: Boolean): Result<AppCheckResult> =
                appCheck.getToken(forceRefresh).map { AppCheckResult(it.token) }
        }
    }
    single { GoogleServiceTokenManager(get(), get()) }
    // ServiceDefinition 2: the speech service the voice input streams to, on that token manager.
    single { SpeechAPI(SpeechRecognizer(), SpeechClient(), get()) }
}

/** The auth server's base URL: remote config authServerConfig's baseUrl. */
private fun authServerUrl(): String = RemoteConfigs.loadCached(RemoteConfigs.authServerConfig) { json ->
    runCatching { JSONObject(json).optString("baseUrl") }.getOrNull()?.takeIf { it.isNotEmpty() }
} ?: "https://api.appvendor.example/auth-validator/"

/** History database, repositories and parsers (ModuleFactory's definitions, DispatchLambda2's lists). */
val dataModule = module {
    single {
        Room.databaseBuilder(androidContext(), GrammarRoomDatabase::class.java, "grammar_gpt_database")
            .addMigrations(GrammarRoomDatabase.MIGRATION_1_2, GrammarRoomDatabase.MIGRATION_2_3)
            .fallbackToDestructiveMigration()
            .build()
            .also { GrammarRoomDatabase.instance = it }
    }
    single { get<GrammarRoomDatabase>().historyDao() }
    single { get<GrammarRoomDatabase>().pendingGrantDao() }
    single { NetworkChecker(androidContext()) }
    singleOf<SessionManager>(16)
    singleOf<GrammarRepositoryImpl>(8) bind GrammarRepository::class
    singleOf<SynonymRepositoryImpl>(22) bind SynonymRepository::class
    singleOf<DictionaryRepositoryImpl>(23) bind DictionaryRepository::class
    singleOf<HistoryRepositoryImpl>(25)
    singleOf<PendingGrantRepositoryImpl>(11)
    singleOf<MediaStorageApi>(17)
    singleOf<UserMediaRepositoryImpl>(18) bind UserMediaRepository::class
    singleOf<ParaphraseRepositoryImpl>(19) bind ParaphraseRepository::class
    singleOf<EmailRepositoryImpl>(21) bind EmailRepository::class
    singleOf<WritingModificationRepositoryImpl>(24) bind WritingModificationRepository::class
    singleOf<EmailTemplatesRepository>(26)
    singleOf<PremiumStatusRepository>(27)
    singleOf<AiDetectionRepository>(28) bind AiDetectorRepository::class
    single { CustomVoicesCache() }
    single { HumanizerRepositoryImpl(get(), get(), get()) } bind HumanizerRepository::class
    single { PremiumManager(get(), get()) }
    // ModuleFactory's definition 5 and the keyboard's free-usage counter, both opening the paywalls through the launcher.
    // Function2Factory's definition 15: the support chat's Freshchat, on the app's account.
    single {
        FreshchatInitializer(
            MainApplication.instance,
            androidContext().getString(R.string.freshchat_app_id),
            androidContext().getString(R.string.freshchat_app_key),
            androidContext().getString(R.string.freshchat_app_domain),
        )
    }
    single { DirectStoreLauncher }
    singleOf<DailyFreeUsage>(5)
    single { DailyFreeUsageImpl(get(), DirectStoreLauncher) }
    // The library module's ads manager (LambdaDispatcher2 0, Function2Factory 1): consent and privacy options read it.
    single { MultiAdsManager(androidContext()) }
    singleOf<TranslateConfig>(12)
    single(named("google_translate_okhttp")) { ModuleFactory(13)(this, it) as OkHttpClient }
    singleOf<GoogleTranslateApiImpl>(14)
    singleOf<GoogleTranslateRepositoryImpl>(15) bind TranslateRepository::class
    single<DocumentParser>(named("file_parser_txt")) { TxtParser() }
    single<DocumentParser>(named("file_parser_pdf")) { PDFBoxResourceLoader.init(androidContext()); PdfParser() }
    single<DocumentParser>(named("file_parser_docx")) { DocxTextParser() }
    single<DocumentParser>(named("file_parser_rtf")) { RtfParser() }
    singleOf<FileParserRepositoryImpl>(6)
    // The use cases and view models the decompiled lists (DispatchLambda selector 9, DefinitionFactory) add beside useCaseModule.
    factory { ParseFileUseCase(get()) }
    factory { RequestUseCase(get()) }
    factory { GetTemplateCategoriesUseCase() }
    viewModel { AllEmailTemplatesViewModel(get(), get()) }
    // The support chat (FreshChatReceiver takes it to notify the user).
    single { ChatService(androidContext()) }
}

/** The AI detector's credits in Firestore (DispatchFunction's definitions, DispatchLambda2's CreditPool binding) and their local history. */
val creditModule = module {
    single { FirebaseAuth.getInstance() }
    single { FirebaseAnonymousAuthProvider(get()) }
    single { FirestoreRestClient(get(), get()) }
    single<DeviceIdProvider> { DeviceIdProviderImpl(androidContext()) }
    single { FirestoreCreditPool(get(), get()) } bind CreditPool::class
    single { CreditTransactionRepository(get()) }
    singleOf<ConsumablePurchaseManager>(0)
    factory { RecordSpendUseCase(get()) }
    factory { ObserveCreditHistoryUseCase(get()) }
}
