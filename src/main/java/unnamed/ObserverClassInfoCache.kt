/*
 * Decides once per class whether a lifecycle observer is dispatched through generated adapter
 * constructors or reflectively. The answer is cached in typeCache and the constructors in
 * adaptersCache. resolveCallbackKind checks, in order: local or anonymous classes (no canonical
 * name), a generated adapter found by name, annotated methods, and then the superclass and
 * interfaces, recursing into each. Both maps are plain HashMaps shared by all callers.
 */
package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

object ObserverClassInfoCache {
    val adaptersCache = HashMap<Class<*>, List<Constructor<*>>>()
    val typeCache = HashMap<Class<*>, Int>()

    fun instantiateGeneratedAdapter(
        constructor: Constructor<*>,
        observer: LifecycleListener?,
    ) {
        try {
            constructor.newInstance(observer)!!
            // The created instance can never be cast to the expected adapter type.
            throw ClassCastException()
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        } catch (e: InstantiationException) {
            throw RuntimeException(e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException(e)
        }
    }

    fun resolveCallbackKind(klass: Class<*>): Int {
        // A cache hit returns at once; every path below stores its result in typeCache before it
        // returns.
        val cached = typeCache[klass]
        if (cached != null) {
            return cached
        }

        if (klass.canonicalName == null) {
            return TYPE_REFLECTIVE.also { typeCache[klass] = it }
        }
        // A generated adapter for the class itself is preferred over both annotated methods and
        // supertypes.
        val constructor = findGeneratedAdapterConstructor(klass)
        if (constructor != null) {
            adaptersCache[klass] = listOf(constructor)
            return TYPE_GENERATED.also { typeCache[klass] = it }
        }

        if (hasLifecycleMethods(klass)) {
            return TYPE_REFLECTIVE.also { typeCache[klass] = it }
        }

        // The class counts as generated only if every listener-typed supertype is generated; their
        // constructors are merged, superclass first, and a single reflective supertype makes the
        // class reflective.
        var constructors: MutableList<Constructor<*>>? = null
        val superclass = klass.superclass
        if (superclass != null && LifecycleListener::class.java.isAssignableFrom(superclass)) {
            // The value 1 is TYPE_REFLECTIVE. A generated result means the recursive call has
            // already filled adaptersCache, which the !! below relies on.
            if (resolveCallbackKind(superclass) == 1) {
                return TYPE_REFLECTIVE.also { typeCache[klass] = it }
            }
            val superclassConstructors = adaptersCache[superclass]!!
            constructors = ArrayList(superclassConstructors)
        }
        for (intrface in klass.interfaces) {
            if (!LifecycleListener::class.java.isAssignableFrom(intrface)) {
                continue
            }
            if (resolveCallbackKind(intrface) == 1) {
                return TYPE_REFLECTIVE.also { typeCache[klass] = it }
            }
            if (constructors == null) {
                constructors = ArrayList()
            }
            val superclassConstructors = adaptersCache[intrface]!!
            constructors.addAll(superclassConstructors)
        }

        // constructors stays null when no supertype is a LifecycleListener, so such a class falls
        // through to reflective dispatch.
        if (constructors != null) {
            adaptersCache[klass] = constructors
            return TYPE_GENERATED.also { typeCache[klass] = it }
        }
        return TYPE_REFLECTIVE.also { typeCache[klass] = it }
    }

    /**
     * Only a false result is written to lifecycleMethodsCache here; a true result instead calls
     * createInfo with the methods already read.
     */
    private fun hasLifecycleMethods(klass: Class<*>): Boolean {
        val cache = CallbackInfoCache.instance
        val cached = cache.lifecycleMethodsCache[klass]
        if (cached != null) {
            return cached
        }
        // declaredMethods can throw NoClassDefFoundError when a signature names a class missing at
        // runtime, and that error is rethrown with guidance.
        val methods = try {
            klass.declaredMethods
        } catch (e: NoClassDefFoundError) {
            throw IllegalArgumentException(
                "The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.",
                e,
            )
        }
        for (method in methods) {
            if (method.getAnnotation(LifecycleEventMethod::class.java) != null) {
                // Builds and caches the callback info for this class.
                cache.createInfo(klass, methods)
                return true
            }
        }
        cache.lifecycleMethodsCache[klass] = false
        return false
    }

    fun generatedAdapterName(className: String) = className.replace(".", "_") + "_LifecycleAdapter"

    /**
     * For com.a.Outer.Inner this loads com.a.Outer_Inner_LifecycleAdapter with a constructor that
     * takes the observer class. A missing class means there is no adapter, while a missing
     * constructor is an error.
     */
    private fun findGeneratedAdapterConstructor(klass: Class<*>): Constructor<*>? {
        val pkg = klass.getPackage()?.name ?: ""
        val fullPackage = klass.canonicalName
        val name = if (pkg.isEmpty()) fullPackage else fullPackage.substring(pkg.length + 1)
        val adapterName = generatedAdapterName(name)
        try {
            val aClass = Class.forName(
                if (pkg.isEmpty()) adapterName else "$pkg.$adapterName",
            )
            var constructor = aClass.getDeclaredConstructor(klass)
            // The adapter constructor may be non-public, so access is enabled before it is
            // returned.
            if (!constructor.isAccessible) {
                constructor.isAccessible = true
            }
            return constructor
        } catch (e: ClassNotFoundException) {
            return null
        } catch (e: NoSuchMethodException) {
            throw RuntimeException(e)
        }
    }

    // Observer is dispatched through reflection.
    private const val TYPE_REFLECTIVE = 1

    // Observer is dispatched through generated adapters.
    private const val TYPE_GENERATED = 2
}
