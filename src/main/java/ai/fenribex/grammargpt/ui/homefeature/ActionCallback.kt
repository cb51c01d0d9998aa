package ai.fenribex.grammargpt.ui.homefeature


// Một class đơn giản để wrap một lambda function `action` đơn giản
class ActionCallback(private val action: () -> Unit) : () -> Unit {
    // Khi gọi ActionCallback.invoke(), nó sẽ chạy action
    override fun invoke() { action() }
}
