/*
 * Gets an ActivityEmbeddingComponent from the window extensions when the device supplies one, and
 * otherwise returns a proxy whose calls go to StubInvocationHandler. isEmbeddingSupported checks
 * support by building the component once, and getActivityEmbeddingComponent then builds it a
 * second time.
 */
package unnamed

import androidx.window.extensions.WindowExtensions
import androidx.window.extensions.WindowExtensionsProvider
import androidx.window.extensions.embedding.ActivityEmbeddingComponent

import java.lang.reflect.Proxy

fun getActivityEmbeddingComponent(): ActivityEmbeddingComponent {
    // Even when support is reported, a null class loader still falls back to the stub.
    return if (isEmbeddingSupported())
        EmbeddingAdapter::class.java.classLoader?.let { classLoader ->
            val callback = WindowLayoutCallback(classLoader, 0)
            val windowExtensions: WindowExtensions = WindowExtensionsProvider.getWindowExtensions()
            EmbeddingComponentProvider(classLoader, callback, windowExtensions).provide()
        } ?: createStubEmbeddingComponent()
            else createStubEmbeddingComponent()
}

fun createStubEmbeddingComponent(): ActivityEmbeddingComponent {
    // The proxy implements only ActivityEmbeddingComponent, and every method call on it goes to
    // the handler.
    val proxy = Proxy.newProxyInstance(
        EmbeddingAdapter::class.java.classLoader,
        arrayOf<Class<*>>(ActivityEmbeddingComponent::class.java),
        StubInvocationHandler()
    )
    return proxy as ActivityEmbeddingComponent
}

fun isEmbeddingSupported(): Boolean {
    // Only NoClassDefFoundError and UnsupportedOperationException count as unsupported, and any
    // other throwable propagates. A null result from provide also counts as unsupported.
    return try {
        EmbeddingAdapter::class.java.classLoader
            ?.let { classLoader ->
                EmbeddingComponentProvider(
                    classLoader,
                    WindowLayoutCallback(classLoader, 0),
                    WindowExtensionsProvider.getWindowExtensions()
                ).provide()
            } != null
    } catch (e: NoClassDefFoundError) {
        false
    } catch (e: UnsupportedOperationException) {
        false
    }
}
