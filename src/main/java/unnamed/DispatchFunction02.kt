/*
 * Runs one of four branches as a no-argument function, chosen by selector and fed by target,
 * argument and flag. Selectors 0 and 1 act on direct-store screens, either scrolling by the
 * toolbar height or animating the continue button. Selectors 2 and 3 forward to static helpers on
 * InMobiBanner and Kl and return whatever those return.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore61Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium3Binding
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium3Activity
import android.view.View
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.controllers.PublisherCallbacks
import com.inmobi.media.Kl
import org.xmlpull.v1.XmlPullParser

/** Several small callbacks sharing one class; [selector] picks which one runs. */
class DispatchFunction02 : Function0<Any?> {
    val selector: Int
    val target: Any?
    val argument: Any?
    val flag: Boolean

    constructor(target: Any?, flag: Boolean, argument: Any?, selector: Int) {
        this.selector = selector
        this.target = target
        this.argument = argument
        this.flag = flag
    }

    /**
     * This parser constructor always sets selector 3, so invoke reaches the Kl branch.
     */
    constructor(xmlPullParser: XmlPullParser, flag: Boolean, kl: Kl) {
        this.selector = 3
        this.target = xmlPullParser
        this.flag = flag
        this.argument = kl
    }

    override fun invoke(): Any? {
        when (selector) {
            0 -> {
                val resources = (target as DirectStore61Activity).resources
                // Without resources the height falls back to 0.
                val height = if (resources != null)
                    resources.getDimension(R.dimen.height_toolbar_activity_main).toInt() else 0
                val root = (argument as ActivityDirectStore61Binding).scrollView
                // A true flag passes the height to root.w; otherwise the scroll view jumps to y =
                // height.
                if (flag) {
                    root.w(height)
                } else {
                    root.scrollTo(0, height)
                }
                return Unit
            }
            1 -> {
                val binding = target as ActivityDirectStorePremium3Binding
                val imgClose = binding.imgClose
                // The button animates only while imgClose is not visible and txtContinue is
                // visible.
                if (imgClose.visibility != View.VISIBLE &&
                    binding.txtContinue.visibility == View.VISIBLE
                ) {
                    (argument as DirectStorePremium3Activity).animateContinueButton(flag)
                }
                return Unit
            }
            2 -> {
                return InMobiBanner.a(target as InMobiBanner, argument as PublisherCallbacks, flag)
            }
            else -> {
                return Kl.a(target as XmlPullParser, flag, argument as Kl)
            }
        }
    }
}
