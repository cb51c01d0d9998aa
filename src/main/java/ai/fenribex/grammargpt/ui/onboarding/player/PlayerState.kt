package ai.fenribex.grammargpt.ui.onboarding.player

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable snapshot of a player's playback state: current media item, seek position
 * and whether it is playing.
 */
@Parcelize
data class PlayerState(
  val currentMediaItemId: String?,
  val currentMediaItemIndex: Int?,
  val seekPositionMillis: Long,
  val isPlaying: Boolean,
) : Parcelable {
  companion object {
    /**
     * Initial state with no media item and position zero, yet isPlaying is true, so it represents
     * playing from the start.
     */
    val EMPTY =
      PlayerState(
        currentMediaItemId = null,
        currentMediaItemIndex = null,
        seekPositionMillis = 0,
        isPlaying = true,
      )
  }
}
