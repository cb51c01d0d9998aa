/*
 * Loads the app's navigation graph onto a controller whose navigators create destinations but
 * never show them, and starts MainActivity with a fragment factory that swaps any fragment it
 * cannot instantiate for a blank one. Tests can check routes on the first and use the real nav
 * host from the second.
 */
package standin

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app's graph (res/xml/nav_main) on a controller whose destinations are only recorded, not created. */
fun navMain(context: Context): NavHostController = NavHostController(context).apply {
    // setGraph needs a navigator for each element name in the graph, so the "fragment" and
    // "dialog" navigators must be added before it.
    navigatorProvider.addNavigator(Recorded())
    navigatorProvider.addNavigator(RecordedDialog())
    setGraph(R.xml.nav_main)
}

/** MainActivity started on its home screen and its nav host; a screen not in the build yet is an empty fragment. */
fun launchMainWithEmptyFallbacks(): Pair<MainActivity, NavHostFragment> {
    val controller = Robolectric.buildActivity(MainActivity::class.java)
    // The factory must be set before setup() creates the activity, or its fragments are built
    // without the fallback.
    controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
            runCatching { super.instantiate(classLoader, className) }.getOrElse { Fragment() }
    }
    val main = controller.setup().get()
    // Runs posted main-looper work so the nav host and its start screen exist before the lookup
    // below.
    shadowOf(Looper.getMainLooper()).idle()
    return main to main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
}

/**
 * The name must match the graph's element, so this replaces the fragment navigator for every such
 * destination.
 */
@Navigator.Name("fragment")
private class Recorded : Navigator<FragmentNavigator.Destination>() {
    override fun createDestination() = FragmentNavigator.Destination(this)
}

@Navigator.Name("dialog")
private class RecordedDialog : Navigator<DialogFragmentNavigator.Destination>() {
    override fun createDestination() = DialogFragmentNavigator.Destination(this)
}
