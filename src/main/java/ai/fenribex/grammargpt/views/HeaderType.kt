/*
 * Four header kinds with integer codes 0 to 3, which fromValue finds by a linear scan.
 */
package ai.fenribex.grammargpt.views

enum class HeaderType(val value: Int) {
    HOME(0), HISTORY(1), SETTING(2), KEYBOARD(3);

    companion object {
        fun fromValue(value: Int): HeaderType {
            HeaderType.values().forEach {
                if (it.value == value) return it
            }
            // A code that matches no constant, such as 4, throws without a message.
            throw IllegalArgumentException()
        }
    }
}
