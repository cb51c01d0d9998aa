/*
 * Routes view creation through the shared ViewPump instance: each onCreateView call wraps name,
 * context, attributes, parent and a delegate built once from the given factory and inflater into a
 * request, returning the resulting view.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import io.github.inflationx.viewpump.internal.a

class ViewPumpFactory(
    factory2: LayoutInflater.Factory2,
    inflater: a
) : ViewPumpFactory2(factory2) {

    val delegate = ViewPumpFactoryDelegate(factory2, inflater)

    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet?
    ): View? {
        return ViewPumpSingleton
            .defaultInstance()
            .inflate(ViewInflateRequest(name, context, attrs, parent, delegate))
            .view
    }
}
