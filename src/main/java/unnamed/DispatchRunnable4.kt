/*
 * Packs many unrelated deferred actions into one Runnable class: the constructor stores an int and
 * an untyped object, and run() later casts the object to the class that int's branch expects. If
 * the type and target do not match, the cast throws a ClassCastException only when the task runs,
 * not when it is built. Actions include raising the soft keyboard, persisting a string queue to
 * SharedPreferences, a one-time overlay migration over a SQL store, releasing video surfaces,
 * detaching views and forwarding to library helpers.
 */
package unnamed

import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionActivity
import ai.fenribex.grammargpt.core.ui.view.AIBorderView
import ai.fenribex.grammargpt.feature.keyboard.ui.translate.TranslateKeyboard
import ai.fenribex.grammargpt.feature.paraphrase.delegate.ParaphraseResultDelegate
import android.content.SharedPreferences
import android.database.Cursor
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import co.solvaza.library.extension.KeyboardExtensions
import com.facebook.appevents.suggestedevents.ViewObserver
import com.facebook.login.widget.ToolTipPopup
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.mbridge.msdk.config.component.style.StyleCpt
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.session.UnclosedAdDetector
import java.util.ArrayDeque
import java.util.concurrent.CopyOnWriteArrayList

// Runs one of several small tasks on [target], chosen by [type].
class DispatchRunnable4 : Runnable {
    /**
     * Chooses the branch in run(); values 0 to 28 have their own branches, and any other value,
     * negatives included, falls through to the final else.
     */
    @JvmField
    val type: Int

    /**
     * Untyped on purpose of the dispatch: each branch casts it, so its class must match type.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * Ignores context and fixes type at 15, so the task is always paired with the PendingTask
     * branch.
     */
    constructor(task: PendingTask, context: TaskContext) {
        this.type = 15
        this.target = task
    }

    override fun run() {
        val isEmpty = true
        when (this.type) {
            0 -> {
                val binding = (this.target as ParaphraseResultDelegate).binding
                if (binding != null) {
                    val resultView = binding.resultView
                    // Edit mode is entered and the input focused before showKeyboard, so the
                    // keyboard opens for that field; nothing happens while the delegate's binding
                    // is null.
                    resultView.showEditMode()
                    resultView.binding.edtUserInput.requestFocus()
                    resultView.refreshInputState()
                    val edtUserInput = resultView.binding.edtUserInput
                    KeyboardExtensions.showKeyboard(edtUserInput)
                }
            }
            1 -> {
                val state = this.target as InputStateHolder
                // Reports empty only when the text length is zero; any character gives false.
                state.updateEmptyState(if (state.getText().length != 0) false else isEmpty)
            }
            2 -> DisplayController.runScheduled(this.target as DisplayController)
            3 -> {
                // One-element array so RowCallback can write a flag that this code reads after
                // forEach.
                val migrationFound = arrayOf(false)
                val store = (this.target as OverlayMigrationTask).persistence as LocalSqlStore
                store.query("SELECT migration_name FROM data_migrations").forEach(RowCallback(migrationFound, 1))
                // The migration runs only when RowCallback set the flag while scanning the
                // recorded migration names.
                if (migrationFound[0]) {
                    val userIds = HashSet<String>()
                    val cursor: Cursor = store.query("SELECT DISTINCT uid FROM mutation_queues").cursor()
                    // On failure the cursor is closed and any close error is attached as
                    // suppressed, so the first exception is the one rethrown; on success it is
                    // closed after the loop.
                    try {
                        while (cursor.moveToNext()) {
                            userIds.add(cursor.getString(0))
                        }
                    } catch (e: Throwable) {
                        try {
                            cursor.close()
                        } catch (e1: Throwable) {
                            e.addSuppressed(e1)
                        }
                        throw e
                    }
                    cursor.close()
                    for (uid in userIds) {
                        val user = UserId(uid)
                        val mutationQueue = store.mutationQueueFor(user, store.indexFor(user))
                        // Gathers the keys of all queued batches for this user; the set keeps a
                        // key touched by several batches only once, so each document is read once.
                        val keys = HashSet<Any?>()
                        for (batch in mutationQueue.allBatches() as ArrayList<MutationBatch>) {
                            keys.addAll(batch.keys())
                        }
                        val overlayCache = store.overlayCacheFor(user)
                        val index = store.indexFor(user)
                        val documentStore = store.documentStore
                        // Recomputes overlays for the documents those mutations touch, using this
                        // user's queue, overlay cache and index.
                        SharedStateHolder(documentStore, mutationQueue, overlayCache, index)
                            .applyOverlays(documentStore.getAll(keys))
                    }
                    // The marker is deleted only after every user is done, so an exception midway
                    // leaves it, and the migration runs again later.
                    store.execute("DELETE FROM data_migrations WHERE migration_name = ?", "BUILD_OVERLAYS")
                }
            }
            4 -> (this.target as DeferredTask).execute()
            5 -> {
                val queue = this.target as PersistedQueue
                // Locks the deque so code synchronized on it cannot change it while it is written
                // out.
                synchronized(queue.items as ArrayDeque<*>) {
                    val editor = (queue.prefs as SharedPreferences).edit()
                    val key = queue.storageKey as String
                    val builder = StringBuilder()
                    // Each item is followed by the separator: items a and b with "," give "a,b,"
                    // and an empty queue gives "".
                    for (item in queue.items as ArrayDeque<String>) {
                        builder.append(item)
                        builder.append(queue.separator as String)
                    }
                    // commit() writes synchronously; its result is not checked.
                    editor.putString(key, builder.toString()).commit()
                }
            }
            6 -> {
                val task = this.target as SheetSettleTask
                // Cleared first, so the flag no longer reports a pending post once this runs.
                task.isPosted = false
                val behavior = task.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                // When the value in i reports it is settling, settling continues toward
                // targetState; otherwise x is called only when h equals 2.
                if (dragHelper != null && dragHelper.isSettling()) {
                    task.continueSettling(task.targetState)
                } else if (behavior.h == 2) {
                    behavior.x(task.targetState)
                }
            }
            7 -> {
                val view = this.target as SphericalGLSurfaceView
                val surface = view.h
                // Players of every listener get a null video output only when h holds a surface.
                if (surface != null) {
                    for (listener in view.a as CopyOnWriteArrayList<VideoSurfaceListener>) {
                        listener.player.setVideoOutputInternal(null)
                    }
                }
                val surfaceTexture = view.g
                if (surfaceTexture != null) {
                    surfaceTexture.release()
                }
                if (surface != null) {
                    surface.release()
                }
                // Both fields are cleared after release, so a second run finds nothing to release.
                view.g = null
                view.h = null
            }
            8 -> com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView.a(
                this.target as com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView,
            )
            9 -> StyleCpt.g(this.target as StyleCpt)
            10 -> StyledPlayerControlView.a(this.target as StyledPlayerControlView)
            11 -> (this.target as DelayedUpdate).update()
            12 -> {
                val outputs = (this.target as SharedStateHolder).output as SurfaceProcessorNode.Out?
                if (outputs != null) {
                    for (edge in outputs.values as Collection<OutputEdge>) {
                        edge.close()
                    }
                }
            }
            13 -> (this.target as PendingCheck).check()
            14 -> {
                val view: View = (this.target as ViewRemoval).view
                val parent = view.parent
                // A view with no ViewGroup parent is left as is.
                if (parent is ViewGroup) {
                    parent.removeView(view)
                }
            }
            15 -> {
                (this.target as PendingTask).javaClass
                throw NullPointerException()
            }
            16 -> (this.target as TextInputLayout).d.requestLayout()
            17 -> {
                val activity = this.target as TextRecognitionActivity
                val mediaType = ImageOnlyMediaType.INSTANCE
                val request = MediaPickRequest()
                request.mediaType = ImageAndVideoMediaType.INSTANCE
                request.mediaType = mediaType
                // Opens the activity's picker with a request whose media type ends as
                // ImageOnlyMediaType.
                activity.mediaPickerLauncher.launch(request)
            }
            18 -> ToolTipPopup.b(this.target as ToolTipPopup)
            19 -> {
                val binding = (this.target as TranslateKeyboard).binding
                // The border animation starts only while the keyboard's binding exists.
                if (binding != null) {
                    AIBorderView.startBorderAnimation(binding.aiBorderView)
                }
            }
            20 -> UnclosedAdDetector.c(this.target as UnclosedAdDetector)
            21 -> {
                val method = ScrollingMovementMethod()
                val textView = this.target as TextView
                // Makes the TextView scroll by itself, and scrollTo(0, 0) puts long text back at
                // its first line.
                textView.movementMethod = method
                textView.scrollTo(0, 0)
            }
            22 -> {
                val editText = this.target as EditText
                // Focus comes first so the keyboard opens for this field.
                editText.requestFocus()
                KeyboardExtensions.showKeyboard(editText)
            }
            23 -> ViewObserver.a(this.target as ViewObserver)
            24 -> VungleInitializer.b(this.target as VungleInitializer)
            25 -> com.inmobi.media.W1.a(this.target as com.inmobi.media.W1)
            26 -> {
                val relay = this.target as ActionResultRelay
                // getAction's result is discarded, and the relay's completion is then set to null.
                relay.source.getAction()
                relay.completion.trySetResult(null)
            }
            27 -> {
                val worker = this.target as QueuedWorker
                // Runs nothing itself: it queues an IndexedTask of type 29 for this worker on its
                // SerialRunner.
                val task = IndexedTask(worker, 29)
                (worker.executor as SerialRunner).execute(task)
            }
            28 -> com.inmobi.media.Xn.c(this.target as com.inmobi.media.Xn)
            else -> com.applovin.impl.a6.e(this.target as com.applovin.impl.a6)
        }
    }
}
