package unnamed

import ai.fenribex.grammargpt.MainApplication

/** The application, under the name its billing and analytics callers use. */
object ComposeRenderer {
    @JvmStatic
    fun getInstance(): MainApplication = MainApplication.instance
}
