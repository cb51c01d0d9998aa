package unnamed

import androidx.fragment.app.Fragment

/** One screen's fragment, made by [creator] when first needed or after it was removed. */
class FragmentHolder(val creator: () -> Fragment) {
    var fragment: Fragment? = null
}
