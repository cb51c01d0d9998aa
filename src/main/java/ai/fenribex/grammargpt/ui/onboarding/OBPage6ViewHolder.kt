/*
 * Shows one onboarding video page in a RecyclerView: a thumbnail preview stacked with a player
 * container, both sized to the video's aspect ratio. A single player view moves between pages.
 * bind prepares the page. attach moves the player view here from any page that held it.
 * hidePreviewImage then uncovers the player.
 */
package ai.fenribex.grammargpt.ui.onboarding

import ai.fenribex.grammargpt.databinding.ItemPageOb6Binding
import unnamed.VideoData
import unnamed.AppPlayerView
import unnamed.ViewUtils
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class OBPage6ViewHolder(private val binding: ItemPageOb6Binding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(videoData: VideoData, position: Int)= with(binding) {
        // Glide loads only a non-empty thumbnail URL; otherwise the preview keeps its current
        // image.
        if (!TextUtils.isEmpty(videoData.thumbnailUrl)) {
            Glide.with(previewImage)
                .load(videoData.thumbnailUrl)
                .into(previewImage)
        }

        // Configure the child Views to build a layout with dimension
        // ratio that matches the video's aspect ratio.
        ConstraintSet().run {
            clone(binding.root)

            // An aspect ratio of 1.78 gives "1.78:1"; a null ratio stays null for both views.
            val ratio: String? = videoData.aspectRatio?.run { "${this}:1" }
            setDimensionRatio(binding.playerContainer.id, ratio)
            setDimensionRatio(binding.previewImage.id, ratio)
            applyTo(binding.root)
        }
    }

    fun attach(appPlayerView: AppPlayerView, position: Int) {
        // Detach the player if previously attached to another holder.
        if (binding.playerContainer == appPlayerView.view.parent) return

        // The view found from the player view and this root's id is rebound, so its old container
        // can drop the player and re-show its preview.
        val optionsItemHolder = ViewUtils.findAncestor(appPlayerView.view, binding.root.id)
            ?.let(ItemPageOb6Binding::bind)
        if (optionsItemHolder != null) {
            optionsItemHolder.playerContainer.removeView(appPlayerView.view)
            ViewUtils.show(optionsItemHolder.previewImage)
        }
        binding.playerContainer.addView(appPlayerView.view)
    }

    fun hidePreviewImage(position: Int) {
        ViewUtils.hide(binding.previewImage)
    }
}
