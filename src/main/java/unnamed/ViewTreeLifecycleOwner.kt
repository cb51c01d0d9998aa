package unnamed

import android.view.View
import androidx.core.viewtree.getParentOrViewTreeDisjointParent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.runtime.R

// Walks up the view tree and returns the first lifecycle owner stored in a view tag.
public fun View.findViewTreeLifecycleOwner(): LifecycleOwner? {
    var view: View? = this
    while (view != null) {
        val owner = view.getTag(R.id.view_tree_lifecycle_owner) as? LifecycleOwner
        if (owner != null) {
            return owner
        }
        // Also steps to a disjoint parent, so views outside the normal hierarchy still find an
        // owner.
        view = view.getParentOrViewTreeDisjointParent() as? View
    }
    return null
}

public fun View.setViewTreeLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
    // Passing null clears the tag, so lookup continues farther up.
    setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner)
}
