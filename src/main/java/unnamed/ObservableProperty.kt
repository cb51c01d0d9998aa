package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base class for property delegates that can observe or veto changes to the stored value.
 */
public abstract class ObservableProperty<T>(initialValue: T) : ReadWriteProperty<Any?, T> {

    private var value = initialValue

    /**
     * The callback which is called before a change to the property value is attempted.
     * The value of the property hasn't been changed yet, when this callback is invoked.
     * If the callback returns `true` the value of the property is being set to the new value,
     * and if the callback returns `false` the new value is discarded and the property remains its old value.
     */
    public open fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean = true

    /**
     * The callback which is called after the change of the property is made. The value of the property
     * has already been changed when this callback is invoked.
     */
    public open fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {}

    public override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
    }

    /**
     * A false from beforeChange returns before storing, so afterChange never runs for a vetoed
     * value.
     */
    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        // afterChange gets the old value captured before the store, and the property already holds
        // the new one.
        afterChange(property, oldValue, value)
    }

    /**
     * Shows only the stored value, not the property name.
     */
    override fun toString(): String = "ObservableProperty(value=$value)"
}
