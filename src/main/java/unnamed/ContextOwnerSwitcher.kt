/*
 * Moves the host's single DocumentWebView between owners by detaching it from its parent and
 * resetting the base context of the host's MutableContextWrapper. host.currentOwner is the shared
 * state: taking the view sets it to owner. A release acts only while owner still holds the view,
 * so a late release after another owner took it changes nothing.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import android.content.Context
import android.content.MutableContextWrapper
import android.view.View
import android.view.ViewGroup

// Kind 0 hands the shared web view to a new owner, any other kind releases it from its owner.
class ContextOwnerSwitcher(val host: AnalyticsEvent, val owner: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val context = obj as Context
                val view: View = host.webView as DocumentWebView
                // Detaching first lets the returned view be added to a new parent, because Android
                // refuses to add a view that still has one.
                val viewGroup = view.parent as? ViewGroup
                if (viewGroup != null) {
                    viewGroup.removeView(view)
                }
                (host.contextWrapper as MutableContextWrapper).setBaseContext(context)
                host.currentOwner = owner
                return view
            }
            else -> {
                obj as DocumentWebView
                if (host.currentOwner === owner) {
                    val view: View = host.webView as DocumentWebView
                    val viewGroup = view.parent as? ViewGroup
                    if (viewGroup != null) {
                        viewGroup.removeView(view)
                    }
                    (host.contextWrapper as MutableContextWrapper).setBaseContext(host.originalContext as Context)
                    host.currentOwner = null
                }
                return Unit
            }
        }
    }
}
