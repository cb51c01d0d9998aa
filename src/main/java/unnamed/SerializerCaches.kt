/*
 * Builds four caches once, when the object is first accessed, each around its own factory: two
 * CacheHelper serializer caches and two TypedSerializerCache ones. The flag is read a single time,
 * so all four make the same backing choice. The kind codes passed must match what each cache's
 * constructor and lookup expect.
 */
package unnamed

/**
 * Serializer caches, each built as a class-value backed or a concurrent-map backed cache
 * depending on [CacheSettings.useClassValue].
 */
object SerializerCaches {
    @JvmField
    val serializerCache: SerializerCache

    @JvmField
    val contextSerializerCache: SerializerCache

    @JvmField
    val runtimeCache: TypedSerializerCache

    @JvmField
    val flowCache: TypedSerializerCache

    init {
        val useClassValue = CacheSettings.useClassValue

        val serializerFactory = SerializerFactoryFunction(27)
        serializerCache = if (useClassValue) {
            // Kind 8 makes CacheHelper store a ClassValueStore, which get() reads in its kind-8
            // branch; kind 9 stores the ConcurrentHashMap that its other branch reads.
            CacheHelper(8, serializerFactory)
        } else {
            CacheHelper(9, serializerFactory)
        }

        val contextSerializerFactory = SerializerFactoryFunction(28)
        contextSerializerCache = if (useClassValue) {
            CacheHelper(8, contextSerializerFactory)
        } else {
            CacheHelper(9, contextSerializerFactory)
        }

        val runtimeFactory = TypedSerializerFactoryFunction(21)
        runtimeCache = if (useClassValue) {
            TypedSerializerCache(7, runtimeFactory)
        } else {
            TypedSerializerCache(8, runtimeFactory)
        }

        val flowFactory = TypedSerializerFactoryFunction(22)
        flowCache = if (useClassValue) {
            TypedSerializerCache(7, flowFactory)
        } else {
            TypedSerializerCache(8, flowFactory)
        }
    }
}
