/*
 * Forwards each navigation destination change to initNavigation in a main-dispatcher coroutine on
 * the activity's lifecycle scope; the controller and arguments are not passed on.
 */
package ai.fenribex.grammargpt

import android.os.Bundle

import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DestinationChangedListener(
    private val activity: MainActivity
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Because this runs in lifecycleScope, the work is cancelled if the activity is destroyed
        // before it completes.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            initNavigation(
                destination = destination,
                activity = activity
            )
        }
    }
}
