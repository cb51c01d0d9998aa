/*
 * Runs one of many small posted actions, chosen by the integer kind, on a single untyped target
 * object. run() casts the target to the type that kind expects, does one short step and returns,
 * so a target of the wrong type throws ClassCastException. Kinds 15 and 21 coordinate with other
 * threads through the lock field on their targets. Kind 23 re-enqueues a new task of the same kind
 * after every pass, so the backfill keeps repeating once started. Any kind above 28 falls to the
 * else branch.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.AIBorderView
import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV3
import ai.fenribex.grammargpt.core.ui.view.GrammarButtonView
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeBinding
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupBinding
import ai.fenribex.grammargpt.databinding.LayoutBottomSheetEmailReplyCustomBinding
import ai.fenribex.grammargpt.databinding.LayoutKeyboardTopbarV2ComposeBinding
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyCustomBottomSheet
import ai.fenribex.grammargpt.feature.keyboard.ui.email.EmailComposerKeyboard
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.v2.GrammarKeyboardV2
import android.content.Intent
import android.graphics.Typeface
import android.os.Trace
import android.view.View
import android.widget.PopupWindow
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode
import androidx.emoji2.emojipicker.EmojiView
import androidx.fragment.app.Fragment
import androidx.fragment.app.strictmode.Violation
import co.solvaza.library.base.databinding.LoadingViewDsBinding
import co.solvaza.library.extension.ViewExtensions
import com.google.firebase.firestore.util.AsyncQueue.TimerId
import com.inmobi.ads.InMobiAudio
import kotlin.jvm.functions.Function0

/**
 * Runnable that performs one of several posted actions, selected by [kind], on [target].
 */
public class DispatchTask public constructor(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Swapped argument order with an ignored middle argument, so DispatchTask(5, x, binding)
     * builds the same task as DispatchTask(binding, 5).
     */
    public constructor(kind: Int, unused: Any?, target: Any?) : this(target, kind)

    /**
     * Wraps a lambda as kind 9, whose branch just invokes it.
     */
    public constructor(callback: Function0<*>) : this(callback, 9)

    /**
     * Used by kind 21. Under the dispatcher lock it clears scheduledTask, then takes any request
     * that arrived in the meantime, nulls it and dispatches it while still holding the lock.
     */
    private fun clearPending() {
        val dispatcher = this.target as RequestDispatcher
        synchronized(dispatcher.lock) {
            dispatcher.scheduledTask = null
            val pending = dispatcher.pendingRequest
            if (pending != null) {
                dispatcher.pendingRequest = null
                dispatcher.dispatch(pending)
            }
        }
    }

    /**
     * The target's runtime type must match the kind, because each branch casts without checking.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                // Copies whether the autocomplete popup is showing into both the icon's checked
                // state and the cached popupShowing flag, so the two stay in step.
                val controller = this.target as PopupIconController
                val flag = controller.autoCompleteView.isPopupShowing
                controller.setIconChecked(flag)
                controller.popupShowing = flag
                return
            }

            1 -> {
                val action = this.target as DeferredAction
                // Set before execute(), so code that checks triggered during execution already
                // sees true.
                action.triggered = true
                action.execute()
                return
            }

            2 -> {
                val holder = this.target as SurfaceProcessorHolder
                // A null output means nothing to close, and otherwise every output edge in the
                // map's values is closed.
                val output = holder.output as DualSurfaceProcessorNode.Out?
                if (output != null) {
                    output.values.forEach {
                        (it as OutputEdge).close()
                    }
                }
                return
            }

            // GONE hides the button and also removes it from layout.
            3 -> {
                (this.target as GrammarButtonView).visibility = View.GONE
                return
            }

            // A null binding skips the animation.
            4 -> {
                (this.target as EmailComposerKeyboard).binding?.let { binding ->
                    AIBorderView.startBorderAnimation(binding.borderView)
                }
                return
            }

            5 -> {
                val edtInput =
                    (this.target as LayoutBottomSheetEmailReplyCustomBinding).edtInput
                ViewUtils.showKeyboard(edtInput)
                return
            }

            6 -> {
                // A null binding is skipped, and otherwise the sheet takes contentLayout's current
                // height, which is 0 if layout has not run yet.
                val binding = (this.target as EmailReplyCustomBottomSheet).binding
                    as LayoutBottomSheetEmailReplyCustomBinding?
                if (binding != null) {
                    binding.sheetView.updateHeight(binding.contentLayout.height)
                }
                return
            }

            7 -> {
                (this.target as EmojiView).sendAccessibilityEvent(128)
                return
            }

            // Delivers an empty list result to the consumer.
            8 -> {
                (this.target as ResultConsumer).accept(ListResult(emptyList()))
                return
            }

            // Any return value of the lambda is discarded.
            9 -> {
                (this.target as Function0<*>).invoke()
                return
            }

            10 -> {
                com.inmobi.media.F4.a(this.target as com.inmobi.media.F4)
                return
            }

            11 -> {
                val intent = this.target as Intent
                IntentHandler.handle(intent)
                return
            }

            // Kinds 12, 13 and 24 make the same call on the scrollView of three different
            // bindings.
            12 -> {
                (this.target as FragmentFeatureHomeBinding).scrollView.l(130)
                return
            }

            13 -> {
                (this.target as FragmentFeatureHomeV2Binding).scrollView.l(130)
                return
            }

            14 -> {
                ViewExtensions.focusKeyboard((this.target as FeatureInputViewV3).binding.edtInput)
                return
            }

            15 -> {
                // Loads the emoji font metadata and reports the result to the loader's callback.
                val loader = this.target as FontMetadataLoader
                // If no callback is registered when the task starts, it returns without loading
                // anything.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    val font = loader.fetchFont()
                    val status = font.resultCode
                    // Any resultCode other than 0 throws, and the catch below turns that into
                    // onFailed.
                    if (status == 2) {
                        synchronized(loader.lock) {
                        }
                    }
                    if (status != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($status)")
                    }
                    val repo = try {
                        // Trace sections are nested, and each endSection sits in a finally, so
                        // they close in reverse order even when a step throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.context
                        val fontInfoArr = arrayOf(font)
                        Trace.beginSection(TraceUtils.sectionName("TypefaceCompat.createFromFontInfo"))
                        val typeface: Typeface? = try {
                            TypefaceFactory.impl.createFromFonts(context, fontInfoArr, 0)
                        } finally {
                            Trace.endSection()
                        }
                        // Both the mapped buffer and the typeface must be non-null, otherwise
                        // loading fails through the catch.
                        val buffer = FontFiles.mapFile(loader.context, font.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            // This store is the value of the try expression and becomes repo.
                            EmojiMetadataStore(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock because it may have been cleared
                    // while loading ran outside the lock, and the safe call skips it then.
                    synchronized(loader.lock) {
                        loader.callback?.onLoaded(repo)
                    }
                    // cleanUp runs on the success path and also on the failure path below.
                    loader.cleanUp()
                } catch (throwable: Throwable) {
                    synchronized(loader.lock) {
                        loader.callback?.onFailed(throwable)
                    }
                    loader.cleanUp()
                }
                return
            }

            16 -> {
                Fragment.a(this.target as Fragment)
                return
            }

            17 -> {
                for (listener in (this.target as androidx.fragment.app.z).o as ArrayList<*>) {
                    listener!!
                }
                return
            }

            18 -> {
                // Rethrows the violation on whatever thread runs this task, so it surfaces there
                // as an uncaught exception.
                throw this.target as Violation
            }

            // Same as kind 4, but for the grammar keyboard's border.
            19 -> {
                (this.target as GrammarKeyboardV2).binding?.let { binding ->
                    AIBorderView.startBorderAnimation(binding.borderView)
                }
                return
            }

            20 -> {
                (this.target as VoiceInputController).apply {
                    // Stops listening first, then applies the input view's content, which is null
                    // when there is no input view.
                    setListening(false)
                    applyInput(getInputView()?.contentEditable)
                    // When the stop-voice binding exists, its stop control is hidden and its
                    // animation paused.
                    stopVoiceBinding?.let { binding ->
                        ViewUtils.hide(binding.llStopVoice)

                        binding.animationView.pauseAnimation()
                    }
                }
                return
            }

            21 -> {
                // Delegates to clearPending, which hands off any queued request.
                clearPending()
                return
            }

            22 -> {
                InMobiAudio.a(this.target as InMobiAudio)
                return
            }

            23 -> {
                // Each pass runs the backfill in a transaction, logs how many documents it wrote
                // and then schedules a new kind-23 task on the scheduler's queue.
                val scheduler = this.target as BackfillScheduler
                val backfiller = scheduler.backfiller as IndexBackfillRunner
                // The transaction's result is cast to Int as the count of documents written.
                val written = backfiller.persistence.runTransaction(
                    "Backfill Indexes",
                    CallableTask(backfiller, 10)
                ) as Int
                Logger.debug("IndexBackfiller", "Documents written: %s", written)
                val delay = IndexBackfillRunner.backfillDelayMs
                val timerId = TimerId.INDEX_BACKFILL
                // A fresh task is built for each delay, which keeps the cycle going indefinitely.
                val dispatchTask = DispatchTask(scheduler, 23)
                (scheduler.queue as TaskQueue).enqueueAfterDelay(timerId, delay, dispatchTask)
                return
            }

            24 -> {
                (this.target as FragmentKeyboardSetupBinding).scrollView.l(130)
                return
            }

            25 -> {
                val popupWindow = this.target as PopupWindow
                popupWindow.also {
                    // Dismissal happens only if the popup is showing, so running this twice does
                    // no harm.
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                return
            }

            26 -> {
                val layoutKeyboardTopbarV2ComposeBinding =
                    this.target as LayoutKeyboardTopbarV2ComposeBinding
                layoutKeyboardTopbarV2ComposeBinding.keyboardInput.let {
                    // Re-enables every input flag and requests focus, so the field can take typing
                    // again.
                    it.binding.inputEditText.apply {
                        isEnabled = true
                        isClickable = true
                        isFocusable = true
                        isFocusableInTouchMode = true
                        isCursorVisible = true
                        requestFocus()
                    }
                    it.refreshState()
                    // The clear button is shown only for non-empty input, for example hidden for
                    // "" and shown for "a".
                    if (it.userInput.length > 0) ViewUtils.show(it.binding.ivClear)
                    else ViewUtils.hide(it.binding.ivClear)
                }
                return
            }

            27 -> {
                val controller = this.target as ProgressController
                // Hides the progress indicator.
                controller.setShowing(false)
                return
            }

            28 -> {
                val loadingBinding = this.target as LoadingViewDsBinding
                // btnClose is nullable, and when it is null nothing changes.
                loadingBinding.btnClose?.let {
                    it.visibility = View.VISIBLE
                }
                return
            }

            else -> {
                // Any kind other than 0–28 treats the target as a ProgressOverlay and hides it.
                val overlay = this.target as ProgressOverlay
                overlay.setShowing(false)
                return
            }
        }
    }
}
