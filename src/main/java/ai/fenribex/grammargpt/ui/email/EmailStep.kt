/*
 * Names three email steps, in ordinal order: receiver, description, then tone.
 */
package ai.fenribex.grammargpt.ui.email

enum class EmailStep {
    RECEIVER,
    DESCRIPTION,
    TONE;
}
