/*
 * Onboarding-page view model adding nothing to VideoViewPagerViewModel, passing its repository,
 * player factory, state handle and initial state straight through.
 */
package ai.fenribex.grammargpt.ui.onboarding

import unnamed.VideoRepository
import unnamed.AppPlayer
import unnamed.StateHandle
import unnamed.VideoPlayerState

class VideoViewPagerOb6ViewModel(
    repository: VideoRepository,
    appPlayerFactory: AppPlayer.AppPlayerFactory,
    handle: StateHandle,
    initialState: VideoPlayerState
) : VideoViewPagerViewModel(
    repository,
    appPlayerFactory,
    handle,
    initialState
)
