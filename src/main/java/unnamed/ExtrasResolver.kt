/*
 * Resolves parameters by class. A BooleanState request is answered from ButtonFactory with the
 * held extras, in both get and find; every other class goes to the base lookup.
 */
package unnamed

import kotlin.reflect.KClass

class ExtrasResolver(val extras: ViewModelExtras) : ParameterValues(ArrayList<Any?>()) {

    override fun get(clazz: KClass<*>): Any? {
        if (clazz == BooleanState::class) {
            return ButtonFactory.create(extras)
        }
        return super.get(clazz)
    }

    override fun find(clazz: KClass<*>): Any? {
        if (clazz == BooleanState::class) {
            return ButtonFactory.create(extras)
        }
        return super.find(clazz)
    }
}
