/*
 * Two constants, INPUT and GENERATE, carrying nothing beyond name and ordinal.
 */
package ai.fenribex.grammargpt.bases

enum class ActionButtonFrom {
    INPUT, GENERATE;
}
