/*
 * Creates ViewModel instances by reflection and gives an Application to subclasses of
 * AndroidViewModel. The two-argument create first uses the Application passed to the constructor.
 * If there is none, it uses one found in the CreationExtras under APPLICATION_KEY. Both paths end
 * in createWithApplication, which hands classes that do not extend AndroidViewModel to the parent
 * factory.
 */
package unnamed

import android.app.Application
import java.lang.reflect.InvocationTargetException

open class ApplicationViewModelFactory(
    @JvmField val application: Application?,
    unused: Int
) : ReflectiveViewModelFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return if (application != null) {
            create(modelClass)
        } else {
            val app = extras.get(APPLICATION_KEY) as Application?
            if (app != null) {
                createWithApplication(modelClass, app)
            } else {
                // With no Application available, an AndroidViewModel subclass cannot be built, so
                // it fails here. Any other class goes to the parent factory.
                if (AndroidViewModel::class.java.isAssignableFrom(modelClass)) {
                    throw IllegalArgumentException(
                        "CreationExtras must have an application by `APPLICATION_KEY`"
                    )
                }
                super.create(modelClass)
            }
        }
    }

    /**
     * This works only when an Application was given to the constructor; a factory made without one
     * must be called through the extras overload.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val localApplication = application
            ?: throw UnsupportedOperationException(
                "AndroidViewModelFactory constructed " +
                        "with empty constructor works only with " +
                        "create(modelClass: Class<T>, extras: CreationExtras)."
            )
        return createWithApplication(modelClass, localApplication)
    }

    fun <T : ViewModel> createWithApplication(modelClass: Class<T>, app: Application): T {
        return if (AndroidViewModel::class.java.isAssignableFrom(modelClass)) {
            try {
                // getConstructor finds only a public constructor whose single parameter is
                // Application. A class lacking one ends in NoSuchMethodException, which is wrapped
                // below like the other reflection failures.
                modelClass.getConstructor(Application::class.java)
                    .newInstance(app)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        } else super.create(modelClass)
    }

    constructor(application: Application) : this(application, 0)

    companion object {
        @JvmField
        var instance: ApplicationViewModelFactory? = null

        // Key under which the Application is looked up in the CreationExtras.
        @JvmField
        val APPLICATION_KEY: CreationExtrasKey = CreationExtrasKey(20)
    }
}
