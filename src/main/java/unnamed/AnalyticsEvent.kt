package unnamed

/** One analytics event: its name, its parameters and the optional purchase/ad fields. */
open class AnalyticsEvent @JvmOverloads constructor(
    val eventName: String,
    var params: Map<String, Any?> = emptyMap(),
    val label: String? = null,
    val category: String? = null,
    val screen: String? = null,
    val amount: Double? = null,
    val currency: String? = null,
    val source: String? = null,
    val timestamp: Long? = null,
) {
    val name: String
        get() = eventName

    var properties: Map<String, Any?>
        get() = params
        set(value) {
            params = value
        }
}

/** The event built from a name and its properties. */
fun AnalyticsEvent(name: String, properties: Map<String, Any?>): AnalyticsEvent =
    AnalyticsEvent(eventName = name, params = properties)
