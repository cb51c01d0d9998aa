/*
 * An abstract base whose three fields serve two roles. Built from a Flat3Map, it walks the map:
 * nextEntry wraps the next index in a MapEntry and remembers it, and remove deletes that entry's
 * key once. The iteration methods cast parent to Flat3Map, so they apply only to instances made by
 * that constructor. Subclasses also supply schema callbacks taking a DbConnection, for creating
 * and dropping tables, opening, migration and validation.
 */
package unnamed

import java.util.NoSuchElementException

import org.apache.commons.collections4.map.Flat3Map

abstract class MapEntryIterator {

    @JvmField
    var position: Int

    @JvmField
    val parent: Any?

    @JvmField
    var lastEntry: Any?

    // Schema variant: the version and both identity hashes share the iterator's slots
    constructor(version: Int, identityHash: String, legacyIdentityHash: String) {
        position = version
        parent = identityHash
        lastEntry = legacyIdentityHash
    }

    constructor(parent: Flat3Map<*, *>) {
        position = 0
        lastEntry = null
        this.parent = parent
    }

    constructor(parent: EntryOwner) {
        position = 0
        lastEntry = EntryHolder()
        this.parent = parent
    }

    open fun nextEntry(): MapEntry {
        if (!hasNext()) {
            throw NoSuchElementException("No next() entry in the iteration")
        }
        // Pre-increment makes indices 1-based: if the map's a is 3, the calls give 1, 2 and 3, and
        // then hasNext is false.
        val index = ++position
        val entry = MapEntry(parent as Flat3Map<*, *>, index)
        lastEntry = entry
        return entry
    }

    open fun hasNext(): Boolean {
        return position < (parent as Flat3Map<*, *>).a
    }

    open fun next(): Any {
        return nextEntry()
    }

    open fun remove() {
        val entry = lastEntry as MapEntry?
            ?: throw IllegalStateException("remove() can only be called once after next()")
        entry.removed = true
        val map = parent as Flat3Map<Any?, Any?>
        map.remove((lastEntry as MapEntry).key)
        // Stepping back lets the following nextEntry reissue the same index. Clearing lastEntry
        // makes a second remove without a next call throw.
        position--
        lastEntry = null
    }

    abstract fun createAllTables(connection: DbConnection)

    abstract fun dropAllTables(connection: DbConnection)

    abstract fun onCreate(connection: DbConnection)

    abstract fun onOpen(connection: DbConnection)

    abstract fun onPostMigrate(connection: DbConnection)

    abstract fun onPreMigrate(connection: DbConnection)

    abstract fun onValidateSchema(connection: DbConnection): SchemaCheck
}
