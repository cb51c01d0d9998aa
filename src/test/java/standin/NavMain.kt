package standin

import ai.fenribex.grammargpt.R
import android.content.Context
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator

/** The app's graph (res/xml/nav_main) on a controller whose destinations are only recorded, not created. */
fun navMain(context: Context): NavHostController = NavHostController(context).apply {
    navigatorProvider.addNavigator(Recorded())
    navigatorProvider.addNavigator(RecordedDialog())
    setGraph(R.xml.nav_main)
}

@Navigator.Name("fragment")
private class Recorded : Navigator<FragmentNavigator.Destination>() {
    override fun createDestination() = FragmentNavigator.Destination(this)
}

@Navigator.Name("dialog")
private class RecordedDialog : Navigator<DialogFragmentNavigator.Destination>() {
    override fun createDestination() = DialogFragmentNavigator.Destination(this)
}
