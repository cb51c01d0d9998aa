/*
 * Collects instance factories under a string key built from type, qualifier and scope. Equality
 * rests on a random UUID made per instance, so separate modules never compare equal.
 */
package unnamed

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

@OptIn(ExperimentalUuidApi::class)
class KoinModule {
    val uuid = Uuid.random().toString()
    val keys = mutableSetOf<String>()
    val factoriesByMapping = mutableMapOf<String, InstanceFactory<*>>()
    val visitedKeys = mutableSetOf<String>()
    val entries = mutableListOf<Any>()

    fun register(instanceFactory: InstanceFactory<*>) {
        val beanDefinition = instanceFactory.beanDefinition
        // Mapping key: type name, qualifier value and scope joined by ':'
        val mapping = "${fullName(beanDefinition.type)}:${beanDefinition.qualifier?.value ?: ""}:${beanDefinition.scopeName}"
        // A later factory with the same mapping replaces the earlier one.
        factoriesByMapping[mapping] = instanceFactory
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KoinModule) return false
        // Only the UUID is compared; the collections are ignored.
        return uuid == other.uuid
    }

    override fun hashCode(): Int = uuid.hashCode()
}
