package standin

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Compose's main dispatcher is one per JVM. When an earlier test ended while it waited for its posted callback
 * or frame, Robolectric's reset of the looper and choreographer dropped them and the dispatcher stays "scheduled"
 * for good: the snapshot notifier and every recomposer queue behind it, so no state change is ever composed.
 * Posts the callback and the frame again, so the queues run and the dispatcher schedules itself afresh.
 */
fun resumeComposeMainDispatcher() {
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
    fun field(name: String) = main.javaClass.getDeclaredField(name).apply { isAccessible = true }
    val callback = field("dispatchCallback").get(main)
    if (field("scheduledTrampolineDispatch").getBoolean(main)) (field("handler").get(main) as Handler).post(callback as Runnable)
    if (field("scheduledFrameDispatch").getBoolean(main)) {
        (field("choreographer").get(main) as Choreographer).postFrameCallback(callback as Choreographer.FrameCallback)
    }
}

/** Moves the clock a frame at a time (background replies post to the main looper) until [check] holds; fails if it never does. */
fun stepFramesUntil(check: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!check() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(5)
    }
    assertTrue(check())
}

private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

private fun composeRoot(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }

/** The semantics nodes of the first Compose window under [view]. */
fun composeNodes(view: View): List<SemanticsNode> = composeRoot(view)!!.semanticsOwner.unmergedRootSemanticsNode.all()

/** The semantics nodes of the Compose windows in the dialogs showing (bottom sheets, alerts). */
fun dialogNodes(): List<SemanticsNode> = ShadowDialog.getShownDialogs().filter { it.isShowing }
    .mapNotNull { it.window?.decorView?.let(::composeRoot) }.flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }

/** Clicks the clickable node in a showing dialog whose only text is [text]. */
fun clickInDialog(text: String) = dialogNodes().first { node -> node.all().flatMap { it.texts() } == listOf(text) && SemanticsActions.OnClick in node.config }
    .config[SemanticsActions.OnClick].action!!()

/** The windows the window manager holds: the activities', the dialogs' and the popups' (such as a dropdown menu's). */
@Suppress("UNCHECKED_CAST")
private fun windows(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    return global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
}

/** Whether a Compose popup shows (it follows its anchor every frame, so only stepped frames end while it does). */
fun popupShowing(): Boolean = windows().any { it.javaClass.name.endsWith("PopupLayout") }

/** Clicks the clickable node in a showing Compose popup whose only text is [text]. */
fun clickInPopup(text: String) = windows().filter { it.javaClass.name.endsWith("PopupLayout") }.mapNotNull(::composeRoot)
    .flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
    .first { node -> node.all().flatMap { it.texts() } == listOf(text) && SemanticsActions.OnClick in node.config }
    .config[SemanticsActions.OnClick].action!!()
