/*
 * One class implements several listener and factory interfaces, and the kind code given at
 * construction picks which branch each method runs. Most overrides switch on kind, while then and
 * create ignore it. So an instance gives useful results only for the interface whose kind values
 * it was built with.
 */
package unnamed

import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStore102FullPlansActivity
import ai.fenribex.grammargpt.feature.directstore.directstoreb2s01.DirectStoreB2S01FullPlansActivity
import android.os.Bundle
import android.view.View
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.Consumer
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.io.IOException
import java.lang.reflect.Constructor

class DispatchAdapter : ListenerEvent, Consumer<Any?>, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    Continuation<Any?, Any?>, Bundleable.Creator<Bundleable>, CloseListener, InsetsListener {
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * No parameter is stored, and this constructor only sets kind to 2, which makes invoke set
     * loadErrorType.
     */
    constructor(owner: PlaybackEventTime, sink: LoadEventDetails, input: MediaLoadDetails, cause: IOException, stream: Boolean) {
        this.kind = 2
    }

    override fun invoke(listener: Any?) {
        // The cast runs before the switch, so a listener that is not a PlaybackEventListener
        // throws ClassCastException whatever the kind.
        val eventListener = listener as PlaybackEventListener
        when (kind) {
            0 -> {}
            1 -> {}
            2 -> {
                // Only kind 2 does any work, and it also needs the listener to be a
                // LoadErrorTrackingListener.
                val tracker = eventListener as LoadErrorTrackingListener
                tracker.loadErrorType = 1
            }
            3 -> {}
            4 -> {}
            5 -> {}
            6 -> {}
            7 -> {}
            8 -> {}
            9 -> {}
            10 -> {}
            11 -> {}
            12 -> {}
            else -> {}
        }
    }

    override fun accept(t: Any?) {
        val dispatcher = t as DrmSessionEventListener.EventDispatcher
        when (kind) {
            // Kinds 14 and 15 report restored and removed keys, and every other kind, including 0,
            // reports loaded keys.
            14 -> dispatcher.drmKeysRestored()
            15 -> dispatcher.drmKeysRemoved()
            else -> dispatcher.drmKeysLoaded()
        }
    }

    override fun getConstructor(): Constructor<out ContainerExtractor>? {
        when (kind) {
            17 -> {
                return DefaultExtractorsFactory.b()
            }
            18 -> {
                // The FLAC extension is only used when its native library reports it is available.
                val flacLibraryClass = Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                // isAvailable is static, so it is invoked with a null receiver, and comparing with
                // true treats a null or false result as unavailable.
                val isAvailable = flacLibraryClass.getMethod("isAvailable")
                return if (true == isAvailable.invoke(null)) {
                    val flacExtractorClass = Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                    // The FLAC extractor is looked up by its constructor that takes one int.
                    flacExtractorClass.asSubclass(ContainerExtractor::class.java)
                        .getConstructor(Int::class.javaPrimitiveType)
                } else {
                    null
                }
            }
            19 -> {
                return DefaultExtractorsFactory.c()
            }
            else -> {
                // Any kind other than 17, 18 or 19 loads the MIDI extractor through its
                // no-argument constructor, and Class.forName throws if that class is absent.
                val midiExtractorClass = Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                return midiExtractorClass.asSubclass(ContainerExtractor::class.java).getConstructor()
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // On success the result is cast to CheckToken and returned inside an already completed
        // task.
        if (task.isSuccessful) {
            val result = task.result as CheckToken
            return Tasks.forResult(CheckTokenResult.fromToken(result))
        }
        // On failure the task's exception must be non-null or !! throws. Its message and cause are
        // wrapped in a FirebaseException, which is paired with a fixed token string and still
        // returned as a successful task.
        val e = FirebaseException(task.exception!!.message, task.exception)
        return Tasks.forResult(CheckTokenResult("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", Preconditions.checkNotNull(e)))
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return when (kind) {
            // Kinds 22 and 23 pick the track-selector parsers, and any other kind parses
            // DeviceInfo.
            22 -> DefaultTrackSelector.Parameters.a(bundle)
            23 -> DefaultTrackSelector.SelectionOverride.a(bundle)
            else -> DeviceInfo.a(bundle)
        }
    }

    override fun onApplyWindowInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        // Both branches set only the bottom padding from insets.impl.getInsets(2), keep the other
        // three sides, and return the insets unchanged.
        if (kind != 28) {
            val ignored = DirectStoreB2S01FullPlansActivity.PAGE_REQUEST_CODE
            val typeInsets = insets.impl.getInsets(2)
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, typeInsets.bottom)
            return insets
        }
        val ignored = DirectStore102FullPlansActivity.DEFAULT_POSITION
        val typeInsets = insets.impl.getInsets(2)
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, typeInsets.bottom)
        return insets
    }

    override fun create(component: ComponentFactory): Any? {
        // All registered Api instances are gathered from the component before the publisher is
        // built.
        val allInstances = component.getServiceSet(ClassKey.forClass(Api::class.java))
        // Lazily creates the shared instance with double-checked locking.
        var wrapperDecoratee = WrapperDecoratee.instance
        if (wrapperDecoratee == null) {
            synchronized(WrapperDecoratee::class.java) {
                // Reading again inside the lock stops two threads that both saw null from each
                // creating an instance.
                wrapperDecoratee = WrapperDecoratee.instance
                if (wrapperDecoratee == null) {
                    wrapperDecoratee = WrapperDecoratee(0)
                    WrapperDecoratee.instance = wrapperDecoratee
                }
            }
        }
        // Every publisher built here shares the same WrapperDecoratee instance.
        return ApiVersionPublisher(allInstances, wrapperDecoratee)
    }
}
