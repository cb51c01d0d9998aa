/*
 * Holds a step's title and subtitle resource ids and its role cards.
 */
package unnamed

data class RoleSelection(

    val titleRes: Int,
    val subtitleRes: Int,

    val cards: List<RoleCard>
) : StepContent
