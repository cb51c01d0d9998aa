/*
 * Three constants, INTER, REWARD and BANNER, with no fields or methods.
 */
package ai.fenribex.grammargpt.bases

enum class InAppAdsType {
    INTER, REWARD, BANNER;
}
