package ai.fenribex.grammargpt.feature.paraphrase.selectmode

import standin.waitFor
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.managers.PremiumManager
import ai.fenribex.grammargpt.core.network.auth.TokenAuthenticator
import ai.fenribex.grammargpt.core.network.auth.TokenProvider
import ai.fenribex.grammargpt.data.repository.PremiumStatusRepository
import com.solvaza.appcheck.auth.AuthManager
import com.solvaza.appcheck.auth.repository.AuthValidatorClient
import com.solvaza.appcheck.auth.repository.AuthValidatorLocalRepository
import com.solvaza.appcheck.auth.repository.AuthValidatorServerRepository
import com.solvaza.appcheck.manager.AppCheckManager
import org.robolectric.RuntimeEnvironment
import unnamed.ApiClientProvider
import unnamed.AuthHeaderInterceptor
import ai.fenribex.grammargpt.feature.paraphrase.helper.ParaphraseItemBuilder
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseModeHelper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The paraphrase mode screen lists the modes; a tapped mode (none: the selected one) is saved as the paraphrase mode on Confirm. */
@RunWith(RobolectricTestRunner::class)
class ParaphraseSelectModeFragmentTest {
    /** The screen's parent, which owns its view model as the navigation host does in the app. */
    class Host : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, state: android.os.Bundle?) =
            FrameLayout(requireContext()).apply { id = CONTAINER }

        companion object {
            val CONTAINER = android.view.View.generateViewId()
        }
    }

    @Test
    fun savesTheTappedMode() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val tokenProvider = TokenProvider(
            app.billingClientManager,
            AuthManager(AppCheckManager(app), AuthValidatorLocalRepository(app),
                AuthValidatorServerRepository(AuthValidatorClient("http://127.0.0.1:9/auth-validator/", "TESTDEVICE", emptyList()))),
        )
        val modules = listOf(module {
            viewModel { ParaphraseSelectModeViewModel(ParaphraseItemBuilder()) }
            // The screens' base reads the premium state (the data module is not on the app's Koin yet).
            single { PremiumManager(PremiumStatusRepository(ApiClientProvider(TokenAuthenticator(tokenProvider), AuthHeaderInterceptor(tokenProvider, "TESTDEVICE")), app.billingClientManager), tokenProvider) }
        })
        GlobalContext.get().loadModules(modules)
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val host = Host()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
            Navigation.setViewNavController(host.requireView(), NavHostController(activity))
            val screen = ParaphraseSelectModeFragment()
            host.childFragmentManager.beginTransaction().add(Host.CONTAINER, screen).commitNow()

            val list = screen.requireView().findViewById<RecyclerView>(R.id.rcvParaphraseChangeMode)
            waitFor { (list.adapter?.itemCount ?: 0) > 0 }
            assertEquals(activity.resources.getStringArray(R.array.paraphrase_select_mode).size, list.adapter!!.itemCount)

            // Confirm with no mode tapped saves the one shown selected; then two modes tapped in turn.
            val confirm = screen.requireView().findViewById<android.view.View>(R.id.btnConfirm)
            confirm.performClick()
            waitFor { ParaphraseModeHelper.getParaphraseMode("") == "Standard" }
            for ((position, mode) in listOf(3 to "Student", 1 to "Copywriter")) {
                list.measure(0, 0)
                list.layout(0, 0, 1080, 4000)
                list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
                confirm.performClick()
                waitFor { ParaphraseModeHelper.getParaphraseMode("") == mode }
            }
        } finally {
            GlobalContext.get().unloadModules(modules)
            // The app's start put Koin up; the next test class may start its own.
            stopKoin()
        }
    }
}
