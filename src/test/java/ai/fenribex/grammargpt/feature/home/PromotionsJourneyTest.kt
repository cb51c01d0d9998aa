/*
 * Opens MainActivity's home screen as a new user with only the email composer endpoint configured,
 * and checks the promotions it shows. These are the discount banner's countdown, the rating sheet
 * after the configured count of results, the what's-new sheet shown once, and the email update
 * promotion. Tests change shared RemoteConfigs pairs and Firebase remote values. The class records
 * the shipped email promotion values when it is constructed, and tearDown puts them and the
 * cleared rating and what's-new values back. It then closes the database taken from Koin, the
 * backend and Koin, in that order.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.dialog.EmailUpdatePromotionDialog
import ai.fenribex.grammargpt.core.ui.dialog.RatingBottomSheet
import ai.fenribex.grammargpt.core.ui.dialog.WhatsNewBottomSheet
import ai.fenribex.grammargpt.databinding.LayoutHomeEmailSectionBinding
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.BackendStandIn
import standin.launchMainWithEmptyFallbacks
import standin.served
import standin.waitFor
import unnamed.RemoteConfigs

/** A new user on the home screen: the discount banner, the what's-new sheet, the email promotion, and the rating sheet after the configured count of results. */
@RunWith(RobolectricTestRunner::class)
class PromotionsJourneyTest {
    private val backend = BackendStandIn()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Each entry is a pair whose first is a remote config key and whose second is a value the code
     * can change.
     */
    private val emailPromotionKeys = listOf(RemoteConfigs.featureVersionConfig, RemoteConfigs.emailV2ReleaseTimestamp)
    /**
     * Read when the class is built, before a test changes anything. Each entry holds the pair's
     * current second and the Firebase string for its key, so tearDown can restore both.
     */
    private val shipped = emailPromotionKeys.map { it.second to FirebaseRemoteConfig.getInstance().getString(it.first) }

    @After
    fun tearDown() {
        // These shared pairs outlive one test, so they are reset to empty after each test,
        // whatever the test set.
        RemoteConfigs.ratingReviewConfig.second = ""
        RemoteConfigs.whatsNewPopups.second = ""
        // zip keeps key order: value.first restores the pair's in-memory second and value.second
        // the Firebase remote value under the same key.
        emailPromotionKeys.zip(shipped).forEach { (pair, value) ->
            pair.second = value.first
            FirebaseRemoteConfig.getInstance().setRemoteValue(pair.first, value.second)
        }
        // The database is fetched from Koin, so it is closed before stopKoin.
        GlobalContext.get().get<ai.fenribex.grammargpt.core.database.GrammarRoomDatabase>().close()
        backend.close()
        stopKoin()
    }

    private fun launchHome(): Triple<MainActivity, FeatureHomeFragment, NavHostFragment> {
        backend.client(app, """[{"name":"email_composer","endpointName":"v3/emails/compose","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Write the email."}]""")
        // Sends the auth server config to the backend's /auth-validator/ path, built from its
        // baseUrl.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
        // Resets the daily free usage in the Koin-provided preferences, using the current time and
        // a count of 3.
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        val (main, host) = launchMainWithEmptyFallbacks()
        // After launch, home is the nav host's primary navigation fragment; the host is returned
        // too, for its navController.
        return Triple(main, host.childFragmentManager.primaryNavigationFragment as FeatureHomeFragment, host)
    }

    @Test
    fun aNewUserSeesTheDiscountBannerCountingDown() {
        val (_, home, _) = launchHome()
        val banner = home.binding!!.rvDiscountBanner
        // The banner list fills after launch, so the test waits for its first row before reading
        // it.
        waitFor { banner.findViewHolderForAdapterPosition(0) != null }
        val item = banner.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(app.getString(R.string.limited_special_discount), item.findViewById<TextView>(R.id.tvLimitedDiscount).text.toString())
        // The first showing starts the countdown.
        assertNotEquals(0L, app.getSharedPreferences(app.packageName, 0).getLong(SharedPreferenceKey.LONG_LAST_TIME_DISPLAY_DISCOUNT_BANNER.name, 0L))
    }

    @Test
    fun theRatingSheetOpensBackOnHomeAfterTheConfiguredCountOfResultsAndItsSendThanksAndCloses() {
        // With displayAfterAPISuccessful at 1, one successful result is enough for the rating
        // sheet to qualify.
        RemoteConfigs.ratingReviewConfig.second = """{"isDisplayRatingReview":true,"displayAfterAPISuccessful":1}"""
        val (main, home, host) = launchHome()
        // Before any result, no sheet is registered under that tag, which is spelled as the app
        // spells it.
        assertNull(main.supportFragmentManager.findFragmentByTag("ratting_bottom_sheet"))
        val binding = home.binding!!
        // The email tab has to be picked first; emailDelegate stays null until the switch
        // finishes.
        binding.featureTabLayout.findViewById<android.view.View>(R.id.tvTabEmail).performClick()
        waitFor { home.emailDelegate != null }
        // The email section is bound from the view that carries the emailSectionInflatedV1 id.
        val section = LayoutHomeEmailSectionBinding.bind(binding.root.findViewById(R.id.emailSectionInflatedV1))
        section.receiverEmailInput.binding.inputEdit.setText("Lea")
        section.contentEmailInput.binding.inputEdit.setText("send the slides before noon")
        // Compose is called on the action listener directly, and the check is that the controller
        // reaches emailFragment.
        binding.actionListener!!.onEmailComposeClick()
        waitFor { host.navController.currentDestination?.id == R.id.emailFragment }

        // Back from the email screen must show the sheet while the controller stands on home
        // again.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { main.supportFragmentManager.findFragmentByTag("ratting_bottom_sheet") is RatingBottomSheet }
        assertEquals(R.id.featureHomeFragment, host.navController.currentDestination?.id)
        // A reason picked and Send: the sheet thanks the user and closes.
        val sheet = (main.supportFragmentManager.findFragmentByTag("ratting_bottom_sheet") as RatingBottomSheet).binding!!
        sheet.ratingChoice1.performClick()
        sheet.tvSendFeedback.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.thank_you_for_your_feedback), ShadowToast.getTextOfLatestToast())
        assertNull(main.supportFragmentManager.findFragmentByTag("ratting_bottom_sheet"))

        // Opened with no entry point, Send thanks the user and closes the sheet all the same.
        ShadowToast.reset()
        // The second case opens the sheet directly, with 0 and a null entry point, with no result
        // behind it.
        RatingBottomSheet.showDialog(main.supportFragmentManager, 0, null)
        waitFor { main.supportFragmentManager.findFragmentByTag("ratting_bottom_sheet") is RatingBottomSheet }
        val untracked = (main.supportFragmentManager.findFragmentByTag("ratting_bottom_sheet") as RatingBottomSheet).binding!!
        untracked.ratingChoice2.performClick()
        untracked.tvSendFeedback.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.thank_you_for_your_feedback), ShadowToast.getTextOfLatestToast())
        assertNull(main.supportFragmentManager.findFragmentByTag("ratting_bottom_sheet"))
    }

    @Test
    fun aNewUserSeesTheWhatsNewSheetOnce() {
        // A single enabled popup whose title is checked on the sheet.
        RemoteConfigs.whatsNewPopups.second = """[{"id":"tones","isEnable":true,"title":"Pick a tone","description":"Rewrite in any tone","cta":"Try it"}]"""
        val (_, home, _) = launchHome()
        waitFor { (home.childFragmentManager.findFragmentByTag("WhatsNewBottomSheet") as WhatsNewBottomSheet?)?.binding?.tvTitle?.text?.toString() == "Pick a tone" }
        val sheet = home.childFragmentManager.findFragmentByTag("WhatsNewBottomSheet") as WhatsNewBottomSheet
        sheet.binding!!.icClose.performClick()
        // The sheet has to be gone before home is launched again.
        waitFor { home.childFragmentManager.findFragmentByTag("WhatsNewBottomSheet") == null }
        // Home opened again: the popup already shown stays closed.
        val (_, again, _) = launchHome()
        // Absence cannot be waited for, so the main looper is idled 50 times with 20 ms sleeps,
        // about a second, and the sheet must be missing after every pass.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            assertNull(again.childFragmentManager.findFragmentByTag("WhatsNewBottomSheet"))
        }
    }

    @Test
    fun aUserFromBeforeTheEmailReleaseSeesItsPromotionWhichOpensTheEmailTab() {
        // Remote config turns on the email V2 release (the shipped values leave it off); the app was installed before it.
        emailPromotionKeys.zip(listOf("""{"emailVersion":"v2"}""", "${System.currentTimeMillis()}")).forEach { (pair, value) ->
            pair.second = value
            // Both the in-memory pair and the Firebase remote value are set, so a read of either
            // source sees the release.
            FirebaseRemoteConfig.getInstance().setRemoteValue(pair.first, value)
        }
        val (_, home, _) = launchHome()
        // Each poll moves the main looper's clock 100 ms, so main-thread work posted with a delay
        // can run before the dialog is looked for.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            home.childFragmentManager.findFragmentByTag("EmailUpdatePromotionDialog") != null
        }
        (home.childFragmentManager.findFragmentByTag("EmailUpdatePromotionDialog") as EmailUpdatePromotionDialog).viewbinding!!.tvAction.performClick()
        // Tapping the dialog's action must both switch home's endpoint to EMAIL and dismiss the
        // dialog.
        waitFor { home.viewModel.endpoint == Endpoint.EMAIL && home.childFragmentManager.findFragmentByTag("EmailUpdatePromotionDialog") == null }
    }
}
