/*
 * A bare exception with no message, cause or extra fields.
 */
package ai.fenribex.grammargpt.core.common.exception

class EmptyResultException : Exception()
