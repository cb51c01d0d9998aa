/*
 * Treat a null config or a null flag as disabled, so only an explicit true enables the ad.
 */
package ai.fenribex.grammargpt.models

fun EmailInterAdConfig?.isEmailComposerInterAdEnabled(): Boolean {
    return this?.enableEmailComposer == true
}

fun EmailInterAdConfig?.isEmailReplyInterAdEnabled(): Boolean {
    return this?.enableEmailReply == true
}
