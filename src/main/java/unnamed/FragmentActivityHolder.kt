/*
 * Gives subclasses a `FragmentActivity`, a `Handler` bound to the constructing thread's Looper,
 * and an `ActivityHelper`.
 */
package unnamed

import android.os.Handler
import androidx.fragment.app.FragmentActivity

abstract class FragmentActivityHolder(val activity: FragmentActivity) : ActivityHolderBase() {
    val context: FragmentActivity = activity

    val handler: Handler = Handler()
    val helper = ActivityHelper()
}
