/*
 * Holds a rating sheet's optional feedback text and selected index list, with equality, hashing
 * and a string form over both.
 */
package unnamed

import java.util.ArrayList

class RatingBottomSheetState(
    val userFeedback: String?,
    val indexSelectedList: ArrayList<Int>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RatingBottomSheetState) return false
        // The list compares element by element, so the same indices in another order are not
        // equal.
        return indexSelectedList == other.indexSelectedList && userFeedback == other.userFeedback
    }

    override fun hashCode(): Int =
        indexSelectedList.hashCode() * 31 + (userFeedback?.hashCode() ?: 0)

    override fun toString(): String =
        "RatingBottomSheetState(indexSelectedList=$indexSelectedList, userFeedback=$userFeedback)"
}
