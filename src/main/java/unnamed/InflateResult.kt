/*
 * Holds an inflated view, which may be null, together with the name, context and attribute set it
 * was created from, and compares and hashes by all four of them.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View

class InflateResult(
    @JvmField val view: View?,
    @JvmField val name: String,
    @JvmField val context: Context,
    @JvmField val attrs: AttributeSet?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is InflateResult) {
            if (this.view == other.view && this.name == other.name && this.context == other.context
                && this.attrs == other.attrs
            ) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // The hash folds the fields in declared order with multiplier 31, and a null view or attrs
        // adds 0, so two results with equal fields always hash alike.
        var result = (view?.hashCode() ?: 0) * 31
        result = (result + name.hashCode()) * 31
        result = (result + context.hashCode()) * 31
        return result + (attrs?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "InflateResult(view=" + view + ", name=" + name + ", context=" + context + ", attrs=" + attrs + ")"
    }
}
