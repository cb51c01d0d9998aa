/*
 * Runs each test against its own Firestore stub process, started in startFirestore and destroyed
 * in stopFirestore, with pools built over a REST client pointed at it. The test takes one balance
 * through a grant, a repeated grant of the same order, and spends within and beyond the balance.
 * It also makes a zero spend. It then checks that a second pool reads 0 until refresh loads the
 * stored 380.
 */
package ai.fenribex.grammargpt.core.consumable.store

import ai.fenribex.grammargpt.core.firebase.auth.FirebaseAnonymousAuthProvider
import ai.fenribex.grammargpt.core.firebase.firestore.FirestoreRestClient
import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.CreditGranted
import unnamed.CreditSkipped
import unnamed.DeviceIdProvider
import unnamed.InsufficientCredit
import unnamed.SpendFailed
import unnamed.SpendSuccess

/** AI detector credits kept in Firestore, here the loopback stand-in stubs/firestore/server.py. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirestoreCreditPoolTest {
    private lateinit var firestore: Process
    private lateinit var baseUrl: String

    private val device = object : DeviceIdProvider {
        override suspend fun getDeviceId() = "DEVICE-1"
    }

    /**
     * Builds a pool on a new client each call; baseUrl must already be set by startFirestore.
     */
    private fun newPool(): FirestoreCreditPool {
        val auth = FirebaseAuth.getInstance()
        return FirestoreCreditPool(FirestoreRestClient(auth, FirebaseAnonymousAuthProvider(auth), baseUrl), device)
    }

    @Before
    fun startFirestore() {
        // Port argument 0 lets the stub choose a free port, which it reports on its first output
        // line, read below as the text after "listening on ".
        firestore = ProcessBuilder("python3", "stubs/firestore/server.py", "0").redirectErrorStream(true).start()
        val port = firestore.inputStream.bufferedReader().readLine().substringAfter("listening on ").trim()
        baseUrl = "http://127.0.0.1:$port"
        val context = RuntimeEnvironment.getApplication()
        // FirebaseAuth.getInstance in newPool needs a default FirebaseApp, and initializing one
        // twice throws, hence the check.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setProjectId("grammar-test").setApplicationId("1:1:android:1").setApiKey("test").build(),
            )
        }
    }

    @After
    fun stopFirestore() {
        firestore.destroy()
    }

    @Test
    fun purchaseGrantsOnceAndADetectionSpendsWords() = runBlocking {
        val pool = newPool()

        // The first grant for order GPA.1234 adds the full 500 to an empty balance.
        assertEquals(CreditGranted(500), pool.grant("ai_detector", "GPA.1234", 500))
        // The same order delivered again adds nothing.
        assertEquals(CreditSkipped, pool.grant("ai_detector", "GPA.1234", 500))
        // 500 minus 120 leaves 380, and the balance flow already shows it without a refresh.
        assertEquals(SpendSuccess(380), pool.spend("ai_detector", 120))
        assertEquals(380L, pool.balanceFlow("ai_detector").value)
        // Asking for 1000 against 380 is refused, reports the 380 left, and leaves it unchanged,
        // as the later pool confirms.
        assertEquals(InsufficientCredit(380), pool.spend("ai_detector", 1000))
        // A zero amount counts as a failure, not as a success or a shortage.
        assertTrue(pool.spend("ai_detector", 0) is SpendFailed)

        // Another pool (a new app start) reads the stored balance back.
        val later = newPool()
        // A new pool's flow starts at 0 until refresh reads the server.
        assertEquals(0L, later.balanceFlow("ai_detector").value)
        assertTrue(later.refresh("ai_detector"))
        assertEquals(380L, later.balanceFlow("ai_detector").value)
        // A feature nobody bought has nothing to spend.
        assertEquals(InsufficientCredit(0), later.spend("humanizer", 10))
    }
}
