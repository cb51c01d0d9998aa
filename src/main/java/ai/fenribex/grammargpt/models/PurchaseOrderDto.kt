/*
 * Makes the completion PurchaseOrderDto usable from the models package under its short name.
 */
package ai.fenribex.grammargpt.models

typealias PurchaseOrderDto = ai.fenribex.grammargpt.data.dto.completion.PurchaseOrderDto
