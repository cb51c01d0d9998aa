package unnamed

/**
 * Disposes all the handles of [a] when undergoing cancellation
 */
class Gm(
    @JvmField val a: Array<Fm>
) : Gy {
    /**
     * The cause is ignored: every handle is disposed whatever e is, including null.
     */
    override fun a(e: Throwable?) {
        b()
    }
    fun b() {
        // Disposes in array order; a dispose that throws stops the remaining ones.
        for (fm in a) {
            fm.f.dispose()
        }
    }
    override fun toString(): String = "DisposeHandlersOnCancel[$a]"
}
