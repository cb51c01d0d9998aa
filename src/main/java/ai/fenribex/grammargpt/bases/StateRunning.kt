/*
 * Two constants, BACKGROUND and FOREGROUND, carrying nothing beyond name and ordinal.
 */
package ai.fenribex.grammargpt.bases

enum class StateRunning {
    BACKGROUND, FOREGROUND;
}
