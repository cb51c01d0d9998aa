/*
 * Gives static access to the running MainApplication under two names that return the same
 * instance.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication

/** The running application, reached statically. */
object AppSession {
    @JvmStatic
    fun getInstance(): MainApplication = MainApplication.instance

    @JvmStatic
    fun get(): MainApplication = MainApplication.instance
}
