/*
 * Declares three parameterless suspend functions, each returning null without suspending.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

suspend fun bindWithSharedFlow(

): Any? {
    return null
}
suspend fun bindWithFlow(

): Any? {
    return  null
}
suspend fun bindWithStateFlow(

): Any? {
    return null
}
