package unnamed

import ai.fenribex.grammargpt.MainApplication
import android.content.Context

/** The application, under the names its callers use. */
object AppContextProvider {
    @JvmStatic
    fun getInstance(): MainApplication = MainApplication.instance

    @JvmStatic
    fun get(): MainApplication = MainApplication.instance

    @JvmStatic
    fun instance(): MainApplication = MainApplication.instance

    @JvmStatic
    fun getApplication(): MainApplication = MainApplication.instance

    @JvmStatic
    fun getAppContext(): Context = MainApplication.instance.applicationContext

    /** The application, as the holder of the premium state (free usage reads it here). */
    @JvmStatic
    fun purchaseManager(): MainApplication = MainApplication.instance
}
