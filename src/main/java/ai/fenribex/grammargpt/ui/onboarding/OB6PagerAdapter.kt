package ai.fenribex.grammargpt.ui.onboarding

import ai.fenribex.grammargpt.databinding.ItemPageOb6Binding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive
import unnamed.AppPlayerView
import unnamed.VideoData
import unnamed.awaitLayout

class OB6PagerAdapter : ListAdapter<VideoData, RecyclerView.ViewHolder>(ItemDiffCallback) {
    private var recyclerView: RecyclerView? = null

    /** Suspend call to get the [RecyclerView.ViewHolder] at [position]. If the view has not been inflated at
     * the position, suspend until it is available. */
    private suspend fun awaitViewHolder(position: Int): RecyclerView.ViewHolder? {
        // Fails with IllegalStateException on an empty list instead of waiting for a holder that
        // can never appear.
        check(currentList.isNotEmpty()) { "Tried to get ViewHolder at position $position, but the list was empty" }
        var viewHolder: RecyclerView.ViewHolder?
        while (true) {
            viewHolder = recyclerView?.findViewHolderForAdapterPosition(position)
            // Ends once the holder exists or the coroutine is cancelled; after cancellation null
            // may be returned.
            if (!coroutineContext.isActive || viewHolder != null) {
                break
            }
            // Waits for the next layout pass and retries; with no attached RecyclerView the loop
            // ends and null is returned.
            recyclerView?.awaitLayout() ?: break
        }
        return viewHolder
    }

    /** Hides the preview image of the page at [position] once its view holder is available. */
    suspend fun showPlayerFor(position: Int) {
        (awaitViewHolder(position) as? OBPage6ViewHolder)?.hidePreviewImage(position)
    }

    /** Passes the [appPlayerView] to the view holder at [position]. */
    suspend fun attachPlayerView(appPlayerView: AppPlayerView, position: Int) {
        val holder = awaitViewHolder(position) as? OBPage6ViewHolder
        holder?.attach(appPlayerView, position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Held only while attached, so awaitViewHolder stops waiting after detachment.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemPageOb6Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OBPage6ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position) ?: return
        (holder as? OBPage6ViewHolder)?.bind(data, position)
    }

    /** Diff util item callback to detect changed items within the adapter. */
    object ItemDiffCallback : DiffUtil.ItemCallback<VideoData>() {
        /**
         * Same id means same page, so a changed VideoData is rebound in place rather than removed
         * and reinserted.
         */
        override fun areItemsTheSame(oldItem: VideoData, newItem: VideoData) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: VideoData, newItem: VideoData) = oldItem == newItem
    }
}
