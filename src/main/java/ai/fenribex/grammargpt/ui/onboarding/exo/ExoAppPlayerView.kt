package ai.fenribex.grammargpt.ui.onboarding.exo

import ai.fenribex.grammargpt.databinding.PlayerViewBinding
import android.view.LayoutInflater
import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import unnamed.AppPlayer
import unnamed.AppPlayerView

/**
 * Exo-backed [AppPlayerView] implementation that shows an [ExoAppPlayer] in a [PlayerView].
 */
class ExoAppPlayerView(
  layoutInflater: LayoutInflater,
) : AppPlayerView {
  val binding: PlayerViewBinding =
    PlayerViewBinding.inflate(layoutInflater)

  // Root view to hand off to the host container.
  private val rootView = binding.root

  override fun getView(): View = rootView

  val playerView: PlayerView
    get() = binding.playerView

  override fun withPlayer(
    appPlayer: AppPlayer,
    callback: (AppPlayer) -> Unit,
  ) {
    // Exceptions thrown by the callback are swallowed.
    try { callback(appPlayer) } catch (e: Exception) {}
  }

  override fun attachPlayer(appPlayer: AppPlayer) {
    // Smart-casts appPlayer so the next line can call getExoPlayer; any other AppPlayer type
    // throws ClassCastException here, and it is not caught.
    appPlayer as ExoAppPlayer
    binding.playerView.player = appPlayer.getExoPlayer()
  }

  override fun detachPlayer() {
    // PlayerView#setPlayer accepts null properly.
    binding.playerView.player = null
  }

  /**
   * Any Exception from block is discarded, and the caller gets no signal that it failed.
   */
  fun runSafely(block: () -> Unit) {
    try { block() } catch (e: Exception) {}
  }

  fun setRepeatMode(mode: Int) = runSafely {
    // Does nothing until attachPlayer has set a player, so call it after attaching.
    playerView.player?.repeatMode = mode
  }

  fun setResizeMode(resizeMode: Int) = runSafely {
    playerView.resizeMode = resizeMode
  }
}
