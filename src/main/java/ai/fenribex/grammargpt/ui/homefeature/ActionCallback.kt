package ai.fenribex.grammargpt.ui.homefeature

import unnamed.UnitCallback

// Một class đơn giản để wrap một lambda function `action` đơn giản
class ActionCallback(private val action: () -> Unit) : UnitCallback {
    // Khi gọi ActionCallback.invoke(), nó sẽ chạy action
    override fun invoke() { action() }
}
