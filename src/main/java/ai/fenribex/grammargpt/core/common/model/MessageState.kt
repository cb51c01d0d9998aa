/*
 * The four states a message can be in.
 */
package ai.fenribex.grammargpt.core.common.model

enum class MessageState {
    INIT, TYPING, PROCESSING, SUCCESS;
}
