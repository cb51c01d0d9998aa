package unnamed

/** A screen the consent flow can run in (BaseActivity). */
interface ConsentHost

/** Why the consent flow ended. */
enum class ConsentReason {
    NOT_SHOWN,
}

/** How the last consent request ended. */
object ConsentTracker {
    var exitReason: ConsentReason? = null
}
