/*
 * Forwards every FlowSource member to delegate while also carrying the associated call.
 */
package unnamed

class CallAwareDelegate(
    val call: io.ktor.client.call.a,
    val delegate: FlowSource
) : FlowSource by delegate
