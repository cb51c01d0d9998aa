/*
 * Caches the first value the base factory produces and returns it on every later resolution.
 * createInstance fills the cache while holding this object's lock, so only the first caller stores
 * a value.
 */
package unnamed

/**
 * Keeps the instance once it is created and returns it on later resolutions.
 */
internal class FactoryInstance(beanDefinition: BeanDefinition) :
    InstanceFactory(
        beanDefinition
    ) {

    private var instance: Any? = null

    override fun getInstance(context: ResolutionContext): Any? {
        return instance?.let { definition ->
            checkNotNull(definition) { "Single instance created couldn't return value" }
        } ?: super.getInstance(context)
    }

    override fun createInstance(context: ResolutionContext): Any {
        synchronized(this) {
            if (instance == null) {
                // Inside the lock the cache is still null here, so getInstance falls through to
                // the base factory.
                instance = getInstance(context)
            }
        }
        return checkNotNull(instance) { "Single instance created couldn't return value" }
    }
}
