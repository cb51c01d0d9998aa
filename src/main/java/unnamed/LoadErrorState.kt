/*
 * Error load state that never reports end of pagination. Equality and hashing depend on that flag
 * and the wrapped exception, so two states holding equal exceptions compare equal.
 */
package unnamed

class LoadErrorState(val error: Exception) :
    LoadState(endOfPaginationReached = false) {

    override fun equals(other: Any?): Boolean =
        other is LoadErrorState &&
                endOfPaginationReached == other.endOfPaginationReached &&
                error == other.error

    override fun hashCode(): Int {
        return endOfPaginationReached.hashCode() + error.hashCode()
    }
    override fun toString(): String {
        return "Error(endOfPaginationReached=$endOfPaginationReached, error=$error)"
    }
}
