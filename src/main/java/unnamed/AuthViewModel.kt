/*
 * Holds a TokenProvider as a ViewModel and adds no behavior of its own.
 */
package unnamed

import ai.fenribex.grammargpt.core.network.auth.TokenProvider

class AuthViewModel(@JvmField val tokenProvider: TokenProvider) : ViewModel()
