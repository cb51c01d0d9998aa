/*
 * Packs many unrelated callbacks into one Function0. Each constructor stores an integer kind plus
 * three untyped captured values, and invoke switches on kind, casts first, second and third to the
 * types that branch expects, and runs it. A mismatch between kind and argument types shows up only
 * when invoke runs, as a ClassCastException. Kinds 4, 5, 13 to 16, 18, 21 and the default branch
 * return a computed value, and the rest return Unit.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.directstore.base.BaseDirectStoreActivity
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.core.ui.docviewer.DocumentError
import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardEventHandler
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseFragment
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.internal.AtomicInt
import androidx.room.RoomDatabase
import co.solvaza.library.managers.MultiAdsManager
import com.google.protobuf.Internal
import com.inmobi.media.Kl
import com.moloco.sdk.Init.SDKInitResponse.SupportedNetworks
import com.moloco.sdk.internal.MolocoLogger
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

class DispatchingFunction02 : Function0<Any?> {
    /**
     * Selects the branch that invoke runs; 0 to 21 have their own branches, and every other value
     * uses the default one.
     */
    val kind: Int
    /**
     * The meaning and type of first, second and third depend entirely on kind.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(composerHost: ComposerHost, compositionScope: CompositionScope, localMap: LocalMap, invalidation: Invalidation) {
        // This constructor always builds kind 9, storing the host, scope and locals in the slots
        // that branch reads.
        this.kind = 9
        this.first = composerHost
        this.second = compositionScope
        this.third = localMap
    }

    /**
     * General form: the caller picks kind and must pass values whose types match the casts in that
     * kind's branch.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(function: Function0<*>, actionState: ActionState, mutableStateHolder: MutableStateHolder) {
        // The arguments are reordered so that first is the state holder and second the function,
        // matching how branch 7 reads them.
        this.kind = 7
        this.first = mutableStateHolder
        this.second = function
        this.third = actionState
    }

    /**
     * Every branch casts its captured values unchecked, so a wrong pairing of kind and arguments
     * fails here rather than at construction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val mutableStateHolder = first as MutableStateHolder
                // Lower bound: when the unpacked current value is already at or below the unpacked
                // minimum, nothing changes and both flags keep their values.
                if (LongWrapper.unpackValue((mutableStateHolder.value as LongWrapper).packedValue) <= LongWrapper.unpackValue(SizeLimits.minimumSize)) {
                    return Unit
                }
                // Otherwise the value drops by one, e.g. 5.0 becomes 4.0, and is re-packed with
                // the fixed constant before being stored back.
                val packed = CoroutineHelpers.pack(4294967296L, LongWrapper.unpackValue((mutableStateHolder.value as LongWrapper).packedValue) - 1.0f)
                mutableStateHolder.value = LongWrapper(packed)
                // Both flag holders in second and third are cleared only after a successful step
                // down.
                val bool = false
                (second as MutableStateHolder).value = bool
                (third as MutableStateHolder).value = bool
                return Unit
            }
            1 -> {
                val releasable = first as Releasable
                // The resource is released before the counter changes.
                releasable.release()
                val streamConfig = second as StreamConfig
                val atomicInt: AtomicInteger = streamConfig.counter as AtomicInt
                val expectedTag = (third as Ref.IntRef).element
                var current: Int
                // Decrement only while the 4-bit tag in bits 27..30 still matches.
                do {
                    // CAS retry loop: a lost race re-reads the counter. When the tag differs, the
                    // same value is written back, so the loop still ends without a change.
                    // Example: tag 2 and counter (2 shl 27) + 5 give (current ushr 27) and 15 = 2,
                    // which matches, so the stored value becomes (2 shl 27) + 4.
                    current = atomicInt.get()
                } while (!atomicInt.compareAndSet(current, if (((current ushr 27) and 15) == expectedTag) current - 1 else current))
                return Unit
            }
            2 -> {
                val baseActivity = first as BaseActivity
                // The dialog flag is cleared on every call, even when the once-guard below skips
                // the rest.
                baseActivity.policyDialogShowing = false
                val booleanRef = second as Ref.BooleanRef
                // second is a one-shot guard: the first invocation sets it, and later invocations
                // do nothing further.
                if (!booleanRef.element) {
                    booleanRef.element = true
                    val mainApplication = MainApplication.instance
                    // Consent is updated and the renderer initialized only while the renderer
                    // reports that it is not yet initialized.
                    if (!ComposeRenderer.getInstance().isInitialized()) {
                        ((baseActivity.consentManagerLazy as LazyValue).value as MultiAdsManager).updateConsent(true)
                        ComposeRenderer.getInstance().initialize()
                    }
                    val booleanRef2 = third as Ref.BooleanRef
                    // third is a separate one-shot guard for the exit path. The cast to
                    // MainActivity throws if baseActivity is another BaseActivity subclass.
                    if (!booleanRef2.element) {
                        booleanRef2.element = true
                        EventTracker.shared.track(TrackingEvent.EXIT_APP)
                        (baseActivity as MainActivity).onExitRequested()
                    }
                }
                return Unit
            }
            3 -> {
                // Forwards the captured ad event and string to the activity's static interstitial
                // helper.
                BaseDirectStoreActivity.showInterstitialAds(first as BaseDirectStoreActivity, second as EventInterstitialAds, third as String)
                return Unit
            }
            4 -> {
                val connectionManager = first as ConnectionManager
                // Re-entry guard: isInitializing is true only while configureDatabase runs below,
                // so a nested call during that time fails at once.
                if (connectionManager.isInitializing) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                val driverHolder = second as DriverHolder
                val connectionDriver = driverHolder.driver as ConnectionDriver
                // A new connection is opened on every invocation and returned, whichever path runs
                // below.
                val connection = connectionDriver.open(third as String)
                // Once configured, only per-connection setup runs: synchronous NORMAL for WAL
                // journal mode and FULL for any other mode, then configureConnection and the open
                // delegate's onOpen.
                if (connectionManager.isConfigured) {
                    val databaseConfig = connectionManager.configuration as DatabaseConfig
                    if (databaseConfig.journalMode == RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING) {
                        SqlExecutor.execute(connection, "PRAGMA synchronous = NORMAL")
                    } else {
                        SqlExecutor.execute(connection, "PRAGMA synchronous = FULL")
                    }
                    ConnectionManager.configureConnection(connection)
                    (connectionManager.openDelegate as OpenDelegate).onOpen(connection)
                } else {
                    try {
                        // On the first configuration the flag brackets configureDatabase, and the
                        // finally block resets it even if configuration throws.
                        connectionManager.isInitializing = true
                        ConnectionManager.configureDatabase(connectionManager, connection)
                    } finally {
                        connectionManager.isInitializing = false
                    }
                }
                return connection
            }
            5 -> {
                val layoutNode = second as androidx.compose.ui.node.m
                val function = third as Function0<*>
                val requester = first as androidx.compose.foundation.relocation.b
                val bounds = androidx.compose.foundation.relocation.b.J0(requester, layoutNode, function)
                var result: Any? = null
                // When J0 yields null, this branch returns null and does not touch the scroll
                // node.
                if (bounds != null) {
                    val scrollNode = requester.a
                    if (Equality.areEqual(scrollNode.h, SizeDefaults.zero)) {
                        CheckHelpers.throwIllegalState("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // Flips the sign of both packed float components.
                    result = bounds.translate(scrollNode.N0(bounds, scrollNode.K0(), 0L) xor -0x7fffffff80000000L)
                }
                return result
            }
            6 -> {
                val node = first as androidx.compose.foundation.gestures.b
                val requestQueue = node.f as RequestQueue
                // Resume every queued request whose bounds are already fully visible.
                while (true) {
                    val vector = requestQueue.requests as ObjectVector
                    val size = vector.size
                    // The loop serves requests from the end of the vector. It stops at the first
                    // request whose bounds are not fully visible, so that request holds back every
                    // request queued before it.
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    val bounds = (vector.content[size - 1] as BringRequest).currentBounds.invoke() as BoundsRect?
                    if (if (bounds == null) false else !androidx.compose.foundation.gestures.b.L0(node, bounds, 0L, 0L, 3)) {
                        break
                    }
                    val vector2 = requestQueue.requests as ObjectVector
                    val continuation = (vector2.removeAt(vector2.size - 1) as BringRequest).continuation
                    // Resuming with success lets the suspended caller of that request continue.
                    continuation.resumeWith(Result.success(Unit))
                }
                // When g is set, it is cleared once the bounds from e pass the same L0 check. Null
                // bounds leave it set.
                if (node.g) {
                    val focusedBounds = node.e.invoke() as BoundsRect?
                    if (focusedBounds != null && androidx.compose.foundation.gestures.b.L0(node, focusedBounds, 0L, 0L, 3)) {
                        node.g = false
                    }
                }
                // The value computed from the ScrollSpec is stored into second's e field on every
                // call.
                val delta = androidx.compose.foundation.gestures.b.J0(node, third as ScrollSpec, 0L)
                (second as androidx.compose.foundation.gestures.u).e = delta
                return Unit
            }
            7 -> {
                val mutableStateHolder2 = first as MutableStateHolder
                // Only the first call on an empty holder has an effect: it stores the function and
                // hides the action state. Later calls find a non-null value and return.
                if (mutableStateHolder2.value == null) {
                    mutableStateHolder2.value = second
                    ((third as ActionState).visibleState as StateValue).value = false
                }
                return Unit
            }
            8 -> {
                val documentWebViewInterface: DocumentWebViewInterface? = (first as DocumentWebView).listener
                // Without a listener, the error is dropped silently.
                if (documentWebViewInterface == null) {
                    return Unit
                }
                documentWebViewInterface.onDocumentError(second as DocumentError, third as String)
                return Unit
            }
            9 -> {
                val compositionScope = second as CompositionScope
                val localMap = third as LocalMap
                val composerHost = first as ComposerHost
                val readerState = composerHost.readerState
                // Each replaced value is restored in its own finally block, in reverse order, so
                // the host gets back its prior scope, locals, group counts and pending values even
                // if composeContent throws.
                val previousScope = readerState.scope
                // Runs the composition with the given scope and locals, then restores the previous state.
                try {
                    readerState.scope = compositionScope
                    val previousLocals = composerHost.locals
                    val previousGroupCounts = composerHost.groupCounts
                    val previousPendingValues = composerHost.pendingValues
                    // Group counts and pending values are cleared so that the nested composition
                    // starts without them.
                    composerHost.groupCounts = null
                    composerHost.pendingValues = null
                    try {
                        composerHost.locals = localMap
                        val wasEnabled = readerState.enabled
                        try {
                            // The reader is disabled for the duration of composeContent and then
                            // set back to whatever it was before.
                            readerState.enabled = false
                            composerHost.composeContent(null, null)
                        } finally {
                            readerState.enabled = wasEnabled
                        }
                    } finally {
                        composerHost.locals = previousLocals
                        composerHost.groupCounts = previousGroupCounts
                        composerHost.pendingValues = previousPendingValues
                    }
                } finally {
                    readerState.scope = previousScope
                }
                return Unit
            }
            10 -> {
                val floatRef = first as Ref.FloatRef
                val dragAmount = floatRef.element
                val pageIndexState = third as PageIndexState
                // A drag beyond 50 in either direction switches to the neighbouring page.
                if (dragAmount < -50.0f && pageIndexState.currentIndex() < (second as List<*>).lastIndex) {
                    pageIndexState.moveTo(pageIndexState.currentIndex() + 1)
                } else if (floatRef.element > 50.0f && pageIndexState.currentIndex() > 0) {
                    pageIndexState.moveTo(pageIndexState.currentIndex() - 1)
                }
                // The accumulated drag is reset after every evaluation, whether or not the page
                // changed.
                floatRef.element = 0.0f
                return Unit
            }
            11 -> {
                val keyboardIME = first as KeyboardIME
                val binding = keyboardIME.binding
                // Without a binding, the lookup is skipped.
                if (binding != null) {
                    binding.dictionaryKeyboard.lookUp(second as String, third as KeyboardEventHandler)
                }
                return Unit
            }
            12 -> {
                val keyboardIME2 = first as KeyboardIME
                // The panel is reset before the new translation is shown. Either step is skipped
                // when translateKeyboard() returns null, but the new panel state is applied
                // regardless.
                val translateKeyboard = keyboardIME2.translateKeyboard()
                if (translateKeyboard != null) {
                    translateKeyboard.reset()
                }
                val translateKeyboard2 = keyboardIME2.translateKeyboard()
                if (translateKeyboard2 != null) {
                    translateKeyboard2.showTranslation(second as String, third as IntRange, KeyboardEventHandler(keyboardIME2, 0))
                }
                keyboardIME2.applyState(PanelState(null))
                return Unit
            }
            13 -> {
                return Kl.a(first as XmlPullParser, second as Kl, third as Ref.IntRef)
            }
            14 -> {
                return Kl.a(first as XmlPullParser, second as Kl, third as ArrayList<*>)
            }
            15 -> {
                // Reads the current values of both state holders and invokes third on every call
                // to obtain the item count.
                return LazyItemContent(
                    (first as MutableStateHolder).value as Function4<*, *, *, *, *>,
                    (second as MutableStateHolder).value as Function1<*, *>,
                    ((third as Function0<*>).invoke() as Number).toInt()
                )
            }
            16 -> {
                val intervalContent = (first as ComputedState).value as IntervalContent
                val lazyState = second as androidx.compose.foundation.lazy.b
                // The index map is rebuilt from the current range value each time this branch
                // runs.
                val indexMap = androidx.compose.foundation.lazy.layout.g((lazyState.e.e as RangeState).value as IntRange, intervalContent)
                return ListItemSource(lazyState, intervalContent, third as ListItemContext, indexMap)
            }
            17 -> {
                MainActivity.presentInterstitial(first as MainActivity, second as EventInterstitialAds, third as String)
                return Unit
            }
            18 -> {
                val scheduleBuilder = second as ScheduleBuilder
                val anchor = first as Anchor?
                if (anchor != null) {
                    scheduleBuilder.advance(scheduleBuilder.indexOf(anchor) - scheduleBuilder.offset)
                }
                val segments = SegmentCollector.collect(scheduleBuilder, null, scheduleBuilder.offset, null)
                // The start time of the last collected segment, or null when none were collected,
                // is where the source's segments begin.
                val lastSegment = segments.lastOrNull() as Segment?
                var boStartTime: Int? = null
                if (lastSegment != null) {
                    boStartTime = lastSegment.startTime
                }
                val segmentSource = third as SegmentSource
                var list = segmentSource.segmentsFrom(boStartTime)
                // When a start time exists, the first source segment is replaced by a copy that
                // carries that start time, so the two lists meet at the same point. Example: if
                // the last collected segment starts at 120, the source's first segment gets start
                // time 120.
                if (boStartTime != null && !list.isEmpty()) {
                    val firstSegment = list.first() as Segment
                    val listDrop = list.drop(1)
                    list = listOf(Segment(firstSegment.index, firstSegment.kind, boStartTime)) + listDrop
                }
                return SegmentResult(segments + list, segmentSource.summary())
            }
            19 -> {
                val endpoint = Endpoint.REPHRASE
                val pageScreen = PageScreen.PARAPHRASE_RESULT
                val fragment = first as RephraseFragment
                val text = second as String
                // Blocked text ends the call here. Otherwise the rephrase runs with the dialect
                // held in third.
                if (fragment.isBlocked(text, endpoint, pageScreen)) {
                    return Unit
                }
                fragment.rephrase(text, third as ParaphraseDialect)
                return Unit
            }
            20 -> {
                val uriOpener = third as UriOpener
                val textLink = (second as AnnotatedRange).item as TextLink
                // A URL link with an interaction handler calls the handler instead of opening the
                // URL. A clickable link only ever calls its handler, if it has one.
                if (textLink is UrlLink) {
                    val interaction = textLink.interaction
                    if (interaction != null) {
                        (interaction.handler as Function1<Any?, Any?>).invoke(interaction.index)
                    } else {
                        try {
                            val url = textLink.url
                            try {
                                // Opens the URL with ACTION_VIEW. A missing target activity
                                // becomes an IllegalArgumentException, which the outer catch
                                // absorbs, so a failed open ends quietly.
                                uriOpener.context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                            } catch (e: ActivityNotFoundException) {
                                throw IllegalArgumentException(StringHelper.concat('.', "Can't open ", url), e)
                            }
                        } catch (unused: IllegalArgumentException) {
                        }
                    }
                } else if (textLink is ClickableLink) {
                    val interaction = textLink.interaction
                    if (interaction != null) {
                        (interaction.handler as Function1<Any?, Any?>).invoke(interaction.index)
                    }
                }
                return Unit
            }
            21 -> {
                val arrayList = ArrayList<Any?>()
                val supportedNetworks = SupportedNetworks.MAX
                val listAdapter = first as Internal.ListAdapter<*, SupportedNetworks>
                // Providers are added in a fixed order, MAX first and LEVEL_PLAY second. With
                // neither supported, the result is an empty list.
                val containsMax = listAdapter.contains(supportedNetworks)
                val context = second as Context
                val ilrdConfig = third as com.moloco.sdk.internal.ilrd.k
                if (containsMax) {
                    MolocoLogger.info("IlrdService", "Adding AppLovin as ILRD provider")
                    arrayList.add(com.moloco.sdk.internal.ilrd.provider.c(context, ilrdConfig.a))
                }
                if (listAdapter.contains(SupportedNetworks.LEVEL_PLAY)) {
                    MolocoLogger.info("IlrdService", "Adding IronSource as ILRD provider")
                    arrayList.add(com.moloco.sdk.internal.ilrd.provider.f(context, ilrdConfig.a))
                }
                // Returns a read-only copy of the collected providers.
                return arrayList.toList()
            }
            else -> {
                // Every kind outside 0 to 21 lands here and casts the three values for this call.
                return com.inmobi.media.e.a(first as Function0<*>, second as com.inmobi.media.M0, third as com.inmobi.media.Hg)
            }
        }
    }
}
