package ai.fenribex.grammargpt.models

/**
 * Custom exception for email result empty errors
 */
class EmailResultEmptyException : Exception()
