/*
 * A file import action that cancels the import with the given id. Equality, hash and text form all
 * depend only on that id, so two cancels for one id are equal.
 */
package unnamed

class CancelFileImport(val id: String) : FileImportAction() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CancelFileImport) {
            return false
        }
        if (id != other.id) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return SToSConverter.appendWithSuffix(StringBuilder("CancelFileImport(id="), id, ')')
    }
}
