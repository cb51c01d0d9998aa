/*
 * Plain exception type, also without any message or cause attached.
 */
package ai.fenribex.grammargpt.core.network.auth

class AuthenticationResultException : Exception()
