/*
 * Plays a video URL muted in a PlayerView. If the URL is blank, unparseable or an unresolvable
 * resource URI, or the declared type is not video, it reports the problem through the onError
 * callback. playInto clears any player already on the view and builds a new engine with one media
 * entry. It then attaches a state listener and posts a timeout on the view. When a lifecycle owner
 * is set, it ties the player to it. The companion's updateState reuses the same untyped fields as
 * layout inputs: direction, density, font resolver and style, with lifecycleOwner as the change
 * flag.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.helper.MediaType
import android.content.ContentResolver
import android.net.Uri
import androidx.compose.ui.unit.LayoutDirection
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.google.common.collect.ImmutableList
import java.util.ArrayList
import java.util.Collections
import java.util.Objects

class MediaPlayerLoader {
    var mediaType: Enum<*>? = null
    var url: Any? = null
    var tag: Any? = null
    var onError: Any? = null
    /**
     * Delay before the timeout runnable fires. It is 8000 ms after the MediaType constructor and 0
     * after the no-argument one.
     */
    var timeoutMillis: Long = 0
    var lifecycleOwner: Any? = null
    var style: Any? = null
    constructor()

    /**
     * The tag is given a fixed label, and the url must be set separately before playInto.
     */
    constructor(mediaType: MediaType) {
        this.mediaType = mediaType
        this.timeoutMillis = 8_000L
        this.tag = "MediaLoader"
    }

    fun playInto(view: PlayerView) {
        if (checkType(MediaType.VIDEO)) {
            val url = this.url as String?
            if (url != null && !url.isBlank()) {
                val context = view.context
                val source: Uri
                try {
                    source = Uri.parse(url)
                } catch (t: Exception) {
                    (onError as ((Any?) -> Any?)?)?.invoke(t)
                    return
                }

                // Only android.resource URIs are checked up front, and they are dropped when they
                // cannot be resolved against the context. Other schemes go straight to the player.
                if (source.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
                    if (PreferenceWriter.resolve(context, source) == null) {
                        (onError as ((Any?) -> Any?)?)?.invoke(null)
                        return
                    }
                }

                // A player on the view that is an ExoPlayer is released before it is replaced.
                val existing = view.player
                val exoPlayer = if (existing is ExoPlayer) existing else null
                if (exoPlayer != null) {
                    (exoPlayer as PlayerEngine).release()
                }

                // The same timeout runnable is given to the callback and posted on the view below,
                // so both refer to one object.
                val timeout = LoadTimeoutRunnable(this, url)
                val callback = IndexedAction(21, view, timeout)

                val builder = PlayerBuilder(context)
                // The builder may be turned into an engine only once. Both the setting change and
                // the build first check that buildCalled is still false.
                Checks.checkState(!builder.buildCalled)
                builder.lazyPreparation = false
                Checks.checkState(!builder.buildCalled)
                builder.buildCalled = true
                val player = PlayerEngine(builder)
                player.setRepeatMode(2)
                // Volume 0 means the video always plays muted.
                player.setVolume(0.0f)

                // Single media entry for the parsed uri with empty settings
                val clipping = ClippingBuilder()
                val emptyKeys: List<*> = Collections.EMPTY_LIST
                val emptyConfigs = ImmutableList.of<Any>()
                val live = LiveSettingsBuilder()
                val requestInfo = RequestInfo.EMPTY
                val local = LocalSource(source, null, null, emptyKeys, null, emptyConfigs, -9223372036854775807L)
                val entries = ImmutableList.of(
                    MediaEntry("", ClippingSettings(clipping), local, LiveSettings(live), MediaInfo.EMPTY, requestInfo)
                )
                player.verifyApplicationThread()
                val sources = ArrayList<PlaybackSource>()
                // Each entry, here only one, becomes a source through the player's own factory
                // before all of them are set together.
                for (i in 0 until entries.size) {
                    val entry = entries[i]
                    sources.add(player.mediaSourceFactory.createMediaSource(entry))
                }
                player.setMediaSources(sources)

                // The listener is added before playback is requested and prepare is called, so it
                // is already registered when preparation starts.
                val listener = PlayerStateListener(callback, this, url)
                player.listeners.add(listener)
                player.setPlayWhenReady(true)
                player.prepare()

                // The timeout is scheduled only after prepare has been called. It then runs after
                // timeoutMillis on the view's thread.
                view.postDelayed(timeout, timeoutMillis)

                view.player = player

                // The observer is added only when both the owner and its lifecycle are present.
                // Without them, nothing here ties the player to a lifecycle.
                val owner = lifecycleOwner as LifecycleHost?
                if (owner != null) {
                    val lifecycle = owner.lifecycle
                    if (lifecycle != null) {
                        lifecycle.addObserver(PlayerLifecycleObserver(view))
                    }
                }
            } else {
                (onError as ((Any?) -> Any?)?)?.invoke(null)
            }
        }
    }

    /**
     * Returns true only when the declared type equals the requested one. Otherwise it reports an
     * IllegalArgumentException that names both types.
     */
    fun checkType(into: MediaType): Boolean {
        val expected = mediaType as MediaType?
        if (expected == into) return true
        Objects.toString(expected)
        Objects.toString(into)
        (onError as ((Any?) -> Any?)?)?.invoke(IllegalArgumentException("MediaLoader type mismatch: declared=$expected, into=$into"))
        return false
    }

    companion object {
        // Stores the new layout inputs and marks the state as changed when any of them differs
        @JvmStatic
        fun updateState(
            instance: MediaPlayerLoader,
            layoutDirection: LayoutDirection?,
            density: DensityScale?,
            style: LayoutStyle?,
            mask: Int
        ) {
            var newDirection = layoutDirection
            var newDensity = density
            var newStyle = style
            // Each set bit in mask keeps the instance's current value in place of the argument.
            // Bit 1 keeps the direction, bit 2 the density and bit 8 the style. For example, mask
            // 3 takes only the style argument. The font resolver is always taken from the
            // instance.
            if ((mask and 1) != 0) {
                newDirection = instance.mediaType as LayoutDirection?
            }
            if ((mask and 2) != 0) {
                newDensity = instance.url as DensityScale?
            }
            val fontResolver = instance.tag as FontResolver?
            if ((mask and 8) != 0) {
                newStyle = instance.style as LayoutStyle?
            }
            val currentOnError = instance.onError
            val currentDirection = instance.mediaType as LayoutDirection?
            val state = instance.lifecycleOwner as ObservableState?

            if (newDirection == currentDirection
                && newDensity == instance.url as DensityScale?
                && fontResolver == instance.tag as FontResolver?
                && newStyle == instance.style as LayoutStyle?
            ) {
                // Reached when none of the four inputs differs. Only an onError change then flips
                // the state flag.
                if (currentOnError != instance.onError) {
                    instance.onError = currentOnError
                    (state as MutableObservableState).value = true
                }
                return
            }

            // At least one input differs, so all four are written back and the observable state is
            // set to true.
            instance.mediaType = newDirection
            instance.url = newDensity
            instance.tag = fontResolver
            instance.style = newStyle
            (state as MutableObservableState).value = true
        }

    }
}
