/*
 * Holds a nullable name, an untyped toggle map and an enabled flag.
 */
package unnamed

class FeatureToggleSet(
    val name: String?,
    val toggles: Map<*, *>,
    val isEnabled: Boolean
)
