/*
 * Inflation step that creates the view through the request's fallback creator instead of passing
 * the chain on.
 */
package unnamed

class ViewInflationInterceptor : InflationInterceptor {
    override fun intercept(chain: InflationChain): ViewInflateResult {
        // Throws ClassCastException when the chain or its request is not of these types.
        val cancelableJob = chain as CancelableJob
        val request = cancelableJob.request as ViewInflateRequest
        val factory = request.fallbackViewCreator
        val parent = request.parent
        val name = request.name
        val context = request.context
        val attrs = request.attrs

        val view = factory.onCreateView(parent, name, context, attrs)

        return ViewInflateResult(
            view = view,
            name = view?.javaClass?.name ?: name,
            context = context,
            attrs = attrs,
        )
    }
}
