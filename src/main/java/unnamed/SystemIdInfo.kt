/*
 * A value holder that ties a work spec id and generation to a system id, with equality, hashing
 * and text all built from those three fields.
 */
package unnamed

class SystemIdInfo(val workSpecId: String, val generation: Int, val systemId: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SystemIdInfo) {
            return false
        }
        if (workSpecId != other.workSpecId) {
            return false
        }
        if (generation != other.generation) {
            return false
        }
        return systemId == other.systemId
    }

    /**
     * Mixes the fields with a factor of 31 and wraps silently on overflow. For example, a
     * workSpecId hash of 1 with generation 2 and systemId 5 gives (31+2)*31+5 = 1028. Equal
     * objects share a hash because equals checks the same three fields.
     */
    override fun hashCode(): Int {
        return (workSpecId.hashCode() * 31 + generation) * 31 + systemId
    }

    override fun toString(): String {
        val sb = StringBuilder().apply {
            append("SystemIdInfo(")
            append("workSpecId=")
            append(workSpecId)
            append(", ")
            append("generation=")
            append(generation)
            append(", ")
            append("systemId=")
            append(systemId)
        }
        sb.append(')')
        return sb.toString()
    }
}
