package ai.fenribex.grammargpt.core.common.helper

import ai.fenribex.grammargpt.core.common.ext.optimizeForPerformance
import android.content.ContentResolver
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.WeakHashMap
import unnamed.MediaSourceUtils

/**
 * Contains all configuration for a media loading request.
 * This class holds the source URL/URI, placeholder resources,
 * lifecycle owner, and callbacks for success/error handling.
 *
 * @param type The type of media being loaded (IMAGE, VIDEO, LOTTIE)
 */
class MediaRequest(
    val type: MediaType
) {
    /** The URL or resource URI to load */
    var source: String? = null

    /** Optional resource ID for a placeholder or fallback drawable */
    var placeholderRes: Int = 0



    /** Error callback invoked when loading fails or times out */
    var onError: ((Throwable?) -> Unit)? = null

    /** Success callback invoked when media loads successfully */
    var onSuccess: (() -> Unit)? = null

    /** Optional lifecycle owner for resource management */
    var lifecycleOwner: LifecycleOwner? = null


    /** Timeout duration in milliseconds */
    var timeoutMillis: Long = 8000L

    /** Whether video audio should be muted (default: true) */
    var muted: Boolean = true

    /** Whether media should loop (default: true) */
    var looping: Boolean = true

    /** Number of times to repeat animation (-1 = infinite) */
    var repeatCount: Int = -1

    /** Whether animation should play automatically after load */
    var autoPlay: Boolean = true

    var tag: String = "MediaLoader"

    /**
     * These private extensions let the loaders report results without exposing the callbacks.
     */
    companion object {
        private val MediaRequest.errorCallback: ((Throwable?) -> Unit)?
            get() = onError

        private val MediaRequest.successCallback: (() -> Unit)?
            get() = onSuccess

        /**
         * Shows the placeholder only when one was set, since 0 means none, and then reports the
         * error.
         */
        private fun MediaRequest.showFallback(imageView: ImageView, error: Throwable?, reason: String) {
            if (placeholderRes != 0) imageView.setImageResource(placeholderRes)
            errorCallback?.invoke(error)
        }

        /**
         * A timeout reaches onError with a null cause, just as an empty source or a missing
         * resource does.
         */
        private fun MediaRequest.reportTimeout(source: String) {
            errorCallback?.invoke(null)
        }

        private fun MediaRequest.removeTimeout(runnable: Runnable, view: PlayerView): Boolean = view.removeCallbacks(runnable)

        private fun MediaRequest.reportError(source: String, error: Throwable?) {
            errorCallback?.invoke(error)
        }

        private fun MediaRequest.notifySuccess(composition: LottieComposition) {
            successCallback?.invoke()
        }

        /** The lifecycle observer bound by the latest video load on each view, with its owner. */
        private val videoObservers = WeakHashMap<PlayerView, Pair<LifecycleOwner, DefaultLifecycleObserver>>()

        /** The composition listener added by the latest Lottie load on each view. */
        private val lottieListeners = WeakHashMap<LottieAnimationView, LottieOnCompositionLoadedListener>()

    }
    // ==================== Loaders for MediaType ====================

    internal fun loadImage(view: ImageView) {
        // A wrong target view ends the load here after onError has run.
        if (!checkType(MediaType.IMAGE)) return
        val src = source
        if (src.isNullOrBlank()) {
            showFallback(view, null, "empty source")
            return
        }

        val context = view.context
        val uri = try {
            Uri.parse(src)
        } catch (e: Exception) {
            showFallback(view, e, "invalid uri source=$src")
            return
        }

        // An android.resource URI is checked up front so a missing resource fails at once. Only
        // its existence is checked here; Glide still loads from the uri itself.
        if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            val resId = MediaSourceUtils.resolveResId(context, uri)
            if (resId == null) {
                showFallback(view, null, "image resource not found source=$src")
                return
            }
        }

        Glide.with(context)
            .load(uri)
            .apply { if (placeholderRes != 0) placeholder(placeholderRes) }
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    errorCallback?.invoke(e)
                    // Returning false lets Glide go on with its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    successCallback?.invoke()
                    // Returning false lets Glide still set the drawable into the view.
                    return false
                }
            })
            .into(view)
    }

    internal fun loadVideo(view: PlayerView) {
        if (!checkType(MediaType.VIDEO)) return
        val src = source
        if (src.isNullOrBlank()) {
            errorCallback?.invoke(null)
            return
        }
        val context = view.context
        val uri = try {
            Uri.parse(src)
        } catch (e: Exception) {
            errorCallback?.invoke(e)
            return
        }

        if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            val resId = MediaSourceUtils.resolveResId(context, uri)
            if (resId == null) {
                errorCallback?.invoke(null)
                return
            }
        }

        // Release existing player if present
        (view.player as? ExoPlayer)?.release()

        // Each load builds a new player; the previous one on the view was released just above.
        val player = ExoPlayer.Builder(context).build()

        // Timeout runnable
        val timeoutRunnable = Runnable {
            // A timeout left from an earlier load on this view reports nothing.
            if (view.player === player) reportTimeout(src)
        }
        // Cancels the timeout so it cannot report an error after the player has already succeeded
        // or failed. It must use the same view the runnable is posted to.
        fun cancelTimeout() { removeTimeout(timeoutRunnable, view) }

        player.apply {
            repeatMode = if (looping) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
            volume = if (muted) 0f else 1f
            setMediaItem(MediaItem.fromUri(uri))
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // STATE_READY can be reached again, for example after rebuffering, so
                    // onSuccess may run more than once per load; cancelling the timeout again has
                    // no effect.
                    if (state == Player.STATE_READY) {
                        cancelTimeout()
                        successCallback?.invoke()
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    cancelTimeout()
                    errorCallback?.invoke(error)
                }
            })
            // Set before prepare so playback starts as soon as the player becomes ready.
            playWhenReady = true
            prepare()
        }

        // Timeout management
        view.postDelayed(timeoutRunnable, timeoutMillis)

        // Assign player
        view.player = player

        // Lifecycle binding
        videoObservers.remove(view)?.let { (oldOwner, oldObserver) -> oldOwner.lifecycle.removeObserver(oldObserver) }
        val observer = object : DefaultLifecycleObserver {
            // Each observer acts on whatever player the view holds now. The observer bound by an
            // earlier load on this view was removed just above.
            override fun onResume(owner: LifecycleOwner) {
                (view.player as? ExoPlayer)?.play()
            }
            override fun onPause(owner: LifecycleOwner) {
                (view.player as? ExoPlayer)?.pause()
            }
            override fun onDestroy(owner: LifecycleOwner) {
                (view.player as? ExoPlayer)?.release()
                // Cleared after release so the view and later observers never touch a released
                // player.
                view.player = null
                videoObservers.remove(view)
            }
        }
        lifecycleOwner?.let {
            videoObservers[view] = it to observer
            it.lifecycle.addObserver(observer)
        }
    }

    internal fun loadLottie(view: LottieAnimationView) {
        if (!checkType(MediaType.LOTTIE)) return
        val src = source
        if (src.isNullOrBlank()) {
            errorCallback?.invoke(null)
            return
        }

        view.setFailureListener { t ->
            reportError(src, t)
        }

        // The listener added by an earlier call on this view is removed first, just as
        // setFailureListener above replaces the previous one.
        lottieListeners.remove(view)?.let { view.removeLottieOnCompositionLoadedListener(it) }
        val loadedListener = LottieOnCompositionLoadedListener { composition ->
            notifySuccess(composition)
        }
        lottieListeners[view] = loadedListener
        view.addLottieOnCompositionLoadedListener(loadedListener)

        try {
            val uri = Uri.parse(src)
            // Detect URL vs resource
            if (MediaSourceUtils.isUrl(src)) {
                view.setAnimationFromUrl(src)
            } else if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
                val resId = MediaSourceUtils.resolveResId(view.context, uri)
                if (resId == null) {
                    errorCallback?.invoke(null)
                    return
                }
                view.setAnimation(resId)
            } else {
                // Any other scheme, such as file or content, is rejected with a null cause.
                errorCallback?.invoke(null)
                return
            }
            // -1 repeats forever. The looping flag is not applied to Lottie; only repeatCount is.
            view.repeatCount = repeatCount
            lifecycleOwner?.let { view.optimizeForPerformance(it) }
            // When autoPlay is false the animation is loaded but not started.
            if (autoPlay) view.playAnimation() else null
        } catch (e: Exception) {
            // This catches only failures raised while parsing or setting the animation
            // synchronously.
            errorCallback?.invoke(e)
        }
    }

    /**
     * Verifies that the declared type matches the target view type.
     *
     * @param into The actual view type being used
     * @return true if types match, false otherwise (triggers error callback)
     */
    private fun checkType(into: MediaType): Boolean {
        if (type == into) return true

        // Declared type must match target type; otherwise trigger error and no-op
        val typeName = type.toString()
        val intoName = into.toString()
        // A mismatch is reported through onError, never thrown. The caller just returns without
        // loading anything.
        errorCallback?.invoke(IllegalArgumentException("MediaLoader type mismatch: declared=$typeName, into=$intoName"))
        return false
    }

    // ==================== Configuration Methods ====================

    /**
     * Sets the media source URL or resource URI.
     *
     * @param url The source to load (URL or android.resource:// URI)
     * @return This MediaRequest instance for method chaining
     */
    fun withSource(url: String?): MediaRequest = apply { this.source = url }

    /**
     * Sets the error callback to be invoked on loading failure.
     *
     * @param block Callback with optional Throwable cause
     * @return This MediaRequest instance for method chaining
     */
    fun withOnError(block: (Throwable?) -> Unit): MediaRequest = apply { this.onError = block }

    /**
     * Sets the success callback to be invoked when media loads successfully.
     *
     * @param block Success callback
     * @return This MediaRequest instance for method chaining
     */
    fun withOnSuccess(block: () -> Unit): MediaRequest = apply { this.onSuccess = block }

    /**
     * Sets the lifecycle owner for automatic resource management.
     *
     * @param owner Android LifecycleOwner (typically Activity or Fragment)
     * @return This MediaRequest instance for method chaining
     */
    fun withLifecycle(owner: LifecycleOwner?): MediaRequest = apply { this.lifecycleOwner = owner }

    /**
     * Sets the loading timeout duration.
     *
     * @param ms Timeout in milliseconds (default: 8000)
     * @return This MediaRequest instance for method chaining
     */
    fun withTimeout(ms: Long): MediaRequest = apply { this.timeoutMillis = ms }

    /**
     * Controls whether video audio should be muted.
     *
     * @param mute true to mute audio, false to play with sound
     * @return This MediaRequest instance for method chaining
     */
    fun withMuted(mute: Boolean): MediaRequest = apply { this.muted = mute }

    /**
     * Controls whether media should loop continuously.
     *
     * @param loop true to loop infinitely, false to play once
     * @return This MediaRequest instance for method chaining
     */
    fun withLooping(loop: Boolean): MediaRequest = apply { this.looping = loop }

    // ==================== Public API ====================

    fun withTag(value: String): MediaRequest = apply { tag = value }


}
