/*
 * Wraps one result string. Equality uses only that string, and the hash is its hash times 31, so
 * equal results hash alike.
 */
package unnamed

class RephraseResultV1(
    val result: String
) : RephraseResult {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RephraseResultV1) return false

        if (result != other.result) return false

        return true
    }

    override fun hashCode(): Int {
        return result.hashCode() * 31
    }

    override fun toString(): String {
        return "RephraseResultV1(result=$result, input=null)"
    }
}
