package unnamed

import android.app.Application
import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

/**
 * Lifecycle, saved-state and view-model owner created lazily for a fragment.
 */
class FragmentLifecycleOwner : gz0, dJ1, eg2 {
    /**
     * Stays null until the first access. ensureInitialized then creates the registry and the
     * controller together.
     */
    private var lifecycleRegistry: qW0? = null
    private var savedStateController: bJ1? = null
    private var viewModelStore: dg2

    /**
     * Returns the view-model store, initializing this owner first.
     */
    override fun getViewModelStore(): dg2 {
        ensureInitialized()
        return viewModelStore
    }

    private val fragment: Fragment
    private val onInitialize: y80

    constructor(
        fragment: Fragment,
        viewModelStore: dg2,
        onInitialize: y80,
    ) {
        this.fragment = fragment
        this.viewModelStore = viewModelStore
        this.onInitialize = onInitialize
    }

    fun handleLifecycleEvent(event: Lifecycle.Event) {
        // Calling this before any getter or ensureInitialized throws NullPointerException.
        lifecycleRegistry!!.f(event)
    }

    fun ensureInitialized() {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = qW0(this)
            savedStateController = bJ1(cJ1(this, Ho1(this, 9)))
            // Runs before onInitialize, so the callback sees the controller already set up.
            savedStateController!!.a()
            // Runs only once, because a non-null lifecycleRegistry skips the whole block.
            onInitialize.run()
        }
    }

    /**
     * Returns the lifecycle, initializing this owner first.
     */
    override fun getLifecycle(): fW0 {
        ensureInitialized()
        return lifecycleRegistry!!
    }

    /**
     * Returns the saved-state registry, initializing this owner first.
     */
    override fun getSavedStateRegistry(): aJ1 {
        ensureInitialized()
        return savedStateController!!.b
    }

    /**
     * Builds the default creation extras from the fragment's application, the fragment,
     * this owner and the fragment's arguments.
     */
    override fun getDefaultViewModelCreationExtras(): xO {
        // Try to find the application context from the context.
        var applicationContext = fragment.requireContext().applicationContext
        var application: Application? = null
        // Unwraps ContextWrapper layers until an Application is found. A context that is not a
        // wrapper leaves application null, and that extra is omitted.
        while (applicationContext is ContextWrapper) {
            if (applicationContext is Application) {
                application = applicationContext

                break
            }
            applicationContext = applicationContext.baseContext
        }
        val extras = ra1(0)
        // Add application if there is one.
        if (application != null) {
            extras.b(Zf2.d, application)
        }
        extras.b(RF0.c, fragment)
        extras.b(RF0.d, this)
        // The arguments entry is added only when the fragment has arguments.
        if (fragment.arguments != null) {
            extras.b(RF0.e, fragment.arguments)
        }
        return extras
    }
}
