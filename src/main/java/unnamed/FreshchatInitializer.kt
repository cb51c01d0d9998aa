/*
 * Starts the Freshchat SDK as a side effect of construction: it builds a config from the app id,
 * key and domain, turns on the camera, gallery and response-expectation options, then initializes.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication

import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig

internal class FreshchatInitializer(
    val applicationContext: MainApplication,
    appId: String,
    apiKey: String,
    domain: String
) {

    init {
        val freshchat = Freshchat.getInstance(applicationContext)
        val config = FreshchatConfig(appId, apiKey)
        config.setDomain(domain)
        config.setCameraCaptureEnabled(true)
        config.setGallerySelectionEnabled(true)
        config.setResponseExpectationEnabled(true)
        freshchat.init(config)
    }
}
