package ai.fenribex.grammargpt

import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckUseCase
import android.os.Looper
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RemoteConfigs

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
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
        // The grammar check's use case, on the app's history database and grammar repository.
        assertNotNull(koin.get<GrammarCheckUseCase>())
        koin.get<GrammarRoomDatabase>().close()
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
