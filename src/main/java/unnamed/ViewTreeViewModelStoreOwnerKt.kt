package unnamed

import android.view.View
import androidx.core.viewtree.getParentOrViewTreeDisjointParent
import androidx.lifecycle.viewmodel.R

/**
 * Walks up the view tree, following disjoint parents too, and returns the first
 * [ViewModelStoreOwner] set on a view, or null if there is none.
 */
public fun View.findViewModelStoreOwner(): ViewModelStoreOwner? {
    // Starts with this view, so an owner set here wins over any ancestor's.
    var currentView: View? = this
    while (currentView != null) {
        val owner = currentView.getTag(R.id.view_tree_view_model_store_owner)
            as? ViewModelStoreOwner
        if (owner != null) {
            return owner
        }
        val parent = currentView.getParentOrViewTreeDisjointParent()
        // A parent that is not a View ends the walk.
        currentView = parent as? View
    }
    return null
}

/**
 * Sets the "owner" of the ViewModelStore at this view tree. Calling
 * [findViewModelStoreOwner] on this View or any of its children will return this owner.
 * @param owner The [ViewModelStoreOwner] that should apply to this view
 * tree.
 */
public fun View.setViewModelStoreOwner(owner: ViewModelStoreOwner?) {
    // Passing null clears the tag, so lookups from here continue to ancestors.
    setTag(R.id.view_tree_view_model_store_owner, owner)
}
