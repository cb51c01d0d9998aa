package ai.fenribex.grammargpt

import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import android.os.Looper
import androidx.room.Room
import co.solvaza.library.managers.BillingClientManager2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.GrammarRepository
import unnamed.PageResult
import ai.fenribex.grammargpt.core.common.model.UsageContext
import unnamed.RemoteConfigs

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    /** A grammar repository with no server behind it. */
    private val offline = object : GrammarRepository {
        override suspend fun checkGrammar(text: String, usageContext: UsageContext): PageResult =
            ai.fenribex.grammargpt.domain.model.Result.Failure(IllegalStateException("offline"))

        override suspend fun explainGrammar(text: String, usageContext: UsageContext): PageResult =
            ai.fenribex.grammargpt.domain.model.Result.Failure(IllegalStateException("offline"))
    }

    @Test
    fun startsWithShippedRemoteDefaultsAndResolvesAUseCase() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        shadowOf(Looper.getMainLooper()).idle()

        // The start loads the shipped remote config defaults into the app's config pairs.
        assertTrue((RemoteConfigs.jwtParam.second as String).contains("\"baseUrl\""))
        // No store to reach: the user starts unpaid.
        assertFalse(app.isPremium())

        val koin = GlobalContext.get()
        assertSame(app.billingClientManager, koin.get<BillingClientManager2>())
        // The grammar check's data: history in an in-memory database, and a grammar repository.
        val db = Room.inMemoryDatabaseBuilder(app, GrammarRoomDatabase::class.java).allowMainThreadQueries().build()
        koin.loadModules(listOf(module {
            single { HistoryRepositoryImpl(db.historyDao()) }
            single<GrammarRepository> { offline }
        }))
        assertNotNull(koin.get<GrammarCheckUseCase>())
        db.close()
    }

    @Test
    fun aRealtimeConfigUpdateAfterTheStartReachesTheAppsValues() {
        RuntimeEnvironment.getApplication() as MainApplication
        shadowOf(Looper.getMainLooper()).idle()
        val config = FirebaseRemoteConfig.getInstance()
        val pair = RemoteConfigs.updatePopupScreenConfig
        val shipped = pair.second.toString()

        // The start listens for realtime updates: a value published afterwards goes into the app's config.
        config.publishRemoteValue(pair.first, "main")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("main", pair.second)
        config.publishRemoteValue(pair.first, shipped)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
