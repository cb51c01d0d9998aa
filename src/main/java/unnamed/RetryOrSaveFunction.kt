package unnamed

/**
 * Wraps [block]: kind 0 returns the retry delay, raised to the Retry-After header if present;
 * any other kind checks that every item of the produced list can be saved and copies it.
 */
class RetryOrSaveFunction(
    val kind: Int,
    val block: Function2<Any?, Any?, Any?>
) : Function2<Any?, Any?, Any?> {

    override fun invoke(receiver: Any?, argument: Any?): Any? {
        when (kind) {
            0 -> {
                val context = receiver as xC0
                val retryCount = argument as Int
                // Retry-After is read as seconds, e.g. "3" gives 3000 ms; a non-numeric value is
                // ignored.
                val retryAfterMs = context.a?.a()?.get("Retry-After")?.toLongOrNull()?.times(1_000)
                val delayMs = (block(context, retryCount) as Number).toLong()
                // The delay is never shorter than Retry-After.
                return maxOf(delayMs, retryAfterMs ?: 0L)
            }
            else -> {
                val scope = receiver as GI1
                val items = block(scope, argument) as List<*>
                for (index in items.indices) {
                    val item = items[index]
                    // Null items skip the check, and with no checker every item passes.
                    if (item != null) {
                        val checker = scope.b
                        require(checker == null || checker.b(item)) {
                            "item at index $index can't be saved: $item"
                        }
                    }
                }
                // An empty result yields null rather than an empty list.
                return if (items.isNotEmpty()) ArrayList(items) else null
            }
        }
    }
}
