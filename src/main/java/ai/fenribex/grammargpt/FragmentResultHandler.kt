/*
 * Routes fragment results to handleFragmentResult in a main-dispatcher coroutine on the activity's
 * lifecycle scope; the request key is ignored, so every key it is registered for is handled the
 * same way.
 */
package ai.fenribex.grammargpt

import android.os.Bundle

import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.FragmentResultListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FragmentResultHandler(
    private val activity: MainActivity
) : FragmentResultListener {

    override fun onFragmentResult(
        requestKey: String,
        result: Bundle
    ) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            handleFragmentResult(
                activity = activity,
                result = result
            )
        }
    }
}
