/*
 * Adapts page-change events to a screen-specific reaction selected by kind. Kind 0 fans each event
 * out to a callback list, and kind 6 refreshes a ViewPagerController. The remaining kinds react
 * only to page selection, updating a title, page-indicator dots or buttons in the target's view
 * binding. The target is cast on every event, so it must match the type its kind expects or a
 * ClassCastException is thrown. Selection handlers that look pages up with getOrNull leave the
 * screen untouched for an out-of-range position.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ActivityDirectStore72Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStore7Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium2Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium31Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStorePremium3Binding
import ai.fenribex.grammargpt.databinding.ActivityOnboarding3Binding
import ai.fenribex.grammargpt.databinding.ActivityOnboarding5Binding
import ai.fenribex.grammargpt.databinding.ActivityOnboarding6Binding
import ai.fenribex.grammargpt.databinding.ActivityOnboarding7Binding
import ai.fenribex.grammargpt.databinding.ActivityOnboardingBinding
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium2Activity
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium31Activity
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium3Activity
import ai.fenribex.grammargpt.feature.onboarding.Onboarding3Activity
import ai.fenribex.grammargpt.feature.onboarding.Onboarding5Activity
import ai.fenribex.grammargpt.feature.onboarding.Onboarding6Activity
import ai.fenribex.grammargpt.feature.onboarding.OnboardingActivity
import ai.fenribex.grammargpt.feature.onboarding.onboarding7.Onboarding7Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding8.Onboarding8Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding9.Onboarding9Activity

import androidx.recyclerview.widget.RecyclerView

import java.util.ConcurrentModificationException

/**
 * Page change callback whose behaviour is chosen by [kind]: kind 0 forwards every event to the
 * list of callbacks held in [target], the other kinds update the screen held in [target].
 */
@Suppress("UNCHECKED_CAST")
class PageChangeDispatcher(val target: Any, val kind: Int) : PageCallback() {

    /**
     * Builds a kind-0 fan-out dispatcher over a new empty list sized for three callbacks.
     */
    constructor() : this(ArrayList<PageCallback>(3), 0)

    override fun onPageScrollStateChanged(state: Int) {
        when (kind) {
            // When the list is changed while it is being iterated, the iterator throws
            // ConcurrentModificationException; it is rethrown as IllegalStateException with the
            // original as its cause.
            0 -> try {
                for (callback in target as ArrayList<PageCallback>) {
                    callback.onPageScrollStateChanged(state)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
            // Scroll-state changes and selections both refresh the controller with false; scroll
            // offsets are ignored for this kind.
            6 -> (target as ViewPagerController).update(false)
        }
    }

    /**
     * Only kind 0 reacts to scroll offsets; for every other kind this is a no-op.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (kind) {
            0 -> try {
                for (callback in target as ArrayList<PageCallback>) {
                    callback.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        when (kind) {
            0 -> try {
                for (callback in target as ArrayList<PageCallback>) {
                    callback.onPageSelected(position)
                }
            } catch (e: ConcurrentModificationException) {
                throw IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e)
            }
            1 -> {
                val activity = target as DirectStorePremium2Activity
                val page = activity.pages.getOrNull(position)
                if (page != null) {
                    val binding = activity.getBinding() as ActivityDirectStorePremium2Binding
                    binding.txtTitle.setText(page.title)
                    // Only the second page's title may wrap to two lines.
                    binding.txtTitle.maxLines = if (position == 1) 2 else 1
                    // The dot whose index equals position gets the selected drawable and the
                    // others get the normal one; position 1 marks viewDot2.
                    for ((index, dot) in mapOf(0 to binding.viewDot1, 1 to binding.viewDot2, 2 to binding.viewDot3)) {
                        dot.setBackgroundResource(if (position == index) R.drawable.ic_dot_selected else R.drawable.ic_dot_normal)
                    }
                }
            }
            // Same scheme as kind 1, but with four dots and the two-line title on the third page.
            2 -> {
                val activity = target as DirectStorePremium31Activity
                val page = activity.pages.getOrNull(position)
                if (page != null) {
                    val binding = activity.getBinding() as ActivityDirectStorePremium31Binding
                    binding.txtTitle.setText(page.title)
                    binding.txtTitle.maxLines = if (position == 2) 2 else 1
                    for ((index, dot) in mapOf(0 to binding.viewDot1, 1 to binding.viewDot2, 2 to binding.viewDot3, 3 to binding.viewDot4)) {
                        dot.setBackgroundResource(if (position == index) R.drawable.ic_dot_selected else R.drawable.ic_dot_normal)
                    }
                }
            }
            // Identical to kind 2 apart from the activity and binding types.
            3 -> {
                val activity = target as DirectStorePremium3Activity
                val page = activity.pages.getOrNull(position)
                if (page != null) {
                    val binding = activity.getBinding() as ActivityDirectStorePremium3Binding
                    binding.txtTitle.setText(page.title)
                    binding.txtTitle.maxLines = if (position == 2) 2 else 1
                    for ((index, dot) in mapOf(0 to binding.viewDot1, 1 to binding.viewDot2, 2 to binding.viewDot3, 3 to binding.viewDot4)) {
                        dot.setBackgroundResource(if (position == index) R.drawable.ic_dot_selected else R.drawable.ic_dot_normal)
                    }
                }
            }
            4 -> {
                val viewPager = (target as ActivityDirectStore72Binding).viewPager
                try {
                    // The safe cast and findViewHolderForAdapterPosition both yield null when the
                    // inner view is not a RecyclerView or the item is not currently laid out, and
                    // then nothing is posted.
                    val recyclerView = ViewPagerUtils.getInnerView(viewPager) as? RecyclerView
                    val holder = recyclerView?.findViewHolderForAdapterPosition(position)
                    if (holder != null) {
                        val itemView = holder.itemView
                        // Posting defers the task to the item view's message queue instead of
                        // running it inside the selection callback.
                        itemView.post(ViewPagerScrollTask(8, itemView, viewPager))
                    }
                } catch (e: Exception) {
                }
            }
            // Same as kind 4 for the other store binding; any exception in the lookup or posting
            // is swallowed, so selection continues.
            5 -> {
                val viewPager = (target as ActivityDirectStore7Binding).viewPager
                try {
                    val recyclerView = ViewPagerUtils.getInnerView(viewPager) as? RecyclerView
                    val holder = recyclerView?.findViewHolderForAdapterPosition(position)
                    if (holder != null) {
                        val itemView = holder.itemView
                        itemView.post(ViewPagerScrollTask(8, itemView, viewPager))
                    }
                } catch (e: Exception) {
                }
            }
            6 -> (target as ViewPagerController).update(false)
            7 -> {
                val activity = target as Onboarding3Activity
                // Falls back to OnboardingPages.items when the activity has no page list of its
                // own.
                val page = (activity.pages ?: OnboardingPages.items).getOrNull(position)
                if (page != null) {
                    val binding = activity.getBinding() as ActivityOnboarding3Binding
                    binding.title.setText(page.title)
                    binding.description.setText(page.description)
                    // The dot follows the page's index in OnboardingPages.items, not position; a
                    // page absent from that list gives -1, so every dot shows the normal drawable.
                    val pageIndex = OnboardingPages.items.indexOf(page)
                    for ((index, dot) in mapOf(0 to binding.dot1, 1 to binding.dot2, 2 to binding.dot3)) {
                        dot.setBackgroundResource(if (pageIndex == index) R.drawable.ic_dot_selected_2 else R.drawable.ic_dot_normal_2)
                    }
                }
            }
            8 -> {
                val activity = target as Onboarding5Activity
                val binding = activity.getBinding() as ActivityOnboarding5Binding
                // Positions 0 to 3 each have a caption; any other position clears the title to an
                // empty string.
                binding.title.text = when (position) {
                    0 -> activity.getString(R.string.grammar_correction_explanation)
                    1 -> activity.getString(R.string.use_in_all_app_with_keyboard)
                    2 -> activity.getString(R.string.rephrase_sentences)
                    3 -> activity.getString(R.string.more_assistant_beside_typing)
                    else -> ""
                }
                for ((index, dot) in mapOf(0 to binding.dot1, 1 to binding.dot2, 2 to binding.dot3, 3 to binding.dot4)) {
                    dot.setBackgroundResource(if (position == index) R.drawable.ic_dot_selected else R.drawable.ic_dot_normal)
                }
            }
            9 -> {
                val activity = target as Onboarding6Activity
                val binding = activity.getBinding() as ActivityOnboarding6Binding
                // Only positions 0 and 1 have their own caption; position 2 and anything beyond
                // share the last one.
                binding.title.text = when (position) {
                    0 -> activity.getString(R.string.make_your_world_better_in_one)
                    1 -> activity.getString(R.string.use_in_all_app_with_keyboard)
                    else -> activity.getString(R.string.more_assistant_beside_typing)
                }
                for ((index, dot) in mapOf(0 to binding.dot1, 1 to binding.dot2, 2 to binding.dot3)) {
                    dot.setBackgroundResource(if (position == index) R.drawable.ic_dot_selected_2 else R.drawable.ic_dot_normal_2)
                }
            }
            10 -> {
                val activity = target as Onboarding7Activity
                // The current page is recorded before the binding is touched, and for positions
                // outside 0 to 3 this is the only change made.
                activity.currentPage = position
                val binding = activity.getBinding() as ActivityOnboarding7Binding
                when (position) {
                    0 -> {
                        ViewUtils.hide(binding.llActionTwoButtonContainer)
                        val action = binding.action
                        action.text = action.context.getString(R.string.start)
                        ViewUtils.show(action)
                    }
                    // The middle pages swap the single action button for the two-button container.
                    1, 2 -> {
                        ViewUtils.show(binding.llActionTwoButtonContainer)
                        ViewUtils.hide(binding.action)
                    }
                    // On the last page both controls are hidden, though the action's text is still
                    // set to the continue string.
                    3 -> {
                        ViewUtils.hide(binding.llActionTwoButtonContainer)
                        val action = binding.action
                        action.text = action.context.getString(R.string.continue_str)
                        ViewUtils.hide(action)
                    }
                }
            }
            // Kinds 11 and 12 leave all page rendering to the activity's showPage.
            11 -> (target as Onboarding8Activity).showPage(position)
            12 -> (target as Onboarding9Activity).showPage(position)
            else -> {
                // Any kind not matched above, including values above 12 or negative ones, lands
                // here and expects an OnboardingActivity.
                val activity = target as OnboardingActivity
                val page = OnboardingActivity.getPagesForPack().getOrNull(position)
                if (page != null) {
                    val binding = activity.getBinding() as ActivityOnboardingBinding
                    binding.txtTitle.setText(page.title)
                    binding.txtDescription.setText(page.description)
                    // getPagesForPack() is called again for the dot index; with four dots, only
                    // pages at indices 0 to 3 light one up.
                    val pageIndex = OnboardingActivity.getPagesForPack().indexOf(page)
                    for ((index, dot) in mapOf(0 to binding.viewDot1, 1 to binding.viewDot2, 2 to binding.viewDot3, 3 to binding.viewDot4)) {
                        dot.setBackgroundResource(if (pageIndex == index) R.drawable.ic_dot_selected else R.drawable.ic_dot_normal)
                    }
                }
            }
        }
    }
}
