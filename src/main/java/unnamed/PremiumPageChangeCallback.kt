/*
 * Page listener for the premium store pager. On each page selection it posts a task onto the
 * selected item's view, then restarts auto-scrolling if a drag had paused it. Scroll state 1 sets
 * the activity's auto-scroll flag, calls b(null) on a still-active job and drops that job. The
 * next selection then clears the flag and calls startAutoScroll with the item count.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ActivityDirectStore73Binding
import ai.fenribex.grammargpt.feature.directstore.directstore7.DirectStorePremium73Activity

import androidx.recyclerview.widget.RecyclerView

class PremiumPageChangeCallback(
    val binding: ActivityDirectStore73Binding,
    val activity: DirectStorePremium73Activity,
    val items: List<SubscriptionInfo2>,
) : PageCallback() {
    override fun onPageSelected(position: Int) {
        val viewPager = binding.viewPager
        try {
            // The holder is found through the pager's first child, which must be a RecyclerView.
            // Any exception, here or in posting, is swallowed, so a failure is silent.
            val holder =
                (ViewGroupHelpers.getFirstChild(viewPager) as? RecyclerView)?.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                val itemView = holder.itemView
                try {
                    itemView.post(ViewPostTask(8, itemView, viewPager))
                } catch (_: Exception) {
                }
            }
            if (activity.isAutoScrollEnabled) {
                activity.isAutoScrollEnabled = false
                activity.startAutoScroll(items.size)
            }
        } catch (_: Exception) {
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == 1) {
            activity.run {
                isAutoScrollEnabled = true
                autoScrollJob?.let { job ->
                    if (job.isActive) {
                        job.b(null)
                    }
                }
                autoScrollJob = null
            }
        }
    }
}
