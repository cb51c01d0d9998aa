/*
 * Returns successfulRequestCount() unchanged under this name.
 */
package ai.fenribex.grammargpt.feature.home.newhome

fun FeatureHomeV2Fragment.numberRequestSuccessfulApi(): Long {
    return successfulRequestCount()
}
