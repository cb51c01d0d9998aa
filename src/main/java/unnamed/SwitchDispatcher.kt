/*
 * Implements many unrelated callback interfaces in one class, and the integer type given at
 * construction picks which branch several methods take. resolveSelection builds or moves a text
 * selection range from an ImageReaderWrapper. apply ignores its input, reads transport contexts
 * from a SQLite database, or reports whether a cursor has rows. fromBundle restores one of several
 * rating or playback classes. onApplyWindowInsets pads a view's bottom edge. The PreviewView
 * constructor ignores its view and fixes the type at 9.
 */
package unnamed

import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11Activity
import ai.fenribex.grammargpt.splash.SplashActivity
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.camera.view.PreviewView
import androidx.compose.foundation.text.selection.CrossStatus
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.PercentageRating
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Rating
import com.google.android.exoplayer2.StarRating
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import io.grpc.ProxiedSocketAddress
import io.grpc.ProxyDetector
import net.premiumads.sdk.admob.PremiumUnifiedNativeAd
import java.net.SocketAddress

class SwitchDispatcher(val type : Int) : InsetsListener, ExtractorsProvider,
    Bundleable.Creator<Bundleable>, SuccessContinuation<Any?, Any?>,
    NativeAd.OnNativeAdLoadedListener, Predicate, Transform, Handler, Observer, Listener, Consumer<Any>,
    ProxyDetector {

    /**
     * With type 9, resolveSelection takes the previous-selection branch, apply treats its input as
     * a Cursor, fromBundle returns StarRating and isSplashVisible returns false.
     */
    constructor(view: PreviewView) : this(9)

    /**
     * Types 18 and 19 build a range from the current info's start and end offsets, and type 19
     * then trims it. Types 20 and 21 build a propagation pair against different boundaries. Any
     * other type moves one handle of the previous selection.
     */
    fun resolveSelection(reader : ImageReaderWrapper) : SelectionRange? {
        when (type) {
            18 -> {
                // The cast throws ClassCastException when currentInfo is not a PdfBitMatrix.
                // crossed is true only for CROSSED.
                val info = reader.currentInfo as PdfBitMatrix
                return SelectionRange(
                    info.anchorAt(info.startOffset),
                    info.anchorAt(info.endOffset),
                    reader.crossStatus === CrossStatus.CROSSED
                )
            }
            19 -> {
                val info = reader.currentInfo as PdfBitMatrix
                return TransitionHelper.trimSelection(
                    SelectionRange(
                        info.anchorAt(info.startOffset),
                        info.anchorAt(info.endOffset),
                        reader.crossStatus === CrossStatus.CROSSED
                    ),
                    reader
                )
            }
            20 -> return TransitionHelper.createPropagationPair(
                reader,
                BoundaryInstances.defaultBoundary
            )
            21 -> return TransitionHelper.createPropagationPair(
                reader,
                SharedInstances.alternateBoundary
            )
            else -> {
                // With no previous selection, the result is the same as for type 20.
                val res = reader.previousSelection as SelectionRange?
                    ?: return TransitionHelper.createPropagationPair(
                        reader,
                        BoundaryInstances.defaultBoundary
                    )

                // Move the dragged handle's anchor and rebuild the selection only if it changed.
                val d = reader.currentInfo as PdfBitMatrix
                val b: Boolean = reader.isStartHandle
                var start: Anchor = res.start
                var end: Anchor = res.end
                val targetAnchor: Anchor
                val candidateAnchor: Anchor
                // Only the dragged handle's anchor is re-resolved, and the other end keeps its
                // previous anchor.
                if (b) {
                    targetAnchor = start
                    candidateAnchor = TransitionHelper.resolveOffset(reader, d, start)
                    start = candidateAnchor
                } else {
                    targetAnchor = end
                    candidateAnchor = TransitionHelper.resolveOffset(reader, d, end)
                    end = candidateAnchor
                }
                // Anchors are compared with equals. When nothing moved, the previous range object
                // itself is returned, not a rebuilt one.
                if (candidateAnchor != targetAnchor) {
                    // && binds tighter than ||. So the range is crossed when the status is
                    // CROSSED, or when it is COLLAPSED and start.offset is greater than
                    // end.offset. For example, COLLAPSED with offsets 7 and 3 gives true, and with
                    // 3 and 7 gives false.
                    val crossed = reader.crossStatus ===
                            CrossStatus.CROSSED || reader.crossStatus === CrossStatus.COLLAPSED && start.offset > end.offset
                    return TransitionHelper.trimSelection(
                        SelectionRange(
                            start,
                            end,
                            crossed
                        ), reader
                    )
                } else return res
            }
        }
    }

    /**
     * Throws ClassCastException for anything other than ConsumedItem, and NullPointerException
     * when its value is null.
     */
    override fun accept(res: Any) {
        // Only requires the value to be present.
        (res as ConsumedItem).value!!
    }

    override fun apply(input: Any?): Any? {
        when (type) {
            13 -> {
                // Type 13 only casts the input to a list, which may be null, and always returns
                // null.
                val pendingDecodes = input as List<*>?
                return null
            }

            15 -> {
                (input as SQLiteDatabase)
                // The join keeps only contexts referenced by at least one event, and distinct
                // lists each such context once. Contexts with no events are left out.
                val query = ("SELECT distinct t._id, t.backend_name, t.priority, t.extras " + "FROM transport_contexts AS t, events AS e " + "WHERE e.context_id = t._id")
                val resUserProperties: MutableList<Any?> = ArrayList<Any?>()
                // use closes the cursor even when reading a row throws.
                input.rawQuery(query, arrayOfNulls<String>(0)).use { cursor ->
                    while (cursor.moveToNext()) {
                        val transportContext = TransportContextFactory.builder()
                        // Column indexes follow the SELECT order: 1 is backend_name, 2 is priority
                        // and 3 is extras. Column 0, _id, is not read.
                        transportContext.setBackendName(
                            cursor.getString(
                                1
                            )
                        )
                        transportContext.priority = PriorityCodes.fromValue(
                            cursor.getInt(
                                2
                            )
                        )
                        val extras = cursor.getString(
                            3
                        )
                        // Null extras stay null. Otherwise the string is decoded as Base64 with
                        // flags 0, and malformed input makes decode throw
                        // IllegalArgumentException.
                        transportContext.extras = if (extras == null) {
                            null
                        } else {
                            Base64.decode(
                                extras, 0
                            )
                        }
                        resUserProperties.add(
                            transportContext.build()
                        )
                    }
                }
                return resUserProperties
            }

            else -> {
                // Every other type expects a Cursor and returns true when it has at least one row.
                val res = input as Cursor
                return res.count > 0
            }
        }
    }

    override fun identity(d: Double): Double = d

    fun isSplashVisible(): Boolean {
        // Only type 25 returns true. Type 24 and every other type return false.
        when (type) {
            24 -> {
                val d = SplashActivity.initialStep
                return false
            }
            25 -> {
                val d = SplashActivity.initialStep
                return true
            }
            else -> return false
        }
    }

    /**
     * Each call returns a new one-element array holding a fresh ExtractorImpl.
     */
    override fun createExtractors(): Array<MediaExtractor?> {
        return arrayOf<MediaExtractor?>(ExtractorImpl())
    }

    /**
     * Events are ignored.
     */
    override fun onEvent(event: Provider2) {
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        // Types not listed here, including 9, fall back to StarRating.
        when (type) {
            2 -> return PercentageRating.fromBundle(bundle)
            4 -> return PlaybackException(bundle)
            5 -> return PlaybackParameters.fromBundle(bundle)
            6 -> return Player.Commands.fromBundle(bundle)
            7 -> return Player.PositionInfo.fromBundle(bundle)
            11 -> return Rating.fromBundle(bundle)
            else -> return StarRating.fromBundle(bundle)
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: ViewInsets
    ): ViewInsets {
        val d = Onboarding11Activity.DEFAULT_INDEX
        val gaps = insets.impl.getInsets(519)
        // The keyboard inset (type 8) wins while it is shown.
        val hope = insets.impl.getInsets(8)
        // Left, top and right padding are kept. The bottom padding takes the type 8 inset when it
        // is positive and otherwise the type 519 inset: for example, 0 and 48 give 48, while 600
        // and 48 give 600.
        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            if (hope.bottom <= 0) gaps.bottom else hope.bottom
        )
        // The insets are returned unchanged.
        return insets
    }


    override fun onNativeAdLoaded(ad: NativeAd) {
        PremiumUnifiedNativeAd.a(ad)
    }

    /**
     * Returning null tells gRPC to connect to every address directly, without a proxy.
     */
    override fun proxyFor(socketAddress: SocketAddress?): ProxiedSocketAddress? {
        return null
    }

    /**
     * Returns an already completed Task holding the converted value. A non-null argument of
     * another type throws ClassCastException.
     */
    override fun then(o: Any?): Task<Any?> {
        return Tasks.forResult(
            ContinuationResults.from(
                o as ContinuationInput?
            )
        )
    }
}
