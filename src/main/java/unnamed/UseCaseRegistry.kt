/*
 * Keeps one insertion-ordered map whose values are of mixed kinds. Use-case types map to
 * UseCaseState entries, migration start versions map to TreeMaps of Migration keyed by end
 * version, and putElement adds JSON elements. Each method casts values to the kind it expects, so
 * the map must hold only that kind whenever that method runs.
 */
package unnamed

import java.util.Collections
import java.util.LinkedHashMap
import java.util.TreeMap

class UseCaseRegistry {
    val useCaseStates: LinkedHashMap<Any?, Any?>

    /**
     * The id does not affect the map; it always starts empty.
     */
    constructor(id: String) {
        useCaseStates = LinkedHashMap()
    }

    /**
     * Both branches create the same empty map, so variant has no effect on it.
     */
    constructor(variant: Int) {
        when (variant) {
            1 -> useCaseStates = LinkedHashMap()
            else -> useCaseStates = LinkedHashMap()
        }
    }

    /**
     * Migrations are grouped under their start version, and the inner TreeMap orders them by end
     * version. A second migration with the same start and end pair replaces the first.
     */
    fun addMigration(migration: Migration) {
        val migrationStart = migration.startVersion
        @Suppress("UNCHECKED_CAST")
        var migrationMap = useCaseStates[migrationStart] as TreeMap<Int, Migration>?
        if (migrationMap == null) {
            migrationMap = TreeMap<Int, Migration>()
            useCaseStates[migrationStart] = migrationMap
        }
        val migrationEnd = migration.endVersion
        if (migrationMap.containsKey(migrationEnd)) {
            // A migration for this version pair already exists; it is replaced below
            migrationMap[migrationEnd].toString()
            migration.toString()
        }
        migrationMap[migrationEnd] = migration
    }

    /**
     * The map is cast on the assumption that every key is a String and every value a json.d
     * element.
     */
    fun toJson(): kotlinx.serialization.json.c {
        @Suppress("UNCHECKED_CAST")
        val json = kotlinx.serialization.json.c(useCaseStates as Map<String, kotlinx.serialization.json.d>)
        return json
    }

    /**
     * Attached states contribute their sessionSettings in the map's insertion order. Detached ones
     * are skipped.
     */
    fun getAttachedUseCases(): SessionSettingsBuilder {
        val builder = SessionSettingsBuilder()
        val useCaseAttachState: MutableList<String?> = mutableListOf()
        useCaseStates.forEach { (type, value) ->
            val state = value as UseCaseState
            if (state.attached) {
                builder.add(state.sessionSettings)
                useCaseAttachState.add(type as String?)
            }
        }

        useCaseAttachState.toString()
        GeneralUtil.logDebug("UseCaseAttachState")

        return builder
    }

    /**
     * Returns a read-only view over a newly built list, so later changes to the map do not show up
     * in it.
     */
    fun getActiveUseCases(): Collection<SessionSettings> = useCaseStates.entries
        .filter { (it.value as UseCaseState).attached }
        .map { (it.value as UseCaseState).sessionSettings }
        .let(Collections::unmodifiableCollection)

    fun getActiveUseCaseIds(): Collection<UseCaseSettings> = useCaseStates.entries
        .filter { (it.value as UseCaseState).attached }
        .map { (it.value as UseCaseState).useCaseSettings }
        .let(Collections::unmodifiableCollection)

    /**
     * A missing name returns false before any cast is attempted.
     */
    fun isUseCaseEnabled(name: String): Boolean {
        if (!useCaseStates.containsKey(name)) return false
        return (useCaseStates[name] as UseCaseState).attached
    }

    /**
     * Returns the value the key held before, or null if it was new.
     */
    fun putElement(key: String, element: kotlinx.serialization.json.d): kotlinx.serialization.json.b? {
        return useCaseStates.put(key, element) as kotlinx.serialization.json.b?
    }

    fun updateUseCase(
        type: String,
        useCase: SessionSettings,
        id: UseCaseSettings,
        mode: StreamSettings,
        targetRotations: List<Int>,
    ) {
        // Unknown types are ignored, so this only replaces entries that already exist.
        if (!useCaseStates.containsKey(type)) return

        val updated = UseCaseState(
            useCase,
            id,
            mode,
            targetRotations,
        )

        // Copying the attached and active flags lets the new settings replace the entry without
        // changing its attachment state.
        val temp = useCaseStates[type] as UseCaseState
        updated.attached = temp.attached
        updated.active = temp.active

        useCaseStates[type] = updated
    }
}
