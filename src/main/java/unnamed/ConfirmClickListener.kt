package unnamed

/** Runs UI action [kind] on [target] with [argument] when run (e.g. 20: a sidebar entry's routing). */
class ConfirmClickListener(private val kind: Int, private val target: Any?, private val argument: Any?) : Runnable {
    override fun run() {
        UiActionLambda(kind, target, argument).invoke()
    }
}
