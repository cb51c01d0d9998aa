/*
 * Exposes the remote-config Endpoint type under the models package name.
 */
package ai.fenribex.grammargpt.models

typealias Endpoint = ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
