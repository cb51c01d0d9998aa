/*
 * Parses one header of an HttpMessage when invoked. Kind 0 gives Content-Disposition info, and any
 * other kind gives the parsed Content-Type. The result is null when the header is absent.
 */
package unnamed

class MultipartHeaderProvider(
    val message: HttpMessage,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val headerValue = message.headers["Content-Disposition"]
                headerValue?.let { contentDisposition ->
                    val last = UiEvent.parseHeaderValues(contentDisposition).last()
                    ContentDispositionInfo(last.value, last.params)
                }
            }

            else -> {
                val headerValue = message.headers["Content-Type"]
                headerValue?.let { contentType ->
                    StateFlows.parseContentType(contentType)
                }
            }
        }
    }
}
