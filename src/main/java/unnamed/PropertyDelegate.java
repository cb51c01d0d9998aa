package unnamed;

import kotlin.reflect.KProperty;

/**
 * Contract for a read-only property delegate that returns a value for an owner object and a Kotlin
 * property.
 */
public interface PropertyDelegate {
    Object getValue(Object obj, KProperty kProperty);
}
