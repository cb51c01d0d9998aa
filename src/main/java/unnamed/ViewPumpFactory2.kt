/*
 * LayoutInflater.Factory2 that hands every view creation to the ViewPumpSingleton default instance
 * instead of creating views itself. The wrapped factory is kept in a MultiListenerAdapter and sent
 * with each ViewInflateRequest; the parentless overload forwards with a null parent.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

open class ViewPumpFactory2(factory2: LayoutInflater.Factory2) : LayoutInflater.Factory2 {
    val factory: MultiListenerAdapter =
        MultiListenerAdapter(factory2)

    final override fun onCreateView(name: String, context: Context, attrs: AttributeSet?): View? {
        return onCreateView(null, name, context, attrs)
    }

    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet?
    ): View? {
        val inflateRequest = ViewInflateRequest(name, context, attrs, parent, factory)
        return ViewPumpSingleton.defaultInstance().inflate(inflateRequest).view
    }
}
