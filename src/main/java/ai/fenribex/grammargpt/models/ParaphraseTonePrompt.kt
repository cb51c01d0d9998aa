/*
 * Carries the same three tone fields as ParaphraseToneDetail; as a plain class it has no generated
 * equals or copy.
 */
package ai.fenribex.grammargpt.models

class ParaphraseTonePrompt(
    val tone: String?,
    val purpose: String?,
    val howToWrite: String?,
)
