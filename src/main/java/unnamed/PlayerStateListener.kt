/*
 * Forwards player events to two callbacks: onReady runs when playback reaches state 3 and on any
 * error. It is followed by the holder's optional extra or onError callback.
 */
package unnamed

import androidx.media3.common.PlaybackException

class PlayerStateListener(private val onReady: UiActionLambda, private val holder: MediaPlayerLoader, TAG: String) : PlaybackListener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        // 3 is the ready state
        if (playbackState == 3) {
            onReady.invoke()
            // A null extra or onError is skipped, and onReady has already run.
            holder.extra?.invoke()
        }
    }
    override fun onPlayerError(error: PlaybackException) {
        onReady.invoke()
        holder.onError?.invoke(error)
    }


}
