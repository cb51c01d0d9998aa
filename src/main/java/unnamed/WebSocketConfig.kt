/*
 * An abstract WebSocketSettingsProvider adding no members of its own.
 */
package unnamed

abstract class WebSocketConfig : WebSocketSettingsProvider
