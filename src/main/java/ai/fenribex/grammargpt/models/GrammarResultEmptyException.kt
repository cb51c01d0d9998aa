/*
 * A plain Exception subclass that carries no message, cause or extra fields.
 */
package ai.fenribex.grammargpt.models

class GrammarResultEmptyException : Exception()
