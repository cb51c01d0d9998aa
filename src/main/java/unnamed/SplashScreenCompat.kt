/*
 * Splash-screen subclass whose a() passes the activity theme to c and, below API 33, installs a
 * hierarchy-change listener on the decor view. b() stores the keep-on-screen condition and
 * replaces any pre-draw listener it added earlier on the content view.
 */
package unnamed

import ai.fenribex.grammargpt.splash.SplashActivity
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

/**
 * Splash screen implementation that applies the splash theme and, below API 33,
 * watches the decor view hierarchy.
 */
class SplashScreenCompat(activity: SplashActivity) : androidx.core.splashscreen.a(activity) {
    var preDrawListener: PreDrawListener? = null
    val hierarchyChangeListener = HierarchyChangeListener(this, activity)

    override fun a() {
        val activity = a
        c(activity.theme, TypedValue())
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            (activity.window.decorView as ViewGroup).setOnHierarchyChangeListener(hierarchyChangeListener)
        }
    }

    override fun b(keepOnScreenCondition: KeepOnScreenCondition) {
        b = keepOnScreenCondition
        val contentView = a.findViewById<View>(android.R.id.content)

        val viewTreeObserver = contentView.viewTreeObserver
        // The previous listener is removed only while the observer is alive. The new one is stored
        // before registration so the next call can remove it.
        preDrawListener?.let {
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnPreDrawListener(it)
            }
        }

        viewTreeObserver.addOnPreDrawListener(PreDrawListener(this, contentView, 1).also { preDrawListener = it })
    }
}
