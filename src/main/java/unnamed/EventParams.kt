package unnamed

/** Event parameter pairs shared by analytics events. */
object EventParams {
    fun premiumStatus(name: String): Pair<String, String> = premiumParam(name)
}
