/*
 * Gives code in the tracking package the core PageScreen under the same name.
 */
package ai.fenribex.grammargpt.tracking

typealias PageScreen = ai.fenribex.grammargpt.core.tracking.PageScreen
